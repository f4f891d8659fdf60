package com.lanrobex.office.word.drawing2.text;

import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.WordDocument;

/**
 * The characters of a range of the document, with where words end.
 */
public final class TextScanner {
    /** The characters of [start, end), indexed from start. */
    public char[] chars = new char[0];
    private int start;

    public void load(WordDocument doc, ImageLoader loader, int start, int end) {
        this.start = start;
        CharSequence text = doc.getText(start, end);
        chars = new char[text.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = text.charAt(i);
        }
    }

    /**
     * True when the character at document position p stands alone rather than inside a word:
     * anything but a letter or digit, and ideographs, each of which is a word of its own.
     */
    public boolean isSeparator(int p) {
        int i = p - start;
        return i < 0 || i >= chars.length || !Character.isLetterOrDigit(chars[i]) || Character.isIdeographic(chars[i]);
    }
}
