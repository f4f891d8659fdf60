package com.lanrobex.office.wio.docx.vml.document;

import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.wio.docx.elements.TextBoxContentElement;
import com.lanrobex.office.wio.vml.VmlWriteContext;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Reads the stories of a document part as blocks, each as a text box's content is read: the body
 * of the main document (document), a header or footer (hdr, ftr: the root is the story), or each
 * footnote, endnote or comment of their parts. The body's blocks end with its last section's
 * properties.
 */
public final class DocumentHandler extends BaseRule implements TextBoxContentElement.Listener {
	/** Takes each story read, with the attributes of its element (a note's id and type...). */
	public interface StoryListener {
		void accept(TxbxContent story, Attributes attributes);
	}

	protected final VmlWriteContext context;
	private final String storyTag;
	private final StoryListener listener;
	private TextBoxContentElement root;
	private Attributes storyAttributes;
	/** The main document's body, once read. */
	public TxbxContent body;
	/** The attributes of the root element, its namespace declarations among them. */
	public Attributes rootAttributes;

	public DocumentHandler(VmlWriteContext context) {
		super("document");
		this.context = context;
		this.storyTag = "body";
		this.listener = null;
	}

	/**
	 * A part whose root is tag; its stories are its storyTag children, or the root itself when
	 * storyTag is null.
	 */
	public DocumentHandler(String tag, String storyTag, StoryListener listener) {
		super(tag);
		this.context = null;
		this.storyTag = storyTag;
		this.listener = listener;
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		rootAttributes = new AttributesImpl(attributes);
		if (storyTag == null) {
			storyAttributes = new AttributesImpl(attributes);
			root = new TextBoxContentElement(this);
		}
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if (root != null) {
			root.startChild(parser, qName, attributes);
		} else if (storyTag.equals(localName(qName, parser))) {
			storyAttributes = new AttributesImpl(attributes);
			pushHandler(new TextBoxContentElement(this), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		if (root != null) {
			root.endElement(parser);
		}
	}

	@Override
	public final void accept(TxbxContent story) {
		if (listener != null) {
			listener.accept(story, storyAttributes);
		} else {
			body = story;
		}
	}
}
