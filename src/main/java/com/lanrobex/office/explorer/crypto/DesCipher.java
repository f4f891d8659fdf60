/*
 * Encrypts and decrypts strings with one DES key, kept as a serialized SecretKey in a file under
 * the app cache directory. The constructor loads that key, or else generates one and writes it to
 * the file, and then initializes one cipher for each direction. encrypt takes the UTF-8 bytes
 * through the cipher and then through ByteEncoder. decrypt reverses those steps through
 * ByteDecoder. Both print the stack trace and return null for null input or on the exceptions they
 * catch.
 */
package com.lanrobex.office.explorer.crypto;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class DesCipher {
	
	private final String fileName = "/OliveOffice.bat";
	
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	private SecretKey key = null;

	public DesCipher(final Context context) {

        final String szDkfFileName = context.getCacheDir()
				.getAbsolutePath() + fileName;
		ObjectOutputStream oos = null;

		if (key == null) {
			key = (SecretKey) readKey(szDkfFileName);
			// A missing or unreadable file gives null, so a new key is generated and written over
			// the file; text encrypted under the earlier key will not decrypt to its original
			// here.
			if (key == null) {
				key = generateKey("DES");
				try {
					File dkfFile = new File(szDkfFileName);
					if (!dkfFile.exists()) {
						dkfFile.createNewFile();
					}
					// FileOutputStream truncates an existing file, so only the new key is left in
					// it.
					FileOutputStream fos = new FileOutputStream(szDkfFileName);
					oos = new ObjectOutputStream(fos);
					oos.writeObject(key);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (oos != null) {
						try {
							oos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}


		try {
			encryptCipher = Cipher.getInstance("DES");
			decryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (NoSuchPaddingException | NoSuchAlgorithmException
				| InvalidKeyException e) {
		}
	}

	public final String encrypt(String passWord) {
		if (passWord != null) {
			// Encode the string into bytes using utf-8
			try {
				byte[] utf8 = passWord.getBytes("UTF-8");

				// Encrypt
				byte[] enc = encryptCipher.doFinal(utf8);
				
                // Encode bytes to base64 to get a string
                return (new ByteEncoder()).encode(enc);
			} catch (BadPaddingException | IllegalBlockSizeException
					| UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	public final String decrypt(String encryText) {
		if (encryText != null) {
			try {
				// Decode base64 to get bytes

				BaseDecoder dec = new ByteDecoder();
				byte[] dectStr = new byte[encryText.length()];
				// The deprecated getBytes copies the low eight bits of each char, one byte per
				// char, so text made only of ISO-8859-1 characters passes through unchanged.
				encryText.getBytes(0, encryText.length(), dectStr, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(dectStr);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				dec.decodeStream(bais, baos);
				byte dec64[] = baos.toByteArray();
                // Decrypt
				byte[] dec1 = decryptCipher.doFinal(dec64);
				return new String(dec1, "UTF-8");
            } catch (BadPaddingException | IllegalBlockSizeException
					| UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * Returns null when the platform has no KeyGenerator for the named algorithm.
	 */
	private static SecretKey generateKey(String mode) {
		KeyGenerator keygen;
		SecretKey key = null;
		try {
			keygen = KeyGenerator.getInstance(mode);
			key = keygen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Returns the first serialized object in the file, or null when the file is missing or reading
	 * fails; the caller casts it to SecretKey.
	 */
	private static Object readKey(String szKeyFile) {
		Object objKey = null;
		File file = new File(szKeyFile);

		if (file.exists()) {
			ObjectInputStream ois = null;
			try {
				FileInputStream fis = new FileInputStream(szKeyFile);
				ois = new ObjectInputStream(fis);
				// The body runs exactly once, for i equal to 0.
				for (int i = 0; i <= 0; i++) {
					objKey = ois.readObject();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (ois != null) {
						ois.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return objKey;
	}

}
