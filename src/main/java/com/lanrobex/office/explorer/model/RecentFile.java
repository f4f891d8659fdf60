/*
 * Adds a last edit date and thumbnail path to FileItem.
 */
package com.lanrobex.office.explorer.model;

import java.util.Date;

public final class RecentFile extends FileItem{
	
	public Date lastEdited;
	public String thumbnailPath;
}
