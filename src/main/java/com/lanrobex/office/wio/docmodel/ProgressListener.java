package com.lanrobex.office.wio.docmodel;

/**
 * Told how far a long job has come, in thousandths.
 */
public interface ProgressListener {
	void onProgress(int progress);
}
