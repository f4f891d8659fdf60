package com.lanrobex.office.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrobex.office.crypt.ChunkedOutput;
import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.office.crypt.VersionedOutput;
import com.lanrobex.office.error.InvalidPasswordException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.standard.EncryptionRecord;
import org.apache.poi.util.LittleEndianByteArrayInputStream;
import org.apache.poi.util.LittleEndianByteArrayOutputStream;
import org.junit.Test;

public class Rc4CipherTest {
	private static final byte[] PLAIN = new byte[1500];

	static {
		for (int i = 0; i < PLAIN.length; i++) {
			PLAIN[i] = (byte) (i * 7);
		}
	}

	/** What POI's cipher for a block makes of the plain bytes. */
	private static byte[] poiBlock(Decryptor decryptor, int block, int from, int to) throws Exception {
		Cipher cipher = decryptor.initCipherForBlock(null, block);
		return cipher.update(Arrays.copyOfRange(PLAIN, from, to));
	}

	@Test
	public void encryptsXlsRecordsWithKeyDataThatPoiAccepts() throws Exception {
		VersionedOutput keyData = new VersionedOutput();
		ChunkedOutput chunked = new ChunkedOutput("pass", keyData, true);
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		keyData.writeHeader(header);
		keyData.writeBody(header);
		byte[] bytes = header.toByteArray();
		// the first short is the encryption type of the record, then the RC4 header
		EncryptionInfo info = new EncryptionInfo(new LittleEndianByteArrayInputStream(bytes, 2), EncryptionMode.binaryRC4);
		Decryptor decryptor = info.getDecryptor();
		assertFalse(decryptor.verifyPassword("wrong"));
		assertTrue(decryptor.verifyPassword("pass"));

		byte[] data = PLAIN.clone();
		chunked.skip(4);
		chunked.encrypt(data, 4, data.length - 4);
		byte[] expected = new byte[PLAIN.length];
		System.arraycopy(poiBlock(decryptor, 0, 0, 1024), 0, expected, 0, 1024);
		System.arraycopy(poiBlock(decryptor, 1, 1024, 1500), 0, expected, 1024, 476);
		assertArrayEquals(Arrays.copyOfRange(expected, 4, 1500), Arrays.copyOfRange(data, 4, 1500));
	}

	/** The header of an RC4 encrypted document as POI writes it, after its version. */
	private static byte[] header(EncryptionInfo info, boolean withFlags) {
		byte[] buf = new byte[1024];
		LittleEndianByteArrayOutputStream out = new LittleEndianByteArrayOutputStream(buf, 0);
		if (withFlags) {
			out.writeInt(info.getEncryptionFlags());
			((EncryptionRecord) info.getHeader()).write(out);
		}
		((EncryptionRecord) info.getVerifier()).write(out);
		return Arrays.copyOf(buf, out.getWriteIndex());
	}

	private static void assertSinkDecrypts(OutputSink sink, Decryptor decryptor) throws Exception {
		byte[] block = poiBlock(decryptor, 1, 0, 512);
		sink.beginBlock(1);
		sink.writeBytes(block, 0, block.length);
		assertArrayEquals(Arrays.copyOf(PLAIN, 512), block);
	}

	@Test
	public void opensRc4DocumentsWithTheRightPasswordOnly() throws Exception {
		EncryptionInfo md5 = new EncryptionInfo(EncryptionMode.binaryRC4);
		md5.getEncryptor().confirmPassword("pass");
		md5.getDecryptor().verifyPassword("pass");
		Rc4KeyData keyData = new Rc4KeyData(new ByteArrayInputStream(header(md5, false)));
		assertSinkDecrypts(new Rc4Md5Cipher("pass", keyData, true).getSink().getSink(), md5.getDecryptor());
		try {
			new Rc4Md5Cipher("wrong", keyData, true);
			fail("a wrong password opened an RC4 document");
		} catch (InvalidPasswordException expected) {
		}

		EncryptionInfo sha1 = new EncryptionInfo(EncryptionMode.cryptoAPI);
		sha1.getEncryptor().confirmPassword("pass");
		sha1.getDecryptor().verifyPassword("pass");
		com.lanrobex.office.crypto.EncryptionInfo header =
				new com.lanrobex.office.crypto.EncryptionInfo(new ByteArrayInputStream(header(sha1, true)));
		assertSinkDecrypts(new Rc4Sha1Cipher("pass", header, true).getSink().getSink(), sha1.getDecryptor());
		try {
			new Rc4Sha1Cipher("wrong", header, true);
			fail("a wrong password opened a CryptoAPI RC4 document");
		} catch (InvalidPasswordException expected) {
		}
	}
}
