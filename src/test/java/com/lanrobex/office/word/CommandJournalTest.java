/*
 * Drives the word editor in Robolectric the way a user would: each test gets a fresh Host, opens a
 * text file through the launcher or a built .docx through Host.open, and waits for loading before
 * touching the view. Tool buttons and dialog views are clicked through small helpers that settle
 * the host after every step, so dialogs have opened and edits have landed before anything is
 * asserted. Results are read straight from the WordDocument model, and undo and redo are checked
 * after most edits. recover() starts a second editor on the first one's session path, and because
 * loaded() reassigns the editor field, later checks read the replayed document.
 */
package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.office.Host;
import com.lanrobex.office.launcher.WordEditorLauncher;
import com.lanrobex.office.word.command.FlipShapeCommand;
import com.lanrobex.office.word.drawing.FlipSpec;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.TouchHandler;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.actions.FindReplaceTool;
import com.lanrobex.office.word.ui.toolbar.actions.InsertTool;
import com.lanrobex.office.word.ui.toolbar.file.FileTool;
import com.lanrobex.office.word.ui.toolbar.format.FontTool;
import com.lanrobex.office.word.ui.toolbar.navigate.BookmarkTool;
import com.lanrobex.office.word.ui.toolbar.paragraph.ParagraphItem;
import com.lanrobex.office.word.ui.toolbar.view.VoiceInputTool;
import com.lanrobex.widgets.NumberPicker;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The editor's commands as its tools call them: each edit undone, redone, written to the journal
 * and replayed when the document is recovered; and the rules of the dialogs that start them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class CommandJournalTest {
	/**
	 * Created anew in setUp from Host.freshRoot() and closed in tearDown, so each test starts its
	 * own host.
	 */
	private Host host;
	/**
	 * The editor in front after the last load; loaded() replaces it, so after recover() it is the
	 * recovered activity, not the first one.
	 */
	private WordEditor editor;

	@Before
	public void setUp() {
		host = new Host(Host.freshRoot(), null);
		host.start();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Opens a text file from the explorer's panel in the editor. */
	private void open(String text) throws Exception {
		// Every call writes the same path, so each test's text replaces whatever an earlier one
		// left there before the editor opens it.
		File file = new File("target/storage/journal.txt").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		Activity panel = host.front();
		panel.startActivity(new Intent("com.lanrobex.edit").setDataAndType(Uri.fromFile(file), "text/plain")
				.setComponent(new ComponentName(panel, WordEditorLauncher.class)));
		// Settling lets the launcher hand over to the editor, so host.front() in loaded() is the
		// WordEditor and the cast there holds.
		host.settle(0);
		loaded();
	}

	private void loaded() throws Exception {
		editor = (WordEditor) host.front();
		// Waits until the loading panel is shown, then settles a little more for the document to
		// come in; a test that needs the relayout finished also awaits canEdit().
		Host.await(() -> editor.loadingPanel.getVisibility() == View.VISIBLE);
		host.settle(100);
	}

	/** Starts the editor again on the session's files, as the launcher does after a crash. */
	private void recover() throws Exception {
		// The recovery intent reuses the first launch's data and its TEMP_PATH extra, which is how
		// the new editor reaches the same session and its journal.
		Intent first = editor.getIntent();
		editor.startActivity(new Intent("com.lanrobex.office.Intent.RECOVER_DOCUMENT", first.getData(), editor, WordEditor.class)
				.putExtra("com.lanrobex.office.TEMP_PATH", first.getStringExtra("com.lanrobex.office.TEMP_PATH")));
		host.settle(0);
		loaded();
	}

	private WordDocument doc() {
		// Fetched anew on each call rather than cached, since recovery brings a new editor and
		// view.
		return editor.wordView.getWordDoc();
	}

	private String text() {
		// The whole document text, including the last paragraph mark, so expected strings end in
		// "\n".
		return doc().getText(0, doc().getLength()).toString();
	}

	private void select(int start, int end) {
		editor.wordView.setSelection(start, end);
		host.settle(0);
	}

	/**
	 * Returns whatever dialog was shown last; callers take it as the one the click opened, so a
	 * click that opens nothing hands back an older dialog.
	 */
	private Dialog click(Tool tool) {
		editor.toolBar.getButton(tool).performClick();
		host.settle(100);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks a view inside a dialog, such as a button that opens a further dialog, and returns the
	 * latest one shown.
	 */
	private Dialog click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		host.settle(100);
		return ShadowDialog.getLatestDialog();
	}

	/** The list a dialog shows in the frame it builds itself. */
	private static ListView list(Dialog dialog) {
		// The first child of the content frame is the dialog's own layout; the list is the first
		// ListView among its children.
		ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; ; i++) {
			if (frame.getChildAt(i) instanceof ListView) {
				return (ListView) frame.getChildAt(i);
			}
		}
	}

	private static String item(ListView list, int index) {
		return list.getAdapter().getItem(index).toString();
	}

	private void undo() {
		// Undo and redo go through the view, so they use the same history the tools record into.
		editor.wordView.undo();
		host.settle(0);
	}

	private void redo() {
		editor.wordView.redo();
		host.settle(0);
	}

	private String link(int position) {
		// Read by character position: position 1 lies inside a link put in at 0.
		return doc().getHyperlink(position);
	}

	@Test
	public void formatsAndReplaysPastTheFormats() throws Exception {
		open("Plain words\nSecond\n");
		// the font dialog: bold, a size up, red, with a red underline
		select(0, 5);
		Dialog font = click(FontTool.getInstance());
		// The size before the change, so the check after the plus button only needs it to have
		// grown.
		int size = doc().getStyleAt(1).getFontSize();
		font.findViewById(R.id.font_blok_imageview).performClick();
		font.findViewById(R.id.font_size_plus).performClick();
		font.findViewById(R.id.imageview_tab3).performClick();
		font.findViewById(R.id.font_color_red).performClick();
		font.findViewById(R.id.font_underline_color_1).performClick();
		host.settle(0);
		click(font, R.id.positiveButton);
		// The underline colour is read through the character properties of the range, not the
		// TextStyle run.
		assertEquals(0xffff4444, editor.wordView.getCharacterPropertiesAt(0, 5).getProperty(CharacterProperties.PropertyKey.UNDERLINE_COLOR));
		TextStyle run = doc().getStyleAt(1);
		assertTrue(run.isBold() && run.getFontSize() > size);
		assertEquals(0xffff4444, run.getColor());
		assertFalse(doc().getStyleAt(7).isBold());
		undo();
		assertFalse(doc().getStyleAt(1).isBold());
		redo();
		assertTrue(doc().getStyleAt(1).isBold());
		// a dialog closed without a change leaves nothing to undo
		click(click(FontTool.getInstance()), R.id.positiveButton);
		// Had the unchanged dialog recorded a step, this undo would take that off and leave the
		// text bold; instead it removes the bold.
		undo();
		assertFalse(doc().getStyleAt(1).isBold());
		redo();
		// the paragraph dialog: centred and indented by half an inch, then a numbered list
		select(0, 3);
		Dialog paragraph = click(ParagraphItem.getInstance());
		paragraph.findViewById(R.id.font_alignment_center).performClick();
		((NumberPicker) paragraph.findViewById(R.id.left_indent)).setCurrent(720);
		click(paragraph, R.id.positiveButton);
		assertTrue(doc().getParagraph(0).getLeftPx() > 0);
		// Position 12 is the first character of "Second", so the second paragraph keeps its left
		// alignment.
		assertEquals(Paragraph.Alignment.LEFT, doc().getParagraph(12).getAlignment());
		undo();
		assertEquals(Paragraph.Alignment.LEFT, doc().getParagraph(0).getAlignment());
		assertEquals(0, doc().getParagraph(0).getLeftPx());
		redo();
		assertEquals(Paragraph.Alignment.CENTER, doc().getParagraph(0).getAlignment());
		// typed values are read in their units: lines for the spacing, points for the indent
		paragraph = click(ParagraphItem.getInstance());
		((EditText) ((ViewGroup) paragraph.findViewById(R.id.line_spacing_number)).getChildAt(1)).setText("1.5");
		((EditText) ((ViewGroup) paragraph.findViewById(R.id.left_indent)).getChildAt(1)).setText("18pt");
		click(paragraph, R.id.positiveButton);
		// Both paragraph properties are read by key number, and both typed values are expected to
		// come back as 360.
		assertEquals(360, doc().getParagraph(0).properties.getInt(206, 0));
		assertEquals(360, doc().getParagraph(0).properties.getInt(200, 0));
		// The ordered-list button acts without the positive button; paragraph 0 gets list format
		// 0.
		click(click(ParagraphItem.getInstance()), R.id.bt_word_insert_ordered_list);
		assertEquals(0, doc().getListFormat(doc().getParagraph(0)));
		undo();
		assertFalse(doc().getParagraph(0).hasListIndex());
		redo();
		// indented past the deepest list level, which stays, and undone
		for (int i = 0; i < 9; i++) {
			editor.wordView.increaseIndent(0, 3);
		}
		undo();
		assertEquals(8, doc().getParagraph(0).getListLevel());
		// Position 18 is the paragraph mark after "Second", so " end" is typed at its end.
		select(18, 18);
		// Typed through the input connection, as a keyboard would, so it reaches the journal the
		// way typing does.
		editor.wordView.onCreateInputConnection(new EditorInfo()).commitText(" end", 1);
		host.settle(0);
		// the journal brings the list and the text back, past the formats it does not replay
		recover();
		assertEquals("Plain words\nSecond end\n", text());
		assertTrue(doc().getParagraph(0).hasListIndex());
	}

	@Test
	public void bookmarksAndHyperlinks() throws Exception {
		open("Mark here\n");
		// 0 to 4 is "Mark", so the bookmark's run ends at 4.
		select(0, 4);
		// Insert opens a menu dialog; its bookmark button opens the naming dialog, which click
		// returns.
		Dialog name = click(click(InsertTool.getInstance()), R.id.bt_word_insert_bookmarks);
		((EditText) name.findViewById(R.id.bookmark_name_edit)).setText("first");
		click(name, R.id.positiveButton);
		assertNotNull(doc().getChangeTarget().findBookmark("first"));
		undo();
		assertNull(doc().getChangeTarget().findBookmark("first"));
		redo();
		assertEquals(4, doc().getChangeTarget().findBookmark("first").runEnd);
		// a second bookmark under the same name moves it
		select(5, 9);
		name = click(click(InsertTool.getInstance()), R.id.bt_word_insert_bookmarks);
		((EditText) name.findViewById(R.id.bookmark_name_edit)).setText("first");
		click(name, R.id.positiveButton);
		assertEquals(5, doc().getChangeTarget().findBookmark("first").runStart);
		assertEquals(1, doc().getBookmarkInfo().size());
		// deleted from the bookmark list, after the confirmation
		ListView marks = list(click(BookmarkTool.getInstance()));
		// The row is built straight from the adapter so its delete button can be clicked.
		View row = marks.getAdapter().getView(0, null, marks);
		row.findViewById(R.id.deleteImageButton).performClick();
		host.settle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle(100);
		assertNull(doc().getChangeTarget().findBookmark("first"));
		undo();
		assertNotNull(doc().getChangeTarget().findBookmark("first"));
		// a hyperlink put in, then given another address
		select(0, 0);
		Dialog link = click(click(InsertTool.getInstance()), R.id.bt_word_insert_hypelink);
		((EditText) link.findViewById(R.id.link_address)).setText("www.example.org");
		((EditText) link.findViewById(R.id.display_text)).setText("site");
		click(link, R.id.positiveButton);
		assertEquals("siteMark here\n", text());
		assertEquals("http://www.example.org", link(1));
		undo();
		assertEquals("Mark here\n", text());
		redo();
		// With the caret inside the link, the same dialog edits that link: its address field
		// starts filled with the stored address.
		select(1, 1);
		link = click(click(InsertTool.getInstance()), R.id.bt_word_insert_hypelink);
		EditText address = (EditText) link.findViewById(R.id.link_address);
		assertEquals("http://www.example.org", address.getText().toString());
		address.setText("http://example.com");
		click(link, R.id.positiveButton);
		// Only the address changes; the display text and the rest of the text stay.
		assertEquals("siteMark here\n", text());
		assertEquals("http://example.com", link(1));
		undo();
		assertEquals("http://www.example.org", link(1));
		redo();
		recover();
		assertEquals("siteMark here\n", text());
		assertEquals("http://example.com", link(1));
		// Recovery keeps the bookmark with its text: it started at 5, and the four characters of
		// "site" put in before it move it to 9.
		assertEquals(9, doc().getChangeTarget().findBookmark("first").runStart);
	}

	@Test
	public void shapesAndPictures() throws Exception {
		open("Shapes\n");
		select(0, 0);
		// Inserts the first preset shape from the grid at the caret at 0.
		Dialog shapes = click(click(InsertTool.getInstance()), R.id.bt_word_insert_pregeometry);
		GridView grid = (GridView) shapes.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		click(shapes, R.id.buttonOK);
		// The shape takes a character place of its own at position 0, marked as ignoring
		// whitespace; undo takes it out and leaves the text as it was.
		assertTrue(doc().getStyleAt(0).isIgnoringWhitespace());
		undo();
		assertEquals("Shapes\n", text());
		redo();
		TextStyle shape = doc().getStyleAt(0);
		// Layouts are looked up by the shape's sequence, which the checks below keep using through
		// the rotate, resize and flips.
		int sequence = shape.getSequence();
		editor.wordView.rotateShape(shape, 30);
		assertEquals(30, doc().getLayoutAt(sequence).getRotationDegrees(), 0.01);
		undo();
		assertEquals(0, doc().getLayoutAt(sequence).getRotationDegrees(), 0.01);
		redo();
		assertEquals(30, doc().getLayoutAt(sequence).getRotationDegrees(), 0.01);
		// The width before the resize, to compare after undo; the resize sets 200 by 100.
		long width = doc().getLayoutAt(sequence).getWidthEmu();
		editor.wordView.resizeShape(doc().getStyleAt(0), 200, 100);
		assertEquals(200, doc().getLayoutAt(sequence).getWidthEmu());
		undo();
		assertEquals(width, doc().getLayoutAt(sequence).getWidthEmu());
		redo();
		assertEquals(200, doc().getLayoutAt(sequence).getWidthEmu());
		// flipped across to a new width, on top of a flip upright that stays; undone and redone
		FlipSpec upright = new FlipSpec(), across = new FlipSpec();
		upright.type = FlipSpec.FlipType.VERTICAL_FLIP;
		across.type = FlipSpec.FlipType.HORIZONTAL_FLIP;
		// These commands are built and applied straight on the document, not through the view, so
		// the test calls undo and redo on the second command itself.
		new FlipShapeCommand(doc().getStyleAt(0), upright, 0, 100).apply(doc());
		// The first command passes 0 for the width and the width stays 200, as the undo below
		// shows; the second sets 300 and passes 0 for the other size.
		FlipShapeCommand flip = new FlipShapeCommand(doc().getStyleAt(0), across, 300, 0);
		flip.apply(doc());
		String shaped = text();
		assertTrue(doc().getLayoutAt(sequence).isFlipH() && doc().getLayoutAt(sequence).isFlipV());
		assertEquals(300, doc().getLayoutAt(sequence).getWidthEmu());
		// Undoing the second flip takes off only its own horizontal flip and width; the vertical
		// flip of the first stays.
		flip.undo(doc());
		assertFalse(doc().getLayoutAt(sequence).isFlipH());
		assertEquals(200, doc().getLayoutAt(sequence).getWidthEmu());
		flip.redo(doc());
		// The text is compared too, so the redo is shown to add or remove no character.
		assertEquals(shaped, text());
		assertTrue(doc().getLayoutAt(sequence).isFlipH() && doc().getLayoutAt(sequence).isFlipV());
		assertEquals(300, doc().getLayoutAt(sequence).getWidthEmu());
		// moved behind "Sha"
		editor.wordView.moveShape(doc().getStyleAt(0), 4);
		assertTrue(doc().getStyleAt(3).isIgnoringWhitespace());
		assertEquals("Sha", text().substring(0, 3));
		undo();
		assertTrue(doc().getStyleAt(0).isIgnoringWhitespace());
		redo();
		assertTrue(doc().getStyleAt(3).isIgnoringWhitespace());
		// a picture from the gallery, another app's part
		File png = new File("target/storage/pic.png").getAbsoluteFile();
		// A real 20 by 10 PNG is written so the picker's answer points at a file that holds a
		// picture.
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		select(1, 1);
		click(click(InsertTool.getInstance()), R.id.bt_word_insert_image);
		// The last intent sent outside is the picker request; the test answers it with the file's
		// URI as the gallery app would.
		shadowOf(editor).receiveResult(host.outside.get(host.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		host.settle(100);
		// The seven characters of "Shapes\n" plus the shape make 8, and the picture at 1 makes 9.
		assertEquals(9, doc().getLength());
		assertTrue(doc().getStyleAt(1).isIgnoringWhitespace());
		undo();
		assertEquals(8, doc().getLength());
		redo();
		assertTrue(doc().getStyleAt(1).isIgnoringWhitespace());
	}

	/** The journal replays the edits made after a picture, whose file it does not keep. */
	@Test
	public void replaysPastAPicture() throws Exception {
		open("Shapes\n");
		File png = new File("target/storage/pic.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The caret is set only once the editor accepts edits.
		Host.await(() -> editor.wordView.canEdit()); // the relayout after loading is done
		select(1, 1);
		click(click(InsertTool.getInstance()), R.id.bt_word_insert_image);
		shadowOf(editor).receiveResult(host.outside.get(host.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		host.settle(100);
		// Here no shape comes first, so the 7 characters and the picture make 8.
		assertEquals(8, doc().getLength());
		// Position 7 is the paragraph mark: "S" at 0, the picture at 1 and "hapes" from 2 to 6, so
		// " end" is typed at its end.
		select(7, 7);
		editor.wordView.onCreateInputConnection(new EditorInfo()).commitText(" end", 1);
		host.settle(0);
		recover();
		// Only the end is checked, since the picture's file is not kept and what stands in its
		// place after recovery is left open.
		assertTrue(text().endsWith("hapes end\n"));
	}

	@Test
	public void countsAndFinds() throws Exception {
		open("Plain words\u2014dash\t\u4e2d\u6587 ok\n\nNext-line One\n");
		// The count is not there at once; the wait settles the host on each poll until the word
		// count reads 8.
		Dialog count = click(click(FileTool.getInstance()), R.id.bt_word_count);
		Host.await(() -> {
			host.settle(0);
			return "8".equals(((TextView) count.findViewById(R.id.words_number)).getText().toString());
		});
		// Traced: the escaped character between "words" and "dash" counts as a character but not a
		// word, and each of the two escaped characters after the tab is a word of its own, giving
		// Plain, words, dash, those two, ok, Next-line and One, 8 in all; the characters other
		// than whitespace add to 31, three spaces and the tab make 35, newlines aside, and the
		// empty line is not counted as a paragraph.
		assertEquals("31", ((TextView) count.findViewById(R.id.char_number)).getText().toString());
		assertEquals("35", ((TextView) count.findViewById(R.id.char_space_number)).getText().toString());
		assertEquals("2", ((TextView) count.findViewById(R.id.par_number)).getText().toString());
		count.dismiss();
		// Find waits for a query; a case-sensitive search passes over "one"
		Dialog find = click(FindReplaceTool.getInstance());
		// Find stays disabled until the query field has text.
		assertFalse(find.findViewById(R.id.find).isEnabled());
		((EditText) find.findViewById(R.id.find_edit)).setText("One");
		assertTrue(find.findViewById(R.id.find).isEnabled());
		((CheckBox) find.findViewById(R.id.case_sense)).setChecked(true);
		click(find, R.id.find);
		// Index 34 is where "One" starts: the first paragraph's 23 characters and the empty
		// paragraph's mark come before "Next-line" at 24, and "Next-line " takes ten more.
		assertEquals(34, editor.wordView.getSelectionStart());
	}

	/** A double tap on a mark offers what can be done with it. */
	@Test
	public void marksOfferTheirActions() throws Exception {
		// The .docx is built with POI: a link in the first paragraph, and a comment by Ann, id 0,
		// spanning the second paragraph's run with its reference in a run after it.
		File docx = new File("target/storage/marks.docx").getAbsoluteFile();
		try (XWPFDocument made = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			XWPFParagraph first = made.createParagraph();
			first.createRun().setText("See ");
			first.createHyperlinkRun("http://example.org/").setText("link");
			made.createComments().createComment(BigInteger.ZERO).setAuthor("Ann");
			XWPFParagraph second = made.createParagraph();
			second.getCTP().addNewCommentRangeStart().setId(BigInteger.ZERO);
			second.createRun().setText("Remarked");
			second.getCTP().addNewCommentRangeEnd().setId(BigInteger.ZERO);
			second.createRun().getCTR().addNewCommentReference().setId(BigInteger.ZERO);
			made.write(out);
		}
		host.open(docx);
		loaded();
		// Position 5 is inside "link", since "See " is 0 to 3; the hyperlink's menu has 4 entries
		// with Edit hyperlink third.
		ListView actions = list(doubleTap(5));
		assertEquals(4, actions.getAdapter().getCount());
		assertEquals("Edit hyperlink", item(actions, 2));
		// The first entry opens the link outside the app, so the last outside intent carries its
		// address.
		actions.performItemClick(null, 0, 0);
		host.settle(100);
		assertEquals("http://example.org/", host.outside.get(host.outside.size() - 1).getDataString());
		// Position 12 falls in "Remarked", which starts at 9 after "See link" and its paragraph
		// mark.
		actions = list(doubleTap(12));
		assertEquals("Comments", item(actions, 0));
		assertEquals("Select text", item(actions, 1));
		actions.performItemClick(null, 0, 0);
		host.settle(100);
		ViewGroup comments = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// The comment with id 0 is listed as Comment 1, with its author.
		assertEquals("Comment 1 (Ann)", ((TextView) ((ViewGroup) comments.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	private Dialog doubleTap(int position) {
		Rect bounds = new Rect();
		// The character's bounds are in document coordinates; the scroll offset is taken off to
		// get the view coordinates the handler is given.
		editor.wordView.layout.getBounds(position, bounds, doc(), editor.wordView.layoutState);
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, straight to the DOUBLE_TAP handler, rather than two full taps
		// through the view.
		TouchHandler.DOUBLE_TAP.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				bounds.exactCenterX() - editor.wordView.getScrollX(), bounds.exactCenterY() - editor.wordView.getScrollY(), 0), editor.wordView);
		host.settle(100);
		return ShadowDialog.getLatestDialog();
	}

	/** What the recognizer hears is typed at the caret. */
	@Test
	public void voiceInputTypesWhatItHears() throws Exception {
		open("Heard\n");
		// Registering an activity for the recognizer intent and naming a recognition service set
		// things up so the voice tool finds a recognizer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
		Settings.Secure.putString(editor.getContentResolver(), "voice_recognition_service", "speech/.Service");
		select(5, 5);
		click(VoiceInputTool.getInstance());
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(" words", "wards")));
		// Of the two results, only the first, " words" with its leading space, is typed at 5,
		// after "Heard".
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		host.settle(100);
		assertEquals("Heard words\n", text());
	}

	/** A deletion stays inside one table cell, or outside tables. */
	@Test
	public void deletionKeepsToOneCell() throws Exception {
		File docx = new File("target/storage/table.docx").getAbsoluteFile();
		try (XWPFDocument made = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			made.createParagraph().createRun().setText("Before");
			// One row of two cells after a plain paragraph; the cells' positions are found in the
			// loaded text rather than assumed.
			XWPFTable table = made.createTable(1, 2);
			table.getRow(0).getCell(0).setText("left");
			table.getRow(0).getCell(1).setText("right");
			made.write(out);
		}
		host.open(docx);
		loaded();
		String before = text();
		int left = before.indexOf("left"), right = before.indexOf("right");
		// From inside "left" to inside "right" crosses cells, so nothing is deleted.
		editor.wordView.deleteText(left + 1, right + 2);
		host.settle(0);
		assertEquals(before, text());
		// From "Before", outside the table, into the first cell: also left undone.
		editor.wordView.deleteText(2, left + 1);
		host.settle(0);
		assertEquals(before, text());
		// Within the right cell, right+1 to right+3 removes "ig", leaving "rht".
		editor.wordView.deleteText(right + 1, right + 3);
		host.settle(0);
		assertEquals(before.replace("right", "rht"), text());
	}
}
