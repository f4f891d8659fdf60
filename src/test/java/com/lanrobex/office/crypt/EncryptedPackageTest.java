package com.lanrobex.office.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrobex.office.crypt.agile.EncryptedOutputStream;
import com.lanrobex.office.crypt.agile.EncryptionInfoParser;
import com.lanrobex.office.crypt.agile.FileDecryptor;
import com.lanrobex.office.error.FileCorruptedException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;

public class EncryptedPackageTest {

	private static byte[] docx() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (XWPFDocument doc = new XWPFDocument()) {
			doc.createParagraph().createRun().setText("secret text");
			doc.write(out);
		}
		return out.toByteArray();
	}

	private static byte[] xlsx() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (XSSFWorkbook book = new XSSFWorkbook()) {
			book.createSheet("s").createRow(0).createCell(0).setCellValue(42);
			book.write(out);
		}
		return out.toByteArray();
	}

	/** Encrypts a package with POI the way Office does: agile encryption in an OLE file. */
	private static File encryptWithPoi(byte[] content, String name) throws Exception {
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
	public void opensAgileEncryptedDocxAndXlsxWithTheRightPasswordOnly() throws Exception {
		for (byte[] content : new byte[][] {docx(), xlsx()}) {
			File file = encryptWithPoi(content, "agile.bin");
			assertFalse(FileDecryptor.tryDecrypt(file.getPath(), "wrong"));
			assertTrue(FileDecryptor.tryDecrypt(file.getPath(), "right"));
			File plain = new File("target/agile.zip");
			plain.delete();
			FileDecryptor.decryptTo(file, plain, "right");
			assertArrayEquals(content, Files.readAllBytes(plain.toPath()));
		}
	}

	@Test
	public void writesAPasswordProtectedDocxThatPoiAndTheReaderOpen() throws Exception {
		byte[] content = docx();
		File file = new File("target/written-encrypted.docx");
		try (OutputStream out = EncryptedOutputStream.create("pass", file)) {
			out.write(content);
		}
		try (POIFSFileSystem fs = new POIFSFileSystem(file)) {
			Decryptor decryptor = new EncryptionInfo(fs).getDecryptor();
			assertFalse(decryptor.verifyPassword("wrong"));
			assertTrue(decryptor.verifyPassword("pass"));
			assertArrayEquals(content, IOUtils.toByteArray(decryptor.getDataStream(fs)));
		}
		assertFalse(FileDecryptor.tryDecrypt(file.getPath(), "wrong"));
		File plain = new File("target/written-decrypted.docx");
		plain.delete();
		FileDecryptor.decryptTo(file, plain, "pass");
		assertArrayEquals(content, Files.readAllBytes(plain.toPath()));
	}

	@Test
	public void rejectsAPasswordKeyWithAnotherHashAlgorithmThanTheKeyData() throws Exception {
		File file = encryptWithPoi(new byte[100], "agile-info.bin");
		byte[] info;
		try (POIFSFileSystem fs = new POIFSFileSystem(file)) {
			info = IOUtils.toByteArray(fs.createDocumentInputStream("EncryptionInfo"));
		}
		String xml = new String(info, "ISO-8859-1");
		int last = xml.lastIndexOf("hashAlgorithm=\"SHA1\"");
		assertTrue(last > xml.indexOf("hashAlgorithm=\"SHA1\""));
		byte[] changed = (xml.substring(0, last) + "hashAlgorithm=\"SHA512\"" + xml.substring(last + 20))
				.getBytes("ISO-8859-1");
		new EncryptionInfoParser(new ByteArrayInputStream(info, 4, info.length - 4));
		try {
			new EncryptionInfoParser(new ByteArrayInputStream(changed, 4, changed.length - 4));
			fail("mismatching hash algorithms were accepted");
		} catch (FileCorruptedException expected) {
		}
	}
}
