// Stand-in for Google Analytics v3: describes an exception by its class, message and thread.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public final class StandardExceptionParser {
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	public String getDescription(String threadName, Throwable t) {
		return t.getClass().getSimpleName() + " (@" + threadName + "): " + t.getMessage();
	}
}
