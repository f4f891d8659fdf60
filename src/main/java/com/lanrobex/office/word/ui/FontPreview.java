/*
 * Draws a fixed sample string in a look built from character properties. setCharacterPops turns
 * the properties into a Paint, a background colour and the sample text, all held by the Renderer.
 * onDraw passes the view's size to draw, which uses only what the last setCharacterPops call left.
 * The view holds no state of its own.
 */
package com.lanrobex.office.word.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.CharacterProperties.PropertyKey;

import java.util.Map;

/**
 * Shows a sample text in the font dialog's current character properties.
 */
public final class FontPreview extends View {

	/** Draws the sample with the properties it was last given. */
	public static final class Renderer {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int background = Color.TRANSPARENT;
		private String sample = "AaBbCc";

		/** fonts maps a FONT_ID value to its family name. */
		public void setCharacterPops(CharacterProperties props, Map<Integer, String> fonts) {
			// The reset drops the typeface, flags and colour from the last call, so a property
			// that is now absent falls back to the default. Anti-aliasing has to be turned on
			// again because reset clears it.
			paint.reset();
			paint.setAntiAlias(true);
			// The family is null when FONT_ID is absent or not in the map; Typeface.create then
			// uses the default family with the requested style.
			String family = props.hasProperty(PropertyKey.FONT_ID) ? fonts.get(props.getProperty(PropertyKey.FONT_ID)) : null;
			int style = (props.isBold(false) ? Typeface.BOLD : 0) | (props.isItalic(false) ? Typeface.ITALIC : 0);
			paint.setTypeface(Typeface.create(family, style));
			// The size is twice the property value, so 12 becomes 24. With no size property it is
			// 24.
			paint.setTextSize(props.hasProperty(PropertyKey.FONT_SIZE) ? props.getProperty(PropertyKey.FONT_SIZE) * 2 : 24);
			paint.setColor(props.hasProperty(PropertyKey.TEXT_COLOR) ? props.getProperty(PropertyKey.TEXT_COLOR) : Color.BLACK);
			background = props.hasProperty(PropertyKey.BACK_COLOR) ? props.getProperty(PropertyKey.BACK_COLOR) : Color.TRANSPARENT;
			paint.setUnderlineText(props.isUnderlined(false));
			paint.setStrikeThruText(props.isSingleStrike(false) || props.isDoubleStrike(false));
			sample = props.isAllCaps(false) ? "AABBCC" : "AaBbCc";
			if (props.isSingleSuperscript(false) || props.isSubscript(false)) {
				// Superscript and subscript are shown only as smaller text, at two thirds of the
				// size: 24 becomes 16.
				paint.setTextSize(paint.getTextSize() * 2 / 3);
			}
		}

		void draw(Canvas canvas, int width, int height) {
			canvas.drawColor(background);
			// Centres the sample: with width 200 and text 80 wide, x is 60.
			float x = (width - paint.measureText(sample)) / 2;
			// The ascent is negative, so this centres the glyph box vertically. With height 100,
			// ascent -20 and descent 5, the baseline is (100 + 20 - 5) / 2 = 57.5.
			canvas.drawText(sample, x, (height - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	public final Renderer renderer = new Renderer();

	public FontPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas, getWidth(), getHeight());
	}
}
