/*
 * Abstract painter tied to a TextStyle run and a bounds rectangle. Subclasses supply layoutRange
 * and getContentKey, and that key alone decides equality and hashing. The wrap and anchor queries
 * default to false, and the geometry flags are read from getGeometryType, which returns UnKnown
 * unless overridden.
 */
package com.lanrobex.office.word.render;

import android.graphics.RectF;

import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.word.drawing2.Page;
import com.lanrobex.office.word.drawing2.Painter;

public abstract class BoundedElement extends Painter {
	protected Page page = null;
	protected TextStyle model;
	protected RectF bounds = new RectF();

	public BoundedElement(TextStyle model) {
		this.model = model;
	}

	/**
	 * 调整范围起始位置
	 * 
	 * @param page
	 * @param offset
	 */
	public final void shiftModel(WordDocument document, int offset) {
		// Replaces the model with the run at the old start plus offset; unlike getModelStart,
		// this needs a non-null model.
		this.model = document.getStyleAt(this.model.getStart() + offset);
	}

	public final RectF getBoundsCopy() {
		// Returns a fresh RectF, so a caller that edits it leaves this element's bounds unchanged;
		// null only if bounds was set to null.
		return this.bounds == null ? null : new RectF(this.bounds);
	}

	public final RectF getBounds() {
		// Also builds a separate RectF from the four edges, with the same result as getBoundsCopy.
		return this.bounds == null ? null : new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
	}

	/**
	 * Moves the stored rectangle in place and returns that same live object, not a copy, so edits
	 * to the result move the element.
	 */
	public RectF offsetBounds(int dx, int dy) {
		if (this.bounds != null) {
			this.bounds.offset(dx, dy);
		}
		return this.bounds;
	}

	public final int getModelStart() {
		// Treats a missing model as offset 0, whereas shiftModel needs a model.
		return this.model == null ? 0 : this.model.getStart();
	}

	public Page getPage() {
		// Returns null regardless of the protected page field.
		return null;
	}

	public abstract void layoutRange(int start, int page);

	public abstract String getContentKey();

	public boolean isInlineWrap() {
		return false;
	}

	public boolean isTopAndBottomWrap() {
		return false;
	}

	public boolean isAnchoredToLine() {
		return false;
	}

	/**
	 * Wrap type of this element; unknown unless a subclass says otherwise.
	 */
	public WrapType getGeometryType() {
		return WrapType.UnKnown;
	}

	public final boolean isGeometryFlagI() {
		// Both flags come from the WrapType constant, so an element reporting UnKnown gets
		// whatever that constant carries.
		return this.getGeometryType().wrapping;
	}

	public final boolean isGeometryFlagJ() {
		return this.getGeometryType().floating;
	}

	@Override
	public int hashCode() {
		int result = 1;
		String contentKey = this.getContentKey();
		// Starts from 1, giving 31 plus the key's hash, or 31 for a null key, so equal keys always
		// give equal hashes.
		result = 31 * result + (contentKey == null ? 0 : contentKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		String contentKey = this.getContentKey();
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (this.getClass() != obj.getClass()) {
			result = false;
		} else {
			BoundedElement other = (BoundedElement) obj;
			if (contentKey == null) {
				if (other.getContentKey() != null) {
					result = false;
				}
			} else if (!contentKey.equals(other.getContentKey())) {
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}

	public boolean isAnchoredToCharacter() {
		return false;
	}
}
