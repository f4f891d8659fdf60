package com.lanrobex.office.drawingml2;

import com.lanrobex.office.ooxml.converter.Converter;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * The Blip class is meant to capture information for OOXML data nodes related
 * to the 'CT_Blip' type local to the DrawingML namespace.
 * 
 */

public class Blip extends XmlElement {

	// Attributes
    public String embedId;
    public String linkId;
    public String compressionState;
    
	// Child elements, written out in insertion order.
    public List<XmlElement> children;
	
	public AlphaBiLevelEffect alphaBiLevel;
	public AlphaCeilingEffect alphaCeiling;
	public AlphaFloorEffect alphaFloor;
	public AlphaInverseEffect alphaInverse;
	public AlphaModulateEffect alphaModulation;
	public AlphaModulateFixedEffect alphaModulationFixed;
	public AlphaReplaceEffect alphaReplace;
	public BiLevelEffect biLevel;
	public BlurEffect blur;
	public ColorChangeEffect colorChange;
	public ColorReplaceEffect colorReplace;
	public DuotoneEffect duotone;
	public FillOverlayEffect fillOverlay;
	public GrayscaleEffect grayscale;
	public HSLEffect hsl;
	public LuminanceEffect lum;
	public TintEffect tint;
	public OfficeArtExtensionList extensionList;

	// Constructor
    public Blip() {
    	super();
    	// Attributes
    	this.embedId = Converter.STRING_CONVERTER.parse("");
    	this.linkId = Converter.STRING_CONVERTER.parse("");
    	this.compressionState = Converter.STRING_CONVERTER.parse("none");
    	children = new LinkedList<XmlElement>();
    }
    
    /**
     * Output comes only from the children list; the typed effect fields are not read here. The tag
     * and attributes use an empty namespace, so "r:embed" goes out literally, and the xmlns:r
     * attribute declares that prefix.
     */
    @Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String tag) {		
		try {
			
			String qualifiedName = tag;
			String namespace = "";
			
			// Attributes
			String compressionState = "cstate";
			String embedId = "r:embed";
			String xmlnsr = "xmlns:r";
			
			
			// A non-Blip argument throws ClassCastException. The catch below prints it to stderr
			// and rethrows it as an unchecked exception.
			Blip e = (Blip)xmlElement;
			
	    	serializer.startTag(namespace, qualifiedName);
			// compressionState and embedId must be non-null. A null throws at toString, and
			// nothing after that point is written.
			serializer.attribute(namespace, compressionState, e.compressionState.toString());
			serializer.attribute(namespace, embedId, e.embedId.toString());
			serializer.attribute(namespace, xmlnsr, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		
			for(XmlElement x : e.children){
				x.writeTo(x, serializer, x.tag);
			}
			
			serializer.endTag(namespace, qualifiedName);
		} catch (Exception exp) {
			System.err.println("CT_Blip");
			System.err.println(exp);
			throw new RuntimeException(exp);
		}
		
	}

}
