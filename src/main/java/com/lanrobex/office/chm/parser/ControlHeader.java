/*
 * Holds the 64-bit directory offset that parseDirectory reads eight bytes into the first header
 * section.
 */
package com.lanrobex.office.chm.parser;

/**
 * ControlHeaderEntry Class
 * 
 */
public final class ControlHeader {
	private int blockCount = 0x01fe;
	private int reserved1 = 0x0;
	private int reserved2 = 0x0;
	private int reserved3 = 0x0;
	private int reserved4 = 0x0;
	// 8-16
	long directoryOffset;
	// 16-24
	// reserved
}
