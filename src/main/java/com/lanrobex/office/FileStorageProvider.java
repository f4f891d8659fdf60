package com.lanrobex.office;

import java.io.File;

/**
 * Where a document session keeps its temporary files and its internal files (such as the
 * bundled fonts), and the version of the internal files.
 */
public interface FileStorageProvider {
	File getTempFileDir();

	File getInternalFileDir();

	int getInternalFileVersionCode();

	void setInternalFileVersionCode(int versionCode);
}
