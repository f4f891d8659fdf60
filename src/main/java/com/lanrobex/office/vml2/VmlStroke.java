/*
 * Writes a stroke child element in the Office namespace from 27 optional fields, each becoming an
 * attribute only when non-null, in the fixed order the code lists them, followed by any children.
 * ext is qualified with the VML namespace, the last four with the Office namespace, and all others
 * are unprefixed. Unlike VmlSkew, it does not flush before starting and does not swallow failures.
 */
package com.lanrobex.office.vml2;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class VmlStroke
	extends
		XmlElement
{

	/**
	 * Every field is written through its toString, and all but miterLimit are strings passed
	 * through as given.
	 */
	public String extension;

	public String on;

	public String weight;

	public String color;

	public String secondaryColor;

	public String opacity;

	public String lineStyle;

	/**
	 * miterLimit is the only numeric field; BigDecimal.toString may use exponent notation, so a
	 * value built as new BigDecimal("1E+3") is written as "1E+3", not "1000".
	 */
	public BigDecimal miterLimit;

	public String joinStyle;

	public String endCap;

	public String dashStyle;

	public String insetPen;

	public String fillType;

	public String source;

	public String imageAspect;

	public String imageSize;

	public String imageAlignShape;

	/**
	 * The start and end arrow fields form two parallel groups of style, width and length, written
	 * start group first.
	 */
	public String startArrow;

	public String startArrowWidth;

	public String startArrowLength;

	public String endArrow;

	public String endArrowWidth;

	public String endArrowLength;

	public String href;

	public String altHref;

	public String title;

	public String forceDash;

	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	@SuppressWarnings("unchecked")
	public final void writeTo(XmlElement src, XmlSerializer dest, String tag)
	{
		try
		{
			// src must be a VmlStroke; another class fails the cast before any output is produced.
			VmlStroke item = (VmlStroke) src;
			dest.startTag("urn:schemas-microsoft-com:office:office", tag);
			if (item.extension != null)
				dest.attribute("urn:schemas-microsoft-com:vml", "ext", item.extension.toString());
			if (item.on != null)
				dest.attribute("", "on", item.on.toString());
			if (item.weight != null)
				dest.attribute("", "weight", item.weight.toString());
			if (item.color != null)
				dest.attribute("", "color", item.color.toString());
			// secondaryColor is written as color2, and source below as src; the remaining names
			// are the field names in lowercase.
			if (item.secondaryColor != null)
				dest.attribute("", "color2", item.secondaryColor.toString());
			if (item.opacity != null)
				dest.attribute("", "opacity", item.opacity.toString());
			if (item.lineStyle != null)
				dest.attribute("", "linestyle", item.lineStyle.toString());
			if (item.miterLimit != null)
				dest.attribute("", "miterlimit", item.miterLimit.toString());
			if (item.joinStyle != null)
				dest.attribute("", "joinstyle", item.joinStyle.toString());
			if (item.endCap != null)
				dest.attribute("", "endcap", item.endCap.toString());
			if (item.dashStyle != null)
				dest.attribute("", "dashstyle", item.dashStyle.toString());
			if (item.insetPen != null)
				dest.attribute("", "insetpen", item.insetPen.toString());
			if (item.fillType != null)
				dest.attribute("", "filltype", item.fillType.toString());
			if (item.source != null)
				dest.attribute("", "src", item.source.toString());
			if (item.imageAspect != null)
				dest.attribute("", "imageaspect", item.imageAspect.toString());
			if (item.imageSize != null)
				dest.attribute("", "imagesize", item.imageSize.toString());
			if (item.imageAlignShape != null)
				dest.attribute("", "imagealignshape", item.imageAlignShape.toString());
			if (item.startArrow != null)
				dest.attribute("", "startarrow", item.startArrow.toString());
			if (item.startArrowWidth != null)
				dest.attribute("", "startarrowwidth", item.startArrowWidth.toString());
			if (item.startArrowLength != null)
				dest.attribute("", "startarrowlength", item.startArrowLength.toString());
			if (item.endArrow != null)
				dest.attribute("", "endarrow", item.endArrow.toString());
			if (item.endArrowWidth != null)
				dest.attribute("", "endarrowwidth", item.endArrowWidth.toString());
			if (item.endArrowLength != null)
				dest.attribute("", "endarrowlength", item.endArrowLength.toString());
			// Qualified attributes need a prefix bound to the Office namespace, which the
			// serializer takes from an earlier setPrefix or generates itself.
			if (item.href != null)
				dest.attribute("urn:schemas-microsoft-com:office:office", "href", item.href.toString());
			if (item.altHref != null)
				dest.attribute("urn:schemas-microsoft-com:office:office", "althref", item.altHref.toString());
			if (item.title != null)
				dest.attribute("urn:schemas-microsoft-com:office:office", "title", item.title.toString());
			if (item.forceDash != null)
				dest.attribute("urn:schemas-microsoft-com:office:office", "forcedash", item.forceDash.toString());
			// Children follow all attributes since XmlSerializer rejects attribute calls once
			// content has been written.
			for (XmlElement child : item.children)
			{
				child.writeTo(child, dest, child.tag);
			}
			dest.endTag("urn:schemas-microsoft-com:office:office", tag);
		}
		catch (Exception e)
		{
			// Failures are printed to stderr and rethrown as unchecked exceptions.
			System.err.println("CT_StrokeChild");
			System.err.println(e);
			throw new RuntimeException(e);
		}

	}
}
