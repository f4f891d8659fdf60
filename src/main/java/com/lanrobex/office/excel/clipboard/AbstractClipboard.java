/*
 * Keeps the app's clipboard: a file-backed cache under the app's files directory, plus the system
 * text clipboard. Text this code puts on the clipboard carries an Annotation span whose key and
 * value mark it as the app's own. open() must run before the other methods, since it sets both
 * cache and clipboardManager; close() drops the cache. Subclasses pass the suffix that names the
 * cache file and the annotation key.
 */
package com.lanrobex.office.excel.clipboard;

import android.content.Context;
import android.text.Annotation;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.IOException;

public abstract class AbstractClipboard {

	protected com.lanrobex.storage.DocumentSource cache;
	protected String fileName;
	protected String annotationKey;
	public ClipboardManager clipboardManager;
	private Context context;

	/**
	 * A suffix of "excel" gives a fileName of ".clipboardexcel" and an annotationKey of
	 * "com.lanrobex.excel2007.clipboardexcel".
	 */
	public AbstractClipboard(Context context, String xml) {
		this.context = context;
		fileName = ".clipboard" + xml;
		annotationKey = "com.lanrobex.excel2007.clipboard" + xml;
	}
	
	public final void releaseCache() {
		cache.lock();
	}

	public void close() {
		cache = null;
	}

	// Text carrying this app's marker annotation is not foreign data
	public final boolean hasForeignClipboardData() {
		CharSequence data = clipboardManager.getText();
		if (clipboardManager.hasText() && data instanceof Spanned) {
			Spanned value = (Spanned) data;
			// Only spans over offset 0..1 are read, because setClipboardText always puts the
			// marker there.
			Annotation[] annotations = value.getSpans(0, 1, Annotation.class);
			if (annotations.length > 0) {
				String key = annotations[0].getKey();
				String v = annotations[0].getValue();
				if (key.equals(annotationKey)
						&& v.equals("ewnh2839weiiu!@342@^&4")) {
					return false;
				}
			}
		}
		return true;
	}

	public final void open() throws IOException {

		String cachePath = context.getFilesDir().getAbsolutePath();
		cache = com.lanrobex.storage.PathUtil.getSource(context, cachePath + "/" + fileName);
		clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public final void setClipboardText(CharSequence str) {
		// Empty text becomes a single space so that the marker span over 0..1 fits inside the
		// string.
		CharSequence setStr  = str.length() == 0 ? " " : str;
		SpannableString value = new SpannableString(setStr);
		value.setSpan(new Annotation(annotationKey, "ewnh2839weiiu!@342@^&4"),
				0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		clipboardManager.setText(value);
	}
}
