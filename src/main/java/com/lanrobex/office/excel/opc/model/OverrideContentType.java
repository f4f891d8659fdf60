/*
 * Content type entry tied to one part name; toString prints the part name and its type.
 */
package com.lanrobex.office.excel.opc.model;

public final class OverrideContentType extends ContentTypeEntry {
	public String partName;

	public OverrideContentType(String name, ContentType ct) {
		super(ct);
		partName = name;
	}

	@Override
	public String toString() {
		return "Override<PartName : \"" + partName + "\", ContentType : \""
				+ contentType + "\">";
	}

}
