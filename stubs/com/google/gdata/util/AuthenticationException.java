// Stand-in for the Google Docs (GData) client library (the service can't be had here): the sign-in's
// refusal.
package com.google.gdata.util;

public class AuthenticationException extends a.a.a.d.b_2 {
	public AuthenticationException(String message) {
		super(message);
	}
}
