/*
 * Builds a GradientStop from a gs element. The pos attribute is copied as text. Each colour child,
 * in scRGB, sRGB, HSL, system, scheme or preset form, is parsed by its own nested handler, and the
 * result is added to the stop through the matching accept overload. The stop goes to the callback
 * from endElement after its children are done, which is how GradStopListHandler collects finished
 * stops into its list.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.GradientStop;
import com.lanrobex.office.drawingml2.HslColor;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.drawingml2.ScRgbColor;
import com.lanrobex.office.drawingml2.SRgbColor;
import com.lanrobex.office.drawingml2.SystemColor;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Parses a gs element with its color children into a {@link GradientStop}.
 */
public final class GradStopHandler extends BaseRule implements
		HslColorHandler.Callback, PrstClrHandler.PrstClrListener,
		SRgbColorHandler.Listener, ScRgbColorHandler.Listener,
		SchemeColorHandler.Listener, SysColorHandler.Listener {
	private GradStopCallback callback;

	private GradientStop model;

	public interface GradStopCallback {
		void onGradStop(GradientStop model);
	}

	public GradStopHandler(GradStopCallback callback) {
		super(-1000, "gs");
		this.callback = callback;
		model = new GradientStop();
		model.tag = "gs";
	}

	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);

		callback.onGradStop(model);
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		// pos is read without a namespace prefix and kept unparsed; without it the field stays
		// unchanged.
		String value = attrs.getValue("pos");
		if (value != null) {
			model.pos = value;
		}
	}

	@Override
	public void startChild(BaseXmlHandler reader, String uri, Attributes attributes) throws SAXException {
		// Children are matched by local name in the namespace at index -1000.
		String localName = localName(uri, reader.findNamespaceByIndex(-1000));
		// These branches only choose the handler. Nothing here limits a stop to one colour, so
		// several colour children are all added.
		if ("scrgbClr".equals(localName)) {
			pushHandler(new ScRgbColorHandler(this), reader, uri, attributes);
		} else if ("srgbClr".equals(localName)) {
			pushHandler(new SRgbColorHandler(this), reader, uri, attributes);
		} else if ("hslClr".equals(localName)) {
			pushHandler(new HslColorHandler(this), reader, uri, attributes);
		} else if ("sysClr".equals(localName)) {
			pushHandler(new SysColorHandler(this), reader, uri, attributes);
		} else if ("schemeClr".equals(localName)) {
			pushHandler(new SchemeColorHandler(this), reader, uri, attributes);
		} else if ("prstClr".equals(localName)) {
			pushHandler(new PrstClrHandler(this), reader, uri, attributes);
		} else {
			// Any other child is skipped and contributes nothing.
			reader.skipElement();
		}
	}

	/**
	 * Each colour handler reports its own type, which selects one of the six overloads. Every
	 * overload does the same thing: it adds the colour to the stop.
	 */
	@Override
	public void accept(ScRgbColor model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(SRgbColor model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(HslColor model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(SystemColor model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(SchemeColor model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(PresetColor model) {
		this.model.addChild(model);
	}

}
