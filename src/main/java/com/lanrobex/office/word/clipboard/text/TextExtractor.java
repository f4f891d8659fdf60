package com.lanrobex.office.word.clipboard.text;

import com.lanrobex.office.wio.docmodel.TextStory;

/**
 * The plain text of a range of a story: paragraph and line breaks become new lines, cell ends tabs,
 * and marks of objects and fields are left out.
 */
public final class TextExtractor {

    private TextExtractor() {
    }

    public static CharSequence extract(TextStory story, int start, int end) {
        CharSequence text = story.getTextRange(start, end);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r' || c == '\u000B' || c == '\f') {
                out.append('\n');
            } else if (c == '\u0007') {
                out.append('\t');
            } else if (c == '\n' || c == '\t' || (c >= ' ' && (c < '\ue000' || c > '\uf8ff'))) {
                out.append(c);
            }
        }
        return out;
    }
}
