package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.ObjectLink;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Handler for docx element "objectLink".
 * 
 */
public final class ObjectLinkElement extends LeafElementHandler {

	private ObjectLinkListener listener;

	/**
	 * Created once in the constructor and filled in by readAttributes.
	 */
	private ObjectLink linkData;

	/**
	 * Construct a new ObjectLinkElement that reports its data to
	 * <code>listener</code>.
	 * 
	 * @param listener receives the parsed data
	 */
	public ObjectLinkElement(final ObjectLinkListener listener) {
		super("objectLink");
		this.listener = listener;
		linkData = new ObjectLink();
		linkData.tag = "objectLink";
	}

	@Override
	public final void startElement(String localName, Attributes attrs,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(localName, attrs, handler);

		// Attribute names are qualified with the prefix of the namespace at index -1.
		final String prefix = handler.findNamespaceByIndex(-1).prefix;


		{
		    String value = attrs.getValue(prefix+"drawAspect");
			if (value != null) {
				linkData.drawAspect = value;
			}
		}

		{
		    // The "id" attribute is stored as the relationship id, not as a separate element id.
		    String value = attrs.getValue(prefix+"id");
			if (value != null) {
				linkData.relationshipId = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"progId");
			if (value != null) {
				linkData.progId = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"shapeId");
			if (value != null) {
				linkData.shapeId = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"fieldCodes");
			if (value != null) {
				linkData.fieldCodes = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"updateMode");
			if (value != null) {
				linkData.updateMode = value;
			}
		}

		{
		    String value = attrs.getValue(prefix+"lockedField");
			if (value != null) {
				linkData.lockedField = value;
			}
		}

		// The listener fires while the attributes are read, not when the element ends. It fires
		// even when none of these attributes are present, and the values are passed unparsed.
		listener.accept(linkData);
	}
	
	/**
	 * Provides the data parsed by {@link ObjectLinkElement} to clients.
	 * 
	 * {@link #accept(ObjectLink)} is called once, after the attributes have been read.
	 */
	public interface ObjectLinkListener {
		void accept(ObjectLink objectLink);
	}
}
