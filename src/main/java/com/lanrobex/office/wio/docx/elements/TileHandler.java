/*
 * Copies the tx, ty, sx, sy, flip and algn attributes of a tile element, as text, into one
 * TileInfo record and passes it to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.TileInfo;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads how a picture fill is tiled (tile): offsets, scales, mirroring and alignment.
 */
public final class TileHandler extends LeafElementHandler {
	public interface Listener {
		void accept(TileInfo tile);
	}

	private final Listener listener;
	private final TileInfo model = new TileInfo();

	public TileHandler(Listener listener) {
		super(-1000, "tile");
		this.listener = listener;
		model.tag = "tile";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// Names are looked up without a prefix, and each field is overwritten, with null when its
		// attribute is missing, so nothing from an earlier tile remains.
		model.tx = attributes.getValue("tx");
		model.ty = attributes.getValue("ty");
		model.sx = attributes.getValue("sx");
		model.sy = attributes.getValue("sy");
		model.flip = attributes.getValue("flip");
		model.algn = attributes.getValue("algn");
		listener.accept(model);
	}
}
