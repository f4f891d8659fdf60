/*
 * Writes the comments part. Each non-null entry of the document's section list becomes one comment
 * element. The element carries the entry's index as its id, the author ("auth" when the author is
 * absent), an optional UTC timestamp and optional initials, and the entry's story is written
 * through writeRows. allRows adds up the lengths of the stories already written and is handed to
 * the TableWriter as the start offset for the next story.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.DateProperty;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.xml.ParseException2;

import java.io.IOException;
import java.util.Calendar;

public final class CommentsWriter extends BaseWriter
{

	public CommentsWriter(DocumentSource document)
	{
		super(document, "comments".getBytes());
	}

	@Override
	public final void writeContent(XmlOutput out) throws IOException,ParseException2
	{
		EntryList container = document.getDocument().getSections();
		int comments = container.getCount();
		int allRows = 0;
		for (int i = 0; i < comments; i++)
		{
			Bookmark bookmark = container.getNodeAt(i);
			if (bookmark != null)
			{
				// Both the TableWriter and tableModel must point at this entry's story before
				// writeRows reads it.
				TextStory model = container.getEntryAt(i);
				tableWriter.setModel(model);
				tableModel = model;
				tableWriter.setStartOffset(allRows);
				out.startElement(WioTags.comment);
				// The id is the entry's index i, so skipped null entries leave gaps in the ids.
				out.writeAttribute(WioTags.id, i);
				// comment parameters
				StringProperty author = (StringProperty) bookmark.getProperty(1400);
				if (author == null)
					out.writeAttribute(WioTags.author, "auth");
				else
					out.writeAttribute(WioTags.author, author.value);
				
				DateProperty date = (DateProperty) bookmark.getProperty(1402);
				if (date != null)
				{
					// ISO 8601 timestamp; the calendar is expected to be in UTC
					Calendar cal = date.getCalendar();
					// Builds yyyy-MM-ddTHH:mm:ssZ by hand. Example: year 987, month index 2, day 5
					// and 9:04:07 give 0987-03-05T09:04:07Z.
					String dateResult = "";
					int yearInt = cal.get(Calendar.YEAR);
					String yearStr = String.valueOf(Math.abs(yearInt));
					// Years are zero-padded to four digits, and a minus sign is kept for negative
					// years.
					while (yearStr.length() < 4)
					{
						yearStr = "0" + yearStr;
					}
					if (yearInt < 0)
					{
						yearStr = "-" + yearStr;
					}
					dateResult += yearStr + "-";
					int monthInt = cal.get(Calendar.MONTH) + 1;
					String monthStr = monthInt + "";
					if (monthStr.length() == 1)
					{
						monthStr = "0" + monthStr + "-";
					}
					else
					{
						monthStr += "-";
					}
					dateResult += monthStr;
					int dayInt = cal.get(Calendar.DAY_OF_MONTH);
					String dayStr = dayInt + "";
					if (dayStr.length() != 1)
					{
						dayStr += "T";
					}
					else
					{
						dayStr = "0" + dayStr + "T";
					}
					dateResult += dayStr;
					int hourInt = cal.get(Calendar.HOUR_OF_DAY);
					String hourStr = hourInt + "";
					if (hourStr.length() != 1)
					{
						hourStr += ":";
					}
					else
					{
						hourStr = "0" + hourStr + ":";
					}
					dateResult += hourStr;

					int minuteInt = cal.get(Calendar.MINUTE);
					String minuteStr = minuteInt + "";
					if (minuteStr.length() != 1)
					{
						minuteStr += ":";
					}
					else
					{
						minuteStr = "0" + minuteStr + ":";
					}
					dateResult += minuteStr;
					int secondInt = cal.get(Calendar.SECOND);
					String secondStr = secondInt + "";
					if (secondStr.length() != 1)
					{
						dateResult += secondStr;
					}
					else
					{
						secondStr = "0" + secondStr;
						dateResult += secondStr;
					}
					// getRawOffset ignores daylight saving, so only the zone's standard offset is
					// checked; a nonzero offset throws AssertionError.
					int diff = cal.getTimeZone().getRawOffset();
					if (diff != 0)
					{
						throw new AssertionError();
					}
					else
					{
						dateResult += "Z";
					}
					out.writeAttribute(WioTags.date, dateResult.getBytes());
				}
				StringProperty initials = (StringProperty) bookmark.getProperty(1401);
				if (initials != null)
				{
					out.writeAttribute(WioTags.initials, initials.value);
				}
				// The start tag must be closed after the last attribute and before any body
				// content.
				out.closeStartTag();
				int rows = model.getLength();
				// Each story is written from position 0 to its full length.
				writeRows(out, 0, rows);
				allRows += rows;
				out.endElement(WioTags.comment);
			}
		}
	}
}
