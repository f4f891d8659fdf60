package com.lanrobex.office.wio.docmodel.properties;

import java.util.Calendar;

/**
 * A date and time property, such as when a comment was made.
 */
public final class DateProperty extends DocAttribute {
	private final Calendar value;

	public DateProperty(Calendar value) {
		this.value = value;
	}

	public Calendar getCalendar() {
		return value;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof DateProperty && ((DateProperty) other).value.equals(value);
	}
}
