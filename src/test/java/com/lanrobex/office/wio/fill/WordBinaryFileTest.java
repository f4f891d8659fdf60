package com.lanrobex.office.wio.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.wio.sprm.FileInformationBlock;
import com.lanrobex.office.wio.sprm.PieceTableHolder;
import com.lanrobex.office.wio.sprm.PositionTable;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** sample.doc and secret.doc (password s3cret) were saved by LibreOffice as Word 97 files. */
@RunWith(RobolectricTestRunner.class)
public class WordBinaryFileTest {

	private static File fixture(String name) throws Exception {
		return new File(WordBinaryFileTest.class.getResource(name).toURI());
	}

	/** The main text, read as DocumentConverter reads it: pieces, then characters. */
	private static String mainText(WordBinaryFile file) throws Exception {
		SectorStreamReader main = file.getWordDocumentStream();
		FileInformationBlock fib = new FileInformationBlock(main);
		fib.readBlocks(main);
		SectorStreamReader table = file.getStream(file.tableName);
		table.attachHandler(file.document, file.encrypted ? 0 : file.encryptionKeySize);
		table.seek(SeekOrigin.begin, fib.plcArray.getFirst(33));
		PieceTableHolder pieces = new PieceTableHolder(table);
		table.seek(SeekOrigin.begin, fib.plcArray.getFirst(12));
		PositionTable runs = new PositionTable(table, fib.plcArray.getSecond(12));
		table.seek(SeekOrigin.begin, fib.plcArray.getFirst(13));
		PositionTable paragraphs = new PositionTable(table, fib.plcArray.getSecond(13));
		CharacterCursor cursor = new CharacterCursor(main, null, pieces.getPieceTable(), runs, paragraphs, null);
		cursor.seekCp(0);
		StringBuilder text = new StringBuilder();
		while (cursor.position < fib.textLength()) {
			text.append(cursor.readChar());
		}
		return text.toString();
	}

	@Test
	public void readsTheTextOfAPlainAndOfAnEncryptedFile() throws Exception {
		String plain = mainText(new WordBinaryFile(fixture("sample.doc")));
		assertTrue(plain, plain.startsWith("Report\rPlain text, bold words and italic words.\r"));
		assertTrue(plain, plain.contains("A1\u0007B1\u0007"));

		WordBinaryFile secret = new WordBinaryFile(fixture("secret.doc"));
		try {
			secret.decryptWith("wrong");
			throw new AssertionError("a wrong password was taken");
		} catch (InvalidPasswordException expected) {
		}
		secret.decryptWith("s3cret");
		assertEquals(plain, mainText(secret));
	}
}
