/*
 * Writes workbook-level settings as attributes of one element, in a fixed order from date1904
 * through defaultThemeVersion, then any children. Boolean attributes go through Boolean.toString
 * and come out as "true" or "false", unlike the "1"/"0" form the other writers here use. A fresh
 * instance therefore begins with date1904="false" showObjects="all"
 * showBorderUnselectedTables="true". Exceptions are printed to stderr and swallowed.
 */
package com.lanrobex.office.spreadsheet.xml;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * Workbook properties. Every attribute is written on each call, whether or not it still holds its
 * initial value; codeName and defaultThemeVersion, which have none, only when set.
 */
public final class WorkbookPr extends XmlElement {
	/**
	 * Every field except codeName and defaultThemeVersion is dereferenced without a null check.
	 * Setting any of them to null throws after the start tag; the exception is caught and printed,
	 * and the element is never closed.
	 */
	public Boolean date1904 = Converter.BOOLEAN_CONVERTER.parse("false");
	public String showObjects = Converter.STRING_CONVERTER.parse("all");
	public Boolean showBorderUnselectedTables = Converter.BOOLEAN_CONVERTER.parse("true");
	public Boolean filterPrivacy = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean promptedSolutions = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean showInkAnnotation = Converter.BOOLEAN_CONVERTER.parse("true");
	public Boolean backupFile = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean saveExternalLinkValues = Converter.BOOLEAN_CONVERTER.parse("true");
	public String updateLinks = Converter.STRING_CONVERTER.parse("userSet");
	public String codeName;
	public Boolean hidePivotFieldList = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean showPivotChartFilter = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean allowRefreshQuery = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean publishItems = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean checkCompatibility = Converter.BOOLEAN_CONVERTER.parse("false");
	public Boolean autoCompressPictures = Converter.BOOLEAN_CONVERTER.parse("true");
	public Boolean refreshAllConnections = Converter.BOOLEAN_CONVERTER.parse("false");
	public Long defaultThemeVersion;
	private List<XmlElement> children = new LinkedList<XmlElement>();
	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer,
			String elementName) {
		try {
			WorkbookPr elem = (WorkbookPr)element;
			serializer.startTag(null, elementName);
			// Boolean.toString is used directly, so date1904 = true writes date1904="true".
			serializer.attribute("", "date1904", elem.date1904.toString());
			serializer.attribute("", "showObjects", elem.showObjects.toString());
			serializer.attribute("", "showBorderUnselectedTables", elem.showBorderUnselectedTables.toString());
			serializer.attribute("", "filterPrivacy", elem.filterPrivacy.toString());
			serializer.attribute("", "promptedSolutions", elem.promptedSolutions.toString());
			serializer.attribute("", "showInkAnnotation", elem.showInkAnnotation.toString());
			serializer.attribute("", "backupFile", elem.backupFile.toString());
			serializer.attribute("", "saveExternalLinkValues", elem.saveExternalLinkValues.toString());
			// showObjects and updateLinks are written as given, and nothing here limits them to
			// particular values.
			serializer.attribute("", "updateLinks", elem.updateLinks.toString());
			// codeName and defaultThemeVersion are optional and written only when set.
			if (elem.codeName != null) {
				serializer.attribute("", "codeName", elem.codeName.toString());
			}
			serializer.attribute("", "hidePivotFieldList", elem.hidePivotFieldList.toString());
			serializer.attribute("", "showPivotChartFilter", elem.showPivotChartFilter.toString());
			serializer.attribute("", "allowRefreshQuery", elem.allowRefreshQuery.toString());
			serializer.attribute("", "publishItems", elem.publishItems.toString());
			serializer.attribute("", "checkCompatibility", elem.checkCompatibility.toString());
			serializer.attribute("", "autoCompressPictures", elem.autoCompressPictures.toString());
			serializer.attribute("", "refreshAllConnections", elem.refreshAllConnections.toString());
			// Long.toString writes plain decimal with no grouping, so 1500 becomes "1500".
			if (elem.defaultThemeVersion != null) {
				serializer.attribute("", "defaultThemeVersion", elem.defaultThemeVersion.toString());
			}

			// Children come after every attribute, because the serializer accepts attributes only
			// before any child content.
			for(XmlElement e:elem.children){
				e.writeTo(e, serializer, e.tag);
			}
			serializer.endTag(null, elementName);
		} catch (Exception e) {
			System.err.println("CT_WorkbookPr");
			System.err.println(e);
		}
	}
}
