/*
 * Reads a style short, a value int and a flags short from the stream, in that order. The
 * 0x40000000 bit of the value picks the form: clear keeps the value as read and marks it auto, set
 * strips the top two bits and halves the rest. equals compares all four fields, while toString
 * prints only the value.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.wio.fill.SectorStreamReader;

import java.io.IOException;

/**
 * Property value read from a document stream
 */
final public class PropertyValue {
    public PropertyValue(SectorStreamReader ds) throws IOException {
        style = ds.readShort();
	    value = ds.readInt();
	    flags = ds.readShort();
      if ((value & 0x40000000) == 0) {
        auto = true;
      }  else {
        auto = false;
        // Example: 0x40000064 becomes 0x64 = 100, then 50.
        value &=    0x3fffffff;
        value /= 2;
      }
    }
    public PropertyValue(int nValue, boolean bAuto){
	    auto = true;
	    style = 80;
	    value = nValue;
		flags=0;
    }
    @Override
    public final boolean equals(Object obj) {
	    if (!(obj instanceof PropertyValue)) return false;
	    PropertyValue p = (PropertyValue)obj;
	    return  (style == p.style) && (value == p.value) && (flags == p.flags) && (auto == p.auto);
    }
    @Override
    public final String toString() {
        return String.valueOf(value);
    }
    public boolean auto;
    public int value;
    public short style;
    public short flags;
}
