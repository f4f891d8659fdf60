package com.lanrobex.office.wio.docmodel.piece;

import static org.junit.Assert.assertEquals;

import com.lanrobex.office.wio.docmodel.edit.Span;
import com.lanrobex.office.wio.docmodel.edit.TextRange;
import com.lanrobex.storage.DocumentSource;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class TextRopeTest {
	private static String text(TextRope rope) {
		return rope.getText(0, rope.length()).toString();
	}

	@Test
	public void insertsAndRemovesTextAsUndoableSteps() throws Exception {
		TextRope rope = new TextRope(new DocumentSource(new File("target/rope")), "text", true);
		StringBuilder loaded = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			loaded.append("line ").append(i).append('\n');
		}
		rope.appendText(loaded);
		assertEquals(loaded.toString(), text(rope));

		Span typed = rope.replaceText(5, "ab", null);
		typed = rope.replaceText(7, "c", typed);
		assertEquals("line abc0\nline 1", text(rope).substring(0, 16));

		TextRange cut = rope.createEdit(1000, 1200, null);
		String expected = text(rope);
		assertEquals(loaded.length() + 3 - 1200, rope.length());

		cut.pause();
		typed.pause();
		assertEquals(loaded.toString(), text(rope));
		typed.resume();
		cut.resume();
		assertEquals(expected, text(rope));
	}

	@Test
	public void replacesTextAndMovesTheLaterNodesByTheDifference() throws Exception {
		TextRope rope = new TextRope(new DocumentSource(new File("target/rope")), "text", true);
		char[] loaded = new char[256 * 512];
		Arrays.fill(loaded, 'a');
		rope.appendText(new String(loaded) + "end");
		rope.storage.added.append("xyz");
		Vector<TextPiece> pieces = new Vector<TextPiece>();
		pieces.add(new TextPiece(rope.storage.added, 0, 3));

		rope.replace(10, 2, 3, pieces);
		assertEquals(256 * 512 + 4, rope.length());
		assertEquals("aaxyzaa", text(rope).substring(8, 15));
		assertEquals("aend", text(rope).substring(256 * 512));
	}
}
