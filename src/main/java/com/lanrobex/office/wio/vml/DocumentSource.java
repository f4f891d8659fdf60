/*
 * Declares the operations one document input offers this package. readRecord hands over an
 * XmlOutput, with or without a StyleContext. readBytes, readString and getBounds read data, the
 * last two for an ImageData. getSize, getTypeOf, getNameAt, getValueAt and getTextAt give
 * int-indexed access alongside the getItems and getNames lists. Read methods signal failure with
 * IOException, while close reports a ParseException2 instead.
 */
package com.lanrobex.office.wio.vml;

import android.graphics.Rect;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.properties.StyleContext;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public interface DocumentSource
{
	void readRecord(XmlOutput record, StyleContext style) throws IOException;
	
	void readRecord(XmlOutput record) throws IOException;
	
	void close() throws ParseException2;
	
	boolean isOpen();
	
	DocxReader getReader();
	
	void setName(String id);
	
	int getStyleIndex(int id);
	
	DocumentInfo getDocument();
	
	void setExtent(int width, int height);
	
	Attribute getProperties();
	
	public void setOffsets(long photoId, long frameId);
	
	int getTypeOf(int i);
	
	int getSize();
	
	LinkedList<Attribute> getItems();
	
	List<String> getNames();
	
	String getNameAt(int i);
	
	String getValueAt(int i);
	
	String getTextAt(int i);
	
	byte[] readBytes(int size) throws IOException;
	
	public String readString(ImageData image) throws IOException;
	
	public Rect getBounds(ImageData image) throws IOException;
	
	void setSpan(int span, int type);

}
