/*
 * Opens a compound document, reads the major and minor version from its EncryptionInfo stream and
 * picks a decryptor. Versions 3.2 and 4.2 go to Decryptor with EncryptionInfo, and 4.4 goes to
 * AgileDecryptor with EncryptionInfoParser. Each parser receives infoStream positioned just after
 * the version fields, together with the EncryptedPackage stream. Subclasses expose the plaintext
 * size and a stream over the plaintext.
 */
package com.lanrobex.office.crypt.agile;

import com.lanrobex.storage.CompoundDocument;
import com.lanrobex.storage.EntryStream;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.stream.SeekableStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An encrypted document whose decrypted content can be read as a stream.
 */
public abstract class EncryptedDocument {

	/**
	 * Empty type that open passes through only to Decryptor.
	 */
	public interface Callback {
	}

	/**
	 * Opens an encrypted document stored in the given file.
	 */
	public static EncryptedDocument open(File file,String password,
	                                     EncryptedDocument.Callback callback)
			throws UnsupportedCryptographyException, InvalidPasswordException, FileCorruptedException, IOException {
		CompoundDocument storage = CompoundDocument.open(file);
		return openStorage(storage,password, callback);
	}

	/**
	 * 根据加密信息的版本号，选择不同的解密方式。
	 */
	private static EncryptedDocument openStorage(CompoundDocument storage, String password, Callback callback)
			throws UnsupportedCryptographyException, InvalidPasswordException, FileCorruptedException, IOException {
		try {
			EntryStream infoStream = storage.getStream("EncryptionInfo");
			EntryStream encryptedStream = storage.getStream("EncryptedPackage");

			int major = LittleEndian.readUShort(infoStream);
			int minor = LittleEndian.readUShort(infoStream);

			if ((major == 3 || major == 4) && minor == 2) {
				EncryptionInfo encryptionInfo = new EncryptionInfo(infoStream);
				return new Decryptor(encryptionInfo, password, encryptedStream, callback);
			}
			else if (major == 4 && minor == 4) {
				EncryptionInfoParser infoParser = new EncryptionInfoParser(infoStream);
				return new AgileDecryptor(infoParser, password, encryptedStream);
			}
			else {
				// Any other version pair, such as 4.3, is rejected as unsupported.
				throw new UnsupportedCryptographyException();
			}
		} catch (FileNotFoundException e) {
			throw new UnsupportedCryptographyException();
		}
	}

	protected EncryptedDocument() {
	}

	public abstract int getSize();

	public abstract SeekableStream openStream() throws IOException;

}
