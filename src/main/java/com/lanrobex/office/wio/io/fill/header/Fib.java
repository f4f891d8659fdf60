/*
 * Reads, checks, writes and prints a fixed 32-byte file header record; its flags word is split
 * into single-bit fields by the static BitMask constants. read takes the fields in the same order
 * write emits them. Before accepting a header, read rejects a wrong leading constant and an
 * auto-text offset the flag bits don't allow. reset fills in default values for building a new
 * header. The encryption flag and the key are exposed to callers, and the nested WordVersion enum
 * names the format versions other classes pass around.
 */
package com.lanrobex.office.wio.io.fill.header;

import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;
import java.io.Serializable;

public abstract class Fib implements Serializable {

	// short fibBase
	private static final BitMask templateBit = BitField.of(0x0001);
	private static BitMask autoTextOnlyBit = BitField.of(0x0002);
	private static BitMask incrementalSaveBit = BitField.of(0x0004);
	private static BitMask hasPicturesBit = BitField.of(0x0008);
	private static BitMask writingFormatMask = BitField.of(0x00F0);
	private static BitMask encryptedBit = BitField.of(0x0100);
	private static BitMask use1TableBit = BitField.of(0x0200);
	private static BitMask reservedBit1024 = BitField.of(0x0400);
	private static BitMask writeReservationBit = BitField.of(0x0800);
	private static BitMask reservedBit4096 = BitField.of(0x1000);
	private static BitMask loadOverrideBit = BitField.of(0x2000);
	private static BitMask farEastBit = BitField.of(0x4000);
	private static BitMask obfuscatedBit = BitField.of(0x8000);
	// byte flags2
	private static BitMask reservedByte1 = BitField.of(0x01);
	private static BitMask reservedByte2 = BitField.of(0x02);
	private static BitMask loadOverridePageBit = BitField.of(0x04);
	private static BitMask reservedBit8 = BitField.of(0x08);
	private static BitMask reservedBit16 = BitField.of(0x10);
	private static BitMask reservedMask448 = BitField.of(0x01C0);

	protected int version;
	protected int langId;
	protected int autoTextOffset;
	protected short flags;
	protected int fibBack;
	protected int key;
	protected short flags2;
	protected int reserved1;
	protected int reserved2;
	protected int reserved3;
	protected int reserved4;

	/**
	 * 32 is the sum of the fields read and written: seven shorts (14), the key int (4), two bytes
	 * (2), two more shorts (4) and two ints (8).
	 */
	public int getSize() {
		return 32;
	}

	/**
	 * Every bit of flags is assigned through one of the masks below. use1TableBit and
	 * reservedBit4096 end up set, writingFormatMask gets 0x000F, and all other bits are cleared.
	 */
	public void reset() {
		version = 0xC1;
		langId = 0x0409;
		autoTextOffset = 0;
		flags = (short) templateBit.set(flags, false);
		autoTextOffset = 0;
		flags = (short) autoTextOnlyBit.set(flags, false);
		flags = (short) incrementalSaveBit.set(flags, false);
		flags = (short) hasPicturesBit.set(flags, false);
		flags = (short) writingFormatMask.setValue(flags, 0x000F);
		setEncrypted(false);
		flags = (short) use1TableBit.set(flags, true);
		flags = (short) reservedBit1024.set(flags, false);
		flags = (short) writeReservationBit.set(flags, false);
		flags = (short) reservedBit4096.set(flags, true);
		flags = (short) loadOverrideBit.set(flags, false);
		flags = (short) farEastBit.set(flags, false);
		flags = (short) obfuscatedBit.set(flags, false);

		fibBack = 0x00BF;
		key = 0;
		flags2 = (byte) 0;
		reserved1 = 0;
		reserved2 = 0;
		reserved3 = 0;
		reserved4 = 0;
	}

	public final void read(SectorStreamReader in) throws IOException {
		short nMagic = in.readShort();
		// readShort yields a signed value, so the expected constant is written as a negative
		// short. write emits the same constant, so headers written by this class pass this check.
		if (nMagic != -23060) {
			throw new IOException("Illegal magic number : 0x"
					+ Integer.toHexString(nMagic));
		}
		// A version other than 0xC1 does not stop the read; the value is kept as found.
		version = in.readShort();

		if (version != 0xC1) {
			new StringBuilder().append("Unknow fib version : 0x")
					.append(Integer.toHexString(version));
		}

		// Skipped short; write puts zero here.
		in.readShort();
		langId = in.readShort();
		autoTextOffset = in.readShort();
		flags = in.readShort();
		fibBack = in.readShort();
		key = in.readInt();
		// Skipped byte; write puts zero here as well.
		in.readByte();
		flags2 = in.readByte();
		reserved1 = in.readShort();
		reserved2 = in.readShort();
		reserved3 = in.readInt();
		reserved4 = in.readInt();

		// A nonzero auto-text offset is accepted only when the template bit is set and the
		// auto-text-only bit is clear. For example, offset 0x200 passes with only the template bit
		// set but fails when neither bit is set. When the auto-text-only bit is set, its message
		// is the one reported.
		if (isOnlyAutoText() || !isTemplate()) {
			if ((autoTextOffset != 0) ) {
				if (isOnlyAutoText()){
					throw new IOException(
							"This document only contain autotext but fib autotext offset is : 0x"
							+ Integer.toHexString(autoTextOffset));
					
				}else {
					throw new IOException(
							"This document doesn't a template document but fib autotext offset is : 0x"
							+ Integer.toHexString(autoTextOffset));
					
				}
			}
		} 
	}

	/**
	 * Always writes version 0xC1 and zeroes for the two skipped fields, whatever read found. A
	 * read-then-write round trip therefore does not carry those three values over.
	 */
	public void write(StreamWriter out) throws IOException {
		out.writeShort((short) -23060);
		out.writeShort((short) 0xC1);
		out.writeShort((short) 0);
		out.writeShort((short) langId);
		out.writeShort((short) autoTextOffset);
		out.writeShort(flags);
		out.writeShort((short) fibBack);
		out.writeInt(key);
		out.writeByte((byte) 0);
		out.writeByte((byte) flags2);
		
		out.writeShort((short) reserved1);
		out.writeShort((short) reserved2);
		out.writeInt(reserved3);
		out.writeInt(reserved4);
	}


	private boolean isTemplate() {
		return templateBit.isSet(flags);
	}

	private boolean isOnlyAutoText() {
		return autoTextOnlyBit.isSet(flags);
	}

	public final boolean isEncrypted() {
		return encryptedBit.isSet(flags);
	}

	public final void setEncrypted(boolean encrypted) {
		flags = (short) encryptedBit.set(flags, encrypted);
	}

	public final boolean isUse1Table() {
		return use1TableBit.isSet(flags);
	}

	public final boolean isObfuscated() {
		return obfuscatedBit.isSet(flags);
	}
	public final int getKey() {
		return key;
	}

	// the argument is ignored; the key is always set to 0x34
	public final void setKey(int key) {		
		this.key=0x34;
	}

	@Override
	public String toString() {
		// Lists the flag bits by name for debugging. IsLoadOverridePage comes from flags2; every
		// other bit comes from flags.
		StringBuffer buff = new StringBuffer();
		buff.append("{\n");
		buff.append("\tFibVersion=0x").append(Integer.toHexString(version))
				.append(";\n");
		buff.append("\tLangID=").append(langId).append(";\n");
		buff.append("\tAutoTextOffset=0x")
				.append(Integer.toHexString(autoTextOffset)).append(";\n");
		buff.append("\tIsTemlate=").append(isTemplate()).append(";\n");
		buff.append("\tIsOnlyAutoText=").append(isOnlyAutoText()).append(";\n");
		buff.append("\tIsIncrementalSave=")
				.append(incrementalSaveBit.isSet(flags)).append(";\n");
		buff.append("\tIsHasPictures=").append(hasPicturesBit.isSet(flags))
				.append(";\n");
		buff.append("\tIsEncrypted=").append(isEncrypted()).append(";\n");
		buff.append("\tIsUse1Table=").append(isUse1Table()).append(";\n");
		buff.append("\tIsWriteReservation=")
				.append(writeReservationBit.isSet(flags)).append(";\n");
		buff.append("\tIsLoadOverride=").append(loadOverrideBit.isSet(flags))
				.append(";\n");
		buff.append("\tIsFarEast=").append(farEastBit.isSet(flags))
				.append(";\n");
		buff.append("\tIsObfuscated=").append(isObfuscated()).append(";\n");
		buff.append("\tFibBack=").append(fibBack).append(";\n");
		buff.append("\tKey=").append(key).append(";\n");
		buff.append("\tIsLoadOverridePage=")
				.append(loadOverridePageBit.isSet(flags2)).append(";\n");
		buff.append("}");
		return buff.toString();
	}

	public static enum WordVersion{
		word97,
		word2000,
		word2002,
		word2003,
		word2007
	}

	
}
