/*
 * Fills a PresentationContext with its parsed parts while holding the context's lock. Each add
 * method registers one element under its reference and throws IllegalArgumentException for a
 * reference already present, leaving the map unchanged; addSlide appends instead, with no
 * duplicate check. Layouts and slides are refused with IllegalStateException unless their
 * resolve() returns non-null, and the messages ask for masters before layouts and layouts before
 * slides.
 */
package com.lanrobex.office.powerpoint;

import com.lanrobex.office.powerpoint.layout.element.ConnectedElement;
import com.lanrobex.office.powerpoint.layout.element.ElementWithRef;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.layout.element.LayoutPlaceholder;
import com.lanrobex.office.powerpoint.layout.element.MasterElement;
import com.lanrobex.office.powerpoint.layout.element.SlideLayout;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.EscherPropertyTable;

public final class PresentationRegistrar {
    public PresentationContext presentation;

    /**
     * Package-private, so only code in this package can create a registrar.
     */
    PresentationRegistrar(PresentationContext presentation) {
        super();
        this.presentation = presentation;
    }

    /**
     * Replaces the presentation's slide properties with a copy of props, clearing the existing
     * table instead of creating a new one when it already exists.
     */
    public final void setSlideStore(EscherPropertyTable props) {
        synchronized (this.presentation.lock) {
            if (this.presentation.slideStore == null) {
                this.presentation.slideStore = new EscherPropertyTable();
            } else {
                this.presentation.slideStore.clear();
            }
            props.copyTo(this.presentation.slideStore);
        }
    }

    public final void addImageSource(ElementRef id, ImageFile imageSource) {
        synchronized (this.presentation.lock) {
            if (this.presentation.imageSources.containsKey(id)) {
                throw new IllegalArgumentException();
            }
            this.presentation.imageSources.put(id, imageSource);
        }
    }

    public final void addMaster(ElementRef id, MasterElement master) {
        synchronized (this.presentation.lock) {
            if (this.presentation.masters.containsKey(id)) {
                throw new IllegalArgumentException();
            }
            this.presentation.masters.put(id, master);
        }
    }

    public final void addLayout(ElementRef id, LayoutPlaceholder layout) {
        synchronized (this.presentation.lock) {
            if (this.presentation.layouts.containsKey(id)) {
                throw new IllegalArgumentException();
            }
            // The check runs after the duplicate test, so a repeated reference is reported as
            // IllegalArgumentException first.
            if (layout.resolve() == null) {
                throw new IllegalStateException("Add SlideMaster before add layouts.");
            }
            this.presentation.layouts.put(id, layout);
        }
    }

    public final void addSlide(ConnectedElement slide) {
        synchronized (this.presentation.lock) {
            if (slide.resolve() == null) {
                throw new IllegalStateException("Add layout before add slides.");
            }
            // Slides keep the order of the calls, and that order defines the positions getSlide
            // reads.
            this.presentation.slides.add(slide);
        }
    }

    public final void addBackground(ElementRef id, SlideLayout background) {
        synchronized (this.presentation.lock) {
            if (this.presentation.backgrounds.containsKey(id)) {
                throw new IllegalArgumentException();
            }
            this.presentation.backgrounds.put(id, background);
        }
    }

    public final void addDrawing(ElementRef id, ElementWithRef drawing) {
        synchronized (this.presentation.lock) {
            if (this.presentation.drawings.containsKey(id)) {
                throw new IllegalArgumentException();
            }
            this.presentation.drawings.put(id, drawing);
        }
    }
}
