package com.lanrobex.office.error.format;

/**
 * When the reader found the format of the file is malformed.
 */
public final class MalformedFormatException extends RuntimeException {
	/**
	 * Unchecked. ErrorDisplay reports it as an unsupported file format.
	 */
	public MalformedFormatException(){
		super();
	}

	public MalformedFormatException(String msg){
		super(msg);
	}
}
