/*
 * Models a WordprocessingML paragraph and writes it back out. addChild keeps two views in step: it
 * appends each child to the private ordered list and also files it under pPr or one of the public
 * per-kind lists. It picks the list first by class, then by the child's tag for classes that
 * several lists share. writeTo emits the optional rsid attributes and then replays the ordered
 * list, so output follows insertion order and the per-kind lists never change what is written.
 */
package com.lanrobex.office.customxml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.ooxml.XmlElement;

public class Paragraph extends XmlElement {

	public String rsidRPr;
	public String rsidR;
	public String rsidDel;
	public String rsidP;
	public String rsidRDefault;
	/**
	 * Set by addChild to the latest ParagraphProperties child; earlier ones stay in children and
	 * are still written.
	 */
	public ParagraphProperties pPr;
	
	/**
	 * Each public list starts empty and is filled only by addChild; adding to one directly does
	 * not put the element in children, so it would not be written.
	 */
	public List<CustomXmlRun> CustomXmlRun;
	public List<SmartTagRun> SmartTagRun;
	public List<SdtRun> SdtRun;
	public List<DirContentRun> DirContentRun;
	public List<BdoContentRun> BdoContentRun;
	public List<Run> Run;
	public List<ProofError> ProofError;
	public List<PermissionRangeStart> PermissionRangeStart;
	public List<PermissionRange> PermissionRange;
	public List<Bookmark> Bookmark;
	/**
	 * This list and the others typed MarkupRange, MoveBookmark, TrackChange, Markup or
	 * RunTrackChange share a class and are told apart only by tag in addChild.
	 */
	public List<MarkupRange> BookmarkEnd;
	public List<MoveBookmark> MoveFromRangeStart;
	public List<MarkupRange> MoveFromRangeEnd;
	public List<MoveBookmark> MoveToRangeStart;
	public List<MarkupRange> MoveToRangeEnd;
	public List<MarkupRange> CommentRangeStart;
	public List<MarkupRange> CommentRangeEnd;
	public List<TrackChange> CustomXmlInsRangeStart;
	public List<Markup> CustomXmlInsRangeEnd;
	public List<TrackChange> CustomXmlDelRangeStart;
	public List<Markup> CustomXmlDelRangeEnd;
	public List<TrackChange> CustomXmlMoveFromRangeStart;
	public List<Markup> CustomXmlMoveFromRangeEnd;
	public List<TrackChange> CustomXmlMoveToRangeStart;
	public List<Markup> CustomXmlMoveToRangeEnd;
	public List<RunTrackChange> Ins;
	public List<RunTrackChange> Del;
	public List<RunTrackChange> MoveFrom;
	public List<RunTrackChange> moveTo;
	public List<OMathPara> OMathPara;
	public List<OMath> OMath;
	public List<SimpleField> SimpleField;
	public List<Hyperlink> Hyperlink;
	/**
	 * Receives every Relationship child, whatever its tag.
	 */
	public List<Relationship> Subdoc;
	
	/**
	 * Every added child in insertion order; this is the only source writeTo reads for content.
	 */
	private List<XmlElement> children;
	
	public Paragraph(){
		super();
		this.children = new LinkedList<XmlElement>();
		this.CustomXmlRun = new ArrayList<CustomXmlRun>();
		this.SmartTagRun = new ArrayList<SmartTagRun>();
		this.SdtRun = new ArrayList<SdtRun>();
		this.DirContentRun = new ArrayList<DirContentRun>();
		this.BdoContentRun = new ArrayList<BdoContentRun>();
		this.Run = new ArrayList<Run>();
		this.ProofError = new ArrayList<ProofError>();
		this.PermissionRangeStart = new ArrayList<PermissionRangeStart>();
		this.PermissionRange = new ArrayList<PermissionRange>();
		this.Bookmark = new ArrayList<Bookmark>();
		this.BookmarkEnd = new ArrayList<MarkupRange>();
		this.MoveFromRangeStart = new ArrayList<MoveBookmark>();
		this.MoveFromRangeEnd = new ArrayList<MarkupRange>();
		this.MoveToRangeStart = new ArrayList<MoveBookmark>();
		this.MoveToRangeEnd = new ArrayList<MarkupRange>();
		this.CommentRangeStart = new ArrayList<MarkupRange>();
		this.CommentRangeEnd = new ArrayList<MarkupRange>();
		this.CustomXmlInsRangeStart = new ArrayList<TrackChange>();
		this.CustomXmlInsRangeEnd = new ArrayList<Markup>();
		this.CustomXmlDelRangeStart = new ArrayList<TrackChange>();
		this.CustomXmlDelRangeEnd = new ArrayList<Markup>();
		this.CustomXmlMoveFromRangeStart = new ArrayList<TrackChange>();
		this.CustomXmlMoveFromRangeEnd = new ArrayList<Markup>();
		this.CustomXmlMoveToRangeStart = new ArrayList<TrackChange>();
		this.CustomXmlMoveToRangeEnd = new ArrayList<Markup>();
		this.Ins = new ArrayList<RunTrackChange>();
		this.Del = new ArrayList<RunTrackChange>();
		this.MoveFrom = new ArrayList<RunTrackChange>();
		this.moveTo = new ArrayList<RunTrackChange>();
		this.OMathPara = new ArrayList<OMathPara>();
		this.OMath = new ArrayList<OMath>();
		this.SimpleField = new ArrayList<SimpleField>();
		this.Hyperlink = new ArrayList<Hyperlink>();
		this.Subdoc = new ArrayList<Relationship>();
	}
	
	/**
	 * Returns an iterator over the live children list; removing through it drops a child from
	 * output but leaves the per-kind lists and pPr as they were.
	 */
	public final Iterator<XmlElement> childIterator(){
		return children.iterator();
	}
	
	public final void addChild(XmlElement el){
		children.add(el);
		
		// The class tests run top to bottom and stop at the first match, so their order decides
		// where a child is filed; a child matching none is still kept in children and written.
		if(ParagraphProperties.class.isInstance(el)){
			this.pPr=(ParagraphProperties)el;
		}
		else if(CustomXmlRun.class.isInstance(el)){
			this.CustomXmlRun.add((CustomXmlRun)el);
		}
		else if(SmartTagRun.class.isInstance(el)){
			this.SmartTagRun.add((SmartTagRun)el);
		}
		else if(SdtRun.class.isInstance(el)){
			this.SdtRun.add((SdtRun)el);
		}
		else if(DirContentRun.class.isInstance(el)){
			this.DirContentRun.add((DirContentRun)el);
		}
		else if(BdoContentRun.class.isInstance(el)){
			this.BdoContentRun.add((BdoContentRun)el);
		}
		else if(Run.class.isInstance(el)){
			this.Run.add((Run)el);
		}
		else if(ProofError.class.isInstance(el)){
			this.ProofError.add((ProofError)el);
		}
		else if(PermissionRangeStart.class.isInstance(el)){
			this.PermissionRangeStart.add((PermissionRangeStart)el);
		}
		else if(PermissionRange.class.isInstance(el)){
			this.PermissionRange.add((PermissionRange)el);
		}
		else if(Bookmark.class.isInstance(el)){
			this.Bookmark.add((Bookmark)el);
		}
		else if(MarkupRange.class.isInstance(el)){
			// For example, a MarkupRange tagged bookmarkEnd goes to BookmarkEnd and one tagged
			// commentRangeStart goes to CommentRangeStart. A MarkupRange with any other tag is
			// written but filed nowhere, and a null tag throws from equals.
			MarkupRange subEl=(MarkupRange)el;
			if(subEl.tag.equals("bookmarkEnd"))
				this.BookmarkEnd.add(subEl);
			else if(subEl.tag.equals("moveFromRangeEnd"))
				this.MoveFromRangeEnd.add(subEl);
			else if(subEl.tag.equals("moveToRangeEnd"))
				this.MoveToRangeEnd.add(subEl);
			else if(subEl.tag.equals("commentRangeStart"))
				this.CommentRangeStart.add(subEl);
			else if(subEl.tag.equals("commentRangeEnd"))
				this.CommentRangeEnd.add(subEl);
			
			
		}
		else if(MoveBookmark.class.isInstance(el)){
			// Move range starts arrive as MoveBookmark, while their ends are MarkupRange and are
			// handled in the branch above.
			MoveBookmark subEl=(MoveBookmark)el;
			if(subEl.tag.equals("moveFromRangeStart"))
				this.MoveFromRangeStart.add(subEl);
			else if(subEl.tag.equals("moveToRangeStart"))
				this.MoveToRangeStart.add(subEl);
			
		} 
		else if(TrackChange.class.isInstance(el)){
			// Only the custom XML range starts are filed from TrackChange; their matching ends
			// arrive as Markup in the next branch.
			TrackChange subEl=(TrackChange)el;
			if(subEl.tag.equals("customXmlInsRangeStart"))
				this.CustomXmlInsRangeStart.add(subEl);
			else if(subEl.tag.equals("customXmlDelRangeStart"))
				this.CustomXmlDelRangeStart.add(subEl);
			else if(subEl.tag.equals("customXmlMoveFromRangeStart"))
				this.CustomXmlMoveFromRangeStart.add(subEl);
			else if(subEl.tag.equals("customXmlMoveToRangeStart"))
				this.CustomXmlMoveToRangeStart.add(subEl);
			
		}
		else if(Markup.class.isInstance(el)){
			Markup subEl=(Markup)el;
			if(subEl.tag.equals("customXmlInsRangeEnd"))
				this.CustomXmlInsRangeEnd.add(subEl);
			else if(subEl.tag.equals("customXmlDelRangeEnd"))
				this.CustomXmlDelRangeEnd.add(subEl);
			else if(subEl.tag.equals("customXmlMoveFromRangeEnd"))
				this.CustomXmlMoveFromRangeEnd.add(subEl);
			else if(subEl.tag.equals("customXmlMoveToRangeEnd"))
				this.CustomXmlMoveToRangeEnd.add(subEl);
			
		}
		else if(RunTrackChange.class.isInstance(el)){
			// Any tag other than the four below leaves the element in children only.
			RunTrackChange subEl=(RunTrackChange)el;
			if(subEl.tag.equals("ins"))
				this.Ins.add(subEl);
			else if(subEl.tag.equals("del"))
				this.Del.add(subEl);
			else if(subEl.tag.equals("moveFrom"))
				this.MoveFrom.add(subEl);
			else if(subEl.tag.equals("moveTo"))
				this.moveTo.add(subEl);
			
		}
		else if(OMathPara.class.isInstance(el)){
			this.OMathPara.add((OMathPara)el);
		}
		else if(OMath.class.isInstance(el)){
			this.OMath.add((OMath)el);
		}
		else if(SimpleField.class.isInstance(el)){
			this.SimpleField.add((SimpleField)el);
		}
		else if(Hyperlink.class.isInstance(el)){
			this.Hyperlink.add((Hyperlink)el);
		}
		else if(Relationship.class.isInstance(el)){
			this.Subdoc.add((Relationship)el);
		}

	}

	@Override
	public final void writeTo(XmlElement el, XmlSerializer xmlSerializer,	String Tagname) {
		try{
			// The paragraph written is el, not this; attributes and children are read from p.
			Paragraph p = (Paragraph)el;
			
			xmlSerializer.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
			// Each rsid attribute is written only when it is set.
			if(p.rsidRPr != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRPr", p.rsidRPr.toString());
			if(p.rsidR != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidR", p.rsidR.toString());
			if(p.rsidDel != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidDel", p.rsidDel.toString());
			if(p.rsidP != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidP", p.rsidP.toString());
			if(p.rsidRDefault != null)
				xmlSerializer.attribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRDefault", p.rsidRDefault.toString());
			
			Iterator<XmlElement> iter= p.childIterator();
		
			while(iter.hasNext()){
				XmlElement child = iter.next();
				
				// Each child is written under its own tag field, with the same serializer, so
				// nesting follows the order of calls.
				child.writeTo(child, xmlSerializer,child.tag);	
			}
			
			xmlSerializer.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", Tagname);
		
		} 
		catch(Exception e){
			System.err.println("CT_P");
			System.err.println(e);
			// Failures, including one rethrown by a child's writeTo, are printed with a CT_P
			// marker and rethrown wrapped with that message.
			throw new RuntimeException("CT_P", e);
		}
		
	}

	
	
}
