/*
 * Unchecked error that ErrorDisplay reports as an unsupported file format, optionally carrying a
 * detail message.
 */
package com.lanrobex.office.error;

public final class UnsupportedFileException extends RuntimeException {

    public UnsupportedFileException() {
        super();
    }

    public UnsupportedFileException(final String message) {
        super(message);
    }
}
