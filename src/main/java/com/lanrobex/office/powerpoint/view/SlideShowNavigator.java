/*
 * Builds a drawable SlideView for one slide index by combining three levels of shapes: the master,
 * the layout (held as LayoutPlaceholder) and the slide itself. navigateToSlide first turns the
 * body placeholder of the slide's partner element into a styled SpannableStringBuilder note. It
 * then creates shape views level by level, letting each placeholder view inherit from the matching
 * view one level up, and finally picks the nearest defined background. The RenderContext passed in
 * is changed along the way (fonts, textDefaults, and the canvas state set by each run), so those
 * writes must happen before the reads that depend on them.
 */
package com.lanrobex.office.powerpoint.view;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.google.common.base.Preconditions;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.layout.element.ConnectedElement;
import com.lanrobex.office.powerpoint.layout.element.ElementWithRef;
import com.lanrobex.office.powerpoint.layout.element.LayoutPlaceholder;
import com.lanrobex.office.powerpoint.layout.element.MasterElement;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.BaseShape;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.shape.TextShape;
import com.lanrobex.office.powerpoint.text.TextSequence;
import com.lanrobex.office.powerpoint.properties2.Bounds;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.ValueHolder;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.context.ParagraphContext;
import com.lanrobex.office.powerpoint.properties2.context.RunContext;
import com.lanrobex.office.powerpoint.properties2.context.ShapeKey;
import com.lanrobex.office.powerpoint.properties2.access.SlideAccessor;
import com.lanrobex.office.powerpoint.properties2.context.TextContext;
import com.lanrobex.office.powerpoint.properties2.text.PropertyKind;
import com.lanrobex.office.powerpoint.properties2.text.RunMarker;
import com.lanrobex.office.powerpoint.properties2.text.UnderlineStyleHolder;
import com.lanrobex.office.powerpoint.properties2.text.placeholder.PlaceholderType;
import com.lanrobex.office.powerpoint.view.render.CanvasState;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMemberNames;

@KeepName
@KeepPublicClassMemberNames
public class SlideShowNavigator {

    private PresentationContext presentation;
    private SlideAccessor properties;

    public SlideShowNavigator(PresentationContext presentation) {
        this.presentation = presentation;
        this.properties = this.presentation.getSlideAccessor();
    }

    public int getFirstSlideNumber() {
        return properties.getFirstSlideNumber();
    }

    public int getSlideCount() {
        return presentation.slides.size();
    }

    /**
     * Converts EMU to pixels, for example a height of 6858000 EMU at 160 dpi gives 6858000 * 160 /
     * 914400 = 1200.
     */
    public float getSlideFullHeight(RenderContext ctx) {
        // slide height is in EMU, 914400 EMU per inch
        return presentation.getSlideAccessor().getHeight() * ctx.getDpi() / 914400.0F;
    }

    /**
     * 展示给定的幻灯片
     */
    public SlideView navigateToSlide(RenderContext ctx, int index) {
        // Fonts are set on the context before any run or shape view below reads it.
        ctx.fonts = presentation.document;
        ConnectedElement slide = presentation.getSlide(index);
        if (slide == null) {
            // An index with no slide yields null rather than an exception.
            return null;
        }
        TextShape txShape = null;
        if (slide.getPartner() != null) {
            txShape = getTxShape(slide.getPartner());
        }
        SpannableStringBuilder note = null;
        if (txShape != null) {
            ElementWithRef partner = slide.getPartner();
            LayoutContext m = partner.getLayoutContext();
            TextSequence text = txShape.getText();
            TextContext t = new TextContext(partner.getBounds());
            ParagraphContext mPar = new ParagraphContext(t);
            RunContext mRun = new RunContext(t);
            note = new SpannableStringBuilder();
            // The outer loop stops before the last character of the sequence, so a sequence of
            // length 0 or 1 produces an empty note.
            int textEnd = text.length() - 1;
            // notePos must equal the note's current length, so it is advanced by exactly the
            // number of characters appended; otherwise the spans below land on the wrong text.
            int notePos = 0;
            int pos = 0;
            while (pos < textEnd) {
                // findStart gives the start of the paragraph that contains pos, and the loop then
                // advances pos by that paragraph's length.
                int parStart = txShape.findStart(pos, PropertyKind.ParagraphProperties);
                int parLength = txShape.getLength(parStart, PropertyKind.ParagraphProperties);
                mPar.load(txShape, parStart);
                int runStart = parStart;
                while (runStart < parStart + parLength) {

                    int runLength = txShape.getLength(runStart, PropertyKind.SpanProperties);
                    mRun.load(txShape, mPar, runStart);
                    // Property 132 marks a run as special: a Br marker becomes one newline,
                    // EmptyText adds nothing, and any other marker still has its text appended.
                    PropertyValue bMarker = mRun.properties.get(132);
                    boolean break1 = bMarker != null
                            && ((EnumProperty) bMarker).getValue() != RunMarker.None;

                    boolean skipText = false;
                    if (break1) {
                        RunMarker marker = mRun.getMarker();
                        if (marker == RunMarker.Br) {
                            note.append('\n');
                            notePos++;
                            skipText = true;
                        } else if (marker == RunMarker.EmptyText) {
                            skipText = true;
                        }
                    }

                    if (!skipText) {

                        // apply writes the run's resolved formatting into the context's canvas
                        // state, which is read on the next line, so the two calls must stay in
                        // this order.
                        mRun.apply(ctx, m);
                        CanvasState canvasState = ctx.getCanvasState();

                        note.append(text.subSequence2(runStart, runLength));
                        // Maps the two flags to one Typeface style, for example bold and italic
                        // both set gives BOLD_ITALIC, and italic alone gives ITALIC.
                        int style = Typeface.NORMAL;
                        if (canvasState.bold) {
                            style = Typeface.BOLD;
                            if (canvasState.italic) {
                                style = Typeface.BOLD_ITALIC;
                            }
                        } else if (canvasState.italic) {
                            style = Typeface.ITALIC;
                        }
                        // The span covers the runLength characters just appended, starting at
                        // notePos.
                        note.setSpan(new StyleSpan(style), notePos, notePos + runLength,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        if (canvasState.underline != UnderlineStyleHolder.UnderlineStyle.NONE) {
                            note.setSpan(new UnderlineSpan(), notePos, notePos + runLength,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        notePos += runLength;
                    }

                    runStart += runLength;
                }
                // Every paragraph ends with one newline, which notePos counts below.
                note.append('\n');
                pos += parLength;
                notePos++;
            }
        }

        // checkNotNull throws NullPointerException when the slide has no layout or the layout has
        // no master.
        LayoutPlaceholder mPlaceholder = Preconditions.checkNotNull(slide.resolve());
        MasterElement mMaster = Preconditions.checkNotNull(mPlaceholder.resolve());
        TextContext mBound = Bounds.BASE_CONTEXT;
        // Property 2229, when present, supplies the Bounds used for text defaults; otherwise
        // Bounds.DEFAULT is used.
        ValueHolder<?> sizeProperty = (ValueHolder<?>) presentation.getSlideAccessor().properties.get(2229);
        TextContext mCont = new TextContext(sizeProperty != null ? (Bounds) sizeProperty.getValue() : Bounds.DEFAULT);
        mCont.base = mBound;
        // textDefaults must be in place before ShapeViewFactory.create runs for any shape.
        ctx.textDefaults = mCont;
        // Master placeholder views are only indexed here as inheritance sources; they are never
        // added to a drawn layer.
        Map<String, BaseShapeView> mMap = new HashMap<>();
        Map<Integer, BaseShapeView> mIdMap = new HashMap<>();
        ElementContainer mShapeList = mMaster.getContainer();
        ViewDefaults defaults = new ViewDefaults(ctx, mMaster, mShapeList);
        for (Iterator<?> mIt = mShapeList.iterator(); mIt.hasNext(); ) {
            BaseShape entry = (BaseShape) mIt.next();
            final BaseShapeView view = ShapeViewFactory.create(ctx, mMaster, entry, defaults);
            if (entry.isPlaceholder()) {
                ShapeKey key = entry.getPlaceholderKey();
                mMap.put(buildKey(key.getType(), key.getId()), view);
                if (key.getId() != null) {
                    mIdMap.put(key.getId(), view);
                }
            } else if (slide.showMasterShapes && mPlaceholder.showMasterShapes) {
                defaults.addShapeView(view);
            }
        }

        Map<String, BaseShapeView> laMap = new HashMap<>();
        Map<Integer, BaseShapeView> laIdMap = new HashMap<>();
        ElementContainer laShapeList = mPlaceholder.getContainer();
        ViewDefaults laDef = new ViewDefaults(ctx, mPlaceholder, laShapeList);
        for (Iterator<?> laIt = laShapeList.iterator(); laIt.hasNext(); ) {
            BaseShape entry = (BaseShape) laIt.next();
            final BaseShapeView view = ShapeViewFactory.create(ctx, mPlaceholder, entry, laDef);
            if (entry.isPlaceholder()) {
                ShapeKey key = entry.getPlaceholderKey();
                Integer sId = key.getId();
                String sKey = buildKey(key.getType(), sId);
                // A layout placeholder looks up the master view by id first and falls back to the
                // type key.
                BaseShapeView refView = null;
                if (sId != null) {
                    refView = mIdMap.get(sId);
                }
                if (refView == null) {
                    refView = mMap.get(sKey);
                }

                if (refView != null) {
                    view.inheritFrom(refView);
                }
                laMap.put(sKey, view);
                if (sId != null) {
                    laIdMap.put(sId, view);
                }
            } else if (slide.showMasterShapes) {
                laDef.addShapeView(view);
            }
        }

        ElementContainer shapeList = slide.getContainer();
        ViewDefaults slideDef = new ViewDefaults(ctx, slide, shapeList);
        for (Iterator<?> slIt = shapeList.iterator(); slIt.hasNext(); ) {
            BaseShape entry = (BaseShape) slIt.next();
            final BaseShapeView view = ShapeViewFactory.create(ctx, slide, entry, slideDef);
            if (entry.isPlaceholder()) {
                ShapeKey key = entry.getPlaceholderKey();
                Integer sId = key.getId();
                String sKey = buildKey(key.getType(), sId);
                // Lookup order: layout by id, master by id, layout by key, then master by key; a
                // placeholder with no match keeps its own properties.
                BaseShapeView refView = null;
                if (sId != null) {
                    refView = laIdMap.get(sId);
                    if (refView == null) {
                        refView = mIdMap.get(sId);
                    }
                }
                if (refView == null) {
                    refView = laMap.get(sKey);
                    if (refView == null) {
                        refView = mMap.get(sKey);
                    }
                }

                if (refView != null) {
                    view.inheritFrom(refView);
                }
            }
            // Unlike the other two levels, every slide shape is added to its layer, placeholders
            // included.
            slideDef.addShapeView(view);
        }

        // Layers are passed back to front: master, then layout, then slide.
        SlideView slideView = new SlideView(presentation, defaults, laDef, slideDef);
        slideView.note = note;
        BackgroundFill m = mMaster.getBackground();
        BackgroundFill lay = mPlaceholder.getBackground() != null ? mPlaceholder.getBackground() : m;
        // The slide background falls back to the layout's, then to the master's.
        BackgroundFill slBack = slide.getBackground() != null ? slide.getBackground() : lay;
        if (slBack != null) {
            BackgroundRef ref = mMaster.master;
            ColorMap bg = slBack.style.resolve(ref);
            if (bg == null) {
                // A style that does not resolve against the master is drawn as NoFill.
                bg = new ColorMap.NoFill();
            }
            ColorValue hint = slBack.style.getTarget();
            slideView.background = bg;
            slideView.styleHints = hint;
        }

        // Refresh runs after the background is set and before the view is handed out.
        slideView.refreshLayers();

        return slideView;
    }

    /**
     * Returns the first TextShape that is a Body placeholder among the partner's entries, or null
     * when none matches.
     */
    private TextShape getTxShape(ElementWithRef el) {

        Iterator<?> it = el.iterateEntries();
        while (it.hasNext()) {
            BaseShape sh = (BaseShape) it.next();
            if (sh instanceof TextShape
                    && sh.isPlaceholder()
                    && sh.getPlaceholderKey().getType() == PlaceholderType.Body) {
                return (TextShape) sh;
            }
        }
        return null;

    }

    private static String buildKey(PlaceholderType type, Integer id) {
        // Throws IllegalArgumentException when both type and id are null.
        Preconditions.checkArgument(type != null || id != null);
        return "" + type + "_0";
    }
}
