/*
 * Holds the parsed state of one presentation: maps from element references to image sources,
 * masters, layouts, backgrounds and drawings, an ordered slide list, a PictureLoader and a part
 * registry. PresentationRegistrar, in the same package, fills the maps and list under lock; the
 * getters here read them back by reference or slide number. getSlide converts a slide number to a
 * list position through the SlideAccessor's index offset. The constructor creates every collection
 * empty and registers three part counters.
 */
package com.lanrobex.office.powerpoint;

import android.content.Context;

import com.lanrobex.office.DocumentContext;
import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.layout.element.ConnectedElement;
import com.lanrobex.office.powerpoint.layout.element.ElementWithRef;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.layout.element.LayoutPlaceholder;
import com.lanrobex.office.powerpoint.layout.element.MasterElement;
import com.lanrobex.office.powerpoint.layout.element.NamedElement;
import com.lanrobex.office.powerpoint.layout.element.SlideLayout;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.part.PartRegistry;
import com.lanrobex.office.powerpoint.properties2.EscherPropertyTable;
import com.lanrobex.office.powerpoint.properties2.PartEntry;
import com.lanrobex.office.powerpoint.properties2.access.SlideAccessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PresentationContext {
    /**
     * Each of the three keys is made from this class and an element class name, and each is
     * registered below with a counter starting at 1.
     */
    public static final PartRegistry.PartTypeKey drawingKey = PartRegistry.PartTypeKey.create(PresentationContext.class, MasterElement.class.getName());

    public static final PartRegistry.PartTypeKey backgroundKey = PartRegistry.PartTypeKey.create(PresentationContext.class, SlideLayout.class.getName());

    public static final PartRegistry.PartTypeKey imageKey = PartRegistry.PartTypeKey.create(PresentationContext.class, ImageFile.class.getName());

    ErrorMessageSource cache;

    public Context context;

    public DocumentContext document;

    File file;

    public Map<String, NamedElement> imagesByName;

    public PictureLoader imageCache;

    EscherPropertyTable slideStore;

    /**
     * Monitor taken by the registrar when it writes the maps and slide list, and by most getters
     * here.
     */
    public final Object lock;

    public TempFileManager tempFiles;

    public Map<UUID, PartEntry> partsById;

    public PartRegistry partRegistry;

    SessionConfig pool;

    /**
     * Package-private so PresentationRegistrar can add to them; each map refuses a reference that
     * is already present.
     */
    Map<ElementRef, ImageFile> imageSources;
    Map<ElementRef, MasterElement> masters;
    Map<ElementRef, LayoutPlaceholder> layouts;
    /**
     * Slides in the order they were added; list position equals slide number minus the slide index
     * offset.
     */
    public List<ConnectedElement> slides;
    Map<ElementRef, SlideLayout> backgrounds;
    Map<ElementRef, ElementWithRef> drawings;

    public PresentationContext(File file, Context context) {
        super();

        this.file = file;
        this.context = context;

        partRegistry = new PartRegistry();
        imageCache = new PictureLoader();
        lock = new Object();
        imagesByName = new HashMap<String, NamedElement>();
        partsById = new HashMap<UUID, PartEntry>();

        imageSources = new HashMap<ElementRef, ImageFile>();
        masters = new HashMap<ElementRef, MasterElement>();
        layouts = new HashMap<ElementRef, LayoutPlaceholder>();
        slides = new ArrayList<ConnectedElement>();
        backgrounds = new HashMap<ElementRef, SlideLayout>();
        drawings = new HashMap<ElementRef, ElementWithRef>();

        partRegistry.register(drawingKey, new PartRegistry.CounterEntry(1l));
        partRegistry.register(backgroundKey, new PartRegistry.CounterEntry(1l));
        partRegistry.register(imageKey, new PartRegistry.CounterEntry(1l));
    }

    public final PartRegistry getPartRegistry() {
        return this.partRegistry;
    }

    /**
     * Creates the property table on first use and wraps it in a new SlideAccessor on every call.
     */
    public final SlideAccessor getSlideAccessor() {
        if (this.slideStore == null) {
            this.slideStore = new EscherPropertyTable();
        }
        return new SlideAccessor(this.slideStore);
    }

    public final PartEntry getPartByUuid(UUID id) {
        synchronized (this.lock) {
            return this.partsById.get(id);
        }
    }

    public final ImageFile getImageSource(ElementRef id) {
        synchronized (this.lock) {
            return this.imageSources.get(id);
        }
    }

    public final MasterElement getMaster(ElementRef id) {
        synchronized (this.lock) {
            return this.masters.get(id);
        }
    }

    public final LayoutPlaceholder getLayout(ElementRef id) {
        synchronized (this.lock) {
            return this.layouts.get(id);
        }
    }

    /**
     * Example: with an offset of 1, slide number 1 maps to position 0; numbers outside the list
     * give null instead of throwing.
     */
    public final ConnectedElement getSlide(int index) {
        ConnectedElement slide;
        index = index - this.getSlideAccessor().getSlideIndexOffset();
        if (index >= 0 && index < this.slides.size()) {
            synchronized (this.lock) {
                slide = this.slides.get(index);
            }
        } else {
            slide = null;
        }
        return slide;
    }

    public final SlideLayout getBackground(ElementRef ref) {
        return this.backgrounds.get(ref);
    }

    public final ElementWithRef getDrawing(ElementRef ref) {
        return this.drawings.get(ref);
    }
}
