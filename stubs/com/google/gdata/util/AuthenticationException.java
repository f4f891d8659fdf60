// Stand-in for the Google Docs (GData) client library (the service can't be had here): the sign-in's
// refusal.
package com.google.gdata.util;

public class AuthenticationException extends ServiceException {
	public AuthenticationException(String message) {
		super(message);
	}
}
