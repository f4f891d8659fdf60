/*
 * Lets an undo action report its type id and write its own data to a file.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

public interface Persistable {

	int getType();
	void write(RandomAccessFile out) throws IOException;
}
