/*
 * Unpacks each ordinary entry of a CHM file into files obtained from a DocumentSource and returns
 * the path of the .hhc entry's file. It checks the ITSF signature and reads the file header, the
 * section pointers and, for versions above 2, the extra header into reader.headers. It then runs
 * parseDirectory and parseDataSpaceNames, in that order, before reading any entry. The result is
 * null if a write fails, and on an IOException the .hhc path found so far is returned.
 */
package com.lanrobex.office.chm.parser;

import android.util.Log;

import com.lanrobex.storage.DocumentSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class ChmExtractor {

	public static String extract(String CHM_fileName,DocumentSource ds) {
		// CHMファイル用のクラスを生成
		CHMViewer reader = new CHMViewer(CHM_fileName);
		ChmFileHeader fileHeaders_temp;
		String temp_path = null;

		try {
			// 呼び出し 1
			reader.file.seek(0);

			// 呼び出し 2
			byte[] sig = new byte[4];
			reader.file.read(sig);

			// ＊＊＊ CHM Check ＊＊＊
			if (!"ITSF".equals(new String(sig))) {
				Log.v("OliveCHM", "The file specified by the filePath is not 'chm'.");
				fileHeaders_temp = null;// ( Error)

			} else {
				// 呼び出し 3
				ChmFileHeader fileHeader = new ChmFileHeader();
				int v;

				fileHeader.version = reader.readInt();

				fileHeader.headerLength = reader.readInt();

				v = reader.readInt();
				if (v == 2) {
					Log.v("OliveCHM", "");
				}
				fileHeader.revision = v;

				fileHeader.timestamp = reader.readInt();

				fileHeader.languageId = reader.readInt();

				// The two section ranges are read before the section pointers, so
				// readSectionPointers starts where they end.
				SectionRange[] sections = new SectionRange[2];
				for (int i = 0; i < 2; i++) {

					sections[i] = new SectionRange();
					sections[i].offset = reader.readLong();

					sections[i].length = reader.readLong();
				}
				fileHeader.sections = sections;

				fileHeaders_temp = fileHeader;
			}

				// 呼び出し 4
				if (fileHeaders_temp == null) {
					reader.headers = null;
	
				} else {
	
					ChmHeaders fileHeaders = new ChmHeaders();
	
					fileHeaders.fileHeader = fileHeaders_temp;
					fileHeaders.pointers = reader.readSectionPointers();
	
					// Only versions above 2 carry the 64-bit data offset; otherwise extraHeader
					// stays null.
					if (fileHeaders_temp.version > 2) {
						ExtraHeader extraHeader = new ExtraHeader();
						extraHeader.dataOffset = reader.readLong();
						fileHeaders.extraHeader = extraHeader;
					}
					reader.headers = fileHeaders;
	
				}
	
				// 呼び出し 5
				reader.parseDirectory();
				// 呼び出し 6
				reader.parseDataSpaceNames();
	
				Log.v("OliveCHM", "Initial Header, languageID: "
						+ reader.headers.fileHeader.languageId);
				if (reader.directoryHeader != null) {
					Log.v("OliveCHM", "DirHeader, languageID: " + reader.directoryHeader.languageId);
				}
	
				Vector<DirectoryChunk> chunks = reader.chunks;
	
				Log.v("OliveCHM", "Entry" + chunks.get(0).entries.get(0).offset);
	
				// ＊＊＊ Read All Entries ＊＊＊
				for (DirectoryChunk dirChunk : chunks) {
					for (DirectoryEntry dirEntry : dirChunk.entries) { // １つ１つEntryをとりだす
						String buf = dirEntry.name;
						Log.v("OliveCHM", "Name: " + buf);
						Log.v("OliveCHM", "Offset: " + dirEntry.offset);
	
						// Skips single-character names, names starting with :: or #, and any name
						// that has a .. path segment.
						if (buf.length() == 1 || buf.startsWith("::") || buf.startsWith("#") || hasParentSegment(buf)) {
							continue;
						}
	
						// Names ending in / are folders, and the trailing slash is dropped before
						// they are created.
						if (buf.endsWith("/")) {
							// フォルダエントリ
							File fold_h = ds.getFile(buf.substring(0, buf.length() - 1));
							if (!fold_h.exists()) {
								fold_h.mkdirs();
							}
						} else {
							File f_h = ds.getFile(buf);
							String temp_ext = ".hhc";
							// If several entries end in .hhc, the last one listed wins.
							if (buf.endsWith(temp_ext)) {
								temp_path = f_h.getPath();
								
							}
	
							byte[] data = reader.readEntryData(buf);
							// Entries with no readable data produce no file.
							if (data != null) {
								try {
									FileOutputStream os_h = new FileOutputStream(f_h.getPath()); // ファイルオープン
									os_h.write(data);
									os_h.close();
								} catch (Exception e) {
	
									return null;
								}
							}
						}

					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return temp_path;
			}
			return temp_path;
	}

	/**
	 * Splits on both / and \ so either separator counts; a/../b is rejected but a..b is not.
	 */
	private static boolean hasParentSegment(String name) {
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}
}
