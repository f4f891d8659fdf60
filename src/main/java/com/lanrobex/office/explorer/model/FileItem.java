/*
 * Holds the metadata of one file or folder shown in the explorer, plus a few direct file
 * operations on its path. fromFile fills an item from a java.io.File, while delete, exists and
 * renameTo act on the file at the stored path. equals compares items by path alone.
 */
package com.lanrobex.office.explorer.model;

import com.lanrobex.office.explorer.files.cloud.FileUtils;

import java.io.File;

public class FileItem {

	public String name;
	protected String path;
	protected long size;
	protected long modified; // last modified time.
	protected String type;
	protected String imageUrl;
	protected String parent;

	protected boolean directory;
	protected boolean selected;
	// used for selection mode.
	protected boolean highlighted;
	protected boolean pinned;

	public static FileItem fromFile(File file) {
		FileItem fileItem = new FileItem();
		fileItem.setDirectory(file.isDirectory());
		fileItem.name = file.getName();
		fileItem.setPath(file.getAbsolutePath());
		fileItem.setModified(file.lastModified());
		fileItem.setSize(file.length());
		// Runs after name and path are set, so the item passed to FileUtils.getMimeType already
		// carries them.
		fileItem.setType(FileUtils.getMimeType(fileItem));
		fileItem.setParent(file.getParent());
		// New items start unselected, unhighlighted and unpinned.
		fileItem.setSelected(false);
		fileItem.setHighlighted(false);
		fileItem.setPinned(false);
		return fileItem;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getParent() {
		return parent;
	}

	public final void setParent(String parent) {
		this.parent = parent;
	}

	public final long getSize() {
		return size;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final long getModified() {
		return modified;
	}

	public final void setModified(long modified) {
		this.modified = modified;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final boolean isHighlighted() {
		return highlighted;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public final boolean isPinned() {
		return pinned;
	}

	public final void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public final boolean isDirectory()
	{
		return directory;
	}

	public final void setDirectory(boolean directory) {
		this.directory = directory;
	}

	/**
	 * path must be set first; delete returns false if the file was not removed.
	 */
	public final boolean delete() {
		// Follows java.io.File.delete, which removes a file or an empty directory but not a
		// non-empty one.
		File f = new File(path);
		return f.delete();
	}

	@Override
	public boolean equals(Object object) {
		boolean isEqual = false;

		// Two items are equal exactly when their paths match, regardless of name, size or flags.
		if (object instanceof FileItem && object != null
				&& ((FileItem) object).getPath().equals(path)) {
			isEqual = true;
		}
		return isEqual;
	}

	public final boolean exists() {
		File f = new File(path);
		return f.exists();
	}

	/**
	 * The target's path is the only field read from fileItem.
	 */
	public final boolean renameTo(FileItem fileItem) {
		boolean success = false;
		File oldFile = new File(this.path);
		File newFile = new File(fileItem.getPath());
		// Fields are updated only after the rename succeeds, so on failure this item still
		// describes the old file; size, modified time and flags are left unchanged either way.
		if (oldFile.renameTo(newFile)) {
			success = true;

			this.name = newFile.getName();
			this.path = newFile.getAbsolutePath();
			this.parent = newFile.getParent();
			this.type = FileUtils.getMimeType(this);
		}
		return success;
	}
}
