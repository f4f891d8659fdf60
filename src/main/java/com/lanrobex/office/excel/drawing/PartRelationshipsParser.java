package com.lanrobex.office.excel.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads a part's .rels file. It registers each relationship that has Id, Target and Type, and also
 * remembers the first comments id and every table id.
 */
public final class PartRelationshipsParser extends XmlPartParser {

	/**
	 * Id of the first comments relationship found in the part's relationships
	 */
	String					commentsTarget	= null;

	/**
	 * Stores the relationship IDs for table part Relationships
	 */
	ArrayList<String>		tableTargets	= null;

	private String			partPath;

	/*
	 * Path to the part we are looking relationships for, e.g.
	 * xl/worksheets/sheet1.xml
	 */

	public PartRelationshipsParser(String partPath) {
		super();
		this.partPath = new String(partPath);

		/**
		 * Strip off the last path-part, keep the trailing "/" and use the
		 * result as the base path
		 */
		if (this.partPath != null) {
			// Base path keeps the trailing '/': "xl/worksheets/sheet1.xml" gives "xl/worksheets/".
			// A path whose only '/' is at index 0, or that has none, sets no base path.
			int last = this.partPath.length();
			if (last > 0) {
				while (--last >= 0 && '/' != this.partPath.charAt(last))
					;

				if (last > 0) {
					this.setBasePath(this.partPath.substring(0, last + 1));
				}
			}
		}
	}

	@Override
	protected boolean hasPart() {
		if (reader != null && partPath != null) {
			// Now, create the partRelationships path and see if it exists.
			int last = partPath.length();
			if (last > 0) {
				int separator = last - 1;
				String pathBase = new String();
				String fileName;

				// Locate the final "/" character
				while (separator >= 0 && '/' != partPath.charAt(separator)) {
					separator--;
				}

				// If the there is no "/" path, then we are in the root
				if (separator <= 0) {
					fileName = new String(partPath);
				} else {
					pathBase = partPath.substring(0, separator + 1);
					fileName = partPath.substring(separator + 1);
				}

				// "xl/worksheets/sheet1.xml" maps to "xl/worksheets/_rels/sheet1.xml.rels". A root
				// part "book.xml" maps to "_rels/book.xml.rels".
				String partRelationshipsName = pathBase.concat("_rels/").concat(fileName.concat(".rels"));
				return reader.openEntry(partRelationshipsName);
			}
		}
		return false;
	}

	/**
	 * Callback method fired by the <code>SAXParser</code> when a start of an
	 * XML element is encountered.
	 * 
	 * 
	 * @param uri
	 *            namespace URI
	 * @param localName
	 *            local part of name
	 * @param attributes
	 *            element Attributes
	 */
	@Override
	protected boolean onStartElement(String uri, String localName, Attributes attributes) {
		// Always returns true, including for elements other than Relationship.
		boolean result = true;
		if (attributes != null) {
			if (getCurrentElement().name.compareTo("Relationship") == 0) {
				String id = null;
				String target = null;
				String type = null;

				int index = attributes.getIndex("Id");
				if (-1 != index) {
					id = attributes.getValue(index);
				}

				index = attributes.getIndex("Target");
				if (-1 != index) {
					target = attributes.getValue(index);
				}

				index = attributes.getIndex("Type");
				if (-1 != index) {
					type = attributes.getValue(index);
				}

				// Id, Target and Type attributes are all required
				if (id != null && target != null && -1 != index) {
					/**
					 * Remember the first comments relationship
					 */
					if (commentsTarget == null && type != null) {
						// Only the first comments relationship is remembered. Later ones are still
						// registered below.
						if (type.compareTo("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments") == 0) {
							commentsTarget = new String(id);
						}
					}

					if (type != null) {
						// Every table relationship id is kept in document order. The list stays
						// null until one is found.
						if (type.compareTo("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table") == 0) {
							if (tableTargets == null) {
								tableTargets = new ArrayList<String>();
							}
							tableTargets.add(new String(id));
						}
					}

					// Comments and table relationships are registered too, not only the other
					// types.
					PartRelationship relationship = new PartRelationship();
					relationship.setId(id);
					relationship.setTarget(target, partName);
					addRelationship(relationship);
				}
			}
		}

		return result;
	}
}
