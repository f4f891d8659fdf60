/*
 * Unchecked error for a damaged file, which ErrorDisplay reports as file_corrupted.
 */
package com.lanrobex.office.error;

public final class FileCorruptedException extends RuntimeException {

    public FileCorruptedException() {
        super();
    }

    public FileCorruptedException(final Throwable cause) {
        super(cause);
    }
}
