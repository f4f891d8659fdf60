/*
 * Reads a cnfStyle element into a Cnf and hands it to the sink from startElement. The val
 * attribute and twelve row, column, band and corner attributes are each copied to the field of the
 * same meaning. Nothing is decoded or validated, so each value reaches the sink exactly as it
 * appeared in the attribute.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Cnf;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class CnfStyleHandler extends LeafElementHandler {
	private CnfStyleSink listener;
	private Cnf model;

	public static interface CnfStyleSink {
		void accept(Cnf o);
	}

	public CnfStyleHandler(final CnfStyleSink listener) {
		super("cnfStyle");
		this.listener = listener;
		this.model = new Cnf();
		this.model.tag = "cnfStyle";
	}

	@Override
	public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		// Every key is the prefix of the namespace at index -1 joined directly to the attribute
		// name; a prefix of "w:" gives "w:oddHBand".
		final String prefix = handler.findNamespaceByIndex(-1).prefix;
		String s2 = attributes.getValue(prefix + "val");
		// The val attribute goes to model.value; the remaining attributes go to fields that share
		// their names.
		if (s2 != null) {
			model.value = s2;
		}
		String s3 = attributes.getValue(prefix + "firstRow");
		// Each check is independent, so any subset of the attributes may be present; missing ones
		// keep the value they had before.
		if (s3 != null) {
			model.firstRow = s3;
		}
		String s4 = attributes.getValue(prefix + "lastRow");
		if (s4 != null) {
			model.lastRow = s4;
		}
		String s5 = attributes.getValue(prefix + "firstColumn");
		if (s5 != null) {
			model.firstColumn = s5;
		}
		String s6 = attributes.getValue(prefix + "lastColumn");
		if (s6 != null) {
			model.lastColumn = s6;
		}
		String s7 = attributes.getValue(prefix + "oddVBand");
		if (s7 != null) {
			model.oddVBand = s7;
		}
		String s8 = attributes.getValue(prefix + "evenVBand");
		if (s8 != null) {
			model.evenVBand = s8;
		}
		String s9 = attributes.getValue(prefix + "oddHBand");
		if (s9 != null) {
			model.oddHBand = s9;
		}
		String s10 = attributes.getValue(prefix + "evenHBand");
		if (s10 != null) {
			model.evenHBand = s10;
		}
		String s11 = attributes.getValue(prefix + "firstRowFirstColumn");
		if (s11 != null) {
			model.firstRowFirstColumn = s11;
		}
		String s12 = attributes.getValue(prefix + "firstRowLastColumn");
		if (s12 != null) {
			model.firstRowLastColumn = s12;
		}
		String s13 = attributes.getValue(prefix + "lastRowFirstColumn");
		if (s13 != null) {
			model.lastRowFirstColumn = s13;
		}
		String s14 = attributes.getValue(prefix + "lastRowLastColumn");
		if (s14 != null) {
			model.lastRowLastColumn = s14;
		}
		// Reported at once from startElement, after all thirteen lookups have run.
		listener.accept(model);
	}

}
