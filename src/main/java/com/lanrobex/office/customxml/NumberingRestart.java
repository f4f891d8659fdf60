/*
 * Writes a numbering-restart element: writeTo opens it under the caller's tag in the
 * WordprocessingML namespace, writes the val attribute, then any children, and closes it.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class NumberingRestart extends XmlElement {
	
	public String val;
	
	private List<XmlElement> children;
	
	public NumberingRestart(){
		super();
		this.children = new LinkedList<XmlElement>();
	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,
			String Tagname) {
		try{
			NumberingRestart customXml = (NumberingRestart)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// A null val throws here before any children or the end tag are written; the catch
			// prints it with a CT_NumRestart marker and does not rethrow.
			xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", customXml.val.toString());
		
		
		for(XmlElement child : customXml.children){
			child.writeTo(child, xmlSerializer,child.tag);	
		}
		
		xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			System.err.println("CT_NumRestart");
			System.err.println(e);
		}
	}

}
