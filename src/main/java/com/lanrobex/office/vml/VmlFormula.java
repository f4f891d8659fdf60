/*
 * Writes one VML formula element, with the equation string as its eqn attribute when set, followed
 * by its children in list order.
 */
package com.lanrobex.office.vml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class VmlFormula extends XmlElement
{
	public String equation;
	private List<XmlElement> children;
	public VmlFormula(){
		children = new LinkedList<XmlElement>();
	}
	@Override
	public final void writeTo(final XmlElement prop,final XmlSerializer serializer,final String tagg){
		try {
			VmlFormula formula = (VmlFormula)prop;
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:vml",tagg);
			if(formula.equation!=null)
				serializer.attribute("", "eqn", formula.equation.toString());
			for(final XmlElement xmlEl : formula.children){
				xmlEl.writeTo(xmlEl, serializer, xmlEl.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:vml", tagg);
		} catch (Exception exp) {
			System.err.println("CT_F");
			System.err.println(exp);
		}
	}

}
