/*
 * Finds the package's root office document part by reading the relationships entry at the package
 * root and keeping the Target of the Relationship whose Type is the officeDocument schema URI.
 * hasPart opens that entry through the inherited reader, and onStartElement inspects each element
 * as it is parsed. The three getters only derive values from the stored target, so each returns
 * null until parsing has set it.
 */
package com.lanrobex.office.excel.drawing;

import org.xml.sax.Attributes;

public final class OfficeDocumentRelationshipsParser extends XmlPartParser
{
	protected String officeDocumentPath;

	@Override
	protected final boolean hasPart()
	{
		if (reader != null)
		{
			return reader.openEntry("_rels/.rels");
		}
		return false;
	}

	/**
	 * Callback method fired by the SAXParser when a start of an XML element is encountered.
	 * 
	 * @param uri
	 *            namespace URI
	 * @param localName
	 *            local part of name
	 * @param attributes
	 *            element Attributes
	 */
	@Override
	protected final boolean onStartElement(String uri, String localName, Attributes attributes)
	{
		if (attributes != null)
		{
			if (getCurrentElement().name.compareTo("Relationship") == 0)
			{
				String id = null;
				String target = null;
				String type = null;

				int index = attributes.getIndex("Id");
				if (-1 != index)
				{
					id = attributes.getValue(index);
				}

				index = attributes.getIndex("Type");
				if (-1 != index)
				{
					type = attributes.getValue(index);
				}

				// A Target is taken only from an officeDocument relationship that also has an Id;
				// if several match, the last one read wins.
				if (type != null
						&& type.compareTo("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument") == 0)
				{
					index = attributes.getIndex("Target");
					if (-1 != index)
					{
						target = attributes.getValue(index);
					}

					if (id != null && target != null)
					{
						// A leading slash is dropped so the path is relative to the package root,
						// e.g. "/xl/workbook.xml" becomes "xl/workbook.xml".
						if (target.startsWith("/", 0))
						{
							target = target.substring(1);
						}

						officeDocumentPath = new String(target);
					}
				}
			}
		}

		return true;
	}

	public String getOfficeDocumentPath()
	{
		// the path of the root office document part is found in:
		// "_rels/.rels"
		return officeDocumentPath;
	}

	public String getOfficeDocumentRelsPath()
	{
		String path = null;
		if (officeDocumentPath != null)
		{
			// The relationships entry sits in a _rels folder beside the part, so "xl/workbook.xml"
			// gives "xl/_rels/workbook.xml.rels"; a path with no slash leaves the result null.
			int sep = officeDocumentPath.lastIndexOf("/");
			if (sep >= 0)
			{
				StringBuffer tmp = new StringBuffer(
						officeDocumentPath.substring(0, sep + 1));
				tmp.append("_rels/");
				tmp.append(officeDocumentPath.substring(sep + 1));
				tmp.append(".rels");
				path = tmp.toString();
			}
		}

		return path;
	}

	public String getOfficeDocumentDirectory()
	{
		String path = null;
		if (officeDocumentPath != null)
		{
			int sep = officeDocumentPath.lastIndexOf("/");
			// A path with no slash yields null, while "xl/workbook.xml" gives "xl/".
			if (sep > 0)
			{
				path = officeDocumentPath.substring(0, sep + 1);
			}
		}

		return path;
	}

}
