package com.lanrobex.office.error;

/**
 * An exception indicating the password for an encrypted file is incorrect
 */
public final class InvalidPasswordException extends RuntimeException {
}
