/*
 * Describes the extended-properties part named app.xml for a workbook, held as a Properties
 * element tree tagged "Properties". addTitlesOfParts appends a TitlesOfParts element whose
 * vt:vector lists one vt:lpstr per sheet, in sheet index order.
 */
package com.lanrobex.office.excel.ooxml.parts;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.extprops.Properties;
import com.lanrobex.office.extprops.VectorVariant;
import com.lanrobex.office.vtypes.Vector;
import com.lanrobex.office.xml.text.TextElement;

public final class AppPropertiesPart extends Part {

	HssfWorkbook workbook;
	Properties properties;
	
	public AppPropertiesPart(HssfWorkbook workbook){
		this.workbook = workbook;
		properties = new Properties();
		properties.tag = "Properties";
	}
	
	@Override
	public String getPartName() {
		return "app.xml";
	}

	@Override
	public String getContentType() {
		return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
	}
	
	void addTitlesOfParts(){
		VectorVariant titles = new VectorVariant();
		titles.tag = "TitlesOfParts";
		properties.addChild(titles);
		Vector vec = new Vector();
		vec.tag = "vt:vector";
		titles.addChild(vec);
		vec.baseType = "lpstr";
		int count =  workbook.getSheetCount();
		// The vector's size attribute equals the sheet count, so it matches the number of lpstr
		// children added below. Zero sheets gives an empty vector of size 0.
		vec.size = (long) count;
		for (int i = 0; i < count; i++) {
			TextElement lpstrElem = new TextElement();
			lpstrElem.tag = "vt:lpstr";
			lpstrElem.text = workbook.getSheetName(i)+"";
			vec.addChild(lpstrElem);
		}
	}
	

}
