// Stand-in for the Google Docs (GData) client library (the service can't be had here): the service's
// error, such as a URL that is no document or feed of the store.
package com.google.gdata.util;

public class ServiceException extends Exception {
	public ServiceException(String message) {
		super(message);
	}
}
