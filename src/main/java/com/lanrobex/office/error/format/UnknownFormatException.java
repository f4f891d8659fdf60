/*
 * Checked format error that ErrorDisplay maps to a null message, so nothing is shown.
 */
package com.lanrobex.office.error.format;

public final class UnknownFormatException extends FileFormatException {
}
