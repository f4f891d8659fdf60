/*
 * Saves an HSSF workbook as an XLS compound file. save writes the file to a temp path beside the
 * target and then renames it onto path, while saveToUri writes straight to the URI's path.
 * writeTempFile first has writeWorkbook copy every other storage and stream of the existing file
 * at path, and then fills the workbook stream with the workbook's records. When
 * EncryptionKey.password is set, the records go to a scratch file first, and copyRecords encrypts
 * them into the stream and inserts a 58-byte header after the first record. Progress runs from 0
 * to 60 through setProgress and from 60 to 100 in copyRecords.
 */
package com.lanrobex.office.excel.save;

import android.net.Uri;

import com.lanrobex.ole.CompoundFileWriter;
import com.lanrobex.ole.EntryOutputStream;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.crypt.ChunkedOutput;
import com.lanrobex.office.crypt.VersionedOutput;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.crypto.EncryptionKey;
import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;
import com.lanrobex.office.excel.util.FileType;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public final class XlsSaver extends BaseExcelSaver {
	protected DocumentSource tempFileManager;
	/**
	 * Name of the scratch file held by tempFileManager; it is deleted after every write attempt.
	 */
	private static final String TEMP_FILE = "4ev7098";
	/**
	 * Set from EncryptionKey.password in writeTempFile; null means the records are written
	 * unencrypted.
	 */
	protected String password;
    public static int sequence = 0;

	public XlsSaver(Listener listener, HssfWorkbook workbook, String path,
			FileType fileType, DocumentSource tempFileManager) {
		super(listener, workbook, path, fileType);
		this.tempFileManager = tempFileManager;
	}

	@Override
	public final void save() {
		try {
			listener.onStart();
			String tempPath = path != "" ? path + ".olivephonetemp.xls" : null;
			writeTempFile(tempPath);
			File file = new File(path);
			// On failure writeTempFile has already deleted the temp file and called onError, so
			// returning here leaves the original file in place and reports nothing twice.
			if (!new File(tempPath).exists()) {
				return;
			}
			// The original is removed first so that the rename can take its place.
			deleteFile(path);
			new File(tempPath).renameTo(file);
			listener.onFinish();
		} catch (Throwable e) {
			System.gc();
			listener.onError(e);
		}
	}

	public final void saveToUri(Uri uri) {
		if (uri != null) {
			listener.onStart();
			writeTempFile(uri.getPath());
			listener.onFinish();
		}
	}

	/**
	 * With a password, a record progress of 50 is reported as 30, which leaves 60 to 100 for
	 * copyRecords.
	 */
	public final void setProgress(int progress) {
		if (password != null) {
			// record writing takes the first 60%, encryption the remaining 40%
			progress = progress * 60 / 100;
		}
		listener.onProgress(progress);
	}

	private void writeTempFile(String tempPath) {
		EntryOutputStream output = null;
		FileOutputStream debugOut = null;

		if (tempPath != null && tempPath.length() > 0) {
			try {
				deleteFile(tempPath);
				CompoundFileWriter writer = new CompoundFileWriter(tempPath);

				// Other entries are copied before the workbook stream is created, so the new file
				// keeps the original's storages and streams.
				writeWorkbook(writer);

				password = EncryptionKey.password;
				// One buffer serves both writeRecords and copyRecords; copyRecords reads each
				// record body into it at offset 4.
				final byte[] buffer = new byte[164480];

				try {
					if (password != null) {
						// The plain records go to a scratch file first, and are then copied,
						// encrypted, into the workbook stream.
						File file = tempFileManager.getFile(TEMP_FILE);
						debugOut = new FileOutputStream(file);
						workbook.writeRecords(debugOut, 0, buffer, this);
						debugOut.close();
						debugOut = null;
						output = writer.createStream(HssfWorkbook.WORKBOOK_ENTRY_NAMES[0]);
						copyRecords(file, output, buffer);
					} else {
						output = writer.createStream(HssfWorkbook.WORKBOOK_ENTRY_NAMES[0]);
						workbook.writeRecords(output, 0, buffer, this);
					}

				} finally {
					// The stream is closed before the writer that created it, and the scratch file
					// is deleted whether or not the write succeeded.
					try {
						if (output != null)
							output.close();
						writer.close();
						if (debugOut != null)
							debugOut.close();
						if (tempFileManager != null)
							tempFileManager.delete(TEMP_FILE);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// Removing the partial temp file is what makes save return without renaming.
				deleteFile(tempPath);
				System.gc();
				listener.onError(e);
			}
		}
	}

	private static void deleteFile(String path) {

		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Only for XLS with a path. Copies every storage and stream of the file at path into writer,
	 * except the top-level workbook stream. Returns true; a path with no file yet copies nothing, and
	 * other errors are rethrown as unchecked exceptions.
	 */
	private boolean writeWorkbook(CompoundFileWriter writer) {

		// Other file types, or a null path, copy nothing.
		if (fileType == FileType.XLS) {
			if (path != null) {

				DocumentInputStream ins = null;
				EntryOutputStream outputstream = null;
				Iterator iter;
				DirectoryNode docdir;

				try {
					FileInputStream fileInput = new FileInputStream(path);
					POIFSFileSystem reader = new POIFSFileSystem(fileInput);
					DirectoryNode root = reader.getRoot();
					final String ROOTNAME = HssfWorkbook.getWorkbookEntryName(root);
					iter = root.getEntries();
					// iterlist and dirlist work as a stack: at depth 2 they hold the root iterator
					// and the first storage's iterator, plus the two open storages.
					ArrayList<Iterator> iterlist = new ArrayList<Iterator>();
					ArrayList<DirectoryNode> dirlist = new ArrayList<DirectoryNode>();
					byte[] buffer = new byte[4*1000];
					String name;
					while (true) {
						if (iter.hasNext()) {
							int len;
							Entry entry = (Entry) iter.next();

							if (entry.isDirectoryEntry()) {
								docdir = (DirectoryNode) entry;
								name = docdir.getName();
								writer.addStorage(name);
								writer.enterStorage(name);
								iterlist.add(iter);
								dirlist.add(docdir);
								iter = docdir.getEntries();
							} else if (entry.isDocumentEntry()) {
								name = entry.getName();
								// the workbook stream itself is written separately
								if (iterlist.size() != 0
										|| name.compareTo(ROOTNAME) != 0) {
									outputstream = writer.createStream(name);
									// A stream is read from the innermost open storage, or from
									// root when none is open.
									int size = dirlist.size();
									if (size > 0) {
										docdir = dirlist.get(size - 1);
									} else {
										docdir = root;
									}
									ins = docdir.createDocumentInputStream(name);
									while (ins.available() > 0) {
										len = ins.read(buffer);
										if (len > 0) {
											outputstream.write(buffer, 0, len);
										} else {
											break;
										}
									}
									outputstream.close();
									outputstream = null;
									ins.close();
									ins = null;
								}
							}
						} else {
							// When an iterator runs out, its parent's iterator resumes and the
							// writer leaves the storage; at root level the walk ends.
							if (iterlist.size() > 0) {
								iter = iterlist.get(iterlist.size() - 1);
								iterlist.remove(iterlist.size() - 1);
								dirlist.remove(dirlist.size() - 1);
								writer.leaveStorage();
							} else {
								break;
							}
						}
					}
				} catch (FileNotFoundException e) {
					// A new file has no original at path, so there is nothing to copy.
				} catch (IOException e) {
					throw new RuntimeException(e);
				} finally {
					try {
						if (outputstream != null)
							outputstream.close();
						if (ins != null)
							ins.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}

	private void copyRecords(File file, OutputStream debugOut, byte[] buffer) {

		FileInputStream inbin = null;

		VersionedOutput versioned;
		ChunkedOutput chunked;
		int recSize;
		int x;
		short sid;
		short len;
		int pos;
		boolean metaBlock = false;

		try {
			versioned = new VersionedOutput();

			chunked = new ChunkedOutput(password, versioned, true);
			inbin = new FileInputStream(file);

			// Denominator for progress: when pos is half of recSize, the reported value is 40/2 +
			// 60 = 80.
			recSize = inbin.available() + 4 + 6 + 16 + 16;
			x = 0;
			pos = 0;
			boolean isFirst = true;
			// Each scratch record is a little-endian sid and length followed by len body bytes,
			// and it is rebuilt in buffer as header plus body.
			while (inbin.available() >= 4) {
				sid = (short) LittleEndian.readShort(inbin);
				len = (short) LittleEndian.readShort(inbin);

				inbin.read(buffer, 4, len);

				LittleEndian.putShort(buffer, 0, sid);
				LittleEndian.putShort(buffer, 2, len);
				// Each byte written passes through chunked as either skip or encrypt, so its count
				// stays equal to the bytes written. The 4-byte record header is always skipped,
				// which keeps it plain.
				chunked.skip(4);
				if (metaBlock) {
					// Records before the inserted header, which means only the first one, are
					// written plain.
					switch (sid) {
					case 0x85:
						// The first 4 body bytes of record 0x85 are raised by 0x3a, the size of
						// the inserted header, and are kept plain. The rest of the body is
						// encrypted: 4 + 4 + (len − 4) = len + 4 bytes are counted.
						LittleEndian.putInt(buffer, 4,
								LittleEndian.getInt(buffer, 4) + 0x3a);
						chunked.skip(4);
						chunked.encrypt(buffer, 8, len - 4);
						break;

					// 这些记录保持明文，不加密
					case 225:
					case 312:
					case 404:
					case 405:
					case 406:
					case 2057:
						chunked.skip(len);
						break;

					default:
						chunked.encrypt(buffer, 4, len);
					}
				} else {
					chunked.skip(len);
				}

				// The record is written after encrypt has changed buffer in place.
				debugOut.write(buffer, 0, len + 4);

				// the 58 byte header record (FILEPASS) is written once, right after the first record (BOF)
				if (isFirst) {
					chunked.skip(0x3a);
					metaBlock = true;

					// The header record has sid 0x2f and a body length of 54, so with its 4-byte
					// header it takes 58 bytes. The versioned header and body are copied after it.
					LittleEndian.putShort(buffer, 0, (short) 0x2f);
					LittleEndian.putShort(buffer, 2, (short) (58 - 4));

					ByteArrayOutputStream out = new ByteArrayOutputStream();

					versioned.writeHeader(out);
					versioned.writeBody(out);
					byte[] data = out.toByteArray();
					System.arraycopy(data, 0, buffer, 4, data.length);

					debugOut.write(buffer, 0, 58);
					pos += 58;
					x += 58;
					isFirst = false;
				}


				pos += len + 4;

				x += len + 4;
				// Progress is reported about once per 8 KiB written, not once per record.
				if (x >= 8 * 1024) {
					x = 0;

					int progress = (pos * 40 / recSize) + 60;
					listener.onProgress(progress);
				}
			}

			listener.onProgress(100);
		} catch (InvalidPasswordException e) {
			// Checked failures are wrapped as unchecked so that writeTempFile's catch deletes the
			// temp file and calls onError.
			throw new RuntimeException(e);
		} catch (UnsupportedCryptographyException e) {
			throw new RuntimeException(e);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (LittleEndian.ShortReadException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (inbin != null)
					inbin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
