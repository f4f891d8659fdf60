/*
 * Checked IOException subtype with one no-argument constructor and no message.
 */
package com.lanrobex.office.explorer.crypto;

import java.io.IOException;

public final class DecodingException extends IOException{

	public DecodingException()
    {
    }
	
}
