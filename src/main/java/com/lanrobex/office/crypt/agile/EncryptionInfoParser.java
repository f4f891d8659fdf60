/*
 * Reads the XML descriptor of agile encryption into three records: keyData for the package cipher,
 * dataIntegrity, and passwordKey for the password key encryptor. The constructor pulls events from
 * an XmlPullParser and fills each record from the unqualified attributes of its element. It then
 * checks that all three records were found and that their values are complete and consistent.
 * AgileDecryptor reads keyData and passwordKey.
 */
package com.lanrobex.office.crypt.agile;

import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.error.UnsupportedCryptographyException;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class EncryptionInfoParser {
	/** Upper bound for the password hash iteration count, as given by the agile encryption format. */
	private static final int MAX_SPIN_COUNT = 10000000;

	/**
	 * Expects in to be positioned after the version fields; the four skipped bytes come before the
	 * XML.
	 */
	public EncryptionInfoParser(InputStream in) throws FileCorruptedException, IOException {
		try {
			in.skip(4);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// Namespace processing makes getNamespace return the URI that each element is matched
			// against.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new InputStreamReader(in, "UTF-8"));

			int event = parser.getEventType();
			// Only START_TAG events do any work. The name and namespace are fetched for every
			// event and are null for text events.
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				String namespace = parser.getNamespace();
				switch (event) {

					case XmlPullParser.START_TAG:
						// The root element and keyEncryptors carry no needed fields and are
						// accepted as they are.
						if ("http://schemas.microsoft.com/office/2006/encryption".equals(namespace) && "encryption".equals(name)) {
						} else if ("http://schemas.microsoft.com/office/2006/encryption".equals(namespace) && "keyData".equals(name)) {
							// A second keyData element makes the file corrupt instead of
							// overwriting the first.
							if (keyData != null) {
								throw new FileCorruptedException();
							}
							keyData = new KeyDataInfo();
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								String attNS = parser.getAttributeNamespace(i);
								String attName = parser.getAttributeName(i);
								String attValue = parser.getAttributeValue(i);
								// Namespaced attributes are ignored, and unknown plain attributes
								// are printed to standard output and skipped. Integer.parseInt
								// throws NumberFormatException on a non-numeric value, which this
								// constructor does not catch.
								if ("".equals(attNS)) {
									if ("saltSize".equals(attName)) {
										keyData.saltSize = Integer.parseInt(attValue);
									} else if ("blockSize".equals(attName)) {
										keyData.blockSize = Integer.parseInt(attValue);
									} else if ("keyBits".equals(attName)) {
										keyData.keyBits = Integer.parseInt(attValue);
									} else if ("hashSize".equals(attName)) {
										keyData.hashSize = Integer.parseInt(attValue);
									} else if ("cipherAlgorithm".equals(attName)) {
										keyData.cipherAlgorithm = attValue;
									} else if ("cipherChaining".equals(attName)) {
										keyData.cipherChaining = attValue;
									} else if ("hashAlgorithm".equals(attName)) {
										keyData.hashAlgorithm = attValue;
									} else if ("saltValue".equals(attName)) {
										keyData.saltValue = Base64.decode(attValue, Base64.DEFAULT);
									} else {
										System.out.println(attName);
									}
								}
							}
						} else if ("http://schemas.microsoft.com/office/2006/encryption".equals(namespace) && "dataIntegrity".equals(name)) {
							if (dataIntegrity != null) {
								throw new FileCorruptedException();
							}
							dataIntegrity = new DataIntegrityInfo();
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								String attNS = parser.getAttributeNamespace(i);
								String attName = parser.getAttributeName(i);
								String attValue = parser.getAttributeValue(i);
								// In this element a namespaced attribute is printed like an
								// unknown one.
								if ("".equals(attNS) && "encryptedHmacKey".equals(attName)) {
									dataIntegrity.encryptedHmacKey = Base64.decode(attValue, Base64.DEFAULT);
								} else if ("".equals(attNS) && "encryptedHmacValue".equals(attName)) {
									dataIntegrity.encryptedHmacValue = Base64.decode(attValue, Base64.DEFAULT);
								} else {
									System.out.println(attName);
								}
							}
						} else if ("http://schemas.microsoft.com/office/2006/encryption".equals(namespace) && "keyEncryptors".equals(name)) {

						} else if ("http://schemas.microsoft.com/office/2006/encryption".equals(namespace) && "keyEncryptor".equals(name)) {
							// Every keyEncryptor must carry the password uri; any other uri, or
							// none at all, makes the whole file unsupported.
							boolean passwordEncryptor = false;
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								String attNS = parser.getAttributeNamespace(i);
								String attName = parser.getAttributeName(i);
								String attValue = parser.getAttributeValue(i);
								if ("".equals(attNS) && "uri".equals(attName) && "http://schemas.microsoft.com/office/2006/keyEncryptor/password".equals(attValue)) {
									passwordEncryptor = true;
								}
							}
							if (!passwordEncryptor) {
								throw new UnsupportedCryptographyException();
							}
						} else if ("http://schemas.microsoft.com/office/2006/keyEncryptor/password".equals(namespace) && "encryptedKey".equals(name)) {
							if (passwordKey != null) {
								throw new FileCorruptedException();
							}
							passwordKey = new PasswordKeyInfo();
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								String attNS = parser.getAttributeNamespace(i);
								String attName = parser.getAttributeName(i);
								String attValue = parser.getAttributeValue(i);
								if ("".equals(attNS)) {
									if ("saltSize".equals(attName)) {
										passwordKey.saltSize = Integer.parseInt(attValue);
									} else if ("blockSize".equals(attName)) {
										passwordKey.blockSize = Integer.parseInt(attValue);
									} else if ("keyBits".equals(attName)) {
										passwordKey.keyBits = Integer.parseInt(attValue);
									} else if ("hashSize".equals(attName)) {
										passwordKey.hashSize = Integer.parseInt(attValue);
									} else if ("cipherAlgorithm".equals(attName)) {
										passwordKey.cipherAlgorithm = attValue;
									} else if ("cipherChaining".equals(attName)) {
										passwordKey.cipherChaining = attValue;
									} else if ("hashAlgorithm".equals(attName)) {
										passwordKey.hashAlgorithm = attValue;
									} else if ("saltValue".equals(attName)) {
										passwordKey.saltValue = Base64.decode(attValue, Base64.DEFAULT);
									} else if ("spinCount".equals(attName)) {
										passwordKey.spinCount = Integer.parseInt(attValue);
									} else if ("encryptedVerifierHashInput".equals(attName)) {
										passwordKey.encryptedVerifierHashInput = Base64.decode(attValue, Base64.DEFAULT);
									} else if ("encryptedVerifierHashValue".equals(attName)) {
										passwordKey.encryptedVerifierHashValue = Base64.decode(attValue, Base64.DEFAULT);
									} else if ("encryptedKeyValue".equals(attName)) {
										passwordKey.encryptedKeyValue = Base64.decode(attValue, Base64.DEFAULT);
									} else {
										System.out.println(attName);
									}
								}
							}
						}
						break;

					default:
						break;
				}
				event = parser.next();
			}

		} catch (XmlPullParserException e) {
			throw new FileCorruptedException(e);
		}
		// All three elements are required.
		if (keyData == null || dataIntegrity == null || passwordKey == null) {
			throw new FileCorruptedException();
		}
		// keyData needs its cipher, hash and salt, CBC or CFB chaining, a decoded salt whose
		// length equals saltSize, and positive sizes. A missing saltSize stays 0, so any non-empty
		// salt fails.
		if (keyData.cipherAlgorithm == null || keyData.hashAlgorithm == null || keyData.saltValue == null) {
			throw new FileCorruptedException();
		}
		if (!"ChainingModeCBC".equals(keyData.cipherChaining) && !"ChainingModeCFB".equals(keyData.cipherChaining)) {
			throw new UnsupportedCryptographyException();
		}
		if (keyData.saltValue.length != keyData.saltSize) {
			throw new FileCorruptedException();
		}
		if (keyData.keyBits <= 0 || keyData.blockSize <= 0 || keyData.hashSize <= 0) {
			throw new FileCorruptedException();
		}
		if (passwordKey.cipherAlgorithm == null || passwordKey.hashAlgorithm == null || passwordKey.saltValue == null ||
				passwordKey.encryptedVerifierHashInput == null || passwordKey.encryptedVerifierHashValue == null || passwordKey.encryptedKeyValue == null) {
			throw new FileCorruptedException();
		}
		// Both records must name the same cipher and hash. compareTo is case-sensitive, so SHA512
		// and sha512 do not match.
		if (keyData.cipherAlgorithm.compareTo(passwordKey.cipherAlgorithm) != 0) {
			throw new FileCorruptedException();
		}
		if (keyData.hashAlgorithm.compareTo(passwordKey.hashAlgorithm) != 0) {
			throw new FileCorruptedException();
		}
		if (!"ChainingModeCBC".equals(passwordKey.cipherChaining) && !"ChainingModeCFB".equals(passwordKey.cipherChaining)) {
			throw new UnsupportedCryptographyException();
		}
		if (passwordKey.saltValue.length != passwordKey.saltSize) {
			throw new FileCorruptedException();
		}
		if (passwordKey.keyBits <= 0 || passwordKey.blockSize <= 0 || passwordKey.hashSize <= 0) {
			throw new FileCorruptedException();
		}
		// A spinCount of 0 is allowed, and then deriveKey uses the initial hash unchanged.
		if (passwordKey.spinCount < 0 || passwordKey.spinCount > MAX_SPIN_COUNT) {
			throw new FileCorruptedException();
		}
	}

	/**
	 * Package cipher parameters, which AgileDecryptor uses for the segment cipher, the segment IVs
	 * and the size of the final key.
	 */
	static final class KeyDataInfo {
		int saltSize;
		int blockSize;
		int keyBits;
		int hashSize;
		String cipherAlgorithm;
		String cipherChaining;
		String hashAlgorithm;
		byte[] saltValue;
	}

	/**
	 * Encrypted HMAC key and value decoded from Base64; only the presence of their element is
	 * checked.
	 */
	static final class DataIntegrityInfo {
		byte[] encryptedHmacKey;
		byte[] encryptedHmacValue;
	}

	/**
	 * Parameters of the password key encryptor together with its encrypted verifier and key
	 * values, consumed by AgileDecryptor.deriveKey.
	 */
	static final class PasswordKeyInfo {
		int saltSize;
		int blockSize;
		int keyBits;
		int hashSize;
		String cipherAlgorithm;
		String cipherChaining;
		String hashAlgorithm;
		byte[] saltValue;
		int spinCount;
		byte[] encryptedVerifierHashInput;
		byte[] encryptedVerifierHashValue;
		byte[] encryptedKeyValue;
	}

	/**
	 * Each stays null until its element is parsed, and the constructor throws if any is still
	 * null.
	 */
	KeyDataInfo keyData;
	DataIntegrityInfo dataIntegrity;
	PasswordKeyInfo passwordKey;
}
