/*
 * Writes an OMML math paragraph. It opens the caller's tag in the Office Math namespace, writes
 * each entry of the private elements list under its own tag, writes each OMath in oMaths under the
 * tag oMath, and then closes the tag. Exceptions are printed with the label CT_OMathPara and are
 * not rethrown.
 */
package com.lanrobex.office.math;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class OMathPara extends XmlElement {
	private List<XmlElement> elements = new LinkedList<XmlElement>();

	public List<OMath> oMaths = new ArrayList<OMath>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			OMathPara e = (OMathPara) element;
			serializer.startTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
			for (XmlElement e1 : e.elements) {
				e1.writeTo(e1, serializer, e1.tag);
			}
			// The entries of oMaths always come after everything in elements, whatever order they
			// were added in.
			for (OMath m : e.oMaths) {
				m.writeTo(m, serializer, "oMath");
			}
			serializer.endTag("http://schemas.openxmlformats.org/officeDocument/2006/math", tag);
		} catch (Exception ex) {
			System.err.println("CT_OMathPara");
			System.err.println(ex);
		}
	}
}
