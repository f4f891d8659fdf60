/*
 * Parses an hslClr color element into an HslColor. The hue, sat and lum attributes are copied as
 * strings at the start tag. Each recognised child transform is then parsed by its own handler,
 * with this instance passed in as the callback, and every callback hands the parsed value to
 * hslColor.addChild. Unknown children are skipped, and the finished color goes to the listener at
 * the end tag, after its transforms have been added.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.Angle;
import com.lanrobex.office.drawingml2.ComplementTransform;
import com.lanrobex.office.drawingml2.FixedPercentage;
import com.lanrobex.office.drawingml2.GammaTransform;
import com.lanrobex.office.drawingml2.GrayscaleTransform;
import com.lanrobex.office.drawingml2.HslColor;
import com.lanrobex.office.drawingml2.InverseGammaTransform;
import com.lanrobex.office.drawingml2.InverseTransform;
import com.lanrobex.office.drawingml2.Percentage;
import com.lanrobex.office.drawingml2.PositiveFixedAngle;
import com.lanrobex.office.drawingml2.PositiveFixedPercentage;
import com.lanrobex.office.drawingml2.PositivePercentage;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The class implements the listener interface of every child handler it creates, so each of those
 * handlers can call back into this one instance. The callback methods differ only in their value
 * type.
 */
public final class HslColorHandler extends BaseRule implements ValHandler.ValCallback, GammaHandler.GammaCallback, GrayHandler.Callback, InvGammaHandler.Listener, InvHandler.Listener, ValueElement.ValueListener, LongValHandler.LongValListener, StringValHandler.StringValListener, TextValHandler.TextValListener, LongValueHandler.LongValueListener, CompHandler.Listener {

	public interface Callback {
		void accept(HslColor value);
	}

	private Callback listener;
	/**
	 * This object is shared by the attribute step and all callbacks. It is created once per
	 * handler, so one hslClr element maps to one HslColor.
	 */
	private HslColor hslColor;

	public HslColorHandler(Callback listener) {
		super(-1000, "hslClr");
		this.listener = listener;
		hslColor = new HslColor();
		hslColor.tag = "hslClr";
	}

	@Override
	protected void endElement(BaseXmlHandler _interface)
			throws ParseException2 {
		super.endElement(_interface);
		listener.accept(hslColor);
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		// Only attributes written without a prefix match these lookups. A missing attribute leaves
		// the field untouched rather than clearing it.
		String hue = attributes.getValue("hue");
		if (hue != null) {
			hslColor.hue = hue;
		}
		String sat = attributes.getValue("sat");
		if (sat != null) {
			hslColor.sat = sat;
		}
		String lum = attributes.getValue("lum");
		if (lum != null) {
			hslColor.lum = lum;
		}
	}

	@Override
	public void startChild(BaseXmlHandler _interface, String namespace,
			Attributes attributes) throws SAXException {
		// The name is computed once and then compared exactly and case-sensitively, so a child
		// named "Tint" falls through to the skip branch.
		String localName = localName(namespace, _interface.findNamespaceByIndex(-1000));
		// StringValHandler serves tint, shade and alpha alike; the string passed in tells it which
		// element name it is handling.
		if ("tint".equals(localName)) {
			pushHandler(new StringValHandler(this, "tint"), _interface, namespace, attributes);
		} else if ("shade".equals(localName)) {
			pushHandler(new StringValHandler(this, "shade"), _interface, namespace, attributes);
		} else if ("comp".equals(localName)) {
			pushHandler(new CompHandler(this), _interface, namespace, attributes);
		} else if ("inv".equals(localName)) {
			pushHandler(new InvHandler(this), _interface, namespace, attributes);
		} else if ("gray".equals(localName)) {
			pushHandler(new GrayHandler(this), _interface, namespace, attributes);
		} else if ("alpha".equals(localName)) {
			pushHandler(new StringValHandler(this, "alpha"), _interface, namespace, attributes);
		} else if ("alphaOff".equals(localName)) {
			pushHandler(new ValHandler(this, "alphaOff"), _interface, namespace, attributes);
		} else if ("alphaMod".equals(localName)) {
			pushHandler(new TextValHandler(this, "alphaMod"), _interface, namespace, attributes);
		} else if ("hue".equals(localName)) {
			pushHandler(new LongValHandler(this, "hue"), _interface, namespace, attributes);
		} else if ("hueOff".equals(localName)) {
			pushHandler(new LongValueHandler(this, "hueOff"), _interface, namespace, attributes);
		} else if ("hueMod".equals(localName)) {
			pushHandler(new TextValHandler(this, "hueMod"), _interface, namespace, attributes);
		} else if ("sat".equals(localName)) {
			// All the sat, lum, red, green and blue elements, with their Off and Mod variants,
			// share ValueElement; only the name passed in differs.
			pushHandler(new ValueElement(this, "sat"), _interface, namespace, attributes);
		} else if ("satOff".equals(localName)) {
			pushHandler(new ValueElement(this, "satOff"), _interface, namespace, attributes);
		} else if ("satMod".equals(localName)) {
			pushHandler(new ValueElement(this, "satMod"), _interface, namespace, attributes);
		} else if ("lum".equals(localName)) {
			pushHandler(new ValueElement(this, "lum"), _interface, namespace, attributes);
		} else if ("lumOff".equals(localName)) {
			pushHandler(new ValueElement(this, "lumOff"), _interface, namespace, attributes);
		} else if ("lumMod".equals(localName)) {
			pushHandler(new ValueElement(this, "lumMod"), _interface, namespace, attributes);
		} else if ("red".equals(localName)) {
			pushHandler(new ValueElement(this, "red"), _interface, namespace, attributes);
		} else if ("redOff".equals(localName)) {
			pushHandler(new ValueElement(this, "redOff"), _interface, namespace, attributes);
		} else if ("redMod".equals(localName)) {
			pushHandler(new ValueElement(this, "redMod"), _interface, namespace, attributes);
		} else if ("green".equals(localName)) {
			pushHandler(new ValueElement(this, "green"), _interface, namespace, attributes);
		} else if ("greenOff".equals(localName)) {
			pushHandler(new ValueElement(this, "greenOff"), _interface, namespace, attributes);
		} else if ("greenMod".equals(localName)) {
			pushHandler(new ValueElement(this, "greenMod"), _interface, namespace, attributes);
		} else if ("blue".equals(localName)) {
			pushHandler(new ValueElement(this, "blue"), _interface, namespace, attributes);
		} else if ("blueOff".equals(localName)) {
			pushHandler(new ValueElement(this, "blueOff"), _interface, namespace, attributes);
		} else if ("blueMod".equals(localName)) {
			pushHandler(new ValueElement(this, "blueMod"), _interface, namespace, attributes);
		} else if ("gamma".equals(localName)) {
			pushHandler(new GammaHandler(this), _interface, namespace, attributes);
		} else if ("invGamma".equals(localName)) {
			pushHandler(new InvGammaHandler(this), _interface, namespace, attributes);
		} else {
			// Any other child name is skipped rather than rejected, so unknown transforms are
			// absent from the result.
			_interface.skipElement();
		}
	}

	/**
	 * Every callback below has the same body. Values are added in the order the child handlers
	 * report them, whatever their type, so children are not grouped by kind.
	 */
	@Override
	public void accept(PositiveFixedPercentage value) {
		hslColor.addChild(value);
	}

	@Override
	public void accept(ComplementTransform complementTransform) {
		hslColor.addChild(complementTransform);
	}

	@Override
	public void accept(InverseTransform value) {
		hslColor.addChild(value);
	}

	/**
	 * This method is reached from GrayHandler, which reports at the child's start tag rather than
	 * its end.
	 */
	@Override
	public void accept(GrayscaleTransform value) {
		hslColor.addChild(value);
	}

	@Override
	public void onValue(FixedPercentage value) {
		hslColor.addChild(value);
	}

	@Override
	public void accept(PositivePercentage value) {
		hslColor.addChild(value);
	}

	@Override
	public void accept(PositiveFixedAngle value) {
		hslColor.addChild(value);
	}

	@Override
	public void accept(Angle value) {
		hslColor.addChild(value);
	}

	@Override
	public void acceptValue(Percentage value) {
		hslColor.addChild(value);
	}

	/**
	 * The gamma and invGamma children have dedicated handlers; their results arrive here and in
	 * the next method.
	 */
	@Override
	public void onGamma(GammaTransform value) {
		hslColor.addChild(value);
	}

	@Override
	public void accept(InverseGammaTransform value) {
		hslColor.addChild(value);
	}
}
