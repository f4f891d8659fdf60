package com.lanrobex.office.wio.docmodel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.properties.TablePropertyCollector;
import com.lanrobex.storage.DocumentSource;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggedDocumentModelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String text(ChangeTarget story) {
		return story.getTextRange(0, story.getLength()).toString();
	}

	private static boolean bold(ChangeTarget story, int position) {
		return story.getProperties(position, TableElementType.spanProperties).getBoolean(105, false);
	}

	private static ComponentGroup typeHello(LoggedDocumentModel model, PropertyCollector bold) {
		model.beginTransaction();
		model.mainStore.insertText(0, "Hello world");
		model.mainStore.setProperties(0, 5, bold);
		return model.commitTransaction();
	}

	@Test
	public void editsUndoAndRedoAndComeBackFromTheJournal() throws Exception {
		DocumentSource store = new DocumentSource(folder.newFolder("doc"));
		LoggedDocumentModel model = new LoggedDocumentModel(store, false, false);
		ChangeTarget story = model.mainStore;
		assertEquals("\n", text(story));
		PropertyCollector bold = new PropertyCollector();
		bold.put(105, BooleanProperty.TRUE);

		ComponentGroup hello = typeHello(model, bold);
		assertEquals("Hello world\n", text(story));
		assertTrue(bold(story, 0));
		assertTrue(bold(story, 4));
		assertFalse(bold(story, 5));
		assertEquals(5, story.getRunLength(0, TableElementType.spanProperties));

		// undone as a command undoes, then made again
		hello.pause();
		model.decrementDepth();
		assertEquals("\n", text(story));
		assertFalse(bold(story, 0));
		typeHello(model, bold);

		// a second edit, undone: the journal must undo it too
		model.beginTransaction();
		story.insertText(11, "!");
		ComponentGroup exclaim = model.commitTransaction();
		assertEquals("Hello world!\n", text(story));
		exclaim.pause();
		model.decrementDepth();

		LoggedDocumentModel replayed = new LoggedDocumentModel(store, false, true);
		ChangeTarget again = replayed.mainStore;
		assertEquals("Hello world\n", text(again));
		assertTrue(bold(again, 0));
		assertFalse(bold(again, 6));
		assertEquals(12, again.getRunLength(0, TableElementType.paragraphProperties));

		// the recovered model goes on logging
		replayed.beginTransaction();
		again.insertText(0, ">");
		replayed.commitTransaction();
		assertEquals(">Hello world\n", text(new LoggedDocumentModel(store, false, true).mainStore));
	}

	@Test
	public void removingTextTakesItsPropertiesAndUndoBringsThemBack() throws Exception {
		LoggedDocumentModel model = new LoggedDocumentModel(new DocumentSource(folder.newFolder("cut")), false, false);
		ChangeTarget story = model.mainStore;
		PropertyCollector italic = new PropertyCollector();
		italic.put(104, BooleanProperty.TRUE);
		model.beginTransaction();
		story.insertText(0, "one two three");
		story.setProperties(4, 3, italic);
		model.commitTransaction();

		model.beginTransaction();
		story.removeRange(2, 6);
		ComponentGroup cut = model.commitTransaction();
		assertEquals("onthree\n", text(story));
		assertNull(story.getProperties(2, TableElementType.spanProperties).getProperty(104));

		model.beginTransaction();
		story.insertText(3, "\n");
		ParagraphPropertyCollector first = new ParagraphPropertyCollector();
		first.put(206, CellType.of(2));
		story.setProperties(3, first);
		ComponentGroup split = model.commitTransaction();
		assertEquals(4, story.getRunLength(0, TableElementType.paragraphProperties));
		model.beginTransaction();
		story.removeRange(3, 1);
		ComponentGroup join = model.commitTransaction();
		assertEquals(8, story.getRunLength(0, TableElementType.paragraphProperties));
		assertEquals(0, story.getProperties(0, TableElementType.paragraphProperties).getInt(206, 0));
		join.pause();
		assertEquals(2, story.getProperties(0, TableElementType.paragraphProperties).getInt(206, 0));
		split.pause();

		cut.pause();
		assertEquals("one two three\n", text(story));
		assertEquals(BooleanProperty.TRUE, story.getProperties(5, TableElementType.spanProperties).getProperty(104));
		assertEquals(3, story.getRunLength(4, TableElementType.spanProperties));
	}

	@Test
	public void copiedRangeIsPastedWithItsFormatting() throws Exception {
		LoggedDocumentModel model = new LoggedDocumentModel(new DocumentSource(folder.newFolder("src")), false, false);
		PropertyCollector bold = new PropertyCollector();
		bold.put(105, BooleanProperty.TRUE);
		typeHello(model, bold);
		DocumentSource clip = new DocumentSource(folder.newFolder("clip"));
		LoggedDocumentModel copy = new LoggedDocumentModel(clip, true, false);
		new RangeCopier().copy(3, 8, model.mainStore, copy);
		copy.close(1);

		LoggedDocumentModel target = new LoggedDocumentModel(new DocumentSource(folder.newFolder("dst")), false, false);
		target.beginTransaction();
		target.mainStore.insertText(0, "[]");
		int length = target.mainStore.logDocument(new LoggedDocumentModel(clip, false, true), 1);
		target.commitTransaction();
		assertEquals(5, length);
		assertEquals("[lo wo]\n", text(target.mainStore));
		assertTrue(bold(target.mainStore, 2));
		assertFalse(bold(target.mainStore, 4));
		assertFalse(bold(target.mainStore, 0));
		assertEquals(8, target.mainStore.getRunLength(0, TableElementType.paragraphProperties));
	}

	@Test
	public void builtInStyleKeepsItsFontWhenTheImportEnds() throws Exception {
		LoggedDocumentModel model = new LoggedDocumentModel(new DocumentSource(folder.newFolder("plain")), true);
		DocumentModelCallbacks callbacks = new DocumentModelCallbacks(model);
		int style = callbacks.getStyleIndex("Plain Text");
		assertEquals(-1, callbacks.getStyleIndex("No Such Style"));
		callbacks.flush();
		CharacterStyle plain = (CharacterStyle) model.defaults.getStyle(style);
		assertEquals("Courier New", model.getTextAt(((IntProperty) plain.characterProperties.getProperty(100)).value));
		assertEquals("Normal", model.defaults.getStyle(plain.getBasedOn()).name);
	}

	@Test
	public void editorBuildsParagraphsTablesAndBookmarks() throws Exception {
		LoggedDocumentModel model = new LoggedDocumentModel(new DocumentSource(folder.newFolder("build")), true);
		ChangeTarget story = model.mainStore;
		Editor editor = story.getEditor();
		ParagraphPropertyCollector centred = new ParagraphPropertyCollector();
		centred.put(206, CellType.of(1));
		editor.appendText("Title\n");
		editor.endRun();
		editor.setParagraphProperties(centred);
		editor.endParagraph();
		BookmarkInfo mark = new BookmarkInfo();
		mark.put(400, new StringProperty("cell"));
		editor.beginTable();
		TablePropertyCollector table = new TablePropertyCollector();
		table.put(500, CellType.of(7));
		editor.setTableProperties(table);
		editor.startBookmark(mark);
		editor.appendText("a\n");
		editor.endBookmark(mark);
		editor.endRun();
		editor.endParagraph();
		editor.endCell();
		editor.appendText("b\n");
		editor.endRun();
		editor.endParagraph();
		editor.endCell();
		editor.endRow();
		editor.endTable();
		editor.appendText("end\n");
		editor.close();

		assertEquals("Title\na\nb\nend\n", text(story));
		Bookmark first = story.getProperties(0, TableElementType.paragraphProperties);
		assertEquals(1, first.getInt(206, 0));
		assertEquals(6, story.getRunLength(0, TableElementType.paragraphProperties));
		assertEquals(0, story.getTableLevel(0));
		assertEquals(1, story.getTableLevel(6));
		assertEquals(7, story.getTableElementProperties(8, 1, TableElementType.tableProperties).getInt(500, 0));
		assertEquals(2, story.getTableElementLength(6, 1, TableElementType.cellProperties));
		assertEquals(4, story.getTableElementLength(6, 1, TableElementType.tableRowProperties));
		assertEquals(0, story.getTableLevel(10));
		RangeList.Span<BookmarkInfo> found = story.findBookmark("cell");
		assertEquals(6, found.runStart);
		assertEquals(8, found.runEnd);
	}
}
