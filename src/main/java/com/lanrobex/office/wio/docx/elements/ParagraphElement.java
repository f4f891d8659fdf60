/*
 * Parses one p element into a customxml Paragraph. startElement copies the five rsid attributes,
 * and startChild maps each recognised child local name to a handler built with this instance as
 * its listener. The accept callbacks append whatever those handlers report to paragraphData in
 * arrival order. Unrecognised children are skipped together with their content. endElement runs
 * the superclass end handling and then gives the finished paragraph to the Listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.BdoContentRun;
import com.lanrobex.office.customxml.Bookmark;
import com.lanrobex.office.customxml.CustomXmlRun;
import com.lanrobex.office.customxml.DirContentRun;
import com.lanrobex.office.customxml.Hyperlink;
import com.lanrobex.office.customxml.Markup;
import com.lanrobex.office.customxml.MarkupRange;
import com.lanrobex.office.customxml.MoveBookmark;
import com.lanrobex.office.customxml.ParagraphProperties;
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
import com.lanrobex.office.math.OMath;
import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the 'p' docx element.
 *
 */
public final class ParagraphElement extends BaseRule implements FrameSink, ShapeSink, TableSink, TextSink, LineNumberSink, TabSink, WidthSink, ElementIdParser.Listener, MarkStartParser.Listener, RevisionMarkParser.Listener, OMathParser.Listener, OMathParaParser.Listener, ParagraphPropertiesElement.ParagraphPropertiesListener, PermEndElement.PermEndListener, PermStartElement.PermStartListener, ProofErrHandler.ProofErrListener, RunHandler.Listener, MovieElement.Listener, SdtRunHandler.SdtRunListener, RangeMarkerElement.Listener, BookmarkStartHandler.BookmarkStartSink {
	/**
	 * Must be non-null by element end, where it is called with the finished paragraph.
	 */
	private Listener listener;
	/**
	 * Created in the constructor and changed in place by every callback; the listener gets this
	 * same object.
	 */
	private com.lanrobex.office.customxml.Paragraph paragraphData;

	public ParagraphElement(final Listener listener) {
		super("p");
		this.listener = listener;
		paragraphData = new com.lanrobex.office.customxml.Paragraph();
		paragraphData.tag = "p";
	}

    @Override
    protected final void endElement(final BaseXmlHandler handler) throws ParseException2 {
	    super.endElement(handler);

        // Nested children have already closed and reported by now, so the paragraph passed on
        // holds everything collected from them.
        listener.accept(paragraphData);
    }

	@Override
	public final void startElement(final String localName, final Attributes attrs,
			final BaseXmlHandler handler) throws ParseException2 {
		super.startElement(localName, attrs, handler);

		// The prefix is prepended to each attribute name, so the lookups match the qualified form,
		// for example "w:rsidR" when the prefix is "w:".
		final String prefix = handler.findNamespaceByIndex(-1).prefix;

		{
		    String value = attrs.getValue(prefix+"rsidRPr");
			// A missing attribute leaves the field untouched, and values are kept as raw strings.
			if (value != null) {
				paragraphData.rsidRPr = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"rsidR");
			if (value != null) {
				paragraphData.rsidR = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"rsidDel");
			if (value != null) {
				paragraphData.rsidDel = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"rsidP");
			if (value != null) {
				paragraphData.rsidP = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"rsidRDefault");
			if (value != null) {
				paragraphData.rsidRDefault = value;
			}
		}
	}

	@Override
	public final void startChild(final BaseXmlHandler handler, final String name,
			final Attributes attrs) throws SAXException {
		final String lname;

		// Matching is exact and case-sensitive on the local name, and the names in the chain are
		// distinct, so their order does not change which handler is chosen.
		lname = localName(name, handler);
		
		if ("pPr".equals(lname)) {
			pushHandler(new ParagraphPropertiesElement(this), handler,
						name, attrs);
		} else if ("customXml".equals(lname)) {
			// These container handlers receive this same instance as listener, so whatever they
			// report is appended directly to this paragraph.
			pushHandler(new CustomXmlHandler(this), handler,
						name, attrs);
		} else if ("smartTag".equals(lname)) {
			pushHandler(new SmartTagHandler(this), handler,
						name, attrs);
		} else if ("sdt".equals(lname)) {
			pushHandler(new SdtRunHandler(this), handler,
						name, attrs);
		} else if ("dir".equals(lname)) {
			pushHandler(new DirHandler(this), handler,
						name, attrs);
		} else if ("bdo".equals(lname)) {
			pushHandler(new BdoHandler(this), handler,
						name, attrs);
		} else if ("r".equals(lname)) {
			pushHandler(new RunHandler(this), handler,
						name, attrs);
		} else if ("proofErr".equals(lname)) {
			pushHandler(new ProofErrHandler(this), handler,
						name, attrs);
		} else if ("permStart".equals(lname)) {
			pushHandler(new PermStartElement(this), handler,
						name, attrs);
		} else if ("permEnd".equals(lname)) {
			pushHandler(new PermEndElement(this), handler,
						name, attrs);
		} else if ("bookmarkStart".equals(lname)) {
			pushHandler(new BookmarkStartHandler(this), handler,
						name, attrs);
		} else if ("bookmarkEnd".equals(lname)) {
			// The end markers for bookmarks, moves and comments share MarkStartParser and differ
			// only in the name string passed to it, while the two move range starts use
			// RevisionMarkParser instead.
			pushHandler(new MarkStartParser(this,"bookmarkEnd"), handler,
						name, attrs);
		} else if ("moveFromRangeStart".equals(lname)) {
			pushHandler(new RevisionMarkParser(this,"moveFromRangeStart"), handler,
						name, attrs);
		} else if ("moveFromRangeEnd".equals(lname)) {
			pushHandler(new MarkStartParser(this,"moveFromRangeEnd"), handler,
						name, attrs);
		} else if ("moveToRangeStart".equals(lname)) {
			pushHandler(new RevisionMarkParser(this,"moveToRangeStart"), handler,
						name, attrs);
		} else if ("moveToRangeEnd".equals(lname)) {
			pushHandler(new MarkStartParser(this,"moveToRangeEnd"), handler,
						name, attrs);
		} else if ("commentRangeStart".equals(lname)) {
			pushHandler(new MarkStartParser(this,"commentRangeStart"), handler,
						name, attrs);
		} else if ("commentRangeEnd".equals(lname)) {
			pushHandler(new MarkStartParser(this,"commentRangeEnd"), handler,
						name, attrs);
		} else if ("customXmlInsRangeStart".equals(lname)) {
			// The four custom XML range kinds pair a RangeMarkerElement for each start with an
			// ElementIdParser for each end; only the name string tells insert, delete, move-from
			// and move-to apart.
			pushHandler(new RangeMarkerElement(this,"customXmlInsRangeStart"), handler,
						name, attrs);
		} else if ("customXmlInsRangeEnd".equals(lname)) {
			pushHandler(new ElementIdParser(this,"customXmlInsRangeEnd"), handler,
						name, attrs);
		} else if ("customXmlDelRangeStart".equals(lname)) {
			pushHandler(new RangeMarkerElement(this,"customXmlDelRangeStart"), handler,
						name, attrs);
		} else if ("customXmlDelRangeEnd".equals(lname)) {
			pushHandler(new ElementIdParser(this,"customXmlDelRangeEnd"), handler,
						name, attrs);
		} else if ("customXmlMoveFromRangeStart".equals(lname)) {
			pushHandler(new RangeMarkerElement(this,"customXmlMoveFromRangeStart"), handler,
						name, attrs);
		} else if ("customXmlMoveFromRangeEnd".equals(lname)) {
			pushHandler(new ElementIdParser(this,"customXmlMoveFromRangeEnd"), handler,
						name, attrs);
		} else if ("customXmlMoveToRangeStart".equals(lname)) {
			pushHandler(new RangeMarkerElement(this,"customXmlMoveToRangeStart"), handler,
						name, attrs);
		} else if ("customXmlMoveToRangeEnd".equals(lname)) {
			pushHandler(new ElementIdParser(this,"customXmlMoveToRangeEnd"), handler,
						name, attrs);
		} else if ("ins".equals(lname)) {
			// All four revision containers share TrackChangeHandler and are told apart only by the
			// name passed in.
			pushHandler(new TrackChangeHandler(this, "ins"), handler,
						name, attrs);
		} else if ("del".equals(lname)) {
			pushHandler(new TrackChangeHandler(this, "del"), handler,
						name, attrs);
		} else if ("moveFrom".equals(lname)) {
			pushHandler(new TrackChangeHandler(this, "moveFrom"), handler,
						name, attrs);
		} else if ("moveTo".equals(lname)) {
			pushHandler(new TrackChangeHandler(this, "moveTo"), handler,
						name, attrs);
		} else if ("oMathPara".equals(lname)) {
			pushHandler(new OMathParaParser(this), handler,
						name, attrs);
		} else if ("oMath".equals(lname)) {
			pushHandler(new OMathParser(this), handler,
						name, attrs);
		} else if ("fldSimple".equals(lname)) {
			pushHandler(new SimpleFieldHandler(this), handler,
						name, attrs);
		} else if ("hyperlink".equals(lname)) {
			pushHandler(new HyperlinkHandler(this), handler,
						name, attrs);
		} else if ("subDoc".equals(lname)) {
			// subDoc reuses MovieElement with the name "subDoc", the same handler class that
			// ObjectElement uses for movie.
			pushHandler(new MovieElement(this,"subDoc"), handler,
					name, attrs);
		} else {
			// For unknown objects.
			handler.skipElement();
		}
	}

	@Override
	public final void accept(final Relationship r) {
		// Every accept overload appends to paragraphData in the order calls arrive, so the child
		// list mirrors the order of reporting, and nothing is merged or deduplicated.
		paragraphData.addChild(r);
	}

    @Override
    public final void accept(final Hyperlink hyperlink) {
    	paragraphData.addChild(hyperlink);
    }

    @Override
    public final void accept(SimpleField simpleField) {
    	paragraphData.addChild(simpleField);
    }

    @Override
    public final void accept(OMath oMath) {
    	paragraphData.addChild(oMath);
    }

    @Override
    public final void accept(OMathPara oMathPara) {
    	paragraphData.addChild(oMathPara);
    }

    @Override
    public final void accept(RunTrackChange childData) {
    	paragraphData.addChild(childData);
    }

    @Override
    public final void accept(Markup markup) {
    	paragraphData.addChild(markup);
    }

    @Override
    public final void accept(TrackChange trackChange) {
    	paragraphData.addChild(trackChange);
    }

    @Override
    public final void accept(MoveBookmark moveBookmark) {
    	paragraphData.addChild(moveBookmark);
    }

    @Override
    public final void accept(MarkupRange markupRange) {
    	paragraphData.addChild(markupRange);
    }

    @Override
    public final void accept(Bookmark bookmark) {
    	paragraphData.addChild(bookmark);
    }

    @Override
    public final void acceptPermEnd(PermissionRange permissionRange) {
    	// Permission range starts and ends arrive through separately named methods and are stored
    	// as independent children; this class does not pair them.
    	paragraphData.addChild(permissionRange);
    }

    @Override
    public final void acceptPermStart(PermissionRangeStart permissionRangeStart) {
    	paragraphData.addChild(permissionRangeStart);
    }

    @Override
    public final void accept(ProofError proofError) {
    	paragraphData.addChild(proofError);
    }

    @Override
    public final void accept(Run run) {
    	paragraphData.addChild(run);
    }

    @Override
    public final void accept(BdoContentRun bdoContentRun) {
    	paragraphData.addChild(bdoContentRun);
    }

    @Override
    public final void accept(DirContentRun dirContentRun) {
    	paragraphData.addChild(dirContentRun);
    }

    @Override
    public final void accept(SdtRun sdtRun) {
    	paragraphData.addChild(sdtRun);
    }

    @Override
    public final void accept(SmartTagRun smartTagRun) {
    	paragraphData.addChild(smartTagRun);
    }

    @Override
    public final void accept(CustomXmlRun customXmlRun) {
    	paragraphData.addChild(customXmlRun);
    }

    @Override
    public final void accept(ParagraphProperties paragraphProperties) {
    	// Paragraph properties are appended to the children like any content item rather than kept
    	// in a dedicated field, so their place in the list depends on when they were reported.
    	paragraphData.addChild(paragraphProperties);
    }

	/**
	 * Provides the data parsed by {@link ParagraphElement} to clients.
	 *
	 * {@link #accept(com.lanrobex.office.customxml.Paragraph)} is called once,
	 * when the element ends.
	 */
	public interface Listener {
		void accept(com.lanrobex.office.customxml.Paragraph p);
	}
}
