/*
 * A branch node in the LayoutItem tree that holds an ordered list of children. copyNode rebuilds
 * the node from a copy of its geometry and offsets and copies each child recursively. markSelected
 * and deselectNode set this node's flag and then pass the call down to every child.
 */
package com.lanrobex.office.word.render;

import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;

import java.util.ArrayList;
import java.util.List;

public final class CompositeElement extends LayoutItem {

	/**
	 * Public and live, and getChildren hands out this same list, so outside code can change the
	 * tree directly; markSelected and deselectNode tolerate it being null.
	 */
	public List<LayoutItem> children = new ArrayList<LayoutItem>();

	public CompositeElement(ShapeProperty s) {
		super(s);
	}

	public final void addChild(final LayoutItem ele) {
		// Appends without any check, so the same item can be added twice.
		this.children.add(ele);
	}

	@Override
	public final boolean isLeaf() {
		return false;
	}

	@Override
	public final boolean isComposite() {
		return true;
	}

	@Override
	public final List<LayoutItem> getChildren() {
		return this.children;
	}

	@Override
	public final LayoutItem copyNode() throws CloneNotSupportedException {
		LayoutItem ret = new CompositeElement(this.geometry.copy());
		((CompositeElement) ret).offsetX = this.offsetX;
		((CompositeElement) ret).offsetY = this.offsetY;
		
		// 复制child
		for (int i = 0; i != this.children.size(); i++) {
			LayoutItem child = this.children.get(i);
			// Leaf children are cast to InlineShape, so a leaf of any other class throws
			// ClassCastException; a child that is neither leaf nor composite is dropped from the
			// copy.
			if (child.isLeaf()) {
				((CompositeElement) ret).addChild(((InlineShape) child).copyNode());
			} else if (child.isComposite()) {
				((CompositeElement) ret).addChild(((CompositeElement) child).copyNode());
			}
		}
		return ret;
	}

	@Override
	public final void markSelected() {
		this.selected = true;
		if (this.children == null || this.children.isEmpty()) {
			return;
		}
		for (LayoutItem e : this.children) {
			e.markSelected();
		}
	}

	@Override
	public final void deselectNode() {
		this.selected = false;
		if (this.children == null || this.children.isEmpty()) {
			return;
		}
		for (LayoutItem e : this.children) {
			e.deselectNode();
		}
	}
}
