/*
 * Keeps starred files in a static list sorted by name, ignoring case, and mirrors them in the
 * starred_files preferences as path keys with the file name as value. isStarred loads the list
 * from preferences on first use and prunes entries whose file is gone on later calls. starFile
 * relies on it for that first load, and unstarFile changes nothing, in memory or in preferences,
 * until the list exists.
 */
package com.lanrobex.office.explorer.files.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrobex.office.explorer.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StarredFiles
{
	static List<FileItem> starredFiles;
	
	/**
	 * Removes list entries with the same path and clears their pinned state along with that of the
	 * passed file, then drops the path key.
	 */
	public static void unstarFile(FileItem file, Context context)
	{
		if (starredFiles != null)
		{
			for (int i = 0; i < starredFiles.size(); i++)
			{
				if (starredFiles.get(i).getPath().equals(file.getPath()))
				{
					starredFiles.remove(i).setPinned(false);
				}
			}
			file.setPinned(false);
		
			SharedPreferences preferences = context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(file.getPath());
			editor.commit();
		}
	}
	
	public static void starFile(FileItem file, Context context)
	{
		if (starredFiles == null)
		{
			// Called only to load the list from preferences; its answer is ignored.
			new StarredFiles().isStarred(file, context);
		}
		if(!starredFiles.contains(file)) {
			if(starredFiles.size() != 0) {
				boolean hasInsert = false;
				for (int i = 0; i < starredFiles.size(); i++) {
					FileItem f = starredFiles.get(i);
					// Inserts before the first entry whose name is not smaller, ignoring case:
					// adding banana to [apple, Cherry] puts it at index 1. A name that sorts after
					// all others is appended below.
					if (file.name.compareToIgnoreCase(f.name) <= 0) {
						hasInsert = true;
						starredFiles.add(i, file);
						file.setPinned(true);
						break;
					}else {
						continue;
					}
				}
				if(!hasInsert) {
					starredFiles.add(file);
					file.setPinned(true);
				}
			}else {
				starredFiles.add(file);
				file.setPinned(true);
			}
			
			SharedPreferences preferences = context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(file.getPath(), file.name);
			editor.commit();
		}
	}
	
	/**
	 * A file counts as starred when any list entry has the same path. On first load, keys whose
	 * file no longer exists are left out of the list, but their preference entries stay.
	 */
	public final boolean isStarred(FileItem file, Context context)
	{
		if (starredFiles == null)
		{
			starredFiles = new ArrayList<FileItem>();
			SharedPreferences preferences = context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
			Map<String, ?> entries = preferences.getAll();
			Set<String> keys = entries.keySet();
			for (String key : keys)
			{
				// Empty or null keys are skipped, since they cannot name a file.
				if(key != null && !key.equals("")) {
					File newFile = new File(key);
					if(newFile.exists()) {
						FileItem starredFile = FileItem.fromFile(newFile);
						starredFile.setPinned(true);
						starredFiles.add(starredFile);
					}
				}
			}
		}
		else
		{
			// Weed out any starred files that no longer exist
			Iterator<FileItem> iterator = starredFiles.iterator();
			while (iterator.hasNext())
			{
				FileItem starred = iterator.next();
				if (!starred.exists())
				{
					iterator.remove();
					
					starredFiles.remove(starred);
					
					SharedPreferences preferences = context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove(starred.getPath());
					editor.commit();
				}
			}
		}	
		
		
		if (starredFiles != null)
		{
			for(int i = 0; i < starredFiles.size(); i++) {
				if(starredFiles.get(i).getPath().equals(file.getPath())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
