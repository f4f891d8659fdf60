/*
 * Reads the document-level container from an EntityStore and flattens its atom, slide list, info
 * list, header/footer, show settings and level styles into an EscherPropertyTable keyed by integer
 * ids. toProperties is the only entry point. It looks up the "/" DocumentContainer entity and
 * returns an empty table when that entity is missing, is of another type, or has no DocumentAtom;
 * otherwise it fills the table step by step. Level styles go through LevelTextBuilder and
 * LevelShapeBuilder, both fed the propertyMap given to the constructor, and their merged results
 * are gathered into one Bounds entry.
 */
package com.lanrobex.office.powerpoint.loader.stage;

import android.graphics.Color;

import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.RecordEntity;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentContainer;
import com.lanrobex.office.powerpoint.format.binary.records.document.info.DocInfoAtom;
import com.lanrobex.office.powerpoint.format.binary.records.shape.HeaderInfo;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelRecord;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelStyle;
import com.lanrobex.office.powerpoint.format.binary.records.document.persist.PersistDirectory;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListHolder;
import com.lanrobex.office.powerpoint.format.binary.records.show.ShowInfo;
import com.lanrobex.office.powerpoint.properties2.types.ShowType;
import com.lanrobex.office.powerpoint.properties2.types.SlideViewType;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.FlagValue;
import com.lanrobex.office.powerpoint.properties2.EscherPropertyTable;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.Dimension;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.StringValue;
import com.lanrobex.office.powerpoint.properties2.ValueHolder;
import com.lanrobex.office.powerpoint.properties2.Bounds;

import java.util.Map;

public final class DocumentPropertyMapper {

	/**
	 * Stored by reference and handed to both level builders on every toProperties call.
	 */
	private Map<Integer, PropertySet> propertyMap = null;
	/**
	 * Reassigned to a fresh table on each call that gets past the atom check, and then returned,
	 * so a table returned earlier is not touched by later calls.
	 */
	private EscherPropertyTable shapeProperties = null;

	public DocumentPropertyMapper(Map<Integer, PropertySet> propertyMap) {
		super();
		this.propertyMap = propertyMap;
	}

	/**
	 * Optional parts of the container (slide list, info list, header info, show info, slide list
	 * holder) are each null-checked, and their entries are left out when absent. Entries 2207,
	 * 2208 and 2228 are written whenever the atom exists.
	 */
	public final EscherPropertyTable toProperties(EntityStore store) {
		EntityKey key = new EntityKey("/", "DocumentContainer");
		if (!store.containsKey(key))
			return new EscherPropertyTable();
		final Record record = ((RecordEntity) store.get(key)).record;
		if (!(record instanceof DocumentContainer))
			return new EscherPropertyTable();
		final DocumentContainer main = (DocumentContainer) record;
		final DocumentAtom ma = main.documentAtom;
		{
			// Without the atom there is no size data, so an empty table is returned rather than a
			// partial one.
			if (ma==null)
				return new EscherPropertyTable();

			shapeProperties = new EscherPropertyTable();
			{
				shapeProperties.put(2201, PropertyValues.of(ma.firstSlideNumber));
			}
			{
				// Each size is multiplied by 1587.5 and truncated toward zero by the int cast, so
				// a stored width of 5760 becomes 9144000.
				int width = (int) (ma.slideWidth * 1587.5f);
				shapeProperties.put(2202, Dimension.of(2, width));
			}
			{
				// Use width/height from presentation.
				int height = (int) (ma.slideHeight * 1587.5f);
				shapeProperties.put(2203, Dimension.of(2, height));
			}
			{
				shapeProperties.put(2204, EnumProperty.of(ContentKind.toSizeType(ma.slideSizeType)));
			}
			{
				int v = (int) (ma.notesWidth * 1587.5f);
				shapeProperties.put(2205, Dimension.of(2, v));
			}
			{
				int v = (int) (ma.notesHeight * 1587.5f);
				shapeProperties.put(2206, Dimension.of(2, v));
			}
			boolean shapeExists = false;
			boolean rToL = false;
			// Two independent scans run over the same entries, and each stops at its first match.
			// One looks for any entry whose ref has a shape, the other for any entry whose flags
			// have the lowest bit set. With no slide list both results stay false but are still
			// written.
			if (main.slideList!=null && main.slideList.entries != null) {
				PersistDirectory.DirectoryEntry[] tmp = main.slideList.entries;

				for (int a = 0; a != tmp.length; ++a) {
					if (tmp[a].ref.hasShape()) {
						shapeExists = true;
						break;
					}
				}
				for (int a = 0; a != tmp.length; ++a) {
					if ((tmp[a].ref.flags & 0x00000001) != 0) {
						rToL = true;
						break;
					}
				}
			}
			shapeProperties.put(2207, BooleanValue.of(shapeExists));
			shapeProperties.put(2208, BooleanValue.of(rToL));
			{
				// The integer division truncates, so 3/2 yields 1. The zero check avoids an
				// ArithmeticException and leaves 2209 out of the table.
				if (ma.zoomDenominator!=0)
				{
					int width = ma.zoomNumerator / ma.zoomDenominator;
					shapeProperties.put(2209, FlagValue.of(width));
				}
			}
			{
				shapeProperties.put(2210, BooleanValue.of((ma.saveWithFonts != 0)));
			}
			{
				shapeProperties.put(2211, BooleanValue.of((ma.omitTitlePlace != 0)));
			}

			if (main.infoList != null
					&& main.infoList.container != null
					&& main.infoList.container.atom != null) {
				final DocInfoAtom c = main.infoList.container.atom;
				shapeProperties.put(2217,
						PropertyValues.of(c.value));
			}
			if (main.headerInfo != null) {
				final HeaderInfo hInfo = main.headerInfo;
				if (hInfo.numberAtom!=null) {
					int typeId = hInfo.numberAtom.value;
					// The number atom's value is stored as its decimal text, so 12 becomes "12".
					shapeProperties.put(2218, new StringValue(String.valueOf(typeId)));
				}
				if (hInfo.headerAtom!=null) {
					shapeProperties.put(
							2219,
							new NamedProperties(hInfo.headerAtom.text));
				}
				if (hInfo.footerAtom!=null) {
					shapeProperties.put(
							2220,
							new NamedProperties(hInfo.footerAtom.text));
				}
			}

			if (main.showInfo != null) {
				final ShowInfo vProps = main.showInfo;
				// 0x0010 is tested first, so a record with both 0x0010 and 0x0020 set maps to
				// Browse, and one with neither maps to Present. The initial Browse is therefore
				// always replaced.
				ShowType kind = ShowType.Browse;
				if (vProps.hasFlag(0x0010))
					kind = ShowType.Browse;
				else if (vProps.hasFlag(0x0020))
					kind = ShowType.Kiosk;
				else
					kind = ShowType.Present;

				shapeProperties.put(2224,
						EnumProperty.of(kind));
				{
					// Color.rgb packs the three channels into a fully opaque ARGB int, so no alpha
					// from the record is used.
					shapeProperties.put(2226, ColorValue.fromArgb(Color.rgb(vProps.color.red, vProps.color.green, vProps.color.blue)));
				}
			}

			shapeProperties.put(2228, EnumProperty.of(SlideViewType.SlideView));
			{
				SlideListHolder h = main.slideListHolder;
				if (h != null) {
					LevelShapeBuilder shapeProperties2 = new LevelShapeBuilder(
							this.propertyMap, null);
					LevelTextBuilder textProperties = new LevelTextBuilder(
							this.propertyMap, null);
					Bounds coll = new Bounds();
					LevelSet levelSet = h.levelSet;
					if (levelSet != null) {
						short count = levelSet.count;
						LevelRecord[] levels = levelSet.levels;
						// Each level gets an id from 805 to 809 by its position. Positions from 5
						// upward keep -1, so all of them are put under the same key.
						for (int i = 0; !(i == count); i++) {
							int id = -1;
							switch (i) {
							case 0:
								id = 805;
								break;
							case 1:
								id = 806;
								break;
							case 2:
								id = 807;
								break;
							case 3:
								id = 808;
								break;
							case 4:
								id = 809;
								break;
							}
							// The depth comes from the level set header rather than from the
							// level, so every level in the loop gets the same value; a header of
							// 0x0040 gives 4.
							short depth = (short) (levelSet.header >> 4);
							LevelStyle style = levels[i].style;
							ParagraphStyle text = textProperties.build(i, depth,
									levels[i].textStyle, null, null,
									null);
							ParagraphStyle shape = shapeProperties2.build(
									i,
									depth,
									style,
									null,
									null,
									null);
							// text.copyTo(shape) runs before shape is stored, so the value kept
							// for each level is the shape style after that copy.
							text.copyTo(shape);
							coll.put(id, new ValueHolder(shape));
						}
						// This entry is written only when a level set exists; a holder without one
						// leaves 2229 out.
						shapeProperties.put(2229,
								ValueHolder.of(coll));
					}
				}
			}
			return shapeProperties;
		}
	}
}
