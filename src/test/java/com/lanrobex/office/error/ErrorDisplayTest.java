/*
 * Tests how ErrorDisplay turns a throwable into the message passed to ErrorActivity, and the
 * DES-based secret store. The helper runs handleError on a fresh Robolectric activity. It checks
 * that the activity finishes and returns the string extra of the next activity started, or null
 * when none is started. The cipher test round-trips a long non-ASCII secret between two cipher
 * instances.
 */
package com.lanrobex.office.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanrobex.office.common.ui.ErrorActivity;
import com.lanrobex.office.error.format.UnknownFormatException;
import com.lanrobex.office.explorer.crypto.DesCipher;
import com.lanrobex.office.guid.format.DocumentFormatException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;

/** The rules the error screen and the stored account secrets rest on. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDisplayTest {
	/** The message the error screen is given for err, or null when the screen is not opened. */
	private static String shown(Throwable err) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ErrorDisplay.handleError(activity, err);
		// Every error finishes the activity, whether or not the error screen follows.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// No started activity means the error closed the app's screen without showing a message.
		if (next == null)
			return null;
		assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("com.lanrobex.office.error");
	}

	@Test
	public void anErrorIsNamedByItsFirstKnownCause() {
		// Wrapping exceptions do not hide a known cause: the FileNotFoundException inside a
		// RuntimeException gives the message with its file name.
		assertEquals("File not found: a.doc", shown(new RuntimeException(new FileNotFoundException("a.doc"))));
		assertEquals("The file could not be read or written.", shown(new IOException()));
		assertEquals("This file format is not supported.", shown(new DocumentFormatException()));
		assertEquals("The password is wrong.", shown(new IllegalStateException(new InvalidPasswordException())));
		assertEquals("An unexpected error occurred.", shown(new RuntimeException()));
		assertNull(shown(new UnknownFormatException())); // closes without a screen
	}

	@Test
	public void secretsComeBackFromTheirCipherText() {
		DesCipher cipher = new DesCipher(Robolectric.buildActivity(Activity.class).get());
		String secret = "a pass phrase long enough that its cipher text takes more than one line: é€";
		// A second cipher built on another activity decrypts what the first encrypted, so the key
		// cannot depend on the activity instance. The text also carries multi-byte characters
		// through the round trip.
		assertEquals(secret, new DesCipher(Robolectric.buildActivity(Activity.class).get()).decrypt(cipher.encrypt(secret)));
		// Text that is not valid cipher text comes back as null rather than throwing.
		assertNull(cipher.decrypt("not base64!"));
	}
}
