/*
 * Shows a three-tab font dialog that edits a CharacterProperties object in place and reports it to
 * a FontChangeListener when the user confirms. The caller fills properties, originalProperties,
 * fontNames and listener before the dialog starts, because onStart runs refresh, which reads all
 * of them. Each button click, colour-picker touch and spinner choice writes one or more
 * PropertyKey values into properties. It then calls refresh or updatePreview, which redraw the
 * preview and set every control's highlight from the current values. The confirm button compares
 * properties with originalProperties and calls the listener only when they differ; dismissing by
 * any other path sends nothing.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.customUi.ColorPickerView;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.CharacterProperties.PropertyKey;
import com.lanrobex.office.word.ui.FontPreview;
import com.lanrobex.office.word.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Acts as its own listener for the layout's buttons, spinners and colour picker, so every handler
 * branches on which view raised the event. Views are compared by identity against the result of a
 * fresh findViewById.
 */
public final class FontDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemSelectedListener {

	// for tab button
	private int tabIndex = 1;

	// for color table
	private final int blueColor = 0xff0086ff;
	/**
	 * The five swatch colours are final with constant initializers, which is what lets refresh use
	 * them as switch case labels. The colour arrays in onClick list the same values, and the
	 * highlight checks in refresh rely on that.
	 */
	private final int purpleColor = 0xffaa66cc;
	private final int greenColor = 0xff99cc00;
	private final int yellowColor = 0xffffbb33;
	private final int redColor = 0xffff4444;

	// for text color and text background button
	private boolean textColorMode = true;

	// for the range of font size
	private final String[] fontSizes = { "", "4", "6", "8", "9", "10", "11",
			"12", "14", "16", "18", "20", "22", "24", "26", "28", "30", "36",
			"48", "72" };

	// for font list
	public final Map<Integer, String> fontNames = new HashMap<Integer, String>();

	/**
	 * Snapshot that applyChanges compares against; the dialog never writes to it, so it has to be
	 * a different object from properties, or every edit would compare as equal.
	 */
	public CharacterProperties originalProperties;

	/**
	 * The properties that will be configured as font changes.
	 */
	public CharacterProperties properties;

	/**
	 * Receives the edited properties from applyChanges; when null, confirmed edits are simply not
	 * reported.
	 */
	public FontChangeListener listener;

	public FontDialog(Context context) {
		super(context);
		// Dismissal routes to the empty onDismiss below, so only the positive button's path
		// reaches the listener.
		setOnDismissListener(this);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Inflated without a parent and handed to setView with zero spacing on every side, so the
		// custom layout fills the dialog.
		final View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.word_font_tab_dialog, null);
		setView(layout, 0, 0, 0, 0);
		// The layout carries its own confirm and cancel buttons. Confirm applies the changes
		// before dismissing, so the listener runs while the dialog is still showing.
		layout.findViewById(R.id.positiveButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						applyChanges();
						dismiss();
					}
				});
		// Cancel only dismisses, leaving properties edited but unreported.
		layout.findViewById(R.id.negativeButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// setView has to come before super.onCreate, because AlertDialog builds its content from
		// the view set so far.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(1, 1);
	}

	@Override
	protected final void onStart() {
		// Runs on every show, so reopening the dialog brings each control in line with whatever
		// properties holds then; tabIndex and textColorMode keep their last values.
		refresh();
	}

	/**
	 * Cancel doing anything instead of applying the changes.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Apply changes when the positive button is clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only BUTTON_POSITIVE applies the changes; any other button falls through and changes
		// nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			applyChanges();
			break;
		}
	}

	/**
	 * Sends notification to the listener.
	 */
	private void applyChanges() {
		// Every handler edits properties in place, so comparing it with the untouched
		// originalProperties is what tells whether anything changed; the listener then receives
		// that same edited object.
		if (!properties.equals(originalProperties)) {
			if (listener != null) {
				listener.onChanged(properties);
			}
		}
	}

	/**
	 * Refresh style Layout if special tab button is clicked.
	 */
	@Override
	public final void onClick(View view) {
		// Tab clicks only change tabIndex; the refresh at the end of this method shows the
		// matching style layout.
		if (view == getTabView1()) {
			tabIndex = 1;
		} else if (view == getTabView2()) {
			tabIndex = 2;
		} else if (view == getTabView3()) {
			tabIndex = 3;
		} else if (view == getBoldView()) {
			final boolean bold = !(properties.isBold(false));
			properties.setFlag(PropertyKey.BOLD, bold);
		} else if (view == getItalicView()) {
			final boolean italic = !(properties.isItalic(false));
			properties.setFlag(PropertyKey.ITALIC, italic);
		} else if (view == getNormalView()) {
			// The Normal view is the underline toggle: when underlined it writes type 0, otherwise
			// type 1 together with the colour 0xff000000.
			final boolean underline = properties.isUnderlined(false);
			if (underline) {
				properties.setProperty(PropertyKey.UNDERLINE_TYPE, 0);
			} else {
				properties.setProperty(PropertyKey.UNDERLINE_TYPE, 1);
				properties.setProperty(PropertyKey.UNDERLINE_COLOR, 0xff000000);
			}
		} else if (view == getSuperscriptView()) {
			// Superscript and subscript share BASELINE, so turning one on (1 or 2) replaces the
			// other, and clicking the active one writes 0.
			final boolean supscript = properties.isSingleSuperscript(false);
			properties
					.setProperty(
							PropertyKey.BASELINE,
							supscript ? 0 : 1);
		} else if (view == getSubscriptView()) {
			final boolean subscript = properties.isSubscript(false);
			properties
					.setProperty(
							PropertyKey.BASELINE,
							subscript ? 0 : 2);
		} else if (view == getOutlineTextView()) {
			// Outline and emboss share TEXT_DECORATION in the same way. The active state is read
			// through isShadow or isEmboss and cleared with 0; otherwise 4 or 2 is written,
			// replacing the other effect.
			final boolean outline = properties.isShadow(false);
			properties.setProperty(CharacterProperties.PropertyKey.TEXT_DECORATION,
					outline ? 0 : 4);
		} else if (view == getEmbossTextView()) {
			final boolean emboss = properties.isEmboss(false);
			properties.setProperty(CharacterProperties.PropertyKey.TEXT_DECORATION,
					emboss ? 0 : 2);
		} else if (view == getStrikeView()) {
			// Single and double strike share STRIKETHROUGH, so choosing one replaces the other,
			// and clicking the active one writes 0.
			final boolean strike = properties.isSingleStrike(false);
			if (strike) {
				properties
						.setProperty(PropertyKey.STRIKETHROUGH, 0);
			} else {
				properties.setProperty(PropertyKey.STRIKETHROUGH, 1);
			}
		} else if (view == getDoubleStrikeView()) {
			final boolean doubleStrike = properties.isDoubleStrike(false);
			if (doubleStrike) {
				properties
						.setProperty(PropertyKey.STRIKETHROUGH, 0);
			} else {
				properties.setProperty(PropertyKey.STRIKETHROUGH, 2);
			}
		} else if (view == getLowerView()) {
			// Small caps and all caps are kept mutually exclusive: every branch clears the other
			// flag, and clicking the active one clears both.
			final boolean lowercase = properties.isSmallCaps(false);
			if (lowercase) {
				properties.setFlag(PropertyKey.SMALL_CAPS, false);
				properties.setFlag(PropertyKey.ALL_CAPS, false);
			} else {
				properties.setFlag(PropertyKey.SMALL_CAPS, true);
				properties.setFlag(PropertyKey.ALL_CAPS, false);
			}
		} else if (view == getUpperView()) {
			final boolean uppercase = properties.isAllCaps(false);
			if (uppercase) {
				properties.setFlag(PropertyKey.ALL_CAPS, false);
				properties.setFlag(PropertyKey.SMALL_CAPS, false);
			} else {
				properties.setFlag(PropertyKey.ALL_CAPS, true);
				properties.setFlag(PropertyKey.SMALL_CAPS, false);
			}
		} else if (view == getUnderlineColor0() || view == getUnderlineColor1()
				|| view == getUnderlineColor2() || view == getUnderlineColor3()
				|| view == getUnderlineColor4() || view == getUnderlineColor5()) {

			// Maps the six underline swatches to positions in the colour array below; index 0 is
			// also the fallback.
			final int index;
			if (view == getUnderlineColor1()) {
				index = 1;
			} else if (view == getUnderlineColor2()) {
				index = 2;
			} else if (view == getUnderlineColor3()) {
				index = 3;
			} else if (view == getUnderlineColor4()) {
				index = 4;
			} else if (view == getUnderlineColor5()) {
				index = 5;
			} else {
				index = 0;
			}

			// Entries 1 to 5 equal redColor, yellowColor, greenColor, purpleColor and blueColor,
			// the same order the switch in refresh uses to highlight swatches 1 to 5.
			final int underlineColor = new int[] { 0xFEFFFFFF, 0xFFFF4444,
					0xFFFFBB33, 0xFF99CC00, 0xFFAA66CC, 0xFF0086FF }

			[index];
			// Picking a colour while underline is off also writes type 1, so a colour pick never
			// leaves the text without an underline.
			final boolean underline = properties.isUnderlined(false);
			if (!underline) {
				properties.setProperty(CharacterProperties.PropertyKey.UNDERLINE_TYPE, 1);
			}
			properties.setProperty(CharacterProperties.PropertyKey.UNDERLINE_COLOR,
					underlineColor);
		} else if (view == getFontSizePlusView()
				|| view == getFontSizeMinusView()) {
			// The edit is disabled and filled only by updateSizeField, so it holds either the
			// empty string or one of the listed sizes.
			final EditText et = getFontSizeEdit();
			final String etBuffers = et.getText().toString();
			// fontSizes has 20 entries, so this is index 10, which holds 18.
			final int defaultIndex = fontSizes.length / 2;
			final int index;
			final boolean isIncrease = view == getFontSizePlusView();

			// Empty text, which updateSizeField writes when FONT_SIZE is absent or above 72, jumps
			// straight to 18 for both plus and minus.
			if (StringUtils.isEmpty(etBuffers)) {
				// if user only use plus or minus button, default set index of font size = defaultIndex
				index = defaultIndex;
			} else {
				// Steps from the current entry. For example, 12 is index 7, so plus gives index 8
				// (14) and minus gives index 6 (11).
				int i = findSizeIndex(Integer.parseInt(etBuffers));
				if (isIncrease) {
					i++;
				} else {
					i--;
				}
				// Clamps to 1..19, because index 0 is the empty entry that parseInt below would
				// reject. So 72 plus stays 72, and 4 minus gives 0, which becomes 1 and stays 4.
				if (i > 0) {
					if (i < fontSizes.length) {
						index = i;
					} else {
						index = fontSizes.length - 1;
					}
				} else {
					index = 1;
				}
			}

			// Only the property is written here; the edit text is rewritten from it by the refresh
			// at the end.
			final int selectedSize = Integer.parseInt(fontSizes[index]);
			properties.setProperty(PropertyKey.FONT_SIZE, selectedSize);
		} else if (view == getColorBlueView() || view == getColorGreenView()
				|| view == getColorPurpleView() || view == getColorRedView()
				|| view == getColorYellowView()) {
			// The swatch order here is blue, purple, green, yellow, red, which indexes the array
			// below.
			final int index;
			if (view == getColorBlueView()) {
				index = 0;
			} else if (view == getColorPurpleView()) {
				index = 1;
			} else if (view == getColorGreenView()) {
				index = 2;
			} else if (view == getColorYellowView()) {
				index = 3;
			} else if (view == getColorRedView()) {
				index = 4;
			} else {
				index = 0;
			}
			final int pickColor = new int[] { blueColor, purpleColor,
					greenColor, yellowColor, redColor }[index];
			// textColorMode chooses whether a swatch sets the text colour or the background
			// colour.
			properties.setProperty(
					textColorMode ? PropertyKey.TEXT_COLOR
							: PropertyKey.BACK_COLOR, pickColor);
		} else if (view == getTextColorView()) {
			// Switching mode changes only which key the swatches and picker write; refresh then
			// highlights the swatch that matches the newly active key's colour.
			textColorMode = true;
			highlightImage(getTextColorView());
			unhighlightImage(getTextBgColorView());
		} else if (view == getTextBgColorView()) {
			textColorMode = false;
			highlightImage(getTextBgColorView());
			unhighlightImage(getTextColorView());
		}
		// Every click, tab switches included, ends in a full refresh that redraws the preview and
		// sets every control's state again.
		refresh();
	}

	/**
	 * Change state of preview and label when choose value of underlineSpinner or font name Spinner.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The spinner's first item is the empty string, which returns early, so choosing it leaves
		// FONT_ID as it was.
		if (adapterView == getFontNameSpinner()) {
			final String selectedFontName = getFontNameSpinner()
					.getSelectedItem().toString();
			if (StringUtils.isEmpty(selectedFontName))
				return;
			if (!fontNames.containsValue(selectedFontName))
				return;

			// find the id of the selected font
			final Set<Entry<Integer, String>> fonts = fontNames.entrySet();
			int fontIndex = -1;

			for (Entry<Integer, String> entry : fonts) {
				if (selectedFontName.equals(entry.getValue())) {
					fontIndex = entry.getKey();
					break;
				}
			}

			if (fontIndex == -1)
				return;

			properties.setProperty(PropertyKey.FONT_ID, fontIndex);
		} else if (adapterView == getUnderlineSpinner()) {
			// Spinner position is used directly as the underline type, with 0 meaning no
			// underline, the same position refresh selects when properties is not underlined.
			if (position != -1) {
				final int currentType = properties.isUnderlined(false) ? properties
						.getProperty(PropertyKey.UNDERLINE_TYPE) : 0;
				// `refresh` selects the current type too, so that selection must not write again.
				if (position == currentType) {
					return;
				}
				// A new type always comes with the colour written on the next line, replacing any
				// swatch picked earlier. The Normal button's highlight is then set from the
				// result.
				properties.setProperty(PropertyKey.UNDERLINE_TYPE, position);
				properties.setProperty(PropertyKey.UNDERLINE_COLOR,
						0xff000000 - 1);
				if (properties.isUnderlined(false)) {
					highlightImage(getNormalView());
				} else {
					unhighlightImage(getNormalView());
				}
			} else {
				return;
			}
		} else {
			return;
		}
		// Unlike onClick, this path only redraws the preview and never calls refresh, so the other
		// controls are not brought up to date here.
		updatePreview();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Update layout: font(or font name, font size) previews, font preview,
	 * effect preview, underline color preview, text color for tab button
	 * according to the CharacterProperties data
	 */
	private void refresh() {
		updatePreview();
		// Listeners are set again on every refresh; each call replaces the previous listener, so
		// repeating them has no further effect.
		getTabView1().setOnClickListener(this);
		getTabView2().setOnClickListener(this);
		getTabView3().setOnClickListener(this);
		// The active tab gets text colour 0xff39baff and unhighlightTab, which applies the _hl
		// drawable. The other tabs get 0xff000000 and highlightTab, and only the active tab's
		// style layout stays visible.
		switch (tabIndex) {
		case 1:
			getTabView1().setTextColor(0xff39baff);
			getTabView2().setTextColor(0xff000000);
			getTabView3().setTextColor(0xff000000);
			unhighlightTab(getTabView1());
			highlightTab(getTabView2());
			highlightTab(getTabView3());
			getStyleLayout1().setVisibility(View.VISIBLE);
			getStyleLayout2().setVisibility(View.GONE);
			getStyleLayout3().setVisibility(View.GONE);
			break;
		case 2:
			getTabView1().setTextColor(0xff000000);
			getTabView2().setTextColor(0xff39baff);
			getTabView3().setTextColor(0xff000000);
			highlightTab(getTabView1());
			unhighlightTab(getTabView2());
			highlightTab(getTabView3());
			getStyleLayout1().setVisibility(View.GONE);
			getStyleLayout2().setVisibility(View.VISIBLE);
			getStyleLayout3().setVisibility(View.GONE);
			break;
		case 3:
			getTabView1().setTextColor(0xff000000);
			getTabView2().setTextColor(0xff000000);
			getTabView3().setTextColor(0xff39baff);
			highlightTab(getTabView1());
			highlightTab(getTabView2());
			unhighlightTab(getTabView3());
			getStyleLayout1().setVisibility(View.GONE);
			getStyleLayout2().setVisibility(View.GONE);
			getStyleLayout3().setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// init font name spinner

		final String[] tmp = fontNames.values().toArray(new String[0]);
		// Slot 0 is an empty name, so a property without FONT_ID has an entry to select; the other
		// names follow fontNames' HashMap iteration order.
		final String[] simpleFontNames = new String[tmp.length + 1];
		simpleFontNames[0] = "";
		for (int i = 0; i < tmp.length; i++) {
			simpleFontNames[i + 1] = tmp[i];
		}

		// The adapter is built only on the first refresh, so names added to fontNames afterwards
		// never reach the list.
		if (getFontNameSpinner().getAdapter() == null) {
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
					R.layout.word_spinner_layout, simpleFontNames);
			getFontNameSpinner().setAdapter(adapter);
		}

		// Stays 0, the empty entry, when FONT_ID is absent or no listed name matches it.
		int selectFontIndex = 0;
		if (properties.hasProperty(PropertyKey.FONT_ID)) {
			final int fontIndex = properties.getProperty(PropertyKey.FONT_ID);
			final String fontName = fontNames.get(fontIndex);
			for (int i = 0; i < simpleFontNames.length; i++) {
				if (simpleFontNames[i].compareTo(fontName) == 0) {
					selectFontIndex = i;
					break;
				}
			}
		}
		getFontNameSpinner().setSelection(selectFontIndex);
		getFontNameSpinner().setOnItemSelectedListener(this);

		updateSizeField();

		final boolean italic = properties.isItalic(false);
		if (italic) {
			highlightImage(getItalicView());
		} else {
			unhighlightImage(getItalicView());
		}

		final boolean bold = properties.isBold(false);
		if (bold) {
			highlightImage(getBoldView());
		} else {
			unhighlightImage(getBoldView());
		}

		final boolean supscript = properties.isSingleSuperscript(false);
		if (supscript) {
			highlightImage(getSuperscriptView());
		} else {
			unhighlightImage(getSuperscriptView());
		}

		final boolean subScript = properties.isSubscript(false);
		if (subScript) {
			highlightImage(getSubscriptView());
		} else {
			unhighlightImage(getSubscriptView());
		}
		getBoldView().setOnClickListener(this);
		getItalicView().setOnClickListener(this);
		getNormalView().setOnClickListener(this);
		getSuperscriptView().setOnClickListener(this);
		getSubscriptView().setOnClickListener(this);

		final Spinner underlineSpinner = getUnderlineSpinner();
		// The adapter is replaced only when it isn't already a LineStyleAdapter, so repeated
		// refreshes keep one instance and its selection.
		if (!(underlineSpinner.getAdapter() instanceof LineStyleAdapter)) {
			underlineSpinner.setAdapter(new LineStyleAdapter(getContext()));
		}
		int underlineType = -1;
		if (properties.isUnderlined(false)) {
			underlineType = properties
					.getProperty(PropertyKey.UNDERLINE_TYPE);
		}

		// A type outside the adapter's range is shown as position 0, the same as no underline, and
		// then leaves the Normal button unhighlighted.
		if (underlineType < 0
				|| underlineType >= underlineSpinner.getAdapter().getCount()) {
			underlineType = 0;
		}
		underlineSpinner.setSelection(underlineType);
		underlineSpinner.setOnItemSelectedListener(this);

		// underline
		if (underlineType == 0) {
			unhighlightImage(getNormalView());
		} else {
			highlightImage(getNormalView());
		}

		// All swatches are reset first, and the switch below then highlights at most one from
		// UNDERLINE_COLOR.
		unhighlightImage(getUnderlineColor0());
		unhighlightImage(getUnderlineColor1());
		unhighlightImage(getUnderlineColor2());
		unhighlightImage(getUnderlineColor3());
		unhighlightImage(getUnderlineColor4());
		unhighlightImage(getUnderlineColor5());

		// set action listener
		getUnderlineColor0().setOnClickListener(this);
		getUnderlineColor1().setOnClickListener(this);
		getUnderlineColor2().setOnClickListener(this);
		getUnderlineColor3().setOnClickListener(this);
		getUnderlineColor4().setOnClickListener(this);
		getUnderlineColor5().setOnClickListener(this);
		// check under line color
		if (properties.hasProperty(PropertyKey.UNDERLINE_COLOR)) {
			final int color = properties.getProperty(PropertyKey.UNDERLINE_COLOR);
			// Matches by exact value against the five swatch constants. Any other colour, such as
			// the one the underline spinner writes or entry 0 of onClick's underline array, leaves
			// every swatch plain.
			switch (color) {
			case blueColor:
				highlightImage(getUnderlineColor5());
				break;
			case purpleColor:
				highlightImage(getUnderlineColor4());
				break;
			case redColor:
				highlightImage(getUnderlineColor1());
				break;
			case yellowColor:
				highlightImage(getUnderlineColor2());
				break;
			case greenColor:
				highlightImage(getUnderlineColor3());
				break;
			}
		}

		// effects
		if (properties.isSingleStrike(false)) {
			highlightImage(getStrikeView());
			unhighlightImage(getDoubleStrikeView());
		} else if (properties.isDoubleStrike(false)) {
			highlightImage(getDoubleStrikeView());
			unhighlightImage(getStrikeView());
		} else {
			unhighlightImage(getStrikeView());
			unhighlightImage(getDoubleStrikeView());
		}

		// Same pattern for small caps and all caps, with small caps checked first.
		if (properties.isSmallCaps(false)) {
			highlightImage(getLowerView());
			unhighlightImage(getUpperView());
		} else if (properties.isAllCaps(false)) {
			highlightImage(getUpperView());
			unhighlightImage(getLowerView());
		} else {
			unhighlightImage(getLowerView());
			unhighlightImage(getUpperView());
		}

		getStrikeView().setOnClickListener(this);
		getDoubleStrikeView().setOnClickListener(this);
		getUpperView().setOnClickListener(this);
		getLowerView().setOnClickListener(this);

		// For these two text buttons, unhighlightTab marks the active one with word_dialog_bg_hl
		// and highlightTab gives the other the plain background.
		if (properties.isShadow(false)) {
			unhighlightTab(getOutlineTextView());
			highlightTab(getEmbossTextView());
		} else if (properties.isEmboss(false)) {
			unhighlightTab(getEmbossTextView());
			highlightTab(getOutlineTextView());
		} else {
			highlightTab(getOutlineTextView());
			highlightTab(getEmbossTextView());
		}
		getOutlineTextView().setOnClickListener(this);
		getEmbossTextView().setOnClickListener(this);

		getTextColorView().setOnClickListener(this);
		getTextBgColorView().setOnClickListener(this);

		// select for picker view
		getColorPicker().setOnTouchListener(this);
		getColorPurpleView().setOnClickListener(this);
		getColorGreenView().setOnClickListener(this);
		getColorRedView().setOnClickListener(this);
		getColorYellowView().setOnClickListener(this);
		getColorBlueView().setOnClickListener(this);

		// The five swatches are cleared, then the one equal to the active key's colour is
		// highlighted. A picker colour that equals none of them leaves all five plain.
		unhighlightImage(getColorBlueView());
		unhighlightImage(getColorPurpleView());
		unhighlightImage(getColorGreenView());
		unhighlightImage(getColorYellowView());
		unhighlightImage(getColorRedView());

		if (properties.hasProperty(textColorMode ? PropertyKey.TEXT_COLOR
				: PropertyKey.BACK_COLOR)) {
			final int color = properties.getProperty(textColorMode ? PropertyKey.TEXT_COLOR
					: PropertyKey.BACK_COLOR);

			if (color == blueColor) {
				highlightImage(getColorBlueView());
			} else if (color == purpleColor) {
				highlightImage(getColorPurpleView());
			} else if (color == greenColor) {
				highlightImage(getColorGreenView());
			} else if (color == yellowColor) {
				highlightImage(getColorYellowView());
			} else if (color == redColor) {
				highlightImage(getColorRedView());
			}
		}
	}

	/**
	 * Returns the index of the first listed font size not below the given
	 * size, or 0 if there is none.
	 */
	private int findSizeIndex(final int size) {
		// Starts at 1 to skip the empty first entry, which Integer.parseInt would reject.
		for (int i = 1; i < fontSizes.length; ++i) {
			if (Integer.parseInt(fontSizes[i]) >= size) {
				return i;
			}
		}
		return 0;
	}

	private void updateSizeField() {
		final int sizeIndex;
		if (properties.hasProperty(PropertyKey.FONT_SIZE)) {
			final int size = properties.getProperty(PropertyKey.FONT_SIZE);
			// A size between listed values maps to the next larger one, so 13 becomes index 8 and
			// shows 14. A size above 72 gets index 0 and shows an empty field.
			sizeIndex = findSizeIndex(size);
		} else {
			sizeIndex = 0;
		}
		// The field is read-only, so the plus and minus buttons are the only way to change the
		// size.
		getFontSizeEdit().setEnabled(false);
		getFontSizeEdit().setText(fontSizes[sizeIndex]);
		getFontSizeEdit().setSelection(getFontSizeEdit().length());
		getFontSizePlusView().setOnClickListener(this);
		getFontSizeMinusView().setOnClickListener(this);
	}

	/**
	 * update font preview ( color, size, name, bold, italic, linethrought,
	 * superscript and subscript)
	 */
	private void updatePreview() {
		// The renderer gets both properties and fontNames so it can turn FONT_ID into a name.
		// requestLayout lets the view re-measure for a new size, and invalidate redraws it.
		FontPreview preview = (FontPreview) findViewById(R.id.font_preview);
		preview.renderer.setCharacterPops(properties, fontNames);
		preview.requestLayout();
		preview.invalidate();
	}

	// ***************************************************************************
	// *****************GET UI AND ACTION FOR UI********************
	// ***************************************************************************

	private Spinner getFontNameSpinner() {
		// Each getter calls findViewById on every use and nothing is cached; the handlers compare
		// its result with == against the event's view.
		return (Spinner) findViewById(R.id.font_name);
	}

	private ImageView getUnderlineColor0() {
		return (ImageView) findViewById(R.id.font_underline_color_0);
	}

	private ImageView getUnderlineColor1() {
		return (ImageView) findViewById(R.id.font_underline_color_1);
	}

	private ImageView getUnderlineColor2() {
		return (ImageView) findViewById(R.id.font_underline_color_2);
	}

	private ImageView getUnderlineColor3() {
		return (ImageView) findViewById(R.id.font_underline_color_3);
	}

	private ImageView getUnderlineColor4() {
		return (ImageView) findViewById(R.id.font_underline_color_4);
	}

	private ImageView getUnderlineColor5() {
		return (ImageView) findViewById(R.id.font_underline_color_5);
	}

	private TextView getOutlineTextView() {
		return (TextView) findViewById(R.id.font_outline_textview);
	}

	private TextView getEmbossTextView() {
		return (TextView) findViewById(R.id.font_emboss_textview);
	}

	private ImageView getBoldView() {
		return (ImageView) findViewById(R.id.font_blok_imageview);
	}

	private ImageView getItalicView() {
		return (ImageView) findViewById(R.id.font_italic_imageview);
	}

	private ImageView getNormalView() {
		return (ImageView) findViewById(R.id.font_nomal_imageview);
	}

	private ImageView getSubscriptView() {
		return (ImageView) findViewById(R.id.font_subscript_imageview);
	}

	private ImageView getSuperscriptView() {
		return (ImageView) findViewById(R.id.font_superscript_imageview);
	}

	private ImageView getStrikeView() {
		return (ImageView) findViewById(R.id.font_strick_imageview);
	}

	private ImageView getDoubleStrikeView() {
		return (ImageView) findViewById(R.id.font_doublestrick_imageview);
	}

	private ImageView getLowerView() {
		return (ImageView) findViewById(R.id.font_lower_imageview);
	}

	private ImageView getUpperView() {
		return (ImageView) findViewById(R.id.font_upper_imageview);
	}

	private LinearLayout getStyleLayout1() {
		return (LinearLayout) findViewById(R.id.font_style_layout1);
	}

	private LinearLayout getStyleLayout2() {
		return (LinearLayout) findViewById(R.id.font_style_layout2);
	}

	private LinearLayout getStyleLayout3() {
		return (LinearLayout) findViewById(R.id.font_style_layout3);
	}

	private TextView getTabView1() {
		return (TextView) findViewById(R.id.imageview_tab1);
	}

	private TextView getTabView2() {
		return (TextView) findViewById(R.id.imageview_tab2);
	}

	private TextView getTabView3() {
		return (TextView) findViewById(R.id.imageview_tab3);
	}

	private Spinner getUnderlineSpinner() {
		return (Spinner) findViewById(R.id.font_underline);
	}

	private EditText getFontSizeEdit() {
		return (EditText) findViewById(R.id.font_size_ev);
	}

	private ImageView getFontSizePlusView() {
		return (ImageView) findViewById(R.id.font_size_plus);
	}

	private ImageView getFontSizeMinusView() {
		return (ImageView) findViewById(R.id.font_size_minus);
	}

	private ColorPickerView getColorPicker() {
		return (ColorPickerView) findViewById(R.id.colorpicker_view);
	}

	private ImageView getTextColorView() {
		return (ImageView) findViewById(R.id.font_text_color);
	}

	private ImageView getTextBgColorView() {
		return (ImageView) findViewById(R.id.font_textbg_color);
	}

	private ImageView getColorBlueView() {
		return (ImageView) findViewById(R.id.font_color_blue);
	}

	private ImageView getColorGreenView() {
		return (ImageView) findViewById(R.id.font_color_green);
	}

	private ImageView getColorYellowView() {
		return (ImageView) findViewById(R.id.font_color_yellow);
	}

	private ImageView getColorRedView() {
		return (ImageView) findViewById(R.id.font_color_red);
	}

	private ImageView getColorPurpleView() {
		return (ImageView) findViewById(R.id.font_color_purple);
	}

	/**
	 * Apply bold, italic, small cap, all caps, single superscript, single
	 * superscript background color
	 * 
	 * @param view
	 */
	private void highlightImage(final ImageView view) {
		// Toggle buttons get a highlighted background, while the text-mode icons and colour
		// swatches get a highlighted image instead. Views outside these lists, such as underline
		// swatch 0, are left unchanged.
		if (view == getBoldView() || view == getItalicView()
				|| view == getSuperscriptView() || view == getSubscriptView()
				|| view == getNormalView() || view == getStrikeView()
				|| view == getDoubleStrikeView() || view == getLowerView()
				|| view == getUpperView()) {
			view.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.word_dialog_bg_hl));
		} else if (view == getTextColorView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_des_hl));
		} else if (view == getTextBgColorView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_des_hl));
		} else if (view == getUnderlineColor1()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_red_hl));
		} else if (view == getUnderlineColor2()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_yellow_hl));
		} else if (view == getUnderlineColor3()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_green_hl));
		} else if (view == getUnderlineColor4()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_purple_hl));
		} else if (view == getUnderlineColor5()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_blue_hl));
		} else if (view == getColorBlueView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_blue_hl));
		} else if (view == getColorGreenView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_green_hl));
		} else if (view == getColorPurpleView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_purple_hl));
		} else if (view == getColorRedView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_red_hl));
		} else if (view == getColorYellowView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_yellow_hl));
		}
	}

	/**
	 * Remove When click other view.
	 * 
	 * @param view
	 */
	private void unhighlightImage(final ImageView view) {
		// Mirror of highlightImage with the non-_hl drawables. Both methods test the same views,
		// so a view added to one needs adding to the other.
		if (view == getBoldView() || view == getItalicView()
				|| view == getSuperscriptView() || view == getSubscriptView()
				|| view == getNormalView() || view == getStrikeView()
				|| view == getDoubleStrikeView() || view == getLowerView()
				|| view == getUpperView()) {
			view.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.word_dialog_bg));
		} else if (view == getTextColorView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_des));
		} else if (view == getTextBgColorView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_des));
		} else if (view == getUnderlineColor1()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_red));
		} else if (view == getUnderlineColor2()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_yellow));
		} else if (view == getUnderlineColor3()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_green));
		} else if (view == getUnderlineColor4()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_purple));
		} else if (view == getUnderlineColor5()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_blue));
		} else if (view == getColorBlueView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_blue));
		} else if (view == getColorGreenView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_green));
		} else if (view == getColorPurpleView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_purple));
		} else if (view == getColorRedView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_red));
		} else if (view == getColorYellowView()) {
			view.setImageDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_color_yellow));
		}
	}

	/**
	 * Applies the non-_hl drawables; refresh calls it for each tab and effect button that is not
	 * active.
	 */
	private void highlightTab(final TextView view) {
		if (view == getTabView1() || view == getTabView2()
				|| view == getTabView3()) {
			view.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_tab));
		} else if (view == getOutlineTextView()
				|| view == getEmbossTextView()) {
			view.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.word_dialog_bg));
		}
	}

	/**
	 * Applies the _hl drawables; refresh calls it for the active tab and for the active outline or
	 * emboss button.
	 */
	private void unhighlightTab(final TextView view) {
		if (view == getTabView1() || view == getTabView2()
				|| view == getTabView3()) {
			view.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.word_font_tab_hl));
		} else if (view == getOutlineTextView()
				|| view == getEmbossTextView()) {
			view.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.word_dialog_bg_hl));
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The event is forwarded so the picker updates its own colour before getColor reads it.
		// Every touch event, moves included, writes that colour into the key chosen by
		// textColorMode and runs a full refresh.
		if (view == getColorPicker()) {
			getColorPicker().onTouchEvent(event);
			properties.setProperty(
					textColorMode ? PropertyKey.TEXT_COLOR
							: PropertyKey.BACK_COLOR, getColorPicker()
							.getColor());
			refresh();
		}
		// Returning true consumes every touch on the picker, so the forward above is the only way
		// the picker sees its events.
		return true;
	}

	/**
	 * Called after a change is made.
	 */
	public interface FontChangeListener {

		/**
		 * Changes have been accepted.
		 */
		void onChanged(CharacterProperties props);

	}
}
