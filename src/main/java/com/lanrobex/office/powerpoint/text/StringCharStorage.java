/*
 * CharStorage backed by a StringBuffer, so each call is synchronized on the buffer; every method
 * delegates directly to it.
 */
package com.lanrobex.office.powerpoint.text;

public final class StringCharStorage implements CharStorage {

    StringBuffer buffer;

    public StringCharStorage() {
        buffer = new StringBuffer();
    }

    @Override
    public final int length() {
        return buffer.length();
    }

    @Override
    public final void append(CharSequence another) {
        buffer.append(another);
    }

    @Override
    public final char charAt(int offset) {
        return buffer.charAt(offset);
    }

    @Override
    public final void getChars(int start, int end, char[] dest, int offset) {
        buffer.getChars(start, end, dest, offset);
    }

    @Override
    public final String substring(int offset, int length) {
        // Converts the (offset, length) contract to StringBuffer's (start, end): substring(4, 3)
        // returns characters 4 through 6.
        return buffer.substring(offset, offset + length);
    }
}
