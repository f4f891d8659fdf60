// Stand-in for the Box SDK: a stored file, by name.
package com.box.androidlib.DAO;

public final class BoxFile {
	public final String name;

	public BoxFile(String name) {
		this.name = name;
	}
}
