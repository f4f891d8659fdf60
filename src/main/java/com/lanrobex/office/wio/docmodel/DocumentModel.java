package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.definitions.SectionDefinition;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.DocumentNode;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.word.render.LayoutItem;

import java.util.Map;

/**
 * Entry point to a document's formatting journal, editor, part stores and style table. Style ids
 * map to short indices through putStyleId and getStyleMap.
 */
public interface DocumentModel {
    LoggedDocumentModel getFormatting();

    Editor getEditor();

    void flush();

    PartView getRunStore();

    void deleteNode(Bookmark node);

    PartView getParaStore();

    void removeNode(Bookmark node);

    PartView getSectionStore();

    PartView getTableStore();

    void insertNode(Bookmark node);

    PartView getListStore();

    int indexOfDocumentNode(DocumentNode node);

    int indexOfName(String text);

    void putStyleId(String value, Short v);

    Map<String, Short> getStyleMap();

    int getStyleIndex(String name);

    int indexOfDefinition(DefinitionEntry bundle);

    int indexOfImage(ImageData image);

    int indexOfSection(SectionDefinition section);

    void removeStyle(String aStyleId);

    void clearAll();

    void reset();

    int indexOfLayoutItem(LayoutItem data);

    int indexOfNode(Bookmark run);

}
