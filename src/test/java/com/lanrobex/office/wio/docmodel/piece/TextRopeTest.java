package com.lanrobex.office.wio.docmodel.piece;

import static org.junit.Assert.assertEquals;

import com.lanrobex.office.wio.docmodel.edit.Span;
import com.lanrobex.office.wio.docmodel.edit.TextRange;
import com.lanrobex.storage.DocumentSource;

import java.io.File;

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
}
