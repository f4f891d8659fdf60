package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.part.ElementRef;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the document's pictures: the ref given to each picture store index, and the picture
 * file of each ref.
 */
public final class PictureLoader {
	public final PresentationContext context;
	public final Map<Integer, ElementRef> refsByIndex;
	public final Map<ElementRef, ImageFile> imageSources = new HashMap<ElementRef, ImageFile>();

	public PictureLoader(PresentationContext context, Map<Integer, ElementRef> refsByIndex) {
		this.context = context;
		this.refsByIndex = refsByIndex;
	}
}
