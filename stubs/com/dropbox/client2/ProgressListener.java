// Stand-in for the Dropbox client library: told how many bytes of a download have arrived.
package com.dropbox.client2;

public abstract class ProgressListener {
	public abstract void onProgress(long bytes, long total);

	/** The least time in milliseconds between two reports. */
	public long progressInterval() {
		return 500;
	}
}
