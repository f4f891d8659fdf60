/*
 * An interface for objects that save and load themselves, where either call may throw IOException.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import java.io.IOException;

public interface Persistable {
	void save() throws IOException;

	void load() throws IOException;
}
