/*
 * Holds the run-level formatting children of one WordprocessingML element and writes them back
 * out. addChild appends each child to a private ordered list. It also stores the child in one
 * public field, chosen by its Java type and, for types shared by several properties, by its tag
 * string, so callers can read a given property directly. writeTo emits a start tag in the main
 * WordprocessingML namespace, writes the list in insertion order through each child's own writeTo
 * using the child's tag as the element name, and closes the tag. The public fields are only a
 * lookup view: output comes from the list alone, so a field assigned directly without addChild is
 * never written.
 */
package com.lanrobex.office.customxml;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class ParaRunProperties extends XmlElement {

	/**
	 * This list is the only input writeTo uses, so the order of addChild calls is the order of
	 * elements in the XML.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
    /**
     * Each field below holds the last child addChild routed to it, or null when none was added. A
     * later child with the same type and tag replaces the earlier one in the field, while both
     * stay in children and both are written.
     */
    public Fonts fonts;
    public OnOff bold;
    public OnOff boldCs;
    public OnOff italic;
    public OnOff italicCs;
    public OnOff caps;
    public OnOff smallCaps;
    public OnOff strike;
    public OnOff doubleStrike;
    public OnOff outline;
    public OnOff shadow;
    public OnOff emboss;
    public OnOff imprint;
    public OnOff noProof;
    public OnOff snapToGrid;
    public OnOff vanish;
    public OnOff webHidden;
    public Color color;
    public SignedTwipsMeasure spacing;
    public TextScale textScale;
    public HalfPointMeasure kern;
    public SignedHpsMeasure position;
    public HalfPointMeasure size;
    public HalfPointMeasure sizeCs;
    public Highlight highlight;
    public Underline underline;
    public TextEffect textEffect;
    public Border border;
    public Shd shading;
    public FitText fitText;
    public VerticalAlignRun verticalAlign;
    public OnOff rtl;
    public OnOff cs;
    public Emphasis emphasis;
    public Language language;
    public EastAsianLayout eastAsianLayout;
    public OnOff specVanish;
    public OnOff oMath;
    public ParaRunPropsChange runPropertiesChange;
    public TrackChange insMark;
    public TrackChange delMark;
    public TrackChange moveFromMark;
    public TrackChange moveToMark;
    public StringValue runStyle;

    /**
     * Returns an iterator over the live list, which writeTo uses. Removing through it drops the
     * child from output but leaves any field that points to it unchanged.
     */
    public final Iterator<XmlElement> childIterator() {
        return children.iterator();
    }

    /**
     * Branches are tried top to bottom and the first matching instanceof wins; types shared by
     * several properties are then split by tag. Example: an OnOff tagged "b" lands in bold and one
     * tagged "bCs" in boldCs. A child whose type or tag matches no branch, such as an OnOff tagged
     * "u", is still kept in children and written, but sets no field. A null child matches no
     * instanceof, so it is stored and only fails later, when writeTo reaches it.
     */
    public final void addChild(XmlElement child) {
        children.add(child);
        if(child instanceof TrackChange)
        {
        	TrackChange trackChangeElement = (TrackChange) child;
        	// The child has already been added to children at this point. A TrackChange with a
        	// null tag throws NullPointerException on this equals call.
        	if(trackChangeElement.tag.equals("ins"))
        	{
        		this.insMark = (TrackChange) child;
        	}
        	else if(trackChangeElement.tag.equals("del"))
        	{
        		this.delMark = (TrackChange) child;
        	}
        	else if(trackChangeElement.tag.equals("moveFrom"))
        	{
        		this.moveFromMark = (TrackChange) child;
        	}
        	else if(trackChangeElement.tag.equals("moveTo"))
        	{
        		this.moveToMark = (TrackChange) child;
        	}
        }
        else if(child instanceof StringValue)// runStyle
        {
        	// Any StringValue child is taken as the run style, with no tag check.
        	this.runStyle = (StringValue) child;
        }
        else if(child instanceof Fonts) // fonts
        {
        	this.fonts = (Fonts) child;
        }
        else if(child instanceof OnOff)
        {
        	OnOff onOffElement = (OnOff) child;
        	if(onOffElement.tag.equals("b"))
        	{
        		this.bold = onOffElement;
        	}
        	else if(onOffElement.tag.equals("bCs"))
        	{
        		this.boldCs = onOffElement;
        	}
        	else if(onOffElement.tag.equals("i"))
        	{
        		this.italic = onOffElement;
        	}
        	else if(onOffElement.tag.equals("iCs"))
        	{
        		this.italicCs = onOffElement;
        	}
        	else if(onOffElement.tag.equals("caps"))
        	{
        		this.caps = onOffElement;
        	}
        	else if(onOffElement.tag.equals("smallCaps"))
        	{
        		this.smallCaps = onOffElement;
        	}
        	else if(onOffElement.tag.equals("strike"))
        	{
        		this.strike = onOffElement;
        	}
        	else if(onOffElement.tag.equals("dstrike"))
        	{
        		this.doubleStrike = onOffElement;
        	}
        	else if(onOffElement.tag.equals("outline"))
        	{
        		this.outline = onOffElement;
        	}
        	else if(onOffElement.tag.equals("shadow"))
        	{
        		this.shadow = onOffElement;
        	}
        	else if(onOffElement.tag.equals("emboss"))
        	{
        		this.emboss = onOffElement;
        	}
        	else if(onOffElement.tag.equals("imprint"))
        	{
        		this.imprint = onOffElement;
        	}
        	else if(onOffElement.tag.equals("noProof"))
        	{
        		this.noProof = onOffElement;
        	}
        	else if(onOffElement.tag.equals("snapToGrid"))
        	{
        		this.snapToGrid = onOffElement;
        	}
        	else if(onOffElement.tag.equals("vanish"))
        	{
        		this.vanish = onOffElement;
        	}
        	else if(onOffElement.tag.equals("webHidden"))
        	{
        		this.webHidden = onOffElement;
        	}
        	else if(onOffElement.tag.equals("rtl"))
        	{
        		this.rtl = onOffElement;
        	}
        	else if(onOffElement.tag.equals("cs"))
        	{
        		this.cs = onOffElement;
        	}
        	else if(onOffElement.tag.equals("specVanish"))
        	{
        		this.specVanish = onOffElement;
        	}
        	else if(onOffElement.tag.equals("oMath"))
        	{
        		this.oMath = onOffElement;
        	}
        }
        else if(child instanceof Color)
        {
        	this.color = (Color) child;
        }
        else if(child instanceof SignedTwipsMeasure) // spacing
        {
        	// Every SignedTwipsMeasure goes to spacing and every SignedHpsMeasure to position, so
        	// each of these types maps to a single property.
        	this.spacing = (SignedTwipsMeasure) child;
        }
        else if(child instanceof TextScale)
        {
        	this.textScale = (TextScale) child;
        }
        else if(child instanceof HalfPointMeasure)
        {
        	// kern, sz and szCs share this type: sz is stored as size and szCs as sizeCs.
        	HalfPointMeasure halfPointMeasureElement = (HalfPointMeasure) child;
        	if(halfPointMeasureElement.tag.equals("kern"))
        	{
        		this.kern = halfPointMeasureElement;
        	}
        	else if(halfPointMeasureElement.tag.equals("sz"))
        	{
        		this.size = halfPointMeasureElement;
        	}
        	else if(halfPointMeasureElement.tag.equals("szCs"))
        	{
        		this.sizeCs = halfPointMeasureElement;
        	}
        }
        else if(child instanceof SignedHpsMeasure)
        {
        	this.position = (SignedHpsMeasure) child;
        }
        else if(child instanceof Highlight)
        {
        	this.highlight = (Highlight) child;
        }
        else if(child instanceof Underline)
        {
        	this.underline = (Underline) child;
        }
        else if(child instanceof TextEffect)
        {
        	this.textEffect = (TextEffect) child;
        }
        else if(child instanceof Border)
        {
        	this.border = (Border) child;
        }
        else if(child instanceof Shd)
        {
        	this.shading = (Shd) child;
        }
        else if(child instanceof FitText)
        {
        	this.fitText = (FitText) child;
        }
        else if(child instanceof VerticalAlignRun)
        {
        	this.verticalAlign = (VerticalAlignRun) child;
        }
        else if(child instanceof Emphasis)
        {
        	this.emphasis = (Emphasis) child;
        }
        else if(child instanceof Language)
        {
        	this.language = (Language) child;
        }
        else if(child instanceof EastAsianLayout)
        {
        	this.eastAsianLayout = (EastAsianLayout) child;
        }
        else if(child instanceof ParaRunPropsChange)
        {
        	// The revision record is stored like any other child, so it is written wherever it
        	// falls in the list rather than at a fixed position.
        	this.runPropertiesChange = (ParaRunPropsChange) child;
        }
	}

	@Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
        	ParaRunProperties clazz = (ParaRunProperties)xmlElement;
            
            // No attributes are written. The element name comes from the caller, so the same
            // object is written under whatever tag the parent supplies.
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);

            //write children
            Iterator<XmlElement> iterator = clazz.childIterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                // Each child names itself through its own tag field, so the output element name is
                // whatever tag the child carries.
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	System.err.println("CT_ParaRPr");
        	System.err.println(e);
        }
    }
}
