package com.lanrobex.office.powerpoint.model.chart.text;

import java.util.ArrayList;
import java.util.List;

/**
 * The rich text of a chart part (a title): its items in order.
 */
public final class RichTextBody<T> {
	private final Items<T> content = new Items<T>();

	public Items<T> getContent() {
		return content;
	}

	public static final class Items<T> {
		private final List<T> items = new ArrayList<T>();

		public void add(T item) {
			items.add(item);
		}

		public T getItem(int index) {
			return items.get(index);
		}
	}
}
