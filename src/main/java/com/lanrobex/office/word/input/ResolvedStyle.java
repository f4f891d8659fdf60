/*
 * Works out which paragraph properties stay the same across a range of the document, and whether
 * the starting paragraph opens or closes a section. resolve reads the properties listed in
 * styleIds at the first position and compares each later position in the range against them. It
 * then removes the ids that differ and sets the section flags from the paragraph's list format.
 */
package com.lanrobex.office.word.input;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.WordDocument;

import java.util.Arrays;

public final class ResolvedStyle {

	// Property ids that are compared across the resolved range.
	public static final int[] styleIds = new int[11];
	static {
		styleIds[0] = 208;
		styleIds[1] = 200;
		styleIds[2] = 201;
		styleIds[3] = 202;
		styleIds[4] = 203;
		styleIds[5] = 204;
		styleIds[6] = 205;
		styleIds[7] = 206;
		styleIds[8] = 207;
		styleIds[9] = 209;
		styleIds[10] = 210;
	}

	public static ResolvedStyle resolve(int position, int limitPosition, WordDocument doc) {
		int[] propertyIds = styleIds;

		int scanLimit = -1;
		// Equal positions leave scanLimit at -1, so nothing is compared and the first position's
		// values are kept in full. For example, position 10 with limit 13 compares positions 11
		// and 12.
		if (position != limitPosition) {
			scanLimit = limitPosition;
		}

		int current = position;
		boolean[] matchedProperties = new boolean[propertyIds.length];
		Arrays.fill(matchedProperties, true);

		Bookmark props = collect(doc, current, propertyIds);

		for (;;) {
			int nextPosition = current + 1;
			if (nextPosition < scanLimit) {
				current = nextPosition;
				Bookmark otherProps = collect(doc, current, propertyIds);

				boolean anyMatched = false;
				for (int i = 0; i < propertyIds.length; i++) {
					if (matchedProperties[i]) {
						DocAttribute otherProp = otherProps.get(propertyIds[i]);
						// A null value at the later position leaves the match state unchanged.
						// Comparison is always against the first position, not the previous one.
						if (otherProp != null) {
							DocAttribute prop = props.get(propertyIds[i]);
							matchedProperties[i] = otherProp.matches(prop);
						}
						anyMatched |= matchedProperties[i];
					}
				}
				// Stops early once no id still matches, since further positions could not change
				// the result.
				if (!anyMatched) {
					break;
				}
			} else {
				break;
			}
		}

		for (int i = 0; i < matchedProperties.length; i++) {
			if (!matchedProperties[i]) {
				props.remove(propertyIds[i]);
			}
		}

		ResolvedStyle style = new ResolvedStyle();
		style.properties = props;

		// Section flags are only set when the paragraph ends within the range.
		Paragraph p = doc.getParagraph(position);
		// A list format of 23 sets endsSection and 0 sets startsSection; other values set neither.
		if (p.getEnd() <= limitPosition && p.hasListIndex()) {
			{
				int type = doc.getListFormat(p);
				if (type == 23) {
					style.endsSection = true;
				} else if (type == 0) {
					style.startsSection = true;
				}
			}
		}

		return style;
	}

	/** The paragraph properties of propertyIds at position. */
	private static Bookmark collect(WordDocument doc, int position, int[] propertyIds) {
		Bookmark source = doc.getParagraph(position).properties;
		Bookmark result = new Bookmark();
		for (int id : propertyIds) {
			result.put(id, source.getProperty(id));
		}
		return result;
	}

	public Bookmark properties;

	public boolean startsSection;
	public boolean endsSection;

}
