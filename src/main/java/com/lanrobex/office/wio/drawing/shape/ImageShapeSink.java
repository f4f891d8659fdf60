package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.vml.GroupElement;
import com.lanrobex.office.wio.docx.elements.RunHandler;
import com.lanrobex.office.xml.BaseXmlHandler;

/**
 * What encloses VML shapes (pict, object, group): it takes the groups read in it, and may record
 * the markup of the shapes' text boxes.
 */
public interface ImageShapeSink {
	void accept(GroupElement group);

	/**
	 * The recorder of text box markup, or null.
	 */
	BaseXmlHandler.ElementListener getElementListener();

	/** The run the shapes stand in, or null. */
	RunHandler getShapeContext();

	/** The run the shapes stand in, or null; the same as getShapeContext. */
	RunHandler getTextRun();
}
