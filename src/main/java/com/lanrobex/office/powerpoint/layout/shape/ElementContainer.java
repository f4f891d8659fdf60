package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.part.ElementRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The shape tree of a slide, layout, master or notes page: its shapes in drawing order, with the
 * shapes of groups placed on the slide.
 */
public final class ElementContainer extends BaseShape implements Iterable<BaseShape> {
	private final List<BaseShape> children = new ArrayList<BaseShape>();

	public ElementContainer(ElementRef ref, String name) {
		super(ref, name);
	}

	public final void add(BaseShape shape) {
		children.add(shape);
	}

	public final int size() {
		return children.size();
	}

	@Override
	public final Iterator<BaseShape> iterator() {
		return children.iterator();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public final ListIterator<ElementEntry> iterateEntries() {
		return (ListIterator) children.listIterator();
	}

	/**
	 * Makes an empty shape tree.
	 */
	public static final class ShapeFactory {
		private final ElementRef ref;
		private final String name;

		public ShapeFactory(ElementRef ref, String name) {
			this.ref = ref;
			this.name = name;
		}

		public final BaseShape build(PresentationContext context) {
			return new ElementContainer(ref, name);
		}
	}
}
