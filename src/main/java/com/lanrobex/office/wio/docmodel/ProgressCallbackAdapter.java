package com.lanrobex.office.wio.docmodel;

/**
 * A ProgressCallback that knows no title and ignores progress until overridden.
 */
public abstract class ProgressCallbackAdapter implements ProgressCallback {
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void onProgress(int progress) {
	}
}
