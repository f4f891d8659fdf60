/*
 * Keeps recently opened files in the Recent_File table and in the static recentItems list.
 * loadRecentFiles builds RecentFile objects for one date section from the table, skipping rows
 * whose file is gone or unreadable. addRecentFile and removeRecentFile update the list and the
 * table together, and delete the thumbnail image whose path the row held. recentItems starts null
 * and is only created in addRecentFile, so that must run before removeRecentFile or
 * containsRecentFile.
 */
package com.lanrobex.office.explorer.files.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanrobex.office.explorer.database.RecentFileDatabase;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.model.RecentFile;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class RecentFiles
{
	/**
	 * Thumbnail size in dp; thumbWidthPx and thumbHeightPx convert it to pixels.
	 */
	private float thumbWidthDp = 90;
	private float thumbHeightDp = 131;
	
	public static List<RecentFile> recentItems;
	
	/**
	 * section picks a LastEditTime range, newest first: 1 is today, 2 is yesterday, 3 runs from
	 * seven days back up to the day before yesterday, 4 is anything older, and any other value
	 * lists every row. For example, on day 10, section 3 covers edits from day 3 through day 8.
	 */
	public static void loadRecentFiles(Context context, int section, List<RecentFile> result) {
		// result is cleared first, so it ends up empty even when the database fails to open.
		result.clear();
		RecentFileDatabase database = new RecentFileDatabase(context);
        if(database.open()) {
        	Cursor c = null;
        	if(section == 1) {
        		c = database.query("select * from Recent_File where LastEditTime >= date('now','localtime') order by LastEditTime desc");
        	}else if(section == 2) {
        		c = database.query("select * from Recent_File where LastEditTime < date('now','localtime') and LastEditTime >= date('now','localtime','start of day','-1 day') order by LastEditTime desc");
        	}else if(section == 3) {
        		c = database.query("select * from Recent_File where LastEditTime < date('now','localtime','start of day','-1 day') and LastEditTime >= date('now','localtime','start of day','-7 day') order by LastEditTime desc");
        	}else if(section == 4) {
        		c = database.query("select * from Recent_File where LastEditTime < date('now','localtime','start of day','-7 day') order by LastEditTime desc");
        	}else {
        		c = database.query("select * from Recent_File order by LastEditTime desc");
        	}
        	if(c.getCount() > 0) {
        		if(c.moveToFirst()) {
    	        	do {
        				String URL = c.getString(c.getColumnIndex("URL"));
        				if(URL != null) {
        					File newFile = new File(URL);
        					// Rows whose file no longer exists or cannot be read are skipped but
        					// stay in the table.
        					if(newFile.exists() && newFile.canRead()) {
		        				RecentFile file = new RecentFile();
		        				file.setDirectory(newFile.isDirectory());
		        				file.name = newFile.getName();
		        				file.setPath(newFile.getAbsolutePath());
		        				file.setModified(newFile.lastModified());
		        				file.setSize(newFile.length());
		        				file.setType(FileUtils.getMimeType(file));
		        				file.setParent(newFile.getParent());
		        				file.setSelected(false);
		        				file.setHighlighted(false);
		        				file.setPinned(false);
		        				file.thumbnailPath = c.getString(c.getColumnIndex("ImageURL"));
		        				file.lastEdited = ExplorerUtils.parseDate(c.getString(c.getColumnIndex("LastEditTime")));
		        				result.add(file);
        					}
        				}
	        		} while(c.moveToNext());
	        	}
        	}
        	c.close();
        	database.helper.close();
        }
	}
	
	/**
	 * Removes the first list entry equal to file, deletes its thumbnail image, then deletes the
	 * table row for its path. The loop breaks right after the removal, so the list is not iterated
	 * again after it changes.
	 */
	public void removeRecentFile(FileItem file, Context context) {
		for (RecentFile recentFile : recentItems) {
			if (recentFile.equals(file)) {
				recentItems.remove(recentFile);
				String path = file.getPath();
				RecentFileDatabase database = new RecentFileDatabase(context);
				boolean success = false;
				database.open();
				String imageURL = database.getImageUrl(path);
				deleteFile(imageURL);
			
				// Single quotes are doubled because the path is placed into the SQL text as a
				// literal; for example, it's.doc becomes it''s.doc.
				path = path.replace("'","''");
			
				// If the handle is not open, a writable one is taken from the helper before the
				// delete.
				if (!database.database.isOpen()) {
					database.database = database.helper.getWritableDatabase();
				}
				if (database.database.delete("Recent_File", "URL"
					+ "='" + path + "'", null) >= 0) {
					success = true;
				}
				database.helper.close();
				break;
			}
		}
	}
	
	/**
	 * Does nothing for null or empty paths or missing files; the result of delete is not checked.
	 */
	private static void deleteFile(String filePath) {
		if(filePath != null && !filePath.equals("")) {
			File file = new File(filePath);
			if(file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * A new path goes to the front of recentItems and is inserted into the table, with a null
	 * thumbnail stored as empty text. A path already present is moved to the front, its old
	 * thumbnail file is deleted, and its row gets the new thumbnail and the current local time.
	 */
	public void addRecentFile(FileItem file, String thumbnailPath, Context context) {
		RecentFileDatabase database = new RecentFileDatabase(context);
		if (recentItems == null) {
			recentItems = new ArrayList<RecentFile>();
		}
		RecentFile recent = new RecentFile();
		recent.setPath(file.getPath());
		recent.thumbnailPath = thumbnailPath == null ? "" : thumbnailPath;
		if (!containsRecentFile(file)) {
			recentItems.add(0, recent);
			if (database.open()) {
				ContentValues values = new ContentValues();
				values.put("URL", recent.getPath());
				values.put("imageURL", recent.thumbnailPath);
				if (!database.database.isOpen()) {
					database.database = database.helper.getWritableDatabase();
				}
				database.database.insert("Recent_File", null, values);
				database.helper.close();
			}
		}else {
			recentItems.remove(recent);
			recentItems.add(0, recent);
			if (database.open()) {
				String imageURL = database.getImageUrl(recent.getPath());
				deleteFile(imageURL);
				
				String path = recent.getPath();
				path = path.replace("'","''");
				String thumbnail = thumbnailPath == null ? "" : thumbnailPath;
				// Both values are quote-doubled because they are concatenated into the statement.
				String sql = "update Recent_File" + " set LastEditTime = datetime('now','localtime')," + "ImageURL = " + "'" + thumbnail.replace("'","''") + "'" + " where URL ="
						+ "'" + path + "'";
				database.execute(sql);
				database.helper.close();
			}
		}
	}
	
	/**
	 * Builds <external storage>/Android/data/<package>/.Thumbnail/<random UUID>.png, creating the
	 * folder if needed, and returns null when there is no external storage. The image file itself
	 * is not created.
	 */
	public static String newThumbnailPath(Context context) {
		if (StorageUtils.getExternalStorageDirectoryOrNull() == null) {
			return null;
		}
		String dir = StorageUtils.getExternalStorageDirectoryOrNull().getPath() + "/Android/data/" + context.getPackageName() + "/.Thumbnail";
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		String imageName = UUID.randomUUID().toString() + ".png";
		return dir + "/" + imageName;
	}
	
	/**
	 * Compares each RecentFile against the FileItem with equals; recentItems must already exist.
	 */
	public static boolean containsRecentFile(FileItem file) {
		for (RecentFile recentFile : recentItems) {
			if (recentFile.equals(file)) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 131 dp at density 1.5 is 196.5,
     * plus 0.5 gives 197.
     */
    public final int thumbWidthPx(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		return (int)(this.thumbWidthDp * density + 0.5f);
	}
	
	public final int thumbHeightPx(Context context) {
		final float density = context.getResources().getDisplayMetrics().density;
		return (int)(this.thumbHeightDp * density + 0.5f);
	}
}
