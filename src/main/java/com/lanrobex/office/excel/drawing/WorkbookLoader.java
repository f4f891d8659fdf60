package com.lanrobex.office.excel.drawing;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.storage.DocumentSource;

import org.xml.sax.Attributes;

/**
 * Reads the workbook part into a new workbook: one sheet for each sheet element, named as there
 * (a name given twice is taken once), with the id of its part's relationship, and the tab shown
 * first.
 */
public final class WorkbookLoader extends XmlStreamHandler {
	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	private final String partPath;
	private final StringHashTable sheetNames;
	private final HssfWorkbook workbook = new HssfWorkbook();
	private int activeTab;

	public WorkbookLoader(String partPath, StringHashTable sheetNames, DocumentSource documentSource) {
		this.partPath = partPath;
		this.sheetNames = sheetNames;
		sheetNames.clear();
	}

	@Override
	protected boolean hasPart() {
		return partPath != null && reader.openEntry(partPath);
	}

	@Override
	protected boolean onStartElement(String uri, String localName, Attributes attributes) {
		if ("sheet".equals(localName)) {
			String name = attributes.getValue("name");
			int known = sheetNames.size;
			if (name != null) {
				sheetNames.intern(name.toLowerCase());
			}
			if (sheetNames.size > known) {
				HssfSheet sheet = workbook.createSheet(name);
				sheet.partName = attributes.getValue(RELATIONSHIPS, "id");
			}
		} else if ("workbookView".equals(localName) && attributes.getValue("activeTab") != null) {
			activeTab = Integer.parseInt(attributes.getValue("activeTab"));
		}
		return true;
	}

	@Override
	protected boolean onEndElement(String uri, String localName) {
		if ("workbook".equals(localName) && activeTab < workbook.getNumberOfSheets()) {
			workbook.setSelectedTab(activeTab);
		}
		return true;
	}

	public HssfWorkbook getWorkbook() {
		return workbook;
	}
}
