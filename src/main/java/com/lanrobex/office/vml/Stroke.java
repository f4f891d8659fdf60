/*
 * Holds the attributes of a VML stroke element and writes them through an XmlPull serializer.
 * writeTo casts its argument, opens the element, writes each non-null field as an attribute in a
 * fixed order, and then writes every entry of children under its own tag. It declares no namespace
 * prefixes itself. The office and relationships attributes therefore use whatever bindings are in
 * scope, such as those ShapeType.writeTo declares when a stroke is written as its child.
 */
package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml2.VmlStroke;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Stroke extends XmlElement {

	/**
	 * Written as an unprefixed id. relationshipId is a separate id attribute in the relationships
	 * namespace, so one element can carry both because their namespaces differ.
	 */
	public String id;		// id
	public String on;		// on
	public String weight;		// weight
	public String color;		// color
	public String opacity;		// opacity
	public String lineStyle;		// linestyle
	public String miterLimit;		// miterlimit
	public String joinStyle;		// joinstyle
	public String endCap;		// endcap
	public String dashStyle;		// dashstyle
	public String fillType;		// filltype
	public String src;		// src
	public String imageAspect;		// imageaspect
	public String imageSize;		// imagesize
	public String imageAlignShape;		// imagealignshape
	public String color2;		// color2
	public String startArrow;		// startarrow
	public String startArrowWidth;		// startarrowwidth
	public String startArrowLength; 		// startarrowlength
	public String endArrow;		// endarrow
	public String endArrowWidth;		// endarrowwidth
	public String endArrowLength;		// endarrowlength
	/**
	 * href, althref, title, forcedash and relid are written in the office namespace. insetpen and
	 * the remaining fields are written unprefixed.
	 */
	public String href;		// href
	public String altHref;		// althref
	public String title;		// title
	public String forceDash;		// forcedash
	/**
	 * Written as id in the relationships namespace, not under the field's own name.
	 */
	public String relationshipId;		// id
	public String insetPen;		// insetpen
	public String relId;		// relid

	
	// child elements
	public List<XmlElement > children;
	
	/**
	 * writeTo never reads these five fields. A VmlStroke is written only if it is also in
	 * children, and nothing in this class fills these fields from that list.
	 */
	public VmlStroke leftStroke;
	public VmlStroke topStroke;
	public VmlStroke rightStroke;
	public VmlStroke bottomStroke;
	public VmlStroke columnStroke;
	
	/**
	 * children starts empty and is public, so callers append to it directly. Its order is the
	 * order in which the children are written.
	 */
	public Stroke() {
		children = new LinkedList<XmlElement >();
	}
	
	@Override
	public final void writeTo( XmlElement e, XmlSerializer out, String tag ) {
		
		try {
			// e must be a Stroke, and the values written come from e, not from this object. Any
			// other type makes the cast throw, which is handled below.
			Stroke stroke = (Stroke) e;
			
			out.flush();
			// All attribute calls must come between startTag and the first child. The serializer
			// rejects attributes once content has been written, so the children loop must stay
			// last.
			out.startTag("urn:schemas-microsoft-com:vml", tag);
	
			if( stroke.id != null )
				out.attribute("", "id", stroke.id.toString() );
	
	
			if( stroke.on != null )
				out.attribute("", "on", stroke.on.toString() );
	
	
			if( stroke.weight != null )
				out.attribute("", "weight", stroke.weight.toString() );
	
	
			if( stroke.color != null )
				out.attribute("", "color", stroke.color.toString() );
	
	
			if( stroke.opacity != null )
				out.attribute("", "opacity", stroke.opacity.toString() );
	
	
			if( stroke.lineStyle != null )
				out.attribute("", "linestyle", stroke.lineStyle.toString() );
	
	
			if( stroke.miterLimit != null )
				out.attribute("", "miterlimit", stroke.miterLimit.toString() );
	
	
			if( stroke.joinStyle != null )
				out.attribute("", "joinstyle", stroke.joinStyle.toString() );
	
	
			if( stroke.endCap != null )
				out.attribute("", "endcap", stroke.endCap.toString() );
	
	
			if( stroke.dashStyle != null )
				out.attribute("", "dashstyle", stroke.dashStyle.toString() );
	
	
			if( stroke.fillType != null )
				out.attribute("", "filltype", stroke.fillType.toString() );
	
	
			if( stroke.src != null )
				out.attribute("", "src", stroke.src.toString() );
	
	
			if( stroke.imageAspect != null )
				out.attribute("", "imageaspect", stroke.imageAspect.toString() );
	
	
			if( stroke.imageSize != null )
				out.attribute("", "imagesize", stroke.imageSize.toString() );
	
	
			if( stroke.imageAlignShape != null )
				out.attribute("", "imagealignshape", stroke.imageAlignShape.toString() );
	
	
			if( stroke.color2 != null )
				out.attribute("", "color2", stroke.color2.toString() );
	
	
			if( stroke.startArrow != null )
				out.attribute("", "startarrow", stroke.startArrow.toString() );
	
	
			if( stroke.startArrowWidth != null )
				out.attribute("", "startarrowwidth", stroke.startArrowWidth.toString() );
	
	
			if( stroke.startArrowLength != null )
				out.attribute("", "startarrowlength", stroke.startArrowLength.toString() );
	
	
			if( stroke.endArrow != null )
				out.attribute("", "endarrow", stroke.endArrow.toString() );
	
	
			if( stroke.endArrowWidth != null )
				out.attribute("", "endarrowwidth", stroke.endArrowWidth.toString() );
	
	
			if( stroke.endArrowLength != null )
				out.attribute("", "endarrowlength", stroke.endArrowLength.toString() );
	
	
			if( stroke.href != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "href", stroke.href.toString() );
	
	
			if( stroke.altHref != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "althref", stroke.altHref.toString() );
	
	
			if( stroke.title != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "title", stroke.title.toString() );
	
	
			if( stroke.forceDash != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "forcedash", stroke.forceDash.toString() );
	
	
			// This attribute shares the local name id with the unprefixed one above. It is told
			// apart only by the relationships namespace URI.
			if( stroke.relationshipId != null )
				out.attribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", stroke.relationshipId.toString() );
	
	
			if( stroke.insetPen != null )
				out.attribute("", "insetpen", stroke.insetPen.toString() );
	
	
			if( stroke.relId != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "relid", stroke.relId.toString() );
	
			
			// Each child writes itself under its own tag, in list order. A null entry would throw
			// here and abort the whole stroke.
			for (XmlElement child : stroke.children )
			{
				child.writeTo(child, out, child.tag);
			}
	
			// No flush follows endTag here, unlike ShapeType.writeTo, so the output can stay
			// buffered until the caller flushes.
			out.endTag("urn:schemas-microsoft-com:vml", tag);
		} catch ( Exception ex ) {
			// The label identifies which writer failed. The exception is passed on to the caller.
			System.err.println("CT_Stroke");
			System.err.println(ex);
			throw new RuntimeException(ex);
		}
	}
}
