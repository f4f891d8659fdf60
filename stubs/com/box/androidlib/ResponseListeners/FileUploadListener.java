// Plain stand-in for the Box client library (the Box service and app can't be had here): told how an upload goes.
package com.box.androidlib.ResponseListeners;

import com.box.androidlib.DAO.BoxFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface FileUploadListener {
	void onComplete(BoxFile file, String status);

	void onProgress(long bytes);

	void onIOException(IOException e);

	void onFileNotFoundException(FileNotFoundException e);

	void onMalformedURLException(MalformedURLException e);
}
