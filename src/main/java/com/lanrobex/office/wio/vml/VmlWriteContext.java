package com.lanrobex.office.wio.vml;

import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.storage.DocumentSource;

/**
 * What the converters of drawings and VML shapes read from the document they belong to: the model,
 * the pictures of the package by relationship id, the shape ids in use and the temporary files.
 */
public interface VmlWriteContext {
	/** Notes a shape id of the document, so ids given to new shapes stay above it. */
	public void writeIntValue(int intValue);

	/**
	 * writeAttribute and getIndexOf are the only members that declare ParseException2, so only
	 * their callers must handle it.
	 */
	public int getIndexOf(String string) throws ParseException2;

	/**
	 * Callers get exactly these types: a DocumentModel from getStyleSheet and a DocumentSource
	 * from getProperties.
	 */
	public DocumentModel getStyleSheet();
	DocumentSource getProperties();
}
