/*
 * Assembles a LineProperties model from an ln element. The start tag supplies width, cap, compound
 * type and alignment. Child elements for fill, dash style, join type and line ends are each parsed
 * by a dedicated handler, which reports back through one of this class's callbacks; the callback
 * passes the result to the model's addChild. The model goes to the listener only at the end tag,
 * after all children have been handled.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.DashStopList;
import com.lanrobex.office.drawingml2.GradientFillProperties;
import com.lanrobex.office.drawingml2.LineEndProperties;
import com.lanrobex.office.drawingml2.LineJoinBevel;
import com.lanrobex.office.drawingml2.LineJoinMiterProperties;
import com.lanrobex.office.drawingml2.LineJoinRound;
import com.lanrobex.office.drawingml2.LineProperties;
import com.lanrobex.office.drawingml2.NoFillProperties;
import com.lanrobex.office.drawingml2.PatternFillProperties;
import com.lanrobex.office.drawingml2.PresetLineDashProperties;
import com.lanrobex.office.drawingml2.SolidColorFill;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

public final class LineHandler extends BaseRule implements NoFillParser.Listener, SolidFillHandler.Listener,
        GradFillHandler.GradFillCallback, PattFillElement.PattFillListener, PrstDashHandler.PrstDashListener,
        CustomDashHandler.CustomDashListener, RoundHandler.Listener, BevelHandler.Listener, MiterHandler.Listener,
        LineEndHandler.Listener {
    /**
     * One model per handler instance; startElement, the callbacks and endElement all work on this
     * same object.
     */
    private LineProperties model;
    private Listener listener;

    public LineHandler(Listener listener) {
        super(-1000, "ln");
        this.listener = listener;
        model = new LineProperties();
        model.tag = "ln";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        // Delivery waits for the end tag because children are added between start and end; firing
        // earlier would hand over a model without its fill, dash and join children.
        super.endElement(handler);
        listener.accept(model);
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        String value = attributes.getValue("w");
        if (value != null) {
            // Only w is numeric: Long.valueOf turns "12700" into 12700 and throws
            // NumberFormatException on text such as "thin", so cap, cmpd and algn are then not
            // read.
            model.width = Long.valueOf(value);
        }
        value = attributes.getValue("cap");
        if (value != null) {
            model.capType = value;
        }
        value = attributes.getValue("cmpd");
        if (value != null) {
            model.compoundType = value;
        }
        value = attributes.getValue("algn");
        if (value != null) {
            model.alignment = value;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String uri, Attributes attributes) throws SAXException {
        // Every child name is resolved against namespace index -1000 before matching.
        String tag = localName(uri, handler.findNamespaceByIndex(-1000));

        if ("noFill".equals(tag)) {
            pushHandler(new NoFillParser(this), handler, uri, attributes);
        } else if ("solidFill".equals(tag)) {
            pushHandler(new SolidFillHandler(this), handler, uri, attributes);
        } else if ("gradFill".equals(tag)) {
            pushHandler(new GradFillHandler(this), handler, uri, attributes);
        } else if ("pattFill".equals(tag)) {
            pushHandler(new PattFillElement(this), handler, uri, attributes);
        } else if ("prstDash".equals(tag)) {
            pushHandler(new PrstDashHandler(this), handler, uri, attributes);
        } else if ("custDash".equals(tag)) {
            pushHandler(new CustomDashHandler(this), handler, uri, attributes);
        } else if ("round".equals(tag)) {
            pushHandler(new RoundHandler(this), handler, uri, attributes);
        } else if ("bevel".equals(tag)) {
            pushHandler(new BevelHandler(this), handler, uri, attributes);
        } else if ("miter".equals(tag)) {
            pushHandler(new MiterHandler(this), handler, uri, attributes);
        } else if ("headEnd".equals(tag)) {
            // headEnd and tailEnd share LineEndHandler; the name passed in becomes the result's
            // tag, which is how the two ends can be told apart once both are in the model.
            pushHandler(new LineEndHandler(this, "headEnd"), handler, uri, attributes);
        } else if ("tailEnd".equals(tag)) {
            pushHandler(new LineEndHandler(this, "tailEnd"), handler, uri, attributes);
        } else {
            // Any unlisted child is passed to skipElement and adds nothing to the model.
            handler.skipElement();
        }
    }

    @Override
    public final void accept(NoFillProperties nofill) {
        // Each callback passes its result straight to addChild with no check for an earlier fill
        // or join, so repeated children each reach addChild in document order.
        model.addChild(nofill);
    }

    @Override
    public final void accept(SolidColorFill solidcolorfill) {
        model.addChild(solidcolorfill);
    }

    @Override
    public final void onGradFill(GradientFillProperties gradient) {
        // Gradient and pattern fills arrive through methods with their own names, onGradFill and
        // acceptPattFill, which come from their handlers' callback interfaces; the other results
        // share the overloaded accept.
        model.addChild(gradient);
    }

    @Override
    public final void acceptPattFill(PatternFillProperties patternfill) {
        model.addChild(patternfill);
    }

    @Override
    public final void accept(PresetLineDashProperties presetdash) {
        model.addChild(presetdash);
    }

    @Override
    public final void accept(DashStopList dashstoplist) {
        model.addChild(dashstoplist);
    }

    @Override
    public final void accept(LineJoinBevel linejoinbevel) {
        model.addChild(linejoinbevel);
    }

    @Override
    public final void accept(LineJoinMiterProperties linejoinmiter) {
        model.addChild(linejoinmiter);
    }

    @Override
    public final void accept(LineJoinRound linejoinround) {
        model.addChild(linejoinround);
    }

    @Override
    public final void accept(LineEndProperties lineend) {
        model.addChild(lineend);
    }

    public interface Listener {
        void accept(LineProperties lineprop);
    }
}
