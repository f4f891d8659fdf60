/*
 * Packs the current local time into the bit layout DateTimeStamp reads.
 */
package com.lanrobex.office.wio.sprm;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DateTimeUtil {
	public static int currentDateTime() {
		final GregorianCalendar calendar = new GregorianCalendar();
		int minute = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int day = calendar.get(Calendar.DATE);
		// Calendar months count from 0 and weekdays from Sunday as 1, so the stored month is 0-11
		// and the weekday 0-6.
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR) - 1900;
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		int result = minute | hour << 6 | day << 11 | month << 16 | year << 20 | weekday << 29;
		return result;
	}
}
