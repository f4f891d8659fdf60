package com.lanrobex.office.document.exceptions;

/** A document that is encrypted and could not be opened with the password given (or none). */
public class EncryptedDocumentException extends RuntimeException {
	public EncryptedDocumentException(String message, Throwable cause) {
		super(message, cause);
	}
}
