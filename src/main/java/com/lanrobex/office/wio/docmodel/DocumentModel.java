/*
 * The editable side of a document. It hands out an Editor for appending content and PartView
 * stores for paragraphs, sections, footnotes, endnotes and annotations. It sets default paragraph
 * and run properties, and registers lists, shapes and fonts. It looks up definitions, pictures,
 * sections and styles, answering each with an int. Style ids are read and written as Short values
 * keyed by name.
 */
package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.color.ThemeColorMap;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.word.render.LayoutItem;

import java.util.Map;

public interface DocumentModel {
    LoggedDocumentModel getFormatting();

    Editor getEditor();

    void flush();

    PartView getAnnotations();

    void deleteNode(Bookmark node);

    PartView getParaStore();

    void setDefaultParagraphProperties(Bookmark node);

    PartView getSectionStore();

    PartView getFootnotes();

    void setDefaultSpanProperties(Bookmark node);

    PartView getEndnotes();

    int addList(ListProperties node);

    int indexOfName(String text);

    void putStyleId(String value, Short v);

    Map<String, Short> getStyleMap();

    int getStyleIndex(String name);

    int indexOfDefinition(DefinitionEntry bundle);

    int indexOfPicture(ImageData image);

    int indexOfSection(ThemeColorMap section);

    void setPassword(String password);

    void clearAll();

    void reset();

    int addShape(LayoutItem data);

    int addFont(Bookmark font);

}
