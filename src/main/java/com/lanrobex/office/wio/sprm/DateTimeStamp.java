/*
 * Unpacks a little-endian 32-bit date and time from the first four bytes of the array into minute,
 * hour, day, month, year and weekday, one mask per field. packDateTime builds the same layout from
 * separate values.
 */
package com.lanrobex.office.wio.sprm;

import com.lanrobex.office.guid.util.BitField;

public final class DateTimeStamp {
int minute;
int hour;
int day;
int month;
int year;
private int weekday;

public DateTimeStamp(byte[] bytes, int i) {
	int offset = 0;
	int
	packed = ((bytes[3+offset]) & 0xff) << 24;
	packed += ((bytes[2+offset]) & 0xff) << 16;
	packed += ((bytes[1+offset]) & 0xff) << 8;
	packed += ((bytes[0+offset]) & 0xff) << 0;
	
	this.minute = MINUTE_MASK.getValue(packed);
	this.hour = HOUR_MASK.getValue(packed);
	this.day = DAY_MASK.getValue(packed);
	this.month = MONTH_MASK.getValue(packed);
	this.year = YEAR_MASK.getValue(packed);
	// The year field holds years since 1900, matching the subtraction in DateTimeUtil.
	this.year += 1900;
	// the weekday sums two to the power of each of the three top bits
	int wdyBits = WDY_MASK.getValue(packed);
	int high = PWDY_1.getValue(wdyBits);
	int middle = PWDY_2.getValue(wdyBits);
	int low = PWDY_3.getValue(wdyBits);
	double sum = Math.pow(2D, high);
	sum += Math.pow(2D, middle);
	sum += Math.pow(2D, low);
	this.weekday = (int) sum;
}

   /**
    * The masks cover bits 0-5, 6-10, 11-15, 16-19, 20-28 and 29-31, the same positions
    * packDateTime shifts to.
    */
   private static final BitField MINUTE_MASK = BitField.getInstance(63);

   private static final BitField HOUR_MASK = BitField.getInstance(1984);

   private static final BitField DAY_MASK = BitField.getInstance(63488);

   private static final BitField MONTH_MASK = BitField.getInstance(983040);

   private static final BitField YEAR_MASK = BitField.getInstance(535822336);

   private static final BitField WDY_MASK = BitField.getInstance(-536870912);

   private static final BitField PWDY_1 = BitField.getInstance(4);

   private static final BitField PWDY_2 = BitField.getInstance(2);

   private static final BitField PWDY_3 = BitField.getInstance(1);

@Override
public final String toString() {
	return "DTTM [mint=" + this.minute + ", hr=" + this.hour + ", dom="
			+ this.day + ", mon=" + this.month + ", yr=" + this.year
			+ ", wdy=" + this.weekday + "]";
}

public static int packDateTime(int mins, int hrs, int day, int mon, int yr,
		int wdy) {
	int result = 0;
	// Nothing is masked, so a value wider than its field spills into the next: mins 64 sets the
	// lowest hour bit.
	result = mins | hrs << 6 | day << 11 | mon << 16 | yr << 20 | wdy << 29;
	return result;
}
}
