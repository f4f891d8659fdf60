/*
 * Models one text run: it keeps every child in one ordered list for output and also sorts each
 * child into a public typed field or list for lookup. addChild does both at once, choosing the
 * target by Java type and, for Text, WordEmpty and FootnoteEndnoteRef, by tag string. writeTo
 * emits the run start tag, then the three optional revision id attributes, then each child from
 * the ordered list through its own writeTo, then the end tag. The lookup lists are never read
 * during output, so adding to them directly, without addChild, does not change the XML.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Run extends XmlElement
{
	/**
	 * Holds every child in insertion order, including those that match no lookup list. It is the
	 * only input writeTo uses for content.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	// attributes
	public String rsidRPr;
    public String rsidDel;
    public String rsidR;
    // children
    public RunProperties rPr;
    /**
     * Each list below gains one entry per matching addChild call, in call order, so repeated
     * elements such as several t children are all kept.
     */
    public List<Br> breaks = new ArrayList<Br>();
    public List<Text> texts = new ArrayList<Text>();
    public List<Relationship> relationships = new ArrayList<Relationship>();
    public List<Text> delTexts = new ArrayList<Text>();
    public List<Text> instrTexts = new ArrayList<Text>();
    public List<Text> delInstrTexts = new ArrayList<Text>();
    public List<WordEmpty> noBreakHyphens = new ArrayList<WordEmpty>();
    public List<WordEmpty> softHyphens = new ArrayList<WordEmpty>();
    public List<WordEmpty> dayShorts = new ArrayList<WordEmpty>();
    public List<WordEmpty> monthShorts = new ArrayList<WordEmpty>();
    public List<WordEmpty> yearShorts = new ArrayList<WordEmpty>();
    public List<WordEmpty> dayLongs = new ArrayList<WordEmpty>();
    public List<WordEmpty> monthLongs = new ArrayList<WordEmpty>();
    public List<WordEmpty> yearLongs = new ArrayList<WordEmpty>();
    public List<WordEmpty> annotationRefs = new ArrayList<WordEmpty>();
    public List<WordEmpty> footnoteRefMarks = new ArrayList<WordEmpty>();
    public List<WordEmpty> endnoteRefMarks = new ArrayList<WordEmpty>();
    public List<WordEmpty> separators = new ArrayList<WordEmpty>();
    public List<WordEmpty> continuationSeparators = new ArrayList<WordEmpty>();
    public List<Sym> syms = new ArrayList<Sym>();
    public List<WordEmpty> pgNums = new ArrayList<WordEmpty>();
    public List<WordEmpty> crs = new ArrayList<WordEmpty>();
    public List<WordEmpty> tabs = new ArrayList<WordEmpty>();
    public List<ObjectElement> objects = new ArrayList<ObjectElement>();
    public List<Picture> pictures = new ArrayList<Picture>();
    public List<FieldChar> fieldChars = new ArrayList<FieldChar>();
    public List<Ruby> rubies = new ArrayList<Ruby>();
    public List<FootnoteEndnoteRef> footnoteReferences = new ArrayList<FootnoteEndnoteRef>();
    public List<FootnoteEndnoteRef> endnoteReferences = new ArrayList<FootnoteEndnoteRef>();
    public List<Markup> markups = new ArrayList<Markup>();
    public List<Drawing> drawings = new ArrayList<Drawing>();
    public List<PositionalTab> positionalTabs = new ArrayList<PositionalTab>();
    public List<WordEmpty> lastRenderedPageBreaks = new ArrayList<WordEmpty>();

    public final Iterator<XmlElement> childIterator() {
        return children.iterator();
    }
    
    /**
     * Branches are tried top to bottom and the first matching instanceof wins. Example: adding a
     * Text tagged "t", then a WordEmpty tagged "tab", then another Text tagged "t" leaves texts
     * with two entries, tabs with one, and children with all three in that order, which is the
     * order they are written.
     */
    public final void addChild(XmlElement child) {
        children.add(child);
        if(child instanceof RunProperties)
        {
        	this.rPr = (RunProperties) child;
        }
        else if(child instanceof Br)
        {
        	this.breaks.add((Br) child);
        }
        else if(child instanceof Text)
        {
        	Text textElement = (Text) child;
        	// One Text type serves four element names. A Text whose tag is none of them is written
        	// from children but listed nowhere.
        	if(textElement.tag.equals("t"))
        	{
        		this.texts.add(textElement);
        	}
        	else if(textElement.tag.equals("delText"))
        	{
        		this.delTexts.add(textElement);
        	}
        	else if(textElement.tag.equals("instrText"))
        	{
        		this.instrTexts.add(textElement);
        	}
        	else if(textElement.tag.equals("delInstrText"))
        	{
        		this.delInstrTexts.add(textElement);
        	}
        }
        else if(child instanceof Relationship)
        {
        	this.relationships.add((Relationship) child);
        }
        else if(child instanceof WordEmpty)
        {
        	// Seventeen empty element names share WordEmpty and are told apart only by tag.
        	// footnoteRef and endnoteRef go to footnoteRefMarks and endnoteRefMarks, which are
        	// distinct from the footnoteReferences and endnoteReferences lists filled from
        	// FootnoteEndnoteRef below.
        	WordEmpty wordEmptyElement = (WordEmpty)child;
        	if(wordEmptyElement.tag.equals("noBreakHyphen"))
        	{
        		this.noBreakHyphens.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("softHyphen"))
        	{
        		this.softHyphens.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("dayShort"))
        	{
        		this.dayShorts.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("monthShort"))
        	{
        		this.monthShorts.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("yearShort"))
        	{
        		this.yearShorts.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("dayLong"))
        	{
        		this.dayLongs.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("monthLong"))
        	{
        		this.monthLongs.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("yearLong"))
        	{
        		this.yearLongs.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("annotationRef"))
        	{
        		this.annotationRefs.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("footnoteRef"))
        	{
        		this.footnoteRefMarks.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("endnoteRef"))
        	{
        		this.endnoteRefMarks.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("separator"))
        	{
        		this.separators.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("continuationSeparator"))
        	{
        		this.continuationSeparators.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("pgNum"))
        	{
        		this.pgNums.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("cr"))
        	{
        		this.crs.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("tab"))
        	{
        		this.tabs.add(wordEmptyElement);
        	}
        	else if(wordEmptyElement.tag.equals("lastRenderedPageBreak"))
        	{
        		this.lastRenderedPageBreaks.add(wordEmptyElement);
        	}
        }
        else if(child instanceof Sym)
        {
        	this.syms.add((Sym)child);
        }
        else if(child instanceof ObjectElement)
        {
        	this.objects.add((ObjectElement)child);
        }
        else if(child instanceof Picture)
        {
        	this.pictures.add((Picture)child);
        }
        else if(child instanceof FieldChar)
        {
        	this.fieldChars.add((FieldChar)child);
        }
        else if(child instanceof Ruby)
        {
        	this.rubies.add((Ruby)child);
        }
        else if(child instanceof FootnoteEndnoteRef)
        {
        	FootnoteEndnoteRef footnoteEndnoteRef = (FootnoteEndnoteRef) child;
        	// footnoteReference and endnoteReference share one type, so the tag decides the list.
        	// Any other tag is kept only in children.
        	if(footnoteEndnoteRef.tag.equals("footnoteReference"))
        	{
        		this.footnoteReferences.add(footnoteEndnoteRef);
        	}
        	else if(footnoteEndnoteRef.tag.equals("endnoteReference"))
        	{
        		this.endnoteReferences.add(footnoteEndnoteRef);
        	}
        }
        else if(child instanceof Markup)
        {
        	this.markups.add((Markup)child);
        }
        else if(child instanceof Drawing)
        {
        	this.drawings.add((Drawing)child);
        }
        else if(child instanceof PositionalTab)
        {
        	this.positionalTabs.add((PositionalTab)child);
        }
	}


	/**
	 * Casts its argument, not this, to Run. The name of the emitted element comes from the caller.
	 */
	@Override
    public final void writeTo(XmlElement xmlElement, XmlSerializer serializer, String elementName) {
        try {
            Run clazz = (Run)xmlElement;
            
            serializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
            
            // XmlSerializer requires attributes right after startTag and before any child is
            // written. A null rsid is optional and is not written.
            if(clazz.rsidRPr != null)
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRPr", clazz.rsidRPr.toString());
            
            // The attribute order in the output is fixed at rsidRPr, rsidDel, rsidR, whatever
            // order the fields were set in.
            if(clazz.rsidDel != null)
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidDel", clazz.rsidDel.toString());
            
            if(clazz.rsidR != null)
            serializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidR", clazz.rsidR.toString());
            
            //write children
            Iterator<XmlElement> iterator = clazz.childIterator();
            while (iterator.hasNext()) {
                XmlElement element = iterator.next();
                // Each child is written under its own tag, so the element names in the output
                // depend on the tag set on each child, not on the list it was sorted into.
                element.writeTo(element, serializer, element.tag);
            }
            
            serializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", elementName);
        }
        catch(Exception e) {
        	// Failures are printed with the label and rethrown, so no caller goes on unaware of
        	// whatever partial output the serializer holds.
        	System.err.println("CT_R");
        	System.err.println(e);
        	throw new RuntimeException("CT_R", e);
        }
    }
}
