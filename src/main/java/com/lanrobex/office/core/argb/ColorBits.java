/*
 * Static helpers that read 8-bit channels out of a packed ARGB int and build one from four
 * channels.
 */
package com.lanrobex.office.core.argb;

public final class ColorBits
{
	public static int red(int val)
	{
		return ((val >> 16) & 0xff);
	}

	public static int green(int val)
	{
		return ((val >> 8) & 0xff);
	}

	public static int alpha(int val)
	{
		// The 0xff mask undoes the sign extension of >>, so 0xFF000000 gives 255, not -1.
		return (val >> 24) & 0xff;
	}
	
	public static int pack(int r, int g, int b, int a){
		// No masking, so each channel must be 0..255; pack(0x12, 0x34, 0x56, 0xFF) gives
		// 0xFF123456, with blue in the low byte.
		return (a<<24)|(b)|(r<<16)|(g<<8);
	}

}
