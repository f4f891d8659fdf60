package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml.picture.Picture;
import com.lanrobex.office.drawingml2.GraphicalObjectData;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Parses a graphicData element and its pic child into
 * {@link GraphicalObjectData}.
 */
public final class GraphicDataHandler extends BaseRule implements
		PicParser.PicListener {
	private GraphicDataCallback callback;

	private GraphicalObjectData model;

	public interface GraphicDataCallback {
		void onGraphicData(GraphicalObjectData model);
	}

	public GraphicDataHandler(GraphicDataCallback callback) {
		super(-1000, "graphicData");
		this.callback = callback;
		model = new GraphicalObjectData();
		model.tag = "graphicData";
	}

	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);

		callback.onGraphicData(model);
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		// uri is unqualified and optional; when absent, model.uri stays unset.
		String value = attrs.getValue("uri");
		if (value != null) {
			model.uri = value;
		}
	}

	@Override
	public void startChild(BaseXmlHandler reader, String uri, Attributes attributes) throws SAXException {
		// Children are matched under namespace index -1002 rather than the -1000 given to super,
		// so pic is recognized only in that namespace.
		String localName = localName(uri, reader.findNamespaceByIndex(-1002));

		if ("pic".equals(localName)) {
			pushHandler(new PicParser(this), reader, uri, attributes);
		} else {
			reader.skipElement();
		}
	}

	@Override
	public void accept(Picture model) {
		// every child goes into the generic list, a picture is also kept on its own
		GraphicalObjectData data = this.model;
		data.children.add(model);
		// This check fails only for null, since the parameter is typed Picture. With several pic
		// children, picture holds the last one.
		if (Picture.class.isInstance(model)) {
			data.picture = model;
		}
	}

}
