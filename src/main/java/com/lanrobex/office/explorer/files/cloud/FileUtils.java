/*
 * Local file helpers used by the explorer and by CloudSyncManager.openFile. They list folders
 * without dot-entries, measure and delete folder trees, launch an editor or viewer, pick icons and
 * MIME types, and create new documents from raw resources. openFile and deleteFile use RecentFiles
 * and StarredFiles so that recent and starred records follow the files on disk. All methods are
 * static and keep no state of their own.
 */
package com.lanrobex.office.explorer.files.cloud;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.model.FileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public final class FileUtils {

	/**
	 * Replaces list's contents with the entries of path, skipping names that start with a dot. A
	 * null path leaves list untouched. A path that is not a readable folder leaves the list empty,
	 * because File.listFiles then returns null.
	 */
	public static void listFiles(String path, ArrayList<FileItem> list) {
		if (path != null) {
			list.clear();
			File[] files = new File(path).listFiles();
			if (files != null) {
				int size = files.length;
				for (int i = 0; i < size; i++) {
					String name = files[i].getName();
					boolean hiddenFlag = name.startsWith(".", 0);
					if (!hiddenFlag)
						list.add(FileItem.fromFile(files[i]));
				}
			}
		}
	}

	/**
	 * Sums the byte lengths of the regular files below f, recursing into each subfolder; folders
	 * themselves add nothing. For example, a folder holding a 10-byte file and a subfolder with a
	 * 5-byte file gives 15.
	 */
	public static long folderSize(FileItem f) {
		File d = new File(f.getPath());
		File files[] = d.listFiles();
		long size = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				size += files[i].length();
			} else {
				FileItem temp = FileItem.fromFile(files[i]);
				size += folderSize(temp);
			}
		}
		return size;
	}

	/**
	 * Looks for file in its parent's listing using FileItem.equals; dot-named files are never
	 * listed, so they are never found.
	 */
	public static boolean existsInParent(FileItem file) {
		String parentPath = file.getParent();
		ArrayList<FileItem> files = new ArrayList<FileItem>();
		FileUtils.listFiles(parentPath, files);

		for (int i = 0; i < files.size(); i++) {
			if (file.equals(files.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries the "com.lanrobex.edit" action first, with a MIME type picked by case-sensitive
	 * extension. An unlisted extension such as ".DOC" gives a null type. Only this first launch
	 * returns true and records the file as recent.
	 */
	public static boolean openFile(Context context, FileItem selectedFile, String bitmapPath) {
		Intent intent = new Intent();
		boolean ok = false;
		try {
			intent.setAction("com.lanrobex.edit");
			String name = selectedFile.getPath();
			String type = null;
			if (name.endsWith(".doc"))
				type = "application/vnd.ms-word";
			else if (name.endsWith(".docx"))
				type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			else if (name.endsWith(".xls"))
				type = "application/vnd.ms-excel";
			else if (name.endsWith(".xlsx"))
				type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			else if (name.endsWith(".ppt"))
				type = "application/vnd.ms-powerpoint";
			else if (name.endsWith(".pptx"))
				type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			else if (name.endsWith(".pps"))
				type = "application/vnd.ms-powerpoint";
			else if (name.endsWith(".ppsx"))
				type = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
			else if (name.endsWith(".txt"))
				type = "text/plain";
			else if (name.endsWith(".html") || name.endsWith(".htm"))
				type = "text/html";
			else if (name.endsWith(".mht"))
				type = "message/rfc822";
			else if (name.endsWith(".chm"))
				type = "application/vnd.lanrobex-chm";
			else if (name.endsWith(".pdf"))
				type = "application/pdf";
			else if (name.endsWith(".rtf"))
				type = "application/rtf";
			intent.setDataAndType(Uri.fromFile(new File(selectedFile.getPath())), type);
			Bundle extras = new Bundle();
			// Thumbnail dimensions from RecentFiles travel with bitmapPath, which is null when
			// CloudSyncManager.openFile calls this.
			int width = new RecentFiles().thumbWidthPx(context);
			int height = new RecentFiles().thumbHeightPx(context);

			extras.putString("bitmapPath", bitmapPath);
			extras.putInt("bitmapWidth", width);
			extras.putInt("bitmapHeigth", height);

			intent.putExtras(extras);
			context.startActivity(intent);
			ok = true;
		} catch (ActivityNotFoundException e) {
			// No editor handles the file: let the user pick a viewer instead
			e.printStackTrace();
			// The fallback reuses the same intent with the generic view action and the item's own
			// type, wrapped in a chooser. It leaves ok false, so the file is not recorded as
			// recent.
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(selectedFile.getPath())), selectedFile.getType());
			context.startActivity(Intent.createChooser(intent, context.getString(R.string.explorer_select_app)));
		}
		if (ok) {
			RecentFiles recentFiles = new RecentFiles();
			recentFiles.addRecentFile(selectedFile, "", context);
		}
		return ok;
	}

	/**
	 * Deletes f from disk after removing it from the recent and starred records. For a folder it
	 * walks the children: subfolders recurse, and plain files lose their records and are deleted.
	 * The folder itself is then deleted. The result reflects only that final delete of f, so it is
	 * false if the folder still holds anything. A null f returns false.
	 */
	public static boolean deleteFile(Context context, FileItem f) {
		boolean ok = false;
		if (f != null) {
			File file = new File(f.getPath());
			if (!f.isDirectory()) {
				RecentFiles recentFiles = new RecentFiles();
				recentFiles.removeRecentFile(f, context);
				StarredFiles starredFiles = new StarredFiles();
				starredFiles.unstarFile(f, context);
			} else {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						FileItem tmpf = FileItem.fromFile(files[i]);
						if (tmpf.isDirectory()) {
							FileUtils.deleteFile(context, tmpf);
						} else {
							RecentFiles recentFiles = new RecentFiles();
							recentFiles.removeRecentFile(tmpf, context);
							StarredFiles starredFiles = new StarredFiles();
							starredFiles.unstarFile(tmpf, context);
							tmpf.delete();
						}
					}
				}
			}
			ok = file.delete();
		}
		return ok;
	}

	public static String formatDate(FileItem selectedFile) {
		// h is the 12-hour field and the pattern has no AM/PM marker, so 14:05 prints as 2:05.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd h:mm");
		return dateFormatter.format(selectedFile.getModified());
	}

	public static int getFileIcon(FileItem f) {
		String filename = f.name;
		// Lowercasing makes icon lookup case-insensitive, unlike openFile, so "A.DOCX" gets the
		// docx icon.
		filename = filename.toLowerCase();

		if (filename.endsWith(".doc"))
			return R.drawable.file_item_doc_ico;
		else if (filename.endsWith(".docx"))
			return R.drawable.file_item_docx_ico;
		else if (filename.endsWith(".ppt"))
			return R.drawable.file_item_ppt_ico;
		else if (filename.endsWith(".pptx"))
			return R.drawable.file_item_pptx_ico;
		else if (filename.endsWith(".pps"))
			return R.drawable.file_item_pps_ico;
		else if (filename.endsWith(".ppsx"))
			return R.drawable.file_item_ppsx_ico;
		else if (filename.endsWith(".xls"))
			return R.drawable.file_item_xls_ico;
		else if (filename.endsWith(".xlsx"))
			return R.drawable.file_item_xlsx_ico;
		else if (filename.endsWith(".pdf"))
			return R.drawable.file_item_pdf_ico;
		else if (filename.endsWith(".chm"))
			return R.drawable.file_item_chm_ico;
		else if (filename.endsWith(".mht"))
			return R.drawable.file_item_mht_ico;
		else if (filename.endsWith(".html") || filename.endsWith(".htm"))
			return R.drawable.file_item_html_ico;
		else if (filename.endsWith(".txt"))
			return R.drawable.file_item_txt_ico;
		else if (filename.endsWith(".rtf"))
			return R.drawable.file_item_rtf_ico;
		else if (filename.endsWith(".zip"))
			return R.drawable.file_item_zip_ico;
		else
			return R.drawable.file_item_unknown_ico;
	}

	/**
	 * Sorts folders first, then by name; the given sort mode is not used.
	 */
	public static ArrayList<FileItem> sortFiles(ArrayList<FileItem> files, int explorerSortMode) {
		FileComparator fileComparator = new FileComparator(-1);
		Collections.sort(files, fileComparator);
		return files;
	}

	public static String getMimeType(FileItem f) {
		String string = f.name;
		// Uses the text after the last dot, so "a.tar.gz" looks up "gz"; the extension is passed
		// with its case unchanged.
		int dotPos = string.lastIndexOf(".");
		if (dotPos == -1)
			return null;
		String ext = string.substring(dotPos + 1);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	/**
	 * Create a document named Untitled, Untitled(1), ... under the current folder,
	 * or under external storage if the folder does not exist, and fill it from a raw resource.
	 * @param fileType eg .docx, .xlsx
	 * @param sourceId raw resource copied into the new file
	 * @return The path of the newly created file, or null if its content could not be written
	 */
	public static String createUntitledFile(Context context, File currentFolder, String fileType,int sourceId) {
		String folder;
		if (null != currentFolder && currentFolder.exists()) {
			folder = currentFolder.getAbsolutePath();
		} else {
			folder = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		// The first candidate name that does not exist is created; for example, with Untitled.docx
		// and Untitled(1).docx present it picks Untitled(2).docx.
		int index = 1;
		String filePath = folder + "/Untitled" + fileType;
		File file = new File(filePath);
		while (file.exists()) {
			filePath = folder + "/Untitled" + "(" + (index++) + ")" + fileType;
			file = new File(filePath);
		}
		try {
			file.createNewFile();
			// Only .xlsx, .docx and .xls get the resource copied. Any other type falls through to
			// null and leaves the empty file just created on disk.
			if (".xlsx".equals(fileType)) {
				if (copyRawResource(context, filePath, sourceId)) {
					return filePath;
				}
			} else if (".docx".equals(fileType)) {
				if (copyRawResource(context, filePath, sourceId)) {
					return filePath;
				}
			} else if (".xls".equals(fileType)) {
				if (copyRawResource(context, filePath, sourceId)) {
					return filePath;
				}
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return filePath;
		}
	}

	/**
	 * Copies raw resource resId into outPath in 1 KB chunks, creating the file if needed. Any
	 * exception is swallowed and gives false. The finally block closes both streams again whether
	 * or not the copy finished, ignoring close errors.
	 */
	private static boolean copyRawResource(Context context, String outPath, int resId) {
		Resources resources = context.getResources();
		InputStream inputStream = resources.openRawResource(resId);
		boolean ok = false;

		File outputFile;
		OutputStream outputStream = null;
		try {
			outputFile = new File(outPath);
			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}
			outputStream = new FileOutputStream(outputFile);
			byte[] buffer = new byte[1024];
			int length = inputStream.read(buffer);
			while (length != -1) {
				outputStream.write(buffer, 0, length);
				outputStream.flush();
				length = inputStream.read(buffer);
			}
			inputStream.close();
			outputStream.close();
			ok = true;
		} catch (Exception e) {
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return ok;
	}

}
