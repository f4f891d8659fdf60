/*
 * Parses a run properties element into a ParaRunProperties, which goes to the listener when the
 * element ends. startChild maps each known child name to a dedicated parser. Where one parser type
 * serves several elements, it also passes the element name along. Each parser reports back through
 * one of the callbacks below, and all of them append to runProps, giving one child list in
 * document order that consumers tell apart by type and tag. Unknown children are skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Border;
import com.lanrobex.office.customxml.Color;
import com.lanrobex.office.customxml.Emphasis;
import com.lanrobex.office.customxml.EastAsianLayout;
import com.lanrobex.office.customxml.Fonts;
import com.lanrobex.office.customxml.FitText;
import com.lanrobex.office.customxml.HalfPointMeasure;
import com.lanrobex.office.customxml.Highlight;
import com.lanrobex.office.customxml.Language;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.ParaRunProperties;
import com.lanrobex.office.customxml.RunPropertiesChange;
import com.lanrobex.office.customxml.Shd;
import com.lanrobex.office.customxml.SignedHpsMeasure;
import com.lanrobex.office.customxml.SignedTwipsMeasure;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.customxml.TextEffect;
import com.lanrobex.office.customxml.TextScale;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.customxml.Underline;
import com.lanrobex.office.customxml.VerticalAlignRun;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RunPropertiesElement extends BaseRule implements FitTextParser.FitTextListener, EastAsianLayoutParser.EastAsianLayoutListener, EmParser.EmListener, BorderHandler.BorderSink, RunColorHandler.ColorSink, RFontsHandler.RFontsCallback, PrefixedValHandler.Callback, HighlightHandler.Callback, RangeMarkerElement.Listener, ValElement.ValListener, StringValueHandler.Listener, LanguageHandler.Listener, WidthElement.Listener, SpacingElement.Listener, PositionElement.Listener, UnderlineElement.Listener, ShadingElement.Listener, EffectElement.Listener, VerticalAlignElement.Listener, RunPropertiesChangeElement.Listener {

    public interface RunPropertiesListener {
        public void acceptRunProps(ParaRunProperties runProperties);
    }

    private RunPropertiesListener listener;
    private ParaRunProperties runProps;

    public RunPropertiesElement(RunPropertiesListener listener) {
        // The base rule receives "paraRPr" but the stored tag is "rPr", and code that reads
        // runProps.tag sees "rPr".
        super("paraRPr");
        this.listener = listener;
        this.runProps = new ParaRunProperties();
        this.runProps.tag = "rPr";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // This fires after the base end handling. By then each child parser has reported, so
        // runProps is complete.
        this.listener.acceptRunProps(this.runProps);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        // No attributes are read from the element itself; all content comes from its children.
        super.startElement(namespaceURI, attrs, handler);
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String namespaceURI, Attributes attrs) throws SAXException {
        // The branches are tried in order and the first equal name wins. String.equals is
        // case-sensitive, so a name such as "Ins" or "B" falls through to skipElement.
        String str = localName(namespaceURI, handler);
        if ("ins".equals(str)) {
            // ins, del, moveFrom and moveTo all share RangeMarkerElement, and the tag passed here
            // is what distinguishes the four results.
            pushHandler(new RangeMarkerElement(this, "ins"), handler, namespaceURI, attrs);
        } else if ("del".equals(str)) {
            pushHandler(new RangeMarkerElement(this, "del"), handler, namespaceURI, attrs);
        } else if ("moveFrom".equals(str)) {
            pushHandler(new RangeMarkerElement(this, "moveFrom"), handler, namespaceURI, attrs);
        } else if ("moveTo".equals(str)) {
            pushHandler(new RangeMarkerElement(this, "moveTo"), handler, namespaceURI, attrs);
        } else if ("rStyle".equals(str)) {
            pushHandler(new StringValueHandler(this, "rStyle"), handler, namespaceURI, attrs);
        } else if ("rFonts".equals(str)) {
            // RFontsHandler, RunColorHandler and several other parsers below take no tag. They
            // report through their own callback type instead.
            pushHandler(new RFontsHandler(this), handler, namespaceURI, attrs);
        } else if ("b".equals(str)) {
            // The toggle children all use ValElement, so they share one callback. The tag given
            // here, such as "b" versus "i", is what separates them in the list.
            pushHandler(new ValElement(this, "b"), handler, namespaceURI, attrs);
        } else if ("bCs".equals(str)) {
            pushHandler(new ValElement(this, "bCs"), handler, namespaceURI, attrs);
        } else if ("i".equals(str)) {
            pushHandler(new ValElement(this, "i"), handler, namespaceURI, attrs);
        } else if ("iCs".equals(str)) {
            pushHandler(new ValElement(this, "iCs"), handler, namespaceURI, attrs);
        } else if ("caps".equals(str)) {
            pushHandler(new ValElement(this, "caps"), handler, namespaceURI, attrs);
        } else if ("smallCaps".equals(str)) {
            pushHandler(new ValElement(this, "smallCaps"), handler, namespaceURI, attrs);
        } else if ("strike".equals(str)) {
            pushHandler(new ValElement(this, "strike"), handler, namespaceURI, attrs);
        } else if ("dstrike".equals(str)) {
            pushHandler(new ValElement(this, "dstrike"), handler, namespaceURI, attrs);
        } else if ("outline".equals(str)) {
            pushHandler(new ValElement(this, "outline"), handler, namespaceURI, attrs);
        } else if ("shadow".equals(str)) {
            pushHandler(new ValElement(this, "shadow"), handler, namespaceURI, attrs);
        } else if ("emboss".equals(str)) {
            pushHandler(new ValElement(this, "emboss"), handler, namespaceURI, attrs);
        } else if ("imprint".equals(str)) {
            pushHandler(new ValElement(this, "imprint"), handler, namespaceURI, attrs);
        } else if ("noProof".equals(str)) {
            pushHandler(new ValElement(this, "noProof"), handler, namespaceURI, attrs);
        } else if ("snapToGrid".equals(str)) {
            pushHandler(new ValElement(this, "snapToGrid"), handler, namespaceURI, attrs);
        } else if ("vanish".equals(str)) {
            pushHandler(new ValElement(this, "vanish"), handler, namespaceURI, attrs);
        } else if ("webHidden".equals(str)) {
            pushHandler(new ValElement(this, "webHidden"), handler, namespaceURI, attrs);
        } else if ("color".equals(str)) {
            pushHandler(new RunColorHandler(this), handler, namespaceURI, attrs);
        } else if ("spacing".equals(str)) {
            pushHandler(new SpacingElement(this), handler, namespaceURI, attrs);
        } else if ("w".equals(str)) {
            pushHandler(new WidthElement(this), handler, namespaceURI, attrs);
        } else if ("kern".equals(str)) {
            // kern, sz and szCs share PrefixedValHandler and are told apart by tag in the same
            // way.
            pushHandler(new PrefixedValHandler(this, "kern"), handler, namespaceURI, attrs);
        } else if ("position".equals(str)) {
            pushHandler(new PositionElement(this), handler, namespaceURI, attrs);
        } else if ("sz".equals(str)) {
            pushHandler(new PrefixedValHandler(this, "sz"), handler, namespaceURI, attrs);
        } else if ("szCs".equals(str)) {
            pushHandler(new PrefixedValHandler(this, "szCs"), handler, namespaceURI, attrs);
        } else if ("highlight".equals(str)) {
            pushHandler(new HighlightHandler(this), handler, namespaceURI, attrs);
        } else if ("u".equals(str)) {
            pushHandler(new UnderlineElement(this), handler, namespaceURI, attrs);
        } else if ("effect".equals(str)) {
            pushHandler(new EffectElement(this), handler, namespaceURI, attrs);
        } else if ("bdr".equals(str)) {
            // bdr is the only border child, so BorderHandler is given that tag.
            pushHandler(new BorderHandler(this, "bdr"), handler, namespaceURI, attrs);
        } else if ("shd".equals(str)) {
            pushHandler(new ShadingElement(this), handler, namespaceURI, attrs);
        } else if ("fitText".equals(str)) {
            pushHandler(new FitTextParser(this), handler, namespaceURI, attrs);
        } else if ("vertAlign".equals(str)) {
            pushHandler(new VerticalAlignElement(this), handler, namespaceURI, attrs);
        } else if ("rtl".equals(str)) {
            // rtl, cs, specVanish and oMath are also ValElement toggles, even though they sit
            // apart from the first group in this chain.
            pushHandler(new ValElement(this, "rtl"), handler, namespaceURI, attrs);
        } else if ("cs".equals(str)) {
            pushHandler(new ValElement(this, "cs"), handler, namespaceURI, attrs);
        } else if ("em".equals(str)) {
            pushHandler(new EmParser(this), handler, namespaceURI, attrs);
        } else if ("lang".equals(str)) {
            pushHandler(new LanguageHandler(this), handler, namespaceURI, attrs);
        } else if ("eastAsianLayout".equals(str)) {
            pushHandler(new EastAsianLayoutParser(this), handler, namespaceURI, attrs);
        } else if ("specVanish".equals(str)) {
            pushHandler(new ValElement(this, "specVanish"), handler, namespaceURI, attrs);
        } else if ("oMath".equals(str)) {
            pushHandler(new ValElement(this, "oMath"), handler, namespaceURI, attrs);
        } else if ("rPrChange".equals(str)) {
            // A tracked change to run properties gets its own parser, and its result lands in the
            // same list as the ordinary properties.
            pushHandler(new RunPropertiesChangeElement(this), handler, namespaceURI, attrs);
        } else {
            // Anything else is skipped and leaves no entry in runProps.
            handler.skipElement();
        }
    }

    @Override
    public final void accept(TrackChange child) {
        // None of the callbacks inspects or replaces earlier entries; each passes its child
        // straight to runProps.addChild. Any handling of duplicates, such as two b children,
        // happens there or later.
        runProps.addChild(child);
    }

    @Override
    public final void accept(StringValue child) {
        runProps.addChild(child);
    }

    @Override
    public final void onRFonts(Fonts child) {
        // This callback is named onRFonts to match its callback interface, but it feeds the same
        // list as the accept overloads.
        runProps.addChild(child);
    }

    @Override
    public final void accept(OnOff child) {
        // Every ValElement child listed above arrives here, so these entries differ only by their
        // tag.
        runProps.addChild(child);
    }

    @Override
    public final void accept(Color child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(SignedTwipsMeasure child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(TextScale child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(HalfPointMeasure child) {
        // HalfPointMeasure and SignedHpsMeasure are separate overloads. Which one a child reaches
        // depends on the parser that produced it, not on its tag.
        runProps.addChild(child);
    }

    @Override
    public final void accept(SignedHpsMeasure child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(Highlight child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(Underline child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(TextEffect child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(Border child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(Shd child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(FitText child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(VerticalAlignRun child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(Emphasis child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(Language child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(EastAsianLayout child) {
        runProps.addChild(child);
    }

    @Override
    public final void accept(RunPropertiesChange child) {
        // A tracked change record is stored beside the current properties rather than replacing
        // them.
        runProps.addChild(child);
    }
}
