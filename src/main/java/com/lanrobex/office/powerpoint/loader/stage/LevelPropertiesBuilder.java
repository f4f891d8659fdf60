/*
 * Turns a LevelSet's per-level records into one Bounds map of paragraph styles, with one entry per
 * level. For each level, a LevelTextBuilder and a LevelShapeBuilder each build a ParagraphStyle.
 * Both builders share the style map and color scheme given at construction, and each works from
 * the level's record plus three further LevelSets. The text result is then merged into the shape
 * result, and the merged style is stored.
 */
package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.format.binary.records.slide.ColorSchemeAtom;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelRecord;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelStyle;
import com.lanrobex.office.powerpoint.properties2.Bounds;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.ValueHolder;

import java.util.Map;

public final class LevelPropertiesBuilder {
	private Map<Integer, PropertySet> styles;

	public LevelPropertiesBuilder(Map<Integer, PropertySet> styles,
			ColorSchemeAtom colorScheme) {
		super();
		this.styles = styles;
		this.mColorScheme = colorScheme;
	}

	private ColorSchemeAtom mColorScheme;

	public Bounds buildLevels(int textClass, LevelSet levelSet,
			LevelSet levelSetMaster, LevelSet levelSetMaster2,
			LevelSet levelSetOther) {
		Bounds levels = new Bounds();
		LevelShapeBuilder levelShapeBuilder = new LevelShapeBuilder(styles,
				mColorScheme);
		final LevelTextBuilder levelTextBuilder = new LevelTextBuilder(styles,
				mColorScheme);
		// The loop runs up to levelSet.count and indexes levelSet.levels, so the array must hold
		// at least count records.
		final short nLevels = levelSet.count;
		final LevelRecord[] pLevels = levelSet.levels;
		for (int i = 0; i != nLevels; i++) {
			// property ids exist for the first five levels only
			int levelProperty = -1;
			// Level 0 gets 805 and level 4 gets 809, while any higher index keeps -1.
			switch (i) {
			case 0:
				levelProperty = 805;
				break;
			case 1:
				levelProperty = 806;
				break;
			case 2:
				levelProperty = 807;
				break;
			case 3:
				levelProperty = 808;
				break;
			case 4:
				levelProperty = 809;
				break;
			}
			LevelStyle levelStyle = pLevels[i].style;
			ParagraphStyle textStyle = levelTextBuilder.build(i, textClass, pLevels[i].textStyle, levelSetMaster,
					levelSetMaster2, levelSetOther);
			ParagraphStyle paragraphStyle = levelShapeBuilder.build(i,
					textClass, levelStyle, levelSetMaster, levelSetMaster2,
					levelSetOther);
			// Text properties are copied onto the shape-built style only after both exist, so the
			// stored value carries both sets of properties.
			textStyle.copyTo(paragraphStyle);
			levels.put(levelProperty, new ValueHolder(
					paragraphStyle));
		}
		return levels;
	}
}
