/*
 * Declares what a VML write context must offer: element and attribute output, fill, stroke, text,
 * border, wrap and position setters, and id and index lookups. It also covers page, section and
 * document boundaries and access to the document model, style sheet, theme data and source.
 * Because it extends the listener interface, every implementation can be used where a
 * BaseXmlHandler.ElementListener is expected.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.drawingml.theme.ThemeData;
import com.lanrobex.office.xml.BaseXmlHandler.ElementListener;
import com.lanrobex.office.xml.writer.Attribute;

import java.util.LinkedList;
import java.util.Map;

public interface VmlWriteContext extends ElementListener {
	public void addElement(VmlElement ve);
	public void close();

	public void flush();
	public void beginElement(String name);
	public void setAttribute(int namespaceIndex, Attribute attr);
	public void setFillStyle(int colorType, DocAttribute attr);
	public void setStrokeStyle(int i, LineProperty ss);
	public void setShapeTypeCode(ListProperties node, int codeType);
	public void setTextStyle(ShapeText style);
	public void setStringAttribute(String string, String toString);
	public void setShortAttribute(String string, Short short1);
	public void setTextAttribute(String string, String stringValue);
	/**
	 * Only this method and getIndexOf declare ParseException2, so callers must catch or propagate
	 * it just for these two.
	 */
	public void writeAttribute(String string, String toStringValue) throws ParseException2;
	public void writeString(String toXString);
	public void writeIntValue(int intValue);
	public void clearAttribute(String string);
	public void removeAttribute(String string);
	public boolean hasAttribute(String string);
	public int getNamedIndex(int attrIndex, String string);
	public int getColorIndex(int i);
	public void beginSection();
	public void resetState();
	public void finishDocument();
	public void closeWriter();
	public void setBorderStyle(CellPropertyCollector cp);

	public int lookupId(int numType, String oldIdString);
	public int addSource(LayoutItem layoutItem);

	public void setPathList(int vmlPathListIndex, LinkedList<Attribute> pathList);
	public void addNode(ListProperties node, int index);
	/**
	 * These members lack the public modifier, but interface methods are public regardless, so
	 * implementations must still declare them public.
	 */
	void startPage();
	void endPage();
	public void setWrapSetting(PropertyCollector cp);
	void setPositionData(TransformProperty positionData);
	void setImageData(ParagraphPropertyCollector paragraphProperties);

	public int getIntAttribute(String string);
	public int getIndexByName(String string);
	public int getIndexOf(String string) throws ParseException2;
	public int getNumberAt(int i);
	public int getHashIndex(String string);
	public int getLookupIndex(String string);

	/**
	 * getDocumentModel returns an Editor while getStyleSheet returns the DocumentModel, so choose
	 * the accessor by the type you need, not by its name.
	 */
	public Editor getDocumentModel();
	public DocumentModel getStyleSheet();
	public Map<String, Short> getShortAttributes();
	/**
	 * Returns ThemeData, and getProperties returns the DocumentSource.
	 */
	public ThemeData getFontTable();
	DocumentSource getProperties();
}
