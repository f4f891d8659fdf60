package com.lanrobex.office.loading;

/** Told how a FileLoadTask went; each call comes on the main thread. */
public interface LoadListener {
	/** The copy has begun. */
	void onStart();

	void onError(Throwable err);

	/** The whole stream is in the target file. */
	void onSuccess();
}
