/*
 * Builds a horizontal row of formula elements from a list of math nodes, adding one child per
 * recognised node in list order and then laying out the row. A radical argument becomes a nested
 * OperandElement over its own content, so rows can nest. Every child gets the same render context,
 * layout context, level and size type as the row.
 */
package com.lanrobex.office.powerpoint.view.formula;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.math.EmptyNode;
import com.lanrobex.office.powerpoint.model.math.RadicalNode;
import com.lanrobex.office.powerpoint.model.math.RunNode;
import com.lanrobex.office.powerpoint.model.math.ScriptsNode;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.util.List;

/**
 * A row of formula parts: the element of each part of the content, side by side.
 */
public final class OperandElement extends FormulaElement {
	public OperandElement(List<?> content, RenderContext aContext, LayoutContext layoutContext, int level,
			SizeType sizeType) {
		super(aContext, layoutContext, level, sizeType);
		// A node of any other type is skipped without notice, and an empty list gives a row with
		// no children.
		for (Object node : content) {
			if (node instanceof RunNode)
				addChild(new RunElement((RunNode) node, aContext, layoutContext, level, sizeType));
			else if (node instanceof ScriptsNode)
				addChild(new ScriptsElement((ScriptsNode) node, aContext, layoutContext, level, sizeType));
			else if (node instanceof RadicalNode)
				addChild(new RadicalElement((RadicalNode) node, aContext, layoutContext, level, sizeType));
			else if (node instanceof RadicalNode.Argument)
				addChild(new OperandElement(((RadicalNode.Argument) node).content, aContext, layoutContext, level, sizeType));
			else if (node instanceof EmptyNode)
				addChild(new EmptyElement((EmptyNode) node, aContext, layoutContext, level, sizeType));
		}
		// Layout runs only after the loop, so it sees every child of the row.
		layout();
	}
}
