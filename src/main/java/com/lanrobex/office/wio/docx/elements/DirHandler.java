/*
 * Parses a dir element into one DirContentRun and passes it to the parent when the element closes.
 * startElement copies the val attribute onto the run. startChild pushes a new sub-handler for each
 * recognised child, with this instance as its listener, and the accept methods add each reported
 * result to the same run. Nested dir and customXml children get their own handlers, whose finished
 * runs return here through accept(DirContentRun) and accept(CustomXmlRun). The parent receives the
 * run only after every child has been added.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.customxml.BdoContentRun;
import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.customxml.CustomXmlRun;
import com.lanrobex.office.customxml.DirContentRun;
import com.lanrobex.office.customxml.Hyperlink;
import com.lanrobex.office.customxml.Markup;
import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.customxml.MoveBookmark;
import com.lanrobex.office.customxml.PermissionRange;
import com.lanrobex.office.customxml.PermissionRangeStart;
import com.lanrobex.office.customxml.ProofError;
import com.lanrobex.office.customxml.Relationship;
import com.lanrobex.office.customxml.Run;
import com.lanrobex.office.customxml.RunTrackChange;
import com.lanrobex.office.customxml.SdtRun;
import com.lanrobex.office.customxml.SimpleField;
import com.lanrobex.office.customxml.SmartTagRun;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

public final class DirHandler extends BaseRule implements
		FrameSink, ShapeSink, TableSink,
		TextSink, LineNumberSink, TabSink, WidthSink, ElementIdParser.Listener,
		MarkStartParser.Listener, RevisionMarkParser.Listener, OMathParser.Listener, OMathParaParser.Listener,
        PermEndElement.PermEndListener, PermStartElement.PermStartListener,
        ProofErrHandler.ProofErrListener, RunHandler.Listener,
        MovieElement.Listener, SdtRunHandler.SdtRunListener,
		RangeMarkerElement.Listener, BookmarkStartHandler.BookmarkStartSink {
	/**
	 * Receives the finished DirContentRun. It is declared as TableSink, the same interface a
	 * nested dir child's handler receives when this instance is passed as its parent.
	 */
	private TableSink parent;

	/**
	 * Filled in two stages: startElement sets its value, and the accept methods add every child
	 * result.
	 */
	private DirContentRun dir;

	public DirHandler(TableSink parent) {
		super("dir");
		this.parent = parent;
		dir = new DirContentRun();
		dir.tag = "dir";
	}

	@Override
	protected void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		// The parent gets the run only at the end of the element, after every child has reported.
		parent.accept(dir);
	}

	
	@Override
	public void startElement(String elementName, Attributes attrs,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(elementName, attrs, handler);
		
		// The val attribute is looked up under the prefix of the namespace found for index -1;
		// with a prefix of "x:", the name read is "x:val".
		String prefix = handler.findNamespaceByIndex(-1).prefix;
		
		String val = attrs.getValue(prefix + "val");
		// When val is absent, dir.value keeps whatever the DirContentRun constructor gave it.
		if( val != null ){
			dir.value = val;

		}
		
	}

	/**
	 * Starts a handler for each known sub-element of this element and skips
	 * any other sub-element.
	 * 
	 * @param qName
	 *            the qualified name of the element
	 * @param attrs
	 *            the attributes of the element
	 * @param baseXmlHandler
	 *            the handler being used to parse the input file
	 */
	@Override
	public void startChild(BaseXmlHandler baseXmlHandler, String qName,
			Attributes attrs) throws SAXException {
		// Unlike CustomXmlHandler, this dispatch has no customXmlPr branch, so such a child
		// reaches skipElement here.
		String localName = localName(qName, baseXmlHandler);

		if ("customXml".equals(localName)) {
			// customXml children get a CustomXmlHandler whose parent is this instance; that works
			// because DirHandler implements ShapeSink.
			CustomXmlHandler subHandler = new CustomXmlHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}
		else if ("smartTag".equals(localName)) {
			SmartTagHandler subHandler = new SmartTagHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}
		else if ("sdt".equals(localName)) {
			SdtRunHandler subHandler = new SdtRunHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}
		else if ("dir".equals(localName)) {
			// A dir nested inside a dir gets its own DirHandler. Its finished run comes back
			// through accept(DirContentRun) and becomes a child of this run.
			DirHandler subHandler = new DirHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}
		else if ("bdo".equals(localName)) {
			BdoHandler subHandler = new BdoHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}
		else if ("r".equals(localName)) {
			// Each r child gets a new RunHandler, so no handler object is shared between runs.
			RunHandler subHandler = new RunHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("proofErr".equals(localName)) {
			ProofErrHandler subHandler = new ProofErrHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("permStart".equals(localName)) {
			PermStartElement subHandler = new PermStartElement(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("permEnd".equals(localName)) {
			PermEndElement subHandler = new PermEndElement(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("bookmarkStart".equals(localName)) {
			// bookmarkStart has its own handler, while bookmarkEnd below goes through
			// MarkStartParser with its tag passed in.
			BookmarkStartHandler subHandler = new BookmarkStartHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("bookmarkEnd".equals(localName)) {
			MarkStartParser subHandler = new MarkStartParser(this,
					"bookmarkEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("moveFromRangeStart".equals(localName)) {
			// The move range starts use RevisionMarkParser, while their ends use MarkStartParser,
			// so the two ends of one range are parsed by different classes.
			RevisionMarkParser subHandler = new RevisionMarkParser(this,
					"moveFromRangeStart");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("moveFromRangeEnd".equals(localName)) {
			MarkStartParser subHandler = new MarkStartParser(this,
					"moveFromRangeEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("moveToRangeStart".equals(localName)) {
			RevisionMarkParser subHandler = new RevisionMarkParser(this,
					"moveToRangeStart");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("moveToRangeEnd".equals(localName)) {
			MarkStartParser subHandler = new MarkStartParser(this,
					"moveToRangeEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("commentRangeStart".equals(localName)) {
			MarkStartParser subHandler = new MarkStartParser(this,
					"commentRangeStart");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("commentRangeEnd".equals(localName)) {
			MarkStartParser subHandler = new MarkStartParser(this,
					"commentRangeEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlInsRangeStart".equals(localName)) {
			// All customXml range starts go to RangeMarkerElement and the matching ends go to
			// ElementIdParser. Each is given the exact tag it is parsing.
			RangeMarkerElement subHandler = new RangeMarkerElement(this,
					"customXmlInsRangeStart");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlInsRangeEnd".equals(localName)) {
			ElementIdParser subHandler = new ElementIdParser(this,
					"customXmlInsRangeEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlDelRangeStart".equals(localName)) {
			RangeMarkerElement subHandler = new RangeMarkerElement(this,
					"customXmlDelRangeStart");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlDelRangeEnd".equals(localName)) {
			ElementIdParser subHandler = new ElementIdParser(this,
					"customXmlDelRangeEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlMoveFromRangeStart".equals(localName)) {
			RangeMarkerElement subHandler = new RangeMarkerElement(this,
					"customXmlMoveFromRangeStart");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlMoveFromRangeEnd".equals(localName)) {
			ElementIdParser subHandler = new ElementIdParser(this,
					"customXmlMoveFromRangeEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlMoveToRangeStart".equals(localName)) {
			RangeMarkerElement subHandler = new RangeMarkerElement(this,
					"customXmlMoveToRangeStart");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("customXmlMoveToRangeEnd".equals(localName)) {
			ElementIdParser subHandler = new ElementIdParser(this,
					"customXmlMoveToRangeEnd");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("ins".equals(localName)) {
			// ins, del, moveFrom and moveTo share TrackChangeHandler and differ only by tag.
			TrackChangeHandler subHandler = new TrackChangeHandler(this, "ins");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("del".equals(localName)) {
			TrackChangeHandler subHandler = new TrackChangeHandler(this, "del");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("moveFrom".equals(localName)) {
			TrackChangeHandler subHandler = new TrackChangeHandler(this,
					"moveFrom");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("moveTo".equals(localName)) {
			TrackChangeHandler subHandler = new TrackChangeHandler(this, "moveTo");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("oMathPara".equals(localName)) {
			// oMathPara is tested before oMath. Because equals compares whole strings, this order
			// does not change which branch runs.
			OMathParaParser subHandler = new OMathParaParser(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		} else if ("oMath".equals(localName)) {
			OMathParser subHandler = new OMathParser(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}else if ("fldSimple".equals(localName)) {
			SimpleFieldHandler subHandler = new SimpleFieldHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}else if ("hyperlink".equals(localName)) {
			HyperlinkHandler subHandler = new HyperlinkHandler(this);
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}else if ("subDoc".equals(localName)) {
			MovieElement subHandler = new MovieElement(this, "subDoc");
			pushHandler(subHandler, baseXmlHandler, qName, attrs);
		}
		else {
			// Any other child is passed to skipElement and no sub-handler is pushed, so it adds
			// nothing to the run.
			baseXmlHandler.skipElement();
		}
	}

	/**
	 * From here on, each accept method only forwards the reported item to dir.addChild. addChild
	 * is called in the order the sub-handlers report.
	 */
	@Override
    public void accept(Relationship item) {
    	dir.addChild(item);
	}

	@Override
	public void accept(Hyperlink contentRun) {
		dir.addChild(contentRun);
	}

	@Override
	public void accept(SimpleField contentRun) {
		dir.addChild(contentRun);
	}

	@Override
	public void accept(OMath item) {
		dir.addChild(item);
        
	}

	@Override
	public void accept(OMathPara item) {
		dir.addChild(item);
	}

	@Override
	public void accept(RunTrackChange contentRun) {
		dir.addChild(contentRun);
	}

	@Override
    public void accept(Markup item) {
    	dir.addChild(item);
	}

	@Override
	public void accept(TrackChange contentRun) {
		dir.addChild(contentRun);
	}

	@Override
	public void accept(MoveBookmark item) {
		dir.addChild(item);
    }

	@Override
	public void accept(MarkupRange item) {
    	dir.addChild(item);
	}

	@Override
	public void accept(Bookmark contentRun) {
		dir.addChild(contentRun);
	}

	/**
	 * Permission range ends and starts arrive through separately named methods instead of accept
	 * overloads, but they are added the same way.
	 */
	@Override
	public void acceptPermEnd(PermissionRange item) {
		dir.addChild(item);
	}

	@Override
	public void acceptPermStart(PermissionRangeStart item) {
		dir.addChild(item);
	}

	@Override
    public void accept(ProofError proofError) {
    	dir.addChild(proofError);
	}

	@Override
    public void accept(Run item) {
    	dir.addChild(item);
	}

	@Override
	public void accept(BdoContentRun contentRun) {
		dir.addChild(contentRun);
	}

	/**
	 * The finished run of a nested dir arrives here, because the inner DirHandler's endElement
	 * calls parent.accept with its DirContentRun.
	 */
	@Override
	public void accept(DirContentRun contentRun) {
		dir.addChild(contentRun);
	}

	@Override
	public void accept(SdtRun item) {
        dir.addChild(item);
	}

	@Override
	public void accept(SmartTagRun contentRun) {
		dir.addChild(contentRun);
	}

	/**
	 * The run of a nested customXml child arrives here from that CustomXmlHandler's endElement.
	 */
	@Override
	public void accept(CustomXmlRun contentRun) {
		dir.addChild(contentRun);
	}	
}
