package com.lanrobex.office.powerpoint.format.binary.records.base;

/**
 * A record that is told the slide it belongs to.
 */
public interface SlideAware {
	void setSlideId(int slideId);
}
