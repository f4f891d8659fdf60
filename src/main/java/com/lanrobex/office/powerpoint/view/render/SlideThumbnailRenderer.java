package com.lanrobex.office.powerpoint.view.render;

import com.lanrobex.office.powerpoint.PresentationContext;

/**
 * The render context of slide thumbnails: a medium density screen (160 dots an inch), which the
 * caller scales to the thumbnail size.
 */
public final class SlideThumbnailRenderer extends RenderContext {
	public SlideThumbnailRenderer(PresentationContext presentation) {
		super(160);
		fonts = presentation.document;
	}
}
