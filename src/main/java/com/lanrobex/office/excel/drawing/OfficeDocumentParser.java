package com.lanrobex.office.excel.drawing;

import org.xml.sax.Attributes;

/**
 * Reads the relationships of the workbook part: the targets of its sheets (by id), and the paths
 * of the shared strings, the theme (getCommentsPath) and the styles (getDrawingPath) parts.
 */
public final class OfficeDocumentParser extends XmlPartParser {
	private static final String TYPES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
	private final OfficeDocumentRelationshipsParser packageRelationships;
	private String sharedStringsPath;
	private String themePath;
	private String stylesPath;

	public OfficeDocumentParser(OfficeDocumentRelationshipsParser packageRelationships) {
		this.packageRelationships = packageRelationships;
	}

	@Override
	protected boolean hasPart() {
		String path = packageRelationships.getOfficeDocumentRelsPath();
		return path != null && reader.openEntry(path);
	}

	@Override
	protected boolean onStartElement(String uri, String localName, Attributes attributes) {
		String id = attributes.getValue("Id");
		String target = attributes.getValue("Target");
		String type = attributes.getValue("Type");
		if ("Relationship".equals(localName) && id != null && target != null && type != null) {
			PartRelationship relationship = new PartRelationship();
			relationship.setId(id);
			relationship.setTarget(target, partName);
			addRelationship(relationship);
			if (type.equals(TYPES + "sharedStrings")) {
				sharedStringsPath = relationship.target;
			} else if (type.equals(TYPES + "theme")) {
				themePath = relationship.target;
			} else if (type.equals(TYPES + "styles")) {
				stylesPath = relationship.target;
			}
		}
		return true;
	}

	public String getSharedStringsPath() {
		return sharedStringsPath;
	}

	/** The theme part, whose colours the styles and charts refer to. */
	public String getCommentsPath() {
		return themePath;
	}

	/** The styles part. */
	public String getDrawingPath() {
		return stylesPath;
	}
}
