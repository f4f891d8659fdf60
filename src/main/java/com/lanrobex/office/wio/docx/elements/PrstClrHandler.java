/*
 * Builds a PresetColor node from a prstClr element: the val attribute names the preset, and each
 * recognised child element becomes a color-transform node. startChild picks a handler for each
 * child by its local name and passes this handler as its listener. The child handler reports back
 * through one of the accept, acceptValue, onGamma or onValue callbacks, and each of these adds the
 * received node to the PresetColor. When the prstClr element ends, the finished node goes to the
 * PrstClrListener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.Angle;
import com.lanrobex.office.drawingml2.ComplementTransform;
import com.lanrobex.office.drawingml2.FixedPercentage;
import com.lanrobex.office.drawingml2.GammaTransform;
import com.lanrobex.office.drawingml2.GrayscaleTransform;
import com.lanrobex.office.drawingml2.InverseGammaTransform;
import com.lanrobex.office.drawingml2.InverseTransform;
import com.lanrobex.office.drawingml2.Percentage;
import com.lanrobex.office.drawingml2.PositiveFixedAngle;
import com.lanrobex.office.drawingml2.PositiveFixedPercentage;
import com.lanrobex.office.drawingml2.PositivePercentage;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * prstClr (Preset Color)
 * <p>
 * This element specifies that a preset color definition, as defined in the ST_PresetColorVal list, should be used. 
 *  
 */
public final class PrstClrHandler extends BaseRule implements ValHandler.ValCallback, GammaHandler.GammaCallback, GrayHandler.Callback, InvGammaHandler.Listener, InvHandler.Listener, ValueElement.ValueListener, LongValHandler.LongValListener, StringValHandler.StringValListener, TextValHandler.TextValListener, LongValueHandler.LongValueListener, CompHandler.Listener {

    public PrstClrHandler(PrstClrListener listener) {
        // Index -1000 is also the namespace that startChild uses to resolve child names.
        super(-1000, "prstClr");
        this.listener = listener;
        this.node = new PresetColor();
        this.node.tag = "prstClr";
    }


    /**
     * The listener interface for receiving prstClr events.
     */
    public interface PrstClrListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PresetColor node);


    }

    /** The listener. */
    private PrstClrListener listener;
    
    /** The node. */
    private PresetColor node;
    
    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // This runs after every child has closed, so the listener receives the node with all
        // transforms added.
        listener.accept(node);
    }
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);
        // When val is absent, node.value keeps whatever value PresetColor starts with.
        String val = atts.getValue("val");
        if (val != null) {
            this.node.value = val;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, final String uri,
        final Attributes atts) throws SAXException {
        // Each branch creates a new handler, and with it a new node. Repeated children, such as
        // two alpha elements, therefore yield two separate nodes rather than one overwritten node.
        String ln = localName(uri, handler.findNamespaceByIndex(-1000));
        if ("tint".equals(ln)) {
            // tint, shade and alpha share StringValHandler. It reads val as a string and reports a
            // PositiveFixedPercentage tagged with the element name, which reaches
            // accept(PositiveFixedPercentage) at the child's start tag.
            pushHandler(new StringValHandler(this, "tint"), handler, uri, atts);
        }
        else if ("shade".equals(ln)) {
            pushHandler(new StringValHandler(this, "shade"), handler, uri, atts);
        }
        else if ("comp".equals(ln)) {
            pushHandler(new CompHandler(this), handler, uri, atts);
        }
        else if ("inv".equals(ln)) {
            pushHandler(new InvHandler(this), handler, uri, atts);
        }
        else if ("gray".equals(ln)) {
            pushHandler(new GrayHandler(this), handler, uri, atts);
        }
        else if ("alpha".equals(ln)) {
            pushHandler(new StringValHandler(this, "alpha"), handler, uri, atts);
        }
        else if ("alphaOff".equals(ln)) {
            pushHandler(new ValHandler(this, "alphaOff"), handler, uri, atts);
        }
        else if ("alphaMod".equals(ln)) {
            // alphaMod and hueMod use TextValHandler, whose PositivePercentage keeps val as
            // unparsed text and reaches accept(PositivePercentage).
            pushHandler(new TextValHandler(this, "alphaMod"), handler, uri, atts);
        }
        else if ("hue".equals(ln)) {
            // hue uses LongValHandler, which parses val with Long.valueOf into a
            // PositiveFixedAngle. A val of 5400000 gives 5400000, while a non-numeric value throws
            // NumberFormatException out of startElement.
            pushHandler(new LongValHandler(this, "hue"), handler, uri, atts);
        }
        else if ("hueOff".equals(ln)) {
            // hueOff goes to LongValueHandler, not to the LongValHandler used for hue just above.
            pushHandler(new LongValueHandler(this, "hueOff"), handler, uri, atts);
        }
        else if ("hueMod".equals(ln)) {
            pushHandler(new TextValHandler(this, "hueMod"), handler, uri, atts);
        }
        else if ("sat".equals(ln)) {
            // The sat, lum, red, green and blue elements, along with their Off and Mod forms, all
            // share ValueElement and differ only in the name passed in.
            pushHandler(new ValueElement(this, "sat"), handler, uri, atts);
        }
        else if ("satOff".equals(ln)) {
            pushHandler(new ValueElement(this, "satOff"), handler, uri, atts);
        }
        else if ("satMod".equals(ln)) {
            pushHandler(new ValueElement(this, "satMod"), handler, uri, atts);
        }
        else if ("lum".equals(ln)) {
            pushHandler(new ValueElement(this, "lum"), handler, uri, atts);
        }
        else if ("lumOff".equals(ln)) {
            pushHandler(new ValueElement(this, "lumOff"), handler, uri, atts);
        }
        else if ("lumMod".equals(ln)) {
            pushHandler(new ValueElement(this, "lumMod"), handler, uri, atts);
        }
        else if ("red".equals(ln)) {
            pushHandler(new ValueElement(this, "red"), handler, uri, atts);
        }
        else if ("redOff".equals(ln)) {
            pushHandler(new ValueElement(this, "redOff"), handler, uri, atts);
        }
        else if ("redMod".equals(ln)) {
            pushHandler(new ValueElement(this, "redMod"), handler, uri, atts);
        }
        else if ("green".equals(ln)) {
            pushHandler(new ValueElement(this, "green"), handler, uri, atts);
        }
        else if ("greenOff".equals(ln)) {
            pushHandler(new ValueElement(this, "greenOff"), handler, uri, atts);
        }
        else if ("greenMod".equals(ln)) {
            pushHandler(new ValueElement(this, "greenMod"), handler, uri, atts);
        }
        else if ("blue".equals(ln)) {
            pushHandler(new ValueElement(this, "blue"), handler, uri, atts);
        }
        else if ("blueOff".equals(ln)) {
            pushHandler(new ValueElement(this, "blueOff"), handler, uri, atts);
        }
        else if ("blueMod".equals(ln)) {
            pushHandler(new ValueElement(this, "blueMod"), handler, uri, atts);
        }
        else if ("gamma".equals(ln)) {
            pushHandler(new GammaHandler(this), handler, uri, atts);
        }
        else if ("invGamma".equals(ln)) {
            pushHandler(new InvGammaHandler(this), handler, uri, atts);
        }
        else {
            // Children not matched above, including any unrecognised transform, are skipped rather
            // than parsed.
            handler.skipElement();
        }
    }

	/**
	 * Every callback below does the same thing: it adds the received node to the PresetColor in
	 * the order the callbacks are made. For an alpha element followed by a lumMod element, the
	 * alpha node is added first.
	 */
	@Override
	public final void accept(GrayscaleTransform content) {
		this.node.addChild(content);
	}

	@Override
	public final void accept(InverseGammaTransform content) {
		this.node.addChild(content);
	}

	@Override
	public final void accept(InverseTransform content) {
		this.node.addChild(content);
	}

	@Override
	public final void acceptValue(Percentage content) {
		this.node.addChild(content);
	}

	/**
	 * This is reached from the hue child through LongValHandler.
	 */
	@Override
	public final void accept(PositiveFixedAngle content) {
		this.node.addChild(content);
	}

	/**
	 * This is shared by tint, shade and alpha, which can be told apart only by the tag set on the
	 * node.
	 */
	@Override
	public final void accept(PositiveFixedPercentage content) {
		this.node.addChild(content);
	}

	/**
	 * This is shared by alphaMod and hueMod.
	 */
	@Override
	public final void accept(PositivePercentage content) {
		this.node.addChild(content);
	}

	@Override
	public final void accept(Angle content) {
		this.node.addChild(content);
	}

	@Override
	public final void accept(ComplementTransform content) {
		this.node.addChild(content);
	}

	@Override
	public final void onGamma(GammaTransform content) {
		this.node.addChild(content);
	}

	/**
	 * onValue and onGamma use their callback interfaces' own method names instead of accept, but
	 * they add to the node just like the others.
	 */
	@Override
	public final void onValue(FixedPercentage content) {
		this.node.addChild(content);
	}
	
}
