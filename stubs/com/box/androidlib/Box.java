// Plain stand-in for the Box client library (the Box service and app can't be had here): no upload can reach the service, so each one reports its failure.
package com.box.androidlib;

import com.box.androidlib.ResponseListeners.FileUploadListener;
import com.box.androidlib.Utils.Cancelable;

import java.io.IOException;
import java.io.InputStream;

public class Box {
	public static Box getInstance(String apiKey) {
		return new Box();
	}

	public Cancelable upload(String authToken, String action, InputStream in, String fileName, long folderId,
			FileUploadListener listener) {
		listener.onIOException(new IOException("Box is not available"));
		return new Cancelable() {
			@Override
			public boolean cancel() {
				return false;
			}
		};
	}
}
