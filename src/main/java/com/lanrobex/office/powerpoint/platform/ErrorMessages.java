/*
 * Maps numeric error codes to fixed English messages; codes 102 and 103 share one text.
 */
package com.lanrobex.office.powerpoint.platform;

import android.content.Context;

import com.lanrobex.office.powerpoint.ErrorMessageSource;

public final class ErrorMessages implements ErrorMessageSource {

	private Context context;
	
	public ErrorMessages(Context context) {
		this.context = context;		
	}


	@Override
	public String getMessage(int errorCode) {
		switch (errorCode) {
		case 101:
			return "File not exist.";
		case 102:
			return "Fail to open file.";		
		case 103: 
			return "Fail to open file.";		
		
		}
		// Any other code yields an empty string rather than null.
		return "";
	}

}
