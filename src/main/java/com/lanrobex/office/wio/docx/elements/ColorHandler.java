/*
 * Builds one ColorChoice from a color element whose child elements each describe a color in one of
 * six forms. startChild matches the child's local name, resolved against the namespace found for
 * index -1000, and pushes a new sub-handler that reports back to this object. Each sub-handler
 * returns its result through the matching accept overload, which adds it to the shared
 * ColorChoice. endElement passes that object to the listener, so the listener gets nothing before
 * the element ends.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.ColorChoice;
import com.lanrobex.office.drawingml2.HslColor;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.drawingml2.SRgbColor;
import com.lanrobex.office.drawingml2.ScRgbColor;
import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.drawingml2.SystemColor;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * The class implements one callback interface for each sub-handler type, so the same instance can
 * be given to all six of them.
 */
public final class ColorHandler extends BaseRule implements HslColorHandler.Callback, PrstClrHandler.PrstClrListener,
                SRgbColorHandler.Listener, ScRgbColorHandler.Listener, SchemeColorHandler.Listener, SysColorHandler.Listener {
    public interface ColorListener {
        void accept(ColorChoice x);
    }

    private ColorListener listener;
    private ColorChoice color;

    /**
     * The caller supplies the tag, and it is set on the ColorChoice, so one handler class serves
     * color elements with different names.
     */
    public ColorHandler(ColorListener listener, String tag) {
        super(-1000, tag);
        this.listener = listener;
        color = new ColorChoice();
        color.tag = tag;
    }

    @Override
    protected void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        listener.accept(color);
    }

    @Override
    public void startChild(BaseXmlHandler baseXmlHandler, String elementName, Attributes attrs)
                    throws SAXException {
        // Each child gets a new sub-handler. Nothing carries over from one child to the next
        // except what the accept methods add.
        String localName = localName(elementName, baseXmlHandler
                        .findNamespaceByIndex(-1000));

        if ("scrgbClr".equals(localName)) {
            ScRgbColorHandler subHandler = new ScRgbColorHandler(this);
            pushHandler(subHandler, baseXmlHandler, elementName, attrs);
        } else if ("srgbClr".equals(localName)) {
            SRgbColorHandler subHandler = new SRgbColorHandler(this);
            pushHandler(subHandler, baseXmlHandler, elementName, attrs);
        } else if ("hslClr".equals(localName)) {
            HslColorHandler subHandler = new HslColorHandler(this);
            pushHandler(subHandler, baseXmlHandler, elementName, attrs);
        } else if ("sysClr".equals(localName)) {
            SysColorHandler subHandler = new SysColorHandler(this);
            pushHandler(subHandler, baseXmlHandler, elementName, attrs);
        } else if ("schemeClr".equals(localName)) {
            SchemeColorHandler subHandler = new SchemeColorHandler(this);
            pushHandler(subHandler, baseXmlHandler, elementName, attrs);
        } else if ("prstClr".equals(localName)) {
            PrstClrHandler subHandler = new PrstClrHandler(this);
            pushHandler(subHandler, baseXmlHandler, elementName, attrs);
        } else {
            // Children with any other local name are skipped and add nothing to the ColorChoice.
            baseXmlHandler.skipElement();
        }
    }

    /**
     * If a color element has more than one recognised child, each one is passed to addChild;
     * nothing here replaces or rejects a second one.
     */
    @Override
    public void accept(ScRgbColor x) {
        color.addChild(x);
    }

    @Override
    public void accept(SRgbColor x) {
        color.addChild(x);
    }

    @Override
    public void accept(HslColor x) {
        color.addChild(x);
    }

    @Override
    public void accept(SystemColor x) {
        color.addChild(x);
    }

    @Override
    public void accept(SchemeColor x) {
        color.addChild(x);
    }

    @Override
    public void accept(PresetColor x) {
        color.addChild(x);
    }
}
