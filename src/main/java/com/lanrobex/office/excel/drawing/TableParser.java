/*
 * Reads a table definition part, laid out as in the sample markup below, and only logs what it
 * meets. It logs the table element's id, ref and displayName attributes and the names of the
 * autoFilter, sortState, tableColumns and tableStyleInfo children. hasPart opens the part named in
 * the constructor through the inherited reader. Both element callbacks end by delegating to the
 * base handler and return its result.
 */
package com.lanrobex.office.excel.drawing;

import android.util.Log;

import org.xml.sax.Attributes;

public final class TableParser extends XmlStreamHandler{
	/*
	 * 
<table name="Tabelle3" displayName="Tabelle3" ref="A1:B4" totalsRowCount="1" headerRowCount="0">
<autoFilter ref="A1:B3"/>
<sortState ref="A2:B4">
<sortCondition ref="A2:A4"/>
</sortState>
<tableColumns count="2">
<tableColumn id="1" name="1" totalsRowFunction="sum"/>
<tableColumn id="2" name="2" totalsRowFunction="average"/>
</tableColumns>
<tableStyleInfo showFirstColumn="1" showLastColumn="1" showRowStripes="0" showColumnStripes="0"/>
	 */

	private String			partName;
	/**
	 * Controls only the element-name messages; the three table attribute messages are logged
	 * whether or not it is set.
	 */
	private boolean logEnabled = true;
	private XmlNodeType	currentType;
	
	public TableParser(String partName)
	{
		this.partName = partName;
	}
	@Override
	protected boolean hasPart()
	{
		if (reader != null && partName != null)
		{
			return reader.openEntry(partName);
		}

		return false;
	}
	@Override
	protected boolean onEndElement(String uri, String localName) {
		return super.onEndElement(uri, localName);
	}

	@Override
	protected boolean onStartElement(String uri, String localName,
			Attributes attributes) {
		if(localName.equals("table"))
		{
			if(logEnabled)
				Log.e("TableParser", "table");
			currentType = XmlNodeType.Table;
			if(attributes != null)
			{
				// getIndex returns -1 for an attribute that is absent, so a missing attribute is
				// simply not logged.
				int index = attributes.getIndex("id");
				if(-1 != index)
					Log.e("TableParser", "id = " + attributes.getValue(index));
				index = attributes.getIndex("ref");
				if(-1 != index)
					Log.e("TableParser", "ref = " + attributes.getValue(index));
				index = attributes.getIndex("displayName");
				if(-1 != index)
					Log.e("TableParser", "displayName = " + attributes.getValue(index));
			}
		}else if(localName.equals("autoFilter"))
		{
			if(logEnabled)
				Log.e("TableParser", "autoFilter");
		}else if(localName.equals("sortState"))
		{
			if(logEnabled)
				Log.e("TableParser", "sortState");
		}else if(localName.equals("tableColumns"))
		{
			if(logEnabled)
				Log.e("TableParser", "tableColumns");
		}else if(localName.equals("tableStyleInfo"))
		{
			if(logEnabled)
				Log.e("TableParser", "tableStyleInfo");
		}
		// Every element, logged or not, is passed to the base handler.
		return super.onStartElement(uri, localName, attributes);
	}

}
