/*
 * Turns an int into lower-case Roman numerals by greedy subtraction over a table of values and
 * their digits, largest first.
 */
package com.lanrobex.office.wio.format;

/**
 * Writes numbers in lower-case Roman numerals; values below 1 are written as 1.
 */
final class RomanNumerals {
    private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
    private static final String[] DIGITS = { "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i" };

    private RomanNumerals() {
    }

    static String format(int value) {
        StringBuilder result = new StringBuilder();
        int rest = Math.max(1, value);
        for (int i = 0; i < VALUES.length; i++) {
            // Each digit is appended as often as it fits, e.g. 1994 gives m, cm, xc, iv, so
            // mcmxciv; there is no upper limit, so 4000 gives mmmm.
            for (; rest >= VALUES[i]; rest -= VALUES[i]) {
                result.append(DIGITS[i]);
            }
        }
        return result.toString();
    }
}
