/*
 * Checked IOException subtype whose only constructor passes its message to IOException.
 */
package com.lanrobex.office.explorer.crypto;

import java.io.IOException;

public final class EncodingException extends IOException{

	public EncodingException(String msg)
    {
        super(msg);
    }

}
