/*
 * Collects the property children of one element in arrival order and points one public field at
 * the latest child of each recognised kind. writeTo emits every stored child, in that order,
 * inside a main-namespace element.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class RubyProperties extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public RubyAlign rubyAlign;
	public HalfPointMeasure hps;
	public HalfPointMeasure hpsRaise;
	public HalfPointMeasure hpsBaseText;
	public LanguageCode language;
	public OnOff fontHint;

	/**
	 * Each field holds one object, so a second child of the same kind replaces the first in the
	 * field, while both stay in children and both are written. A HalfPointMeasure whose tag is not
	 * hps, hpsRaise or hpsBaseText sets no field.
	 */
	public final void addChild(XmlElement o) {
		this.children.add(o);
		if(RubyAlign.class.isInstance(o)) {
			RubyAlign temp = (RubyAlign)o;
			this.rubyAlign = temp;
		} else if(HalfPointMeasure.class.isInstance(o)) {
			HalfPointMeasure temp = (HalfPointMeasure)o;
			if(temp.tag.equals("hps")) {
				this.hps = temp;
			} else if(temp.tag.equals("hpsRaise")) {
				this.hpsRaise = temp;
			} else if(temp.tag.equals("hpsBaseText")) {
				this.hpsBaseText = temp;
			}
		} else if(LanguageCode.class.isInstance(o)) {
			LanguageCode temp = (LanguageCode)o;
			this.language = temp;
		} else if(OnOff.class.isInstance(o)) {
			OnOff temp = (OnOff)o;
			this.fontHint = temp;
		}
	}

	@Override
	public final void writeTo(XmlElement o, XmlSerializer v, String tagName) {
		try {
			RubyProperties current = (RubyProperties) o;
			v.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
			for(XmlElement child : current.children) {
				child.writeTo(child, v, child.tag);
			}
			v.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
		} catch (Exception ex) {
			// Errors are printed and swallowed here rather than rethrown, so a failed write is
			// invisible to the caller.
			System.err.println("CT_RubyPr");
			System.err.println(ex);
		}
	}
	
}
