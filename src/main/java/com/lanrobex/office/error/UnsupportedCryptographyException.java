package com.lanrobex.office.error;

/**
 * An exception is thrown for encrypted files, if the cryptography of the
 * files is not supported.
 */
public final class UnsupportedCryptographyException extends RuntimeException {

    /**
     * Unchecked. ErrorDisplay shows the unsupported_cryptography message for it.
     */
    public UnsupportedCryptographyException() {
        super();
    }

    public UnsupportedCryptographyException(final Throwable cause) {
        super(cause);
    }
}
