/*
 * Writes a VML textpath element. The cast argument's non-null fields become unprefixed attributes
 * in a fixed order, followed by any children, each under its own tag.
 */
package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class TextPath extends XmlElement {
	
	public String id;		// id
	public String style;		// style
	public String on;		// on
	public String fitShape;		// fitshape
	public String fitPath;		// fitpath
	public String trim;		// trim
	public String xScale;		// xscale
	public String string;		// string
	
	// child elements
	private List<XmlElement > children;

	public TextPath() {
		children = new LinkedList<XmlElement >();
	}
	
	@Override
	public final void writeTo( XmlElement e, XmlSerializer out, String tag ) {
		
		try {
			// e must be a TextPath, and its fields, not this object's, are written. Any other type
			// makes the cast throw.
			TextPath textPath = (TextPath) e;
			
	
			out.flush();
			// Attributes must follow startTag and come before the children loop, or the serializer
			// throws.
			out.startTag("urn:schemas-microsoft-com:vml", tag);
	
			if( textPath.id != null )
				out.attribute("", "id", textPath.id.toString() );
	
	
			if( textPath.style != null )
				out.attribute("", "style", textPath.style.toString() );
	
	
			if( textPath.on != null )
				out.attribute("", "on", textPath.on.toString() );
	
	
			if( textPath.fitShape != null )
				out.attribute("", "fitshape", textPath.fitShape.toString() );
	
	
			if( textPath.fitPath != null )
				out.attribute("", "fitpath", textPath.fitPath.toString() );
	
	
			if( textPath.trim != null )
				out.attribute("", "trim", textPath.trim.toString() );
	
	
			if( textPath.xScale != null )
				out.attribute("", "xscale", textPath.xScale.toString() );
	
	
			// The string field is written under the attribute name string.
			if( textPath.string != null )
				out.attribute("", "string", textPath.string.toString() );
	
	
			for (XmlElement child : textPath.children )
			{
				child.writeTo(child, out, child.tag);
			}
	
			out.endTag("urn:schemas-microsoft-com:vml", tag);
		} catch ( Exception ex ) {
			// The exception is printed and not rethrown. The caller carries on with whatever was
			// already written and sees no failure.
			System.err.println("CT_TextPath");
			System.err.println(ex);
		}
	}
}
