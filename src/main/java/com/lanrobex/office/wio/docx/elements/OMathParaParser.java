/*
 * Produces an OMathPara model for an oMathPara element. No attributes are read and every child is
 * skipped with its subtree. The model delivered to the listener at the end tag therefore holds
 * only its tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.math.OMathPara;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OMathParaParser extends BaseRule {
	public interface Listener {
		void accept(OMathPara identifier);
	}

	private Listener listener;

	private OMathPara model;

	public OMathParaParser(Listener listener) {
		super("oMathPara");
		this.listener = listener;
		this.model = new OMathPara();
		this.model.tag = "oMathPara";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler parent, String name, Attributes atts) throws SAXException {
		// Skipping is the only branch, so nested math content never reaches the model.
		parent.skipElement();
	}
}
