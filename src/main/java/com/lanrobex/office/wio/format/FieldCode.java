/*
 * escape turns a string in which '#' marks the location into an instruction that starts with
 * FieldPropertyCollector.FIELD_KEYWORD. parse reads such an instruction back and keeps the value
 * and location as offsets into text, and the getters cut substrings from those offsets. position
 * is a scan cursor shared by skipSpaces and nextToken, and parse resets it. The getters return
 * null until parse or parseProperty has found the parts.
 */
package com.lanrobex.office.wio.format;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;

/**
 * Builds and parses field instructions made of a keyword, a value and an optional \l location switch.
 */
public final class FieldCode {
    private String text;
    private int position;
    /**
     * Bounds of the last token read by nextToken, excluding its quotes; tokenEnd is the index of
     * the terminator or the text length.
     */
    private int tokenStart;
    private int tokenEnd;
    private int valueStart;
    /**
     * End of the value, or 0 if there is none
     */
    public int valueEnd;
    /**
     * As with valueEnd, 0 means absent. The keyword token comes first, so a parsed value or switch
     * ends after it.
     */
    private int switchStart;
    private int switchEnd;

    /**
     * Example: the input a b#c yields the keyword followed by "a" "b" \l "c", with each token
     * preceded by a space.
     */
    public static String escape(String value) {
        StringBuilder builder = new StringBuilder(FieldPropertyCollector.FIELD_KEYWORD.length() + value.length() + 10);
        builder.append(FieldPropertyCollector.FIELD_KEYWORD);
        int count = value.length();
        for (int i = 0; i < count; ) {
            char ch = value.charAt(i);
            switch (ch) {
                // A quoted section is copied with its quotes and inner spaces; if the closing
                // quote is missing, one is added at the end.
                case '\"':
                    builder.append(' ');
                    do {
                        builder.append(ch);
                        if (++i >= count) {
                            break;
                        }
                        ch = value.charAt(i);
                    } while (ch != '\"');
                    builder.append('\"');
                    i++;
                    break;
                case '#':
                    builder.append(' ');
                    builder.append('\\');
                    builder.append('l');
                    i++;
                    break;
                default:
                    if (Character.isWhitespace(ch)) {
                        i++;
                        break;
                    }
                    // Tokens starting with a backslash stay unquoted so that switches pass
                    // through; other tokens are wrapped in quotes and end at '#', a quote or
                    // whitespace.
                    boolean quote = ch != '\\';
                    builder.append(' ');
                    if (quote) {
                        builder.append('\"');
                    }
                    do {
                        builder.append(ch);
                        if (++i >= count) {
                            break;
                        }
                        ch = value.charAt(i);
                    } while (ch != '#' && ch != '\"' && !Character.isWhitespace(ch));
                    if (quote) {
                        builder.append('\"');
                    }
            }
        }
        return builder.toString();
    }

    public String getSwitch() {
        return switchEnd <= 0 ? null : text.substring(switchStart, switchEnd);
    }

    public String getValue() {
        return valueEnd <= 0 ? null : text.substring(valueStart, valueEnd);
    }

    /**
     * Rejoins value and location with '#', the form escape accepts. Value page and location sec
     * give page#sec, a location alone gives #sec, and neither gives null.
     */
    public String getFullCode() {
        String value = valueEnd <= 0 ? null : text.substring(valueStart, valueEnd);
        if (switchEnd > 0) {
            String sw = '#' + text.substring(switchStart, switchEnd);
            if (value != null) {
                return value + sw;
            } else {
                return sw;
            }
        }
        return value;
    }

    /**
     * An unquoted token ends at the next space only, and a quoted one at the next quote; position
     * then moves one past the terminator. Returns false when only spaces remain.
     */
    private boolean nextToken() {
        skipSpaces();
        String value = text;
        int count = value.length();
        boolean res;
        int pos = position;
        if (pos < count) {
            tokenStart = pos;
            char quote;
            if (value.charAt(pos) != '\"') {
                quote = ' ';
            } else {
                quote = '\"';
                tokenStart++;
            }
            while (++pos < count && value.charAt(pos) != quote) {
            }
            tokenEnd = pos;
            position = pos + 1;
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    public void parseProperty(Bookmark node) {
        // If the returned string is null, parse leaves both parts absent.
        String data = node.getProperty(700, null);
        parse(data);
    }

    public void parse(String value) {
        switchEnd = 0;
        valueEnd = 0;
        position = 0;
        this.text = value;
        if (value != null) {
            skipSpaces();
            if (position < value.length()) {
                char start = value.charAt(position);
                // Text whose first non-space character is a quote cannot start with the keyword,
                // so it is left unparsed.
                if (start != '\"') {
                    if (nextToken() && value.substring(tokenStart, tokenEnd).equals(FieldPropertyCollector.FIELD_KEYWORD)) {
                        // Runs until both parts are found or the tokens run out; while the switch
                        // is still missing, each later plain token replaces the value.
                        while (valueEnd <= 0 || switchEnd <= 0) {
                            if (!nextToken()) {
                                break;
                            }
                            // A lone backslash is too short to be a switch and is taken as the
                            // value. Switches other than \o, \t and \l are skipped without
                            // consuming an argument.
                            if (tokenEnd > tokenStart + 1 && value.charAt(tokenStart) == '\\') {
                                switch (value.charAt(tokenStart + 1)) {
                                    case 'o':
                                    case 't':
                                        // \o and \t take an argument that is skipped
                                        nextToken();
                                        break;
                                    case 'l':
                                        // \l is followed by the location
                                        if (nextToken()) {
                                            switchStart = tokenStart;
                                            switchEnd = tokenEnd;
                                        }
                                        break;
                                }
                            } else {
                                valueStart = tokenStart;
                                valueEnd = tokenEnd;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the space character is skipped, not tabs or other whitespace.
     */
    private void skipSpaces() {
        String value = text;
        int count = value.length();
        int pos = position;
        while (pos < count && value.charAt(pos) == ' ') {
            pos++;
        }
        position = pos;
    }
}
