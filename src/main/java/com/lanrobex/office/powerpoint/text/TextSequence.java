package com.lanrobex.office.powerpoint.text;

import java.io.Serializable;

public interface TextSequence extends Sized, Serializable{
	
	/**
	 * The second argument is a length, not an end index.
	 */
	CharSequence subSequence2(int start, int length);
	
	
	/**
	 * Append the text to the end of the sequence, this operation should be 
	 * exclusive.
	 */
	void append(CharSequence seq);
}
