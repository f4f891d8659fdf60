/*
 * Reads one package part as raw bytes instead of parsing it as XML: load stores the input, opens
 * the part through hasPart, then copies its stream into imageBytes, which DrawingLoader turns into
 * picture records.
 */
package com.lanrobex.office.excel.drawing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ImageBytesParser extends XmlStreamHandler
{
	byte[] imageBytes;
	
	private String partPath = null;
	
	public ImageBytesParser(String drawingTarget) 
	{
		if (drawingTarget != null) {
			partPath = new String(drawingTarget);
		}
	}
	
	@Override
	protected final boolean hasPart() 
	{
		boolean ret = false;
		if (reader != null && partPath != null) 
		{
			ret = reader.openEntry(partPath);
		}
		return ret;
	}
	
	@Override
	public final boolean load(PackageInput input) {
		
		// Must be set before hasPart, which opens the entry on this reader.
		reader = input;
		boolean ret = hasPart();

		try {
			
			if (ret) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
			
			    // Copies one byte per read until the stream reports -1.
			    for (;;) 
			    {
			        int b = reader.read();
			        if (b == -1)
			            break;
			        output.write(b);
			    }
			    // Holds the whole part. It stays null when the part cannot be opened.
			    imageBytes = output.toByteArray();
			    output.close();
			    ret = true;
			}
		    
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure returns false, and DrawingLoader then skips this picture.
			ret = false;
		}
		
		return ret;
	}
	
}
