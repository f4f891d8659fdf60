// Stand-in for the Dropbox client library (the service can't be had here): its error.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
	public DropboxException(String message) {
		super(message);
	}
}
