/*
 * Checks that the agile EncryptionInfo parser refuses a descriptor whose hash algorithms disagree.
 * POI encrypts a small package with agile encryption, and the test reads back the descriptor
 * stream. It then rewrites one hashAlgorithm attribute and parses both the untouched and the
 * edited bytes.
 */
package com.lanrobex.office.crypt;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrobex.office.crypt.agile.EncryptionInfoParser;
import com.lanrobex.office.error.FileCorruptedException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.junit.Test;

public class EncryptedPackageTest {

	/** Encrypts a package with POI the way Office does: agile encryption in an OLE file. */
	private static File encryptWithPoi(byte[] content, String name) throws Exception {
		// The OLE file is written under the target folder, so the test needs that folder to exist
		// and overwrites any earlier file of the same name.
		File file = new File("target", name);
		try (POIFSFileSystem fs = new POIFSFileSystem()) {
			Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
			encryptor.confirmPassword("right");
			try (OutputStream os = encryptor.getDataStream(fs)) {
				os.write(content);
			}
			try (OutputStream out = new FileOutputStream(file)) {
				fs.writeFilesystem(out);
			}
		}
		return file;
	}

	@Test
	public void rejectsAPasswordKeyWithAnotherHashAlgorithmThanTheKeyData() throws Exception {
		File file = encryptWithPoi(new byte[100], "agile-info.bin");
		byte[] info;
		try (POIFSFileSystem fs = new POIFSFileSystem(file)) {
			info = IOUtils.toByteArray(fs.createDocumentInputStream("EncryptionInfo"));
		}
		// ISO-8859-1 maps each byte to one char and back, so the binary parts around the XML
		// survive the string edit unchanged.
		String xml = new String(info, "ISO-8859-1");
		int last = xml.lastIndexOf("hashAlgorithm=\"SHA1\"");
		// The last SHA1 attribute must come after a first one: only then does editing it leave a
		// different algorithm elsewhere to mismatch.
		assertTrue(last > xml.indexOf("hashAlgorithm=\"SHA1\""));
		// 20 is the length of hashAlgorithm="SHA1", so exactly that attribute is cut out and
		// SHA512 put in its place.
		byte[] changed = (xml.substring(0, last) + "hashAlgorithm=\"SHA512\"" + xml.substring(last + 20))
				.getBytes("ISO-8859-1");
		// The first 4 bytes of the stream are skipped. The unchanged descriptor must parse, so the
		// failure below can only come from the edited attribute.
		new EncryptionInfoParser(new ByteArrayInputStream(info, 4, info.length - 4));
		try {
			new EncryptionInfoParser(new ByteArrayInputStream(changed, 4, changed.length - 4));
			fail("mismatching hash algorithms were accepted");
		} catch (FileCorruptedException expected) {
		}
	}
}
