/*
 * Builds a Blip from a blip element and hands it to a BlipSink when the element closes.
 * startElement copies the embed, link and cstate attributes. startChild routes only alphaModFix
 * children to an AlphaModHandler whose listener is this object, and skips every other child. The
 * accept callback records each effect twice: once in the ordered children list and once in a typed
 * slot on the model. endElement passes on the model only after all children have reported.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.AlphaBiLevelEffect;
import com.lanrobex.office.drawingml2.AlphaCeilingEffect;
import com.lanrobex.office.drawingml2.AlphaFloorEffect;
import com.lanrobex.office.drawingml2.AlphaInverseEffect;
import com.lanrobex.office.drawingml2.AlphaModulateEffect;
import com.lanrobex.office.drawingml2.AlphaModulateFixedEffect;
import com.lanrobex.office.drawingml2.AlphaReplaceEffect;
import com.lanrobex.office.drawingml2.BiLevelEffect;
import com.lanrobex.office.drawingml2.Blip;
import com.lanrobex.office.drawingml2.BlurEffect;
import com.lanrobex.office.drawingml2.ColorChangeEffect;
import com.lanrobex.office.drawingml2.ColorReplaceEffect;
import com.lanrobex.office.drawingml2.DuotoneEffect;
import com.lanrobex.office.drawingml2.FillOverlayEffect;
import com.lanrobex.office.drawingml2.GrayscaleEffect;
import com.lanrobex.office.drawingml2.HSLEffect;
import com.lanrobex.office.drawingml2.LuminanceEffect;
import com.lanrobex.office.drawingml2.OfficeArtExtensionList;
import com.lanrobex.office.drawingml2.TintEffect;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BlipHandler extends BaseRule implements AlphaModHandler.Listener {
	/**
	 * Receives the model once, from endElement.
	 */
	private BlipSink listener;
	/**
	 * One Blip per handler, filled across startElement and the accept callback before it is handed
	 * on.
	 */
	private Blip model;

	public static interface BlipSink {
		void accept(Blip o);
	}

	public BlipHandler(BlipSink listener) {
		// Passes -1000 and the tag to BaseRule; -1000 is also the index startChild uses to resolve
		// child names.
		super(-1000, "blip");
		this.listener = listener;
		this.model = new Blip();
		this.model.tag = "blip";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		// The base class runs before the sink is called, so the sink sees the model with every
		// effect already added.
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		// the embed attribute is qualified with the relationships namespace prefix
		final String prefix = handler.findNamespaceByIndex(-200).prefix;
		// An absent embed, link or cstate attribute leaves its field untouched. cstate
		// is read unprefixed, while embed and link need the prefix.
		String s2 = attributes.getValue(prefix + "embed");
		if (s2 != null) {
			model.embedId = s2;
		}
		final String srcId = attributes.getValue(prefix + "link");
		if (srcId != null) {
			model.linkId = srcId;
		}
		String s3 = attributes.getValue("cstate");
		if (s3 != null) {
			model.compressionState = s3;
		}

	}

	@Override
	public final void startChild(BaseXmlHandler handler, String qName, Attributes attributes) throws SAXException {
		// The qualified child name is reduced to its local name using the namespace at index
		// -1000.
		String localName = localName(qName, handler.findNamespaceByIndex(-1000));
		if ("alphaModFix".equals(localName)) {
			pushHandler(new AlphaModHandler(this), handler, qName, attributes);
		} else {
			// Unrecognised children are skipped with their content, so only alphaModFix results
			// ever arrive in accept.
			handler.skipElement();
			return;
		}
	}

	@Override
	public final void accept(AlphaModulateFixedEffect o) {
		// Every effect is appended here first, so the list keeps all of them in document order.
		// The typed slot below holds only the latest one.
		model.children.add(o);
		// also store the effect in the slot matching its type
		if (AlphaBiLevelEffect.class.isInstance(o)) {
			model.alphaBiLevel = (AlphaBiLevelEffect) (Object) o;
		} else if (AlphaCeilingEffect.class.isInstance(o)) {
			model.alphaCeiling = (AlphaCeilingEffect) (Object) o;
		} else if (AlphaFloorEffect.class.isInstance(o)) {
			model.alphaFloor = (AlphaFloorEffect) (Object) o;
		} else if (AlphaInverseEffect.class.isInstance(o)) {
			model.alphaInverse = (AlphaInverseEffect) (Object) o;
		} else if (AlphaModulateEffect.class.isInstance(o)) {
			model.alphaModulation = (AlphaModulateEffect) (Object) o;
		} else if (AlphaModulateFixedEffect.class.isInstance(o)) {
			// No cast is needed here because the parameter already has this type.
			model.alphaModulationFixed = o;
		} else if (AlphaReplaceEffect.class.isInstance(o)) {
			model.alphaReplace = (AlphaReplaceEffect) (Object) o;
		} else if (BiLevelEffect.class.isInstance(o)) {
			model.biLevel = (BiLevelEffect) (Object) o;
		} else if (BlurEffect.class.isInstance(o)) {
			model.blur = (BlurEffect) (Object) o;
		} else if (ColorChangeEffect.class.isInstance(o)) {
			model.colorChange = (ColorChangeEffect) (Object) o;
		} else if (ColorReplaceEffect.class.isInstance(o)) {
			model.colorReplace = (ColorReplaceEffect) (Object) o;
		} else if (DuotoneEffect.class.isInstance(o)) {
			model.duotone = (DuotoneEffect) (Object) o;
		} else if (FillOverlayEffect.class.isInstance(o)) {
			model.fillOverlay = (FillOverlayEffect) (Object) o;
		} else if (GrayscaleEffect.class.isInstance(o)) {
			model.grayscale = (GrayscaleEffect) (Object) o;
		} else if (HSLEffect.class.isInstance(o)) {
			model.hsl = (HSLEffect) (Object) o;
		} else if (LuminanceEffect.class.isInstance(o)) {
			model.lum = (LuminanceEffect) (Object) o;
		} else if (TintEffect.class.isInstance(o)) {
			model.tint = (TintEffect) (Object) o;
		} else if (OfficeArtExtensionList.class.isInstance(o)) {
			model.extensionList = (OfficeArtExtensionList) (Object) o;
		}
	}

}
