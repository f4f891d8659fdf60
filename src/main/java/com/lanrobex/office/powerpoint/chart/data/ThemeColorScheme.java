/*
 * Maps a chart style number from 1 to 48 to theme colors for each chart part, as a ColorSource.
 * Each getter builds a scheme color, often with a tint or shade transform, and wraps it in a
 * ColorRef or FontRef with a style code chosen from the same number. Series-dependent getters pass
 * the point index and total count to AccentColors, which either varies one accent across the
 * series or delegates to ShadeColors for six-color cycles. The inner classes are non-static and
 * read styleIndex from the enclosing instance.
 */
package com.lanrobex.office.powerpoint.chart.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.lanrobex.office.powerpoint.color.transform.ColorTransform;
import com.lanrobex.office.powerpoint.color.transform.ShadeTransform;
import com.lanrobex.office.powerpoint.color.transform.TintTransform;
import com.lanrobex.office.powerpoint.layout.LayoutContext.ColorSlot;
import com.lanrobex.office.powerpoint.model.chart.ColorSource;
import com.lanrobex.office.powerpoint.styleref.ColorRef;
import com.lanrobex.office.powerpoint.styleref.FontRef;
import com.lanrobex.office.powerpoint.properties2.ColorValue;

public final class ThemeColorScheme implements ColorSource {

	private TextColors textColors;
	private BackgroundColors backgroundColors;
	private DefaultColors shadeColors;
	private AccentColors accentColors;

	/**
	 * Set once by the constructor; every getter branches on it, and several branches group it in
	 * bands of eight.
	 */
	int styleIndex;

	public ThemeColorScheme(int index) {
		// Values outside 1 to 48 make Preconditions throw IllegalArgumentException.
		Preconditions.checkArgument(index > 0 && index <= 48);
		styleIndex = index;
		textColors = new TextColors();
		backgroundColors = new BackgroundColors();
		shadeColors = new DefaultColors();
		accentColors = new AccentColors();
	}

	/**
	 * Styles 1-32 use Background1, 33-34 Dark1 shaded to 20000, 35-40 Accent1 to Accent6 in order,
	 * and 41-48 Dark1 shaded to 95000; factors are scaled by 100000, so 0.2 becomes 20000.
	 */
	@Override
	public FontRef getBackgroundFill() {
		int style = 1;
		ColorValue c;
		if (styleIndex <= 32) {
			c = ColorValue.fromSchemeColor(ColorSlot.Background1);
		} else if (styleIndex <= 34) {
			c = ColorValue.fromSchemeColorWith(ColorSlot.Dark1, ImmutableList.<ColorTransform> of(
					new ShadeTransform((int) (0.2f * 100000.0))));
		} else if (styleIndex == 35) {
			c = ColorValue.fromSchemeColor(ColorSlot.Accent1);
		} else if (styleIndex == 36) {
			c = ColorValue.fromSchemeColor(ColorSlot.Accent2);
		} else if (styleIndex == 37) {
			c = ColorValue.fromSchemeColor(ColorSlot.Accent3);
		} else if (styleIndex == 38) {
			c = ColorValue.fromSchemeColor(ColorSlot.Accent4);
		} else if (styleIndex == 39) {
			c = ColorValue.fromSchemeColor(ColorSlot.Accent5);
		} else if (styleIndex == 40) {
			c = ColorValue.fromSchemeColor(ColorSlot.Accent6);
		} else {
			c = ColorValue.fromSchemeColorWith(ColorSlot.Dark1, ImmutableList.<ColorTransform> of(
					new ShadeTransform((int) (0.95f * 100000.0))));
		}
		return FontRef.create(style, c);
	}

	@Override
	public ColorRef getTextFill() {
		return ColorRef.create(1, textColors.getDefaultTextFill());
	}

	@Override
	public ColorRef getLabelFill() {
		return ColorRef.create(1, textColors.getDefaultTextFill());
	}

	/**
	 * Text1 is shaded to 50000 for styles up to 40 and to 90000 above.
	 */
	@Override
	public ColorRef getTitleFill() {
		float x = styleIndex <= 40 ? ((float) (50)) / 100 : ((float) (90)) / 100;
		return ColorRef.create(
				1,
				ColorValue.fromSchemeColorWith(ColorSlot.Text1,
						ImmutableList.<ColorTransform>of(new ShadeTransform((int) (x * 100000.0)))));
	}

	/**
	 * The style code is 1 exactly for styles 9-16 and 33-40, the only ones that assign c; all
	 * others pass code 0 with a null color. Style 33 tints Dark1 to 50000, 34 uses the tinted
	 * six-accent cycle, and 35-40 tint the matching accent to 50000.
	 */
	@Override
	public ColorRef getAccentFill(int index, int total) {
		ColorValue c = null;
		if (styleIndex >= 9 && styleIndex <= 16) {
			c = ColorValue.fromSchemeColor(ColorSlot.Light1);
		} else if (styleIndex == 33) {
			int percent = 50;
			c = ColorValue.fromSchemeColorWith(ColorSlot.Dark1, ImmutableList.<ColorTransform>of(
					new TintTransform((int) (100000 * ((float) percent) / 100))));
		} else if (styleIndex == 34) {
			c = accentColors.shades.getTintedFill(3, index, total);
		} else if (styleIndex >= 35 && styleIndex <= 40) {
			c = null;
			ColorSlot slot;
			switch (styleIndex - 35) {
			case 0:
				slot = ColorSlot.Accent1;
				break;
			case 1:
				slot = ColorSlot.Accent2;
				break;
			case 2:
				slot = ColorSlot.Accent3;
				break;
			case 3:
				slot = ColorSlot.Accent4;
				break;
			case 4:
				slot = ColorSlot.Accent5;
				break;
			case 5:
				slot = ColorSlot.Accent6;
				break;
			default:
				throw new IllegalStateException();
			}
			int percent = 50;
			// 以 50% 色调生成对应的强调色
			c = ColorValue.fromSchemeColorWith(slot, ImmutableList.<ColorTransform>of(
					new TintTransform((int) (100000 * ((float) percent) / 100))));
		}
		return ColorRef.create(
				(styleIndex <= 8 || (styleIndex > 16 && styleIndex <= 32) || styleIndex > 40) ? 0 : 1, c);
	}

	/**
	 * Code 3 is used for styles 17-32 and 41-48 and code 1 otherwise; the color always comes from
	 * getAccentColor.
	 */
	@Override
	public FontRef getShadeFill(int index, int total) {
		int style = 1;
		ColorValue c = accentColors.getAccentColor(index, total);
		if (styleIndex <= 16 || (styleIndex > 32 && styleIndex <= 40)) {
			style = 1;
		} else {
			style = 3;
		}
		return FontRef.create(style, c);
	}

	/**
	 * Only styles 18, 26 and 42 get code 3; the color is the same as in getShadeFill.
	 */
	@Override
	public FontRef getTintFill(int index, int total) {
		int style;
		if (styleIndex == 18 || styleIndex == 26 || styleIndex == 42) {
			style = 3;
		} else {
			style = 1;
		}
		ColorValue c = accentColors.getAccentColor(index, total);
		return FontRef.create(style, c);
	}

	@Override
	public ColorRef getOutlineFill(int index, int total) {
		ColorValue c = accentColors.getAccentColor(index, total);
		return ColorRef.create(1, c);
	}

	/**
	 * Text1 for styles up to 32, Dark1 from 33 on.
	 */
	private final class TextColors {
		public ColorValue getDefaultTextFill() {
			ColorValue result;
			if (styleIndex <= 32) {
				result = ColorValue.fromSchemeColor(ColorSlot.Text1);
			} else {
				result = ColorValue.fromSchemeColor(ColorSlot.Dark1);
			}
			return result;
		}
	}

	private final class BackgroundColors {

	}

	private final class DefaultColors {

	}

	private final class AccentColors {

		private final ShadeColors shades;

		private AccentColors() {
			shades = new ShadeColors();
		}

		/**
		 * Styles 1, 9, 17, 25 and 33 use seed 1, styles 2, 10, 18, 26, 34 and 42 use seed 2, and
		 * 41 uses seed 4; all other styles vary one accent across the series.
		 */
		public ColorValue getAccentColor(int index, int total) {
			ColorValue color;
			switch (styleIndex) {
			case 1:
			case 9:
			case 17:
			case 25:
			case 33: {
				// 皆为Dark1
				color = shades.getTintedFill(1, index, total);
				break;
			}
			case 2:
			case 10:
			case 18:
			case 26:
			case 34:
			case 42: {
				color = shades.getTintedFill(2, index, total);
				break;
			}
			case 41: {
				color = shades.getTintedFill(4, index, total);
				break;
			}
			// t grows from about -0.7 toward 0.7 with index: index 0 of 4 gives 1/6*1.4-0.7 =
			// -0.467 and a tint of about 53333, while index 3 of 4 gives 0.233 and a shade of
			// about 76666.
			default: {
				float t = (float) (index + 1) / (total + 2) * 1.4f - 0.7f;
				ColorTransform c;
				if (t < 0) {
					c = new TintTransform((int) ((1 + t) * 100000.0));
				} else {
					c = new ShadeTransform((int) ((1 - t) * 100000.0));
				}
				ColorSlot slot = null;
				// Every style reaching here has (styleIndex - 1) % 8 between 2 and 7, so x is 0 to
				// 5: style 3 gives Accent1, 8 gives Accent6, and 43 gives Accent1 again.
				int x = (styleIndex - 1) % 8 - 2;
				switch (x) {
				case 0:
					slot = ColorSlot.Accent1;
					break;
				case 1:
					slot = ColorSlot.Accent2;
					break;
				case 2:
					slot = ColorSlot.Accent3;
					break;
				case 3:
					slot = ColorSlot.Accent4;
					break;
				case 4:
					slot = ColorSlot.Accent5;
					break;
				case 5:
					slot = ColorSlot.Accent6;
					break;
				default:
					throw new IllegalStateException();
				}
				color = ColorValue.fromSchemeColorWith(slot, ImmutableList.<ColorTransform>of(c));
				break;
			}
			}
			return color;
		}
	}

	private final class ShadeColors {

		public ColorValue getTintedFill(int seed, int index, int total) {
			// index % 6 选择基础颜色，index / 6 决定明暗层次
			int initial = index % 6;
			ColorValue color;
			// Integer division groups six consecutive points per step: index 7 of total 12 gives
			// base 1, step 1 of 2, t = 2/4*1.4 - 0.7 = 0 and a ShadeTransform of 100000.
			index = index / 6;
			total = total / 6;
			float t = (float) (index + 1) / (total + 2) * 1.4f - 0.7f;
			ColorTransform c;
			if (t < 0) {
				c = new TintTransform((int) ((1 + t) * 100000.0));
			} else {
				c = new ShadeTransform((int) ((1 - t) * 100000.0));
			}

			// Seeds 1 and 4 shade Dark1 by a per-base factor, seed 2 uses Accent1 to Accent6
			// directly, and seed 3 first tints the accent to 50000; any other seed throws.
			switch (seed) {
			case 1: {
				float x;
				switch (initial) {
				case 0:
					x = 0.885f;
					break;
				case 1:
					x = 0.55f;
					break;
				case 2:
					x = 0.78f;
					break;
				case 3:
					x = 0.925f;
					break;
				case 4:
					x = 0.7f;
					break;
				case 5:
					x = 0.3f;
					break;
				default:
					x = 1.0f;
					break;
				}

				// The per-base shade is listed before the per-step transform c, so both apply to
				// Dark1 in that order.
				ColorTransform shade = new ShadeTransform((int) (x * 100000.0));
				color = ColorValue.fromSchemeColorWith(ColorSlot.Dark1, ImmutableList.<ColorTransform>of(shade, c));
				break;
			}
			case 2: {
				ColorSlot slot;
				switch (initial) {
				case 0:
					slot = ColorSlot.Accent1;
					break;
				case 1:
					slot = ColorSlot.Accent2;
					break;
				case 2:
					slot = ColorSlot.Accent3;
					break;
				case 3:
					slot = ColorSlot.Accent4;
					break;
				case 4:
					slot = ColorSlot.Accent5;
					break;
				case 5:
					slot = ColorSlot.Accent6;
					break;
				default:
					throw new IllegalStateException();
				}
				color = ColorValue.fromSchemeColorWith(slot, ImmutableList.<ColorTransform>of(c));
				break;
			}
			case 3: {
				ColorSlot slot;
				switch (initial) {
				case 0:
					slot = ColorSlot.Accent1;
					break;
				case 1:
					slot = ColorSlot.Accent2;
					break;
				case 2:
					slot = ColorSlot.Accent3;
					break;
				case 3:
					slot = ColorSlot.Accent4;
					break;
				case 4:
					slot = ColorSlot.Accent5;
					break;
				case 5:
					slot = ColorSlot.Accent6;
					break;
				default:
					throw new IllegalStateException();
				}
				int valueInPercent = 50;
				color = ColorValue.fromSchemeColorWith(slot,
						ImmutableList.<ColorTransform>of(new TintTransform((valueInPercent * 1000)), c));
				break;
			}
			case 4: {
				float x;
				switch (initial) {
				case 0:
					x = 0.05f;
					break;
				case 1:
					x = 0.55f;
					break;
				case 2:
					x = 0.78f;
					break;
				case 3:
					x = 0.15f;
					break;
				case 4:
					x = 0.7f;
					break;
				case 5:
					x = 0.3f;
					break;
				default:
					x = 1.0f;
					break;
				}

				// Same as seed 1 except for the factors of bases 0 and 3.
				ColorTransform shade = new ShadeTransform((int) (x * 100000.0));
				color = ColorValue.fromSchemeColorWith(ColorSlot.Dark1, ImmutableList.<ColorTransform>of(shade, c));
				break;
			}
			default:
				throw new IllegalStateException();
			}
			return color;
		}

	}
}
