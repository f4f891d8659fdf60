/*
 * Formats a number by style code. Codes 1 and 2 return the text from RomanNumerals.format,
 * upper-cased for 1. Codes 3 and 4 give upper-case and lower-case letters. Code 23 gives the
 * replacement character U+FFFD, and any other code gives plain decimal.
 */
package com.lanrobex.office.wio.format;

public final class NumberFormat {
    public static String format(int value, int format) {
        String result;
        switch (format) {
            case 1:
                result = RomanNumerals.format(value).toUpperCase();
                break;
            case 2:
                result = RomanNumerals.format(value);
                break;
            case 3: {
                // Letters start at 1, so zero and negative values are clamped to 1, which gives A.
                if (value <= 0) {
                    value = 1;
                }
                value--;
                // Bijective base 26: subtracting 1 for each digit makes 26 give Z and 27 give AA
                // (26%26=0 gives A, then 26/26-1=0 gives A), and 28 give AB.
                if (value >= 26) {
                    StringBuilder buffer = new StringBuilder();
                    int v = value;
                    do {
                        buffer.insert(0, (char) ('A' + v % 26));
                        v = v / 26 - 1;
                    } while (v >= 0);
                    result = buffer.toString();
                } else {
                    result = Character.toString((char) ('A' + value));
                }
                break;
            }
            case 4:
                result = toLetters(value);
                break;
            case 23:
                result = "\ufffd";
                break;
            default:
                result = Integer.toString(value);
                break;
        }
        return result;
    }

    private static String toLetters(int value) {
        if (value <= 0) {
            value = 1;
        }
        value--;
        if (value >= 26) {
            StringBuilder buffer = new StringBuilder();
            int v = value;
            do {
                buffer.insert(0, (char) ('a' + v % 26));
                v = v / 26 - 1;
            } while (v >= 0);
            return buffer.toString();
        } else {
            return Character.toString((char) ('a' + value));
        }
    }
}
