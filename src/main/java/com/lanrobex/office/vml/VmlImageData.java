/*
 * Models the VML imagedata element and serialises it with an XmlPull serializer. The element
 * carries the picture source, crop and colour adjustments, and links to the image through
 * office-namespace and relationship-namespace attributes. writeTo emits the start tag in the VML
 * namespace, each non-null attribute, the contents of its private child list, and the end tag.
 * Errors while writing are printed to standard error and not rethrown.
 */
package com.lanrobex.office.vml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * CT_ImageData: the VML image data element.
 *
 *
 */
public class VmlImageData extends XmlElement {

	public String id;
	/* A reference to an image data resource */
	public String src;
	// crop from left
	public String cropLeft;
	// crop from top
	public String cropTop;
	// crop from right
	public String cropRight;
	// crop from bottom
	public String cropBottom;
	public String gain;
	public String blackLevel;
	public String gamma;
	public String grayscale;
	// Reduce to bilevel image
	public String bilevel;
	public String chromaKey;
	public String embossColor;
	public String recolorTarget;
	// An external link to image data o:href
	public String href;
	// An alternative external link to image data o:althref
	public String altHref;
	// image title o:title
	public String title;
	// OLE id o:oleid
	public Float oleId;
	// o:detectmouseclick
	public String detectMouseClick;
	// o:movie
	public Float movie;
	// Identifier of the data record o:relid
	public String relId;
	// relationship id
	public String id2;
	// relationship id
	public String pict;
	// relationship id
	public String href2;
	/**
	 * Written after the attributes, in list order.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();

	@Override
	public final void writeTo(XmlElement e, XmlSerializer serializer, String tag) {
		try{
			// All values come from e, which must be a VmlImageData; a failed cast is caught below.
			VmlImageData ctImage = (VmlImageData)e;
			final String namespace1 = "urn:schemas-microsoft-com:vml";
			final String namespace2 = "urn:schemas-microsoft-com:office:office";
			final String namespace3 = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
			// Pushes output buffered by earlier calls through to the underlying stream before this
			// element starts.
			serializer.flush();
			serializer.startTag(namespace1,tag);
			// Attributes follow a fixed order: core VML ones with no namespace, then office
			// attributes in namespace2, then relationship attributes in namespace3.
			if(ctImage.id != null)serializer.attribute("", "id", ctImage.id.toString());
			if(ctImage.src != null)serializer.attribute("", "src", ctImage.src.toString());
			if(ctImage.cropLeft != null)serializer.attribute("", "cropleft", ctImage.cropLeft.toString());
			if(ctImage.cropTop != null)serializer.attribute("", "croptop", ctImage.cropTop.toString());
			if(ctImage.cropRight != null)serializer.attribute("", "cropright", ctImage.cropRight.toString());
			if(ctImage.cropBottom != null)serializer.attribute("", "cropbottom", ctImage.cropBottom.toString());
			if(ctImage.gain != null)serializer.attribute("", "gain", ctImage.gain.toString());
			if(ctImage.blackLevel != null)serializer.attribute("", "blacklevel", ctImage.blackLevel.toString());
			if(ctImage.gamma != null)serializer.attribute("", "gamma", ctImage.gamma.toString());
			if(ctImage.grayscale != null)serializer.attribute("", "grayscale", ctImage.grayscale.toString());
			if(ctImage.bilevel != null)serializer.attribute("", "bilevel", ctImage.bilevel.toString());
			if(ctImage.chromaKey != null)serializer.attribute("", "chromakey", ctImage.chromaKey.toString());
			if(ctImage.embossColor != null)serializer.attribute("", "embosscolor", ctImage.embossColor.toString());
			if(ctImage.recolorTarget != null)serializer.attribute("", "recolortarget", ctImage.recolorTarget.toString());
			if(ctImage.href != null)serializer.attribute(namespace2, "href", ctImage.href.toString());
			if(ctImage.altHref != null)serializer.attribute(namespace2, "althref", ctImage.altHref.toString());
			if(ctImage.title != null)serializer.attribute(namespace2, "title", ctImage.title.toString());
			// oleId and movie are Floats, so an id of 3 is written as oleid="3.0".
			if(ctImage.oleId != null)serializer.attribute(namespace2, "oleid", ctImage.oleId.toString());
			if(ctImage.detectMouseClick != null)serializer.attribute(namespace2, "detectmouseclick", ctImage.detectMouseClick.toString());
			if(ctImage.movie != null)serializer.attribute(namespace2, "movie", ctImage.movie.toString());
			if(ctImage.relId != null)serializer.attribute(namespace2, "relid", ctImage.relId.toString());
			// id2 and href2 share local names with id and href. Only the namespace keeps the two
			// id and the two href attributes distinct on the same element.
			if(ctImage.id2 != null)serializer.attribute(namespace3, "id", ctImage.id2.toString());
			if(ctImage.pict != null)serializer.attribute(namespace3, "pict", ctImage.pict.toString());
			if(ctImage.href2 != null)serializer.attribute(namespace3, "href", ctImage.href2.toString());
			// This loop must run after every attribute call, since an XmlPull serializer stops
			// accepting attributes once content is written.
			for(XmlElement ele : ctImage.children){
				ele.writeTo(ele, serializer, ele.tag);
			}
			serializer.endTag(namespace1,tag);
		}
		catch (Exception e1) {
			// Unlike VmlImage.writeTo, the exception is only printed and the caller continues. If
			// the failure came after startTag, the start tag has been written without its end tag.
			System.err.println("CT_ImageData");
			System.err.println(e1);
		}
	}

}
