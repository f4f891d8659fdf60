/*
 * Serializes a VML path element. Public string fields hold optional attributes, and writeTo
 * flushes the serializer, opens the tag in the VML namespace, writes each non-null field as an
 * attribute, writes the entries of its child list, and closes the tag. A failure during writing is
 * logged to standard error and rethrown.
 */
package com.lanrobex.office.vml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class VmlPath extends XmlElement {
   public String id;
   public String v;
   public String limo;
   public String textboxRect;
   public String fillOk;
   public String strokeOk;
   public String shadowOk;
   public String arrowOk;
   public String gradientShapeOk;
   public String textPathOk;
   public String insetPenOk;
   public String connectType;
   public String connectLocs;
   public String connectAngles;
   public String extrusionOk;

	private List<XmlElement> children;

	public VmlPath()
	{
		children = new LinkedList<XmlElement>();
	}
	@Override
	public final void writeTo(XmlElement parent, XmlSerializer xmlS, String tag)
	{
		VmlPath node;
		try {
			node = (VmlPath)parent; 
			// flush closes any start tag still open on the serializer, such as the enclosing
			// shape's, and pushes pending output to the underlying stream before this element
			// begins.
			xmlS.flush();
			xmlS.startTag("urn:schemas-microsoft-com:vml", tag);
			
			// Attributes are written in this fixed order and only when their field is non-null.
			if(node.id!= null)
				xmlS.attribute("", "id", node.id.toString());
			if(node.v!= null)
				xmlS.attribute("", "v", node.v.toString());
			if(node.limo!= null)
				xmlS.attribute("", "limo", node.limo.toString());
			if(node.textboxRect!= null)
				xmlS.attribute("", "textboxrect", node.textboxRect.toString());
			if(node.fillOk!= null)
				xmlS.attribute("", "fillok", node.fillOk.toString());
			if(node.strokeOk!= null)
				xmlS.attribute("", "strokeok", node.strokeOk.toString());
			if(node.shadowOk!= null)
				xmlS.attribute("", "shadowok", node.shadowOk.toString());
			if(node.arrowOk!= null)
				xmlS.attribute("", "arrowok", node.arrowOk.toString());
			if(node.gradientShapeOk!= null)
				xmlS.attribute("", "gradientshapeok", node.gradientShapeOk.toString());
			if(node.textPathOk!= null)
				xmlS.attribute("", "textpathok", node.textPathOk.toString());
			if(node.insetPenOk!= null)
				xmlS.attribute("", "insetpenok", node.insetPenOk.toString());
			// The connect and extrusion attributes are written in the office namespace URI; the
			// ones above are unqualified.
			if(node.connectType!= null)
				xmlS.attribute("urn:schemas-microsoft-com:office:office", "connecttype", node.connectType.toString());
			if(node.connectLocs!= null)
				xmlS.attribute("urn:schemas-microsoft-com:office:office", "connectlocs", node.connectLocs.toString());
			if(node.connectAngles!= null)
				xmlS.attribute("urn:schemas-microsoft-com:office:office", "connectangles", node.connectAngles.toString());
			if(node.extrusionOk!= null)
				xmlS.attribute("urn:schemas-microsoft-com:office:office", "extrusionok", node.extrusionOk.toString());
			 

			for (XmlElement ckid : node.children) {
				ckid.writeTo(ckid, xmlS, ckid.tag);
			}
			xmlS.endTag("urn:schemas-microsoft-com:vml", tag);
		} catch (Exception e) {
			// Unlike the line and oval writers, this wraps the failure in IllegalStateException,
			// which is a subclass of RuntimeException, so the same catch blocks still handle it.
			System.err.println("CT_Path");
			System.err.println(e);
			throw new IllegalStateException("CT_Path", e);
		}

	}
 
}
