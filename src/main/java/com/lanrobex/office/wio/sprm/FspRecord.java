/*
 * Holds one fixed-size shape record: a shape id, a bounding rectangle, a 16-bit options word whose
 * bit ranges are read through the static masks, and a textbox count. The reading constructor and
 * write use the same field order, so a record read from a SectorStreamReader writes back in the
 * same 26-byte layout. The static helpers turn a geometry WrapType into numeric codes for the
 * horizontal and vertical anchor, the wrap side and the wrap style, and need no instance. Equality
 * and hashing look only at the shape id.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.docmodel.geometry.HorizontalPosition;
import com.lanrobex.office.wio.docmodel.geometry.VerticalPosition;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapSide;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.ole.StreamWriter;

import java.io.IOException;

/**
 * Shape record: shape id, bounds, option bits and textbox count.
 */
public final class FspRecord {

	/**
	 * 26 bytes: five ints (20), the options short (2) and the textbox count int (4), matching what
	 * write emits.
	 */
	public static int recordSize() {
		return 26;
	}

	public int shapeId;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public short options;
	int textboxCount;

	/**
	 * Bit ranges inside options: 0x0001 header, 0x06 and 0x18 two-bit fields, 0x01e0 and 0x1e00
	 * four-bit wrap fields, and single flags at 0x2000, 0x4000 and 0x8000.
	 */
	static public BitMask bxMask = BitField.of( 0x06 );
	static public BitMask byMask = BitField.of( 0x18 );
	static public BitMask anchorLockMask = BitField.of( 0x8000 );
	static public BitMask belowTextMask = BitField.of( 0x4000 );
	static public BitMask headerMask = BitField.of( 0x0001 );
	static public BitMask rcaSimpleMask = BitField.of( 0x2000 );
	static public BitMask wrapModeMask = BitField.of( 0x01e0 );
	static public BitMask wrapKindMask = BitField.of( 0x1e00 );

	public FspRecord() {
	}

	/**
	 * Reads the fields in a fixed order that write repeats. Changing one order without the other
	 * shifts every later field.
	 */
	public FspRecord(SectorStreamReader dataSource) throws IOException {
		shapeId = dataSource.readInt();
		left = dataSource.readInt();
		top = dataSource.readInt();
		right = dataSource.readInt();
		bottom = dataSource.readInt();
		options = dataSource.readShort();
		textboxCount = dataSource.readInt();
	}

	/** Writes the record in the order the reading constructor reads it; returns its size. */
	public final int write(StreamWriter writer) throws IOException {
		writer.writeInt(shapeId);
		writer.writeInt(left);
		writer.writeInt(top);
		writer.writeInt(right);
		writer.writeInt(bottom);
		writer.writeShort(options);
		writer.writeInt(textboxCount);
		return recordSize();
	}

	/**
	 * Return array with the horizontal and vertical position codes.
	 * 
	 * @param wrap the textbox wrap object
	 */
	public static int[] getWrapSides( com.lanrobex.office.wio.docmodel.geometry.WrapType wrap ) {
		// Both codes start at 2 and keep it when a position or its relativeFrom is missing. An
		// unlisted enum constant also keeps 2, because neither switch has a default.
		int[] sides = { 2, 2 };
		HorizontalPosition ph = wrap.getPositionH();
		VerticalPosition pv = wrap.getPositionV();

		if ( ph != null && ph.relativeFrom != null ) {
			// Margin maps to 0 and Page to 1; Column and Character both map to 2.
			RelativeBase rh = ph.relativeFrom.getValue();
			switch (rh) {
			case Margin:
				sides[0] = 0;
				break;
			case Page:
				sides[0] = 1;
				break;
			case Column:
				sides[0] = 2;
				break;
			case Character:
				sides[0] = 2;
				break;
			}
		}
		if ( pv != null && pv.relativeFrom != null ) {
			// Vertical mapping: Margin maps to 0 and Page to 1; Line and Paragraph both map to 2.
			VerticalRelativeBase rv = pv.relativeFrom.getValue();
			switch (rv) {
			case Margin:
				sides[1] = 0;
				break;
			case Page:
				sides[1] = 1;
				break;
			case Line:
				sides[1] = 2;
				break;
			case Paragraph:
				sides[1] = 2;
				break;
			}
		}
		return sides;
	}

	/**
	 * Return the textbox wrap side.
	 * 
	 * @param wrap
	 *            the textbox wrap object
	 */
	public static int getWrapType(com.lanrobex.office.wio.docmodel.geometry.WrapType wrap) {
		int wrapSide;
		// The parameter type is written fully qualified because the imported WrapType is the enum
		// of wrap styles, which is what this cast targets.
		WrapType aroundH = (WrapType)wrap
				.getAroundType().getValue();
		// Only Square, Tight and Through take the side from the wrap object. Every other style
		// uses the code of WrapSide.Both.
		switch (aroundH) {
		case Square:
		case Tight:
		case Through:
			wrapSide = wrap.getTextWrappingSide().code;
			break;
		default:
			wrapSide = (WrapSide.Both.code);
			break;
		}
		return wrapSide;
	}

	/**
	 * Return array with the three wrap codes for the given wrap type.
	 * 
	 * @param aroundH
	 *            the wrap type
	 */
	public static int[] getWrapSpacing(WrapType aroundH) {
		// Every listed style puts 0 in the third slot except Inline, and only LineInTextBelow sets
		// the second slot to 1. An unlisted style leaves all three codes 0.
		int[] values = new int[3];
		switch (aroundH) {
		case Inline:
			values[0] = 3;
			values[1] = 0;
			values[2] = 1;
			break;
		case Square:
			values[0] = 2;
			values[1] = 0;
			values[2] = 0;
			break;
		case Tight:
			values[0] = 4;
			values[1] = 0;
			values[2] = 0;
			break;
		case Through:
			values[0] = 5;
			values[1] = 0;
			values[2] = 0;
			break;
		case TopAndBottom:
			values[0] = 1;
			values[1] = 0;
			values[2] = 0;
			break;
		case LineInTextBelow:
			values[0] = 3;
			values[1] = 1;
			values[2] = 0;
			break;
		case FloatOverText:
			values[0] = 3;
			values[1] = 0;
			values[2] = 0;
			break;
		}
		return values;
	}

	public final short getWrapMode() {
		// Returns whatever BitMask.extract yields for bits 0x01e0 of options, narrowed to a short.
		return (short) wrapModeMask.extract( options );
	}

	public final short getWrapKind() {
		return (short) wrapKindMask.extract( options );
	}

	public final boolean isAnchorLocked() {
		return anchorLockMask.isSet( options );
	}

	public final boolean isBelowText() {
		return belowTextMask.isSet( options );
	}

	@Override
	public final String toString() {
		StringBuffer b = new StringBuffer();
		b.append( "spid: " ).append( shapeId );
		b.append( ", xaLeft: " ) .append( left );
		b.append( ", yaTop: " ).append( top );
		b.append( ", xaRight: " ).append( right );
		b.append( ", yaBottom: " ).append( bottom );
		b.append( ", options: " ).append( options );
		b.append( " (fHdr: " ).append( headerMask.isSet( options ) );
		b.append( ", bx: " ).append( (short) bxMask.extract( options ) );
		b.append( ", by: " ).append( (short) byMask.extract( options ) );
		b.append( ", wr: " ).append( getWrapMode() );
		b.append( ", wrk: " ).append( getWrapKind() );
		b.append( ", fRcaSimple: " ).append( rcaSimpleMask.isSet( options ) );
		b.append( ", fBelowText: " ).append( isBelowText() );
		b.append( ", fAnchorLock: " ).append( isAnchorLocked() );
		b.append( "), cTxbx: " ).append( textboxCount );
		return b.toString();
	}

	@Override
	public final boolean equals( Object object ) {
		// Two records with the same shape id are equal even when their bounds or options differ,
		// which stays consistent with hashCode.
		return object instanceof FspRecord && shapeId == ( (FspRecord) object ).shapeId;
	}

	@Override
	public final int hashCode() {
		return shapeId;
	}
}
