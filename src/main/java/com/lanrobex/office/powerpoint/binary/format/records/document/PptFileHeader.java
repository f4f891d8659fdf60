/*
 * Reads and writes a document header record that holds fixed fields, a single-byte text, a 4-byte
 * trailer and, when there is room, a UTF-16 copy of the same text. The stream and array
 * constructors both reject any magic value except two accepted constants. The array constructor
 * checks the magic before reading further, while the stream constructor checks it only after the
 * whole record is consumed. write rebuilds the record from documentText, so the stored lengths and
 * raw text arrays are not reused on output.
 */
package com.lanrobex.office.powerpoint.binary.format.records.document;

import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.powerpoint.format.binary.util.TextUtil;
import org.apache.poi.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class PptFileHeader extends Record {

    // ##################################################### CONSTANTS
    public static final byte[] HEADER_PREFIX = new byte[]{0x00, 0x00, (byte) 0xf6, 0x0f};
    public static final byte[] HEADER_SUFFIX = new byte[]{0x5f, (byte) 0xc0, (byte) 0x91, (byte) 0xe3};
    public static final byte[] FOOTER_MAGIC = new byte[]{(byte) 0xdf, (byte) 0xc4, (byte) 0xd1, (byte) 0xf3};

    // ##################################################### MEMBER INSTANCES
    private int docVersion;
    /**
     * Both constructors accept only two values here and throw IllegalStateException for any other.
     */
    private int magicBytes;
    private short textByteCount;
    private short encodingCode;
    private byte flagA, flagB;
    private short reservedWord;
    private int trailer;
    private byte[] rawText;
    private byte[] wideText;

    /**
     * Public so callers can set it before write, which emits it unchanged at body offset 8.
     */
    public int persistSeed;

    /**
     * Decoded text; when a wide copy is present it is used in preference to the single-byte bytes.
     */
    private String documentText;

    /**
     * Convenience Constructor. This will just call the (required) no-args
     * constructor in Record3 but provides convenience-initialization.
     */
    public PptFileHeader() {
        // Defaults for a new header; documentText drives every length that write emits.
        super();
        this.version = 0;
        this.type = 4086;
        this.docVersion = 0x14;
        this.encodingCode = (short) 0x3f4;
        this.flagA = (byte) 0x3;
        this.flagB = (byte) 0x0;
        this.trailer = 8;
        this.persistSeed = 0;
        this.documentText = "DocSuite";
    }

	/**
	 * Constructor.
	 * 
	 * @param dIS
	 *            incoming document
	 * @throws java.io.IOException
	 *             in case of a low-level I/O exception
	 */
	public PptFileHeader(InputStream dIS) throws IOException
	{
		super();
		readHeader(dIS);

		this.docVersion = LittleEndian.readInt(dIS);

		this.magicBytes = LittleEndian.readInt(dIS);

		this.persistSeed = LittleEndian.readInt(dIS);

		this.textByteCount = LittleEndian.readShort(dIS);

		this.encodingCode = LittleEndian.readShort(dIS);

		this.flagA = (byte) dIS.read();
		this.flagB = (byte) dIS.read();
		this.reservedWord = LittleEndian.readShort(dIS);

		// The single-byte text comes before the trailer, so it must be read first to keep the
		// stream aligned.
		this.rawText = new byte[this.textByteCount];
		// A short read means the stream ended inside the record, reported as a corrupted file.
		if (IOUtils.readFully(dIS, this.rawText) != this.textByteCount) {
			throw new FileCorruptedException();
		}

		this.trailer = LittleEndian.readInt(dIS);

		// The 24 comes from the fixed body fields (20 bytes) plus the 4-byte trailer, so the
		// remainder after them and the single-byte text must hold 2 bytes per character. Example:
		// textByteCount 8 and length 56 give 56 - 32 = 24 >= 16, so the wide text is read; length
		// 32 gives 0, so the single-byte text is decoded.
		if (this.length - (this.textByteCount + 24) >= this.textByteCount * 2) {
			// WIDE-STRING follows. So use it instead.
			this.wideText = new byte[this.textByteCount * 2];
			if (IOUtils.readFully(dIS, this.wideText) != this.textByteCount * 2) {
				throw new FileCorruptedException();
			}
			this.documentText = TextUtil.decodeUnicode(wideText);
		} else {
			// No wide-string present, so go with the ASCII counterpart:
			this.documentText = TextUtil
					.decodeAscii(this.rawText, 0, this.textByteCount);
		}	
		
		// The check runs only after all fields are read, so a rejected stream has already been
		// advanced past the record.
		switch(this.magicBytes) {
		case 0xe391c05f:
		case 0xf3d1c4df:
			break;
		default:
			throw new IllegalStateException(String.format(
					"File doesn't seem to be a PPT file. Magic Bytes = %d",
					this.magicBytes));
		}	
	}

	/**
	 * len counts from offset, including the 8-byte header, unlike the stream path, which relies on
	 * the header length.
	 */
	public PptFileHeader(byte[] source, int offset, int len) {
		super();
		int pos = offset;
		this.readHeader(source, pos);
		pos += 8;
		this.docVersion = LittleEndian.getInt(source, pos);
		pos += 4;
		this.magicBytes = LittleEndian.getInt(source, pos);
		pos += 4;

		switch(this.magicBytes) {
			case 0xe391c05f:
			case 0xf3d1c4df:
				break;
			default:
				throw new IllegalStateException(String.format(
						"File doesn't seem to be a PPT file. Magic Bytes = %d",
						this.magicBytes));
		}
		this.persistSeed = LittleEndian.getInt(source, pos);
		pos += 4;
		this.textByteCount = LittleEndian.getShort(source, pos);
		pos += 2;
		this.encodingCode = LittleEndian.getShort(source, pos);
		pos += 2;
		this.flagA = source[pos++];
		this.flagB = source[pos++];
		this.reservedWord = LittleEndian.getShort(source, pos);
		pos += 2;
		// pos - offset is 28 here (8 header + 20 fixed bytes). Example: with textByteCount 8, the
		// trailer needs len >= 40, and the wide text below needs len >= 56.
		if (len >= (pos - offset) + this.textByteCount + 4) {
			this.trailer = LittleEndian.getInt(source, pos + this.textByteCount);
		}
		if (len >= (pos - offset) + this.textByteCount + 4 + this.textByteCount * 2) {
			// read the ASCII version first:
			this.rawText = new byte[this.textByteCount];
			System.arraycopy(source, pos, this.rawText, 0, this.textByteCount);
			// now, read-in the wide version of the string:
			this.wideText = new byte[this.textByteCount * 2];
			// The wide text starts after the single-byte text plus the 4 trailer bytes.
			System.arraycopy(source, pos + this.textByteCount + 4, this.wideText, 0, this.textByteCount * 2); // add
																												// 4
																												// bytes
																												// for
																												// the
																												// trailer
			this.documentText = TextUtil.decodeUnicode(wideText);
		} else {
			// no wide string present, read the ASCII name:
			this.rawText = new byte[this.textByteCount];
			System.arraycopy(source, pos, this.rawText, 0, this.textByteCount);
			this.documentText = TextUtil
					.decodeAscii(rawText, 0, this.textByteCount);
		}

	}

    @Override
    public final void write(OutputStream out) throws IOException {
        // Each character takes 3 bytes (1 single-byte + 2 UTF-16), plus 32 for header, fixed
        // fields and trailer. Example: "DocSuite" (8 chars) gives a 56-byte buffer with a length
        // field of 48.
        byte[] buffer = new byte[documentText.length() * 3 + 32];
        System.arraycopy(HEADER_PREFIX, 0, buffer, 0, 4);
        LittleEndian.putInt(buffer, 4, documentText.length() * 3 + 24);
        LittleEndian.putInt(buffer, 8, 0x14);
        System.arraycopy(HEADER_SUFFIX, 0, buffer, 12, 4);
        LittleEndian.putInt(buffer, 16, persistSeed);

        // ASCII
        byte[] ascii = new byte[documentText.length()];
        byte[] bytes;
        try {
            // ISO-8859-1 is a charset every Java platform must provide, so the catch only rewraps
            // the checked exception.
            bytes = documentText.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        System.arraycopy(bytes, 0, ascii, 0, bytes.length);

        LittleEndian.putShort(buffer, 20, (short) ascii.length);
        LittleEndian.putShort(buffer, 22, encodingCode);
        buffer[24] = flagA;
        buffer[25] = flagB;
        buffer[26] = 0;
        buffer[27] = 0;
        System.arraycopy(ascii, 0, buffer, 28, ascii.length);

        // trailer
        LittleEndian.putInt(buffer, ascii.length + 28, trailer);

        // Unicode
        byte[] unicode = new byte[documentText.length() * 2];
        TextUtil.encodeUnicode(documentText, unicode, 0);
        // The UTF-16 copy goes after the single-byte text and the 4-byte trailer; for 8 characters
        // it fills bytes 40 to 55.
        System.arraycopy(unicode, 0, buffer, ascii.length + 28 + 4, unicode.length);

        // Write output
        out.write(buffer);
    }
}
