package com.lanrobex.office.wio.docmodel.journal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.storage.DocumentSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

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
	public void aJournalThatCannotBeReplayedFailsTheLoadAndStaysAsItWas() throws Exception {
		File dir = folder.newFolder("bad");
		DocumentSource store = new DocumentSource(dir);
		LoggedDocumentModel model = new LoggedDocumentModel(store, false, false);
		File log = new File(dir, "log1.bin");
		long start = log.length();
		typeHello(model, new PropertyCollector());
		// the edit after the begin record is made to name the header story, which this document lacks
		try (RandomAccessFile file = new RandomAccessFile(log, "rw")) {
			file.seek(start + 20 + 8);
			file.writeInt(1);
		}
		byte[] journal = Files.readAllBytes(log.toPath());
		assertEquals(2, new LoggedDocumentModel(store, false, true).state);
		assertArrayEquals(journal, Files.readAllBytes(log.toPath()));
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
}
