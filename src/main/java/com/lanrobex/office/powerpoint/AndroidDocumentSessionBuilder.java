/*
 * A DocumentSessionBuilder for a file on Android, already configured with the platform
 * error-message progress listener, Android file storage and the default session config.
 */
package com.lanrobex.office.powerpoint;

import android.content.Context;

import java.io.File;

import proguard.annotation.Keep;

@Keep
public class AndroidDocumentSessionBuilder extends DocumentSessionBuilder {

	@Keep
	public AndroidDocumentSessionBuilder(File file, Context context) {
		super(file, context);
		// The chain works only if each setter returns an object that offers the next one.
		super.setProgressListener(
				new com.lanrobex.office.powerpoint.platform.ErrorMessages(context))
				.setStorageProvider(
						new com.lanrobex.office.powerpoint.platform.AndroidFileStorage(
								context))
	.setSessionConfig(new com.lanrobex.office.powerpoint.platform.DefaultPlugin());
	}
}
