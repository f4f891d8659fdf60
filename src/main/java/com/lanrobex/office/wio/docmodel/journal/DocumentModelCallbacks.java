/*
 * Adapts the DocumentModel interface onto a LoggedDocumentModel by forwarding each call to the
 * owner's tables, lists and lazily created section stores, and returning the index the owner
 * assigns. Several calls map onto differently named owner methods: indexOfPicture adds a
 * paragraph, addShape adds a layout item, and deleteNode sets the root. flush fills in the
 * defaults, writes a snapshot, and then clears owner.callbacks whether or not the write succeeds.
 */
package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.definitions.FontRegistry;
import com.lanrobex.office.wio.docmodel.color.ThemeColorMap;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.PartView;
import com.lanrobex.office.wio.vml.DefaultThemeColors;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.util.Map;

/**
 * The Class Callback.
 */
public final class DocumentModelCallbacks implements DocumentModel {
	
	/** The owner. */
	private LoggedDocumentModel owner;

	/**
	 * Instantiates a new callback.
	 * 
	 * @param owner
	 *            the owner
	 */
	public DocumentModelCallbacks(LoggedDocumentModel owner) {
		this.owner = owner;
	}

	/**
	 * Clear all.
	 */
	@Override
	public final void clearAll() {
		owner.propertyTable.clear();
	}

	@Override
	public final int addFont(Bookmark n1) {
		// Kept in the style sheet too, which refills the font table when flush empties it.
		owner.defaults.fonts.add(n1);
		return owner.indexOfNode(n1);
	}

	@Override
	public final int indexOfPicture(ImageData p) {
		return owner.addParagraph(p);
	}

	@Override
	public final int addShape(LayoutItem h1) {
		return owner.addTextRun(h1);
	}

	@Override
	public final void putStyleId(String s, Short i) {
		// Only the first id stored for a name is kept: putStyleId("A", 3) followed by
		// putStyleId("A", 5) leaves 3.
		if (owner.fontIds.get(s) == null) {
			owner.fontIds.put(s, i);
		}
	}

	@Override
	public final Map<String, Short> getStyleMap() {
		return owner.fontIds;
	}

	@Override
	public final int indexOfSection(ThemeColorMap i) {
		return owner.addSectionDef(i);
	}

	@Override
	public final int addList(ListProperties node) {
		// Unlike owner.addNode, this appends directly, so it neither runs ObjectInitializer nor
		// writes a log record.
		owner.nodes.add(node);
		// The returned index is the new last position, so the first list added gets 0.
		return owner.nodes.size() - 1;
	}

	@Override
	public final int indexOfDefinition(DefinitionEntry e) {
		return owner.defaults.addEntry(e);
	}

	@Override
	public final PartView getAnnotations() {
		// Each owner getter creates its SectionStore on first use; an IOException there sets state
		// 2 and is rethrown unchecked.
		return ((SectionStore) owner.getSections()).getView();
	}

	@Override
	public final PartView getParaStore() {
		return ((SectionStore) owner.getHeaders()).getView();
	}

	@Override
	public final int indexOfName(java.lang.String m1) {
		return owner.indexOfName(m1);
	}

	@Override
	public final PartView getSectionStore() {
		return ((SectionStore) owner.getFooters()).getView();
	}

	@Override
	public final PartView getFootnotes() {
		return ((SectionStore) owner.getNotes()).getView();
	}

	@Override
	public final PartView getEndnotes() {
		return ((SectionStore) owner.getFields()).getView();
	}

	@Override
	public final Editor getEditor() {
		return owner.mainStore.getEditor();
	}

	@Override
	public final int getStyleIndex(String s) {
		return FontRegistry.lookupFont(s, owner);
	}

	@Override
	public final void flush() {
		try {
			// initializeDefaults clears and refills the property table, so the snapshot that
			// writeState takes already holds the defaults.
			owner.initializeDefaults();
			owner.writeState();
			// setState leaves state 2 unchanged, so a model that has already failed stays failed.
			owner.setState(1);
			owner.callbacks = null;
		} catch (IOException ex) {
			// Only writeState throws IOException here, and it has already set state 2 before
			// throwing.
			owner.callbacks = null;
		}
	}

	@Override
	public final void setDefaultParagraphProperties(Bookmark c1) {
		owner.defaults.paragraphDefault = c1;
	}

	@Override
	public final void setDefaultSpanProperties(Bookmark d) {
		owner.defaults.runDefault = d;
	}

	@Override
	public final void deleteNode(Bookmark n1) {
		// setRoot also logs a CH_SET_ROOT record unless a log replay is running.
		owner.setRoot(n1);
	}

	@Override
	public final void setPassword(String c1) {
		owner.name = c1;
	}

	@Override
	public final void reset() {
		// getShapeAt always reads index 0, so a scheme added here is returned there only when no
		// definition existed before.
		owner.addSectionDef(DefaultThemeColors.createDefaultColorScheme());
	}

	@Override
	public final LoggedDocumentModel getFormatting() {
		return owner;
	}
}
