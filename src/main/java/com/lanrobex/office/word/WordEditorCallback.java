/*
 * Adapts edit events from the Word view to the editor screen, acting as the `EditListener` that
 * holds a single `WordEditor`. Selection, range and undo-stack events feed the toolbar buttons and
 * the modified flag. A tap on marked text opens a `HyperlinkActionDialog` for the marks at that
 * position. The chosen action then runs against the same view and document: it can select, copy,
 * edit or open a hyperlink, show notes or comments, or build a readable summary of a formatting
 * revision. Every handler reads its state through the `editor` field and keeps nothing of its own
 * between calls.
 */
package com.lanrobex.office.word;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocumentProperties;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.input.WordViewCallback.EditListener;
import com.lanrobex.office.word.input.WordViewCallback.MarkType;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.ui.dialog.CommentsDialog;
import com.lanrobex.office.word.ui.dialog.FootnoteDialog;
import com.lanrobex.office.word.ui.dialog.HyperlinkActionDialog;
import com.lanrobex.office.word.ui.dialog.HyperlinkActionDialog.ActionListener;
import com.lanrobex.office.word.ui.dialog.HyperlinkActionDialog.HyperlinkAction;
import com.lanrobex.office.word.ui.toolbar.actions.InsertTool;
import com.lanrobex.office.word.util.StatsReporter;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.word.util.UiUtils;

import java.util.EnumSet;

public final class WordEditorCallback implements EditListener {

	/**
	 * The editor whose view, toolbar, panel and string resources every handler reads or updates;
	 * it is set once by the constructor and never reassigned.
	 */
	final WordEditor editor;

	/**
	 * Package-private, so only code in this package can create the callback and bind it to an
	 * editor.
	 */
	WordEditorCallback(WordEditor editor) {
		this.editor = editor;
	}

	/**
	 * Runs when the selection goes away; the only reaction is to refresh the editor's zoom
	 * controls.
	 */
	@Override
	public final void onSelectionCleared() {
		editor.updateZoomControls();
	}

	/**
	 * Mirrors the character formatting of the range into the toolbar's bold, italic and underline
	 * toggles, then may set the panel's checked state.
	 */
	@Override
	public final void onRangeChanged(int start, int end) {
		// One `CharacterProperties` lookup serves all three toggles. Each query passes `false`, so
		// that value is the argument used for the three button states.
		CharacterProperties cp = editor.wordView.getCharacterPropertiesAt(start, end);
		editor.toolBar.setBoldButtonChecked(cp.isBold(false));
		editor.toolBar.setItalicButtonChecked(cp.isItalic(false));
		editor.toolBar.setUnderlineButtonChecked(cp.isUnderlined(false));
		// Only a non-empty range with start before end sets the panel, and only if it is not
		// already checked. A caret with start equal to end, such as 12 to 12, leaves it as it is.
		// Nothing here ever clears it.
		if (start < end && !editor.loadingPanel.checked) {
			editor.loadingPanel.setChecked(true);
		}
	}

	/**
	 * Receives the undo and redo counts. Zero disables the matching button and any positive count
	 * enables it; for example, 3 and 0 enable undo and disable redo.
	 */
	@Override
	public final void onSizeChanged(int undoCount, int redoCount) {
		editor.toolBar.setUndoButtonEnabled(undoCount > 0);
		editor.toolBar.setRedoButtonEnabled(redoCount > 0);
		// The modified flag comes from the view's own `hasUnsavedChanges`, not from the counts.
		// This means undoing back to a saved state can clear it even while redo entries remain.
		editor.setModified(editor.wordView.hasUnsavedChanges());
	}

	/**
	 * Handles a tap at a document position that carries one or more marks. It builds a dialog
	 * listing the actions for those marks and dispatches the chosen one. `position` and the mark
	 * set are captured by the listener, so every action works on the tapped spot.
	 */
	@Override
	public final void onRevisionChanged(final int position, final EnumSet<MarkType> hyperlink) {
		// An empty mark set means nothing to offer, so no dialog is created.
		if (hyperlink.isEmpty()) {
			return;
		}
		final WordViewCallback view = editor.wordView;
		final WordDocument wordDoc = view.getWordDoc();
		final String title = editor.getString(R.string.word_view_more);
		// The dialog heading is the hyperlink target when the set contains `HYPERLINK`. Otherwise
		// it is the generic "more" string, so a position with only note or revision marks still
		// gets a title.
		final String address = hyperlink.contains(MarkType.HYPERLINK) ? wordDoc.getHyperlink(position) : title;
		HyperlinkActionDialog dialog = new HyperlinkActionDialog(editor, address, hyperlink);
		// The listener must be attached before `show` below, so that a selection made in the
		// dialog reaches this switch.
		dialog.listener = new ActionListener() {
			@Override
			public final void onActionSelected(HyperlinkAction action) {
				// Each case first reports a named user event through `StatsReporter` and then
				// performs its action. An action with no case here does nothing.
				switch (action) {
				case SELECT_TEXT:
					StatsReporter.reportUserEvent("view-double-tap-select");
					// Selects the word around the tapped position in the view.
					view.selectWordAt(position);
					break;
				case COPY_HYPERLINK:
					StatsReporter.reportUserEvent("view-double-tap-copy-hyperlink");
					// The target is fetched again from the document at tap time instead of reusing
					// the dialog heading. That heading is the "more" string when no hyperlink mark
					// is present.
					String data = wordDoc.getHyperlink(position);
					// 将超链接内容复制
					ClipboardManager manager = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
					manager.setText(data);
					editor.showMessageResource(R.string.word_hyperlink_copied_to_clipboard);
					break;
				case EDIT_HYPERLINK:
					StatsReporter.reportUserEvent("view-double-tap-edit-hyperlink");
					// Hands the view to the insert tool's hyperlink flow; the tapped position is
					// not passed along.
					InsertTool.insertHyperlink(view);
					break;
				// Builds a text summary of a formatting revision at the tapped position. Each
				// property present appends one line, and the summary is shown in a message dialog.
				// The block has its own scope so its locals do not clash with other cases.
				case VIEW_FORMAT_REVISION: {
					StatsReporter.reportUserEvent("view-double-tap-view-revision");
					WordEditor editor = WordEditorCallback.this.editor;
					// Reads the span-level property set of the change target at the position.
					// Later lookups all go through `bookmark`, which is replaced by the merged set
					// below.
					Bookmark bookmark = editor.wordView.getWordDoc().getChangeTarget().getProperties(position, TableElementType.spanProperties);
					// Two nested lookups must both succeed: property 138 holds a
					// `DocumentProperties`, and property 1805 inside that holds a
					// `PropertyCollector`. If either is missing, the case ends without a dialog.
					ObjectProperty obJO = (ObjectProperty) bookmark.getProperty(138);
					if (obJO != null) {
						obJO = (ObjectProperty) ((DocumentProperties) obJO.getValue()).getProperty(1805);
						if (obJO != null) {
							// Merging the nested collector into the span set means the lookups
							// that follow see both sets together. They read from the merged
							// result, not from the span set alone.
							bookmark = bookmark.merge((PropertyCollector) obJO.getValue());
							// Build a description of the revised formatting properties
							String text = "";
							Context context = editor;
							// Every lookup below casts to the type the code expects. A property
							// stored with a different type would throw `ClassCastException` and
							// end the handler.
							CellType fontProperty = (CellType) bookmark.getProperty(100);
							if (fontProperty != null) {
								text += context.getString(R.string.word_revision_font) + "：";
								// Known font codes map to a fixed face name or a localized label.
								// Any other code, such as 4, falls through to the "other" label,
								// so the font line is always completed once the property exists.
								if (fontProperty.value == 3) {
									text += context.getString(R.string.word_revision_songti) + "\n";
								} else if (fontProperty.value == 2) {
									text += "Arial" + "\n";
								} else if (fontProperty.value == 5) {
									text += "Calibri" + "\n";
								} else if (fontProperty.value == 6) {
									text += "Cambria Math" + "\n";
								} else if (fontProperty.value == 7) {
									text += "Courier New" + "\n";
								} else if (fontProperty.value == 1) {
									text += "Symbol" + "\n";
								} else if (fontProperty.value == 8) {
									text += "Tahoma" + "\n";
								} else if (fontProperty.value == 0) {
									text += context.getString(R.string.word_revision_moren) + "\n";
								} else if (fontProperty.value == 9) {
									text += "Verdana" + "\n";
								} else if (fontProperty.value == 10) {
									text += "Wingdings" + "\n";
								} else {
									text += context.getString(R.string.word_revision_other) + "\n";
								}
							}
							// Boolean properties like this one always add a line when present: one
							// label for `true` and its negated label for `false`.
							BooleanProperty italicProperty = (BooleanProperty) bookmark.getProperty(104);
							if (italicProperty != null) {
								if (italicProperty.value) {
									text += context.getString(R.string.word_revision_italic) + "\n";
								} else {
									text += context.getString(R.string.word_revision_non_italic) + "\n";
								}
							}

							BooleanProperty boldProperty = (BooleanProperty) bookmark.getProperty(105);
							if (boldProperty != null) {
								if (boldProperty.value) {
									text += context.getString(R.string.word_revision_bold) + "\n";
								} else {
									text += context.getString(R.string.word_revision_non_bold) + "\n";
								}
							}
							// Underline codes 0 through 17 each have their own label. A code
							// outside that range adds no line at all, not even a fallback.
							CellType underlineProperty = (CellType) bookmark.getProperty(106);
							if (underlineProperty != null) {
								if (underlineProperty.value == 0) {
									text += context.getString(R.string.word_revision_non_underline) + "\n";
								} else if (underlineProperty.value == 1) {
									text += context.getString(R.string.word_revision_underline) + "\n";
								} else if (underlineProperty.value == 2) {
									text += context.getString(R.string.word_revision_double_underline) + "\n";
								} else if (underlineProperty.value == 3) {
									text += context.getString(R.string.word_revision_bold_underline) + "\n";
								} else if (underlineProperty.value == 4) {
									text += context.getString(R.string.word_revision_dot_underline) + "\n";
								} else if (underlineProperty.value == 5) {
									text += context.getString(R.string.word_revision_dash_underline) + "\n";
								} else if (underlineProperty.value == 6) {
									text += context.getString(R.string.word_revision_dot_short_underline) + "\n";
								} else if (underlineProperty.value == 7) {
									text += context.getString(R.string.word_revision_dot_dot_short_underline) + "\n";
								} else if (underlineProperty.value == 9) {
									text += context.getString(R.string.word_revision_wavyline) + "\n";
								} else if (underlineProperty.value == 8) {
									text += context.getString(R.string.word_revision_long_dashed_underline) + "\n";
								} else if (underlineProperty.value == 10) {
									text += context.getString(R.string.word_revision_double_wavyline) + "\n";
								} else if (underlineProperty.value == 11) {
									text += context.getString(R.string.word_revision_bold_wavyline) + "\n";
								} else if (underlineProperty.value == 12) {
									text += context.getString(R.string.word_revision_dot_dot_short_bold_underline) + "\n";
								} else if (underlineProperty.value == 13) {
									text += context.getString(R.string.word_revision_dot_short_bold_underline) + "\n";
								} else if (underlineProperty.value == 14) {
									text += context.getString(R.string.word_revision_bold_dash_underline) + "\n";
								} else if (underlineProperty.value == 15) {
									text += context.getString(R.string.word_revision_long_bold_dash_dunerline) + "\n";
								} else if (underlineProperty.value == 16) {
									text += context.getString(R.string.word_revision_bold_dot_underline) + "\n";
								} else if (underlineProperty.value == 17) {
									text += context.getString(R.string.word_revision_only_word_underline) + "\n";
								}
							}
							// The stored value is halved with integer division. For example, 24
							// gives "12" followed by the point label, and an odd value such as 21
							// gives 10.
							CellType fontSizeProperty = (CellType) bookmark.getProperty(107);
							if (fontSizeProperty != null) {
								int size = fontSizeProperty.value / 2;
								text += context.getString(R.string.word_revision_font) + "：";
								text = text + size + context.getString(R.string.word_revision_point) + "\n";
							}
							// The colour is matched against fixed integer sets for red, yellow,
							// blue, green and purple, and -1 maps to the automatic label. The same
							// chain is repeated for the underline and shading colours below.
							ColorSpec colorProperty = (ColorSpec) bookmark.getProperty(108);
							if (colorProperty != null) {
								text += context.getString(R.string.word_revision_font_color) + "：";
								if (colorProperty.getColor() == -48060 || colorProperty.getColor() == -65536) {
									text += context.getString(R.string.word_revision_color_red) + "\n";
								} else if (colorProperty.getColor() == -17613 || colorProperty.getColor() == -256) {
									text += context.getString(R.string.word_revision_color_yellow) + "\n";
								} else if (colorProperty.getColor() == -16742657 || colorProperty.getColor() == -16776961 || colorProperty.getColor() == -16748352) {
									text += context.getString(R.string.word_revision_color_blue) + "\n";
								} else if ((colorProperty.getColor() == -6697984) || (colorProperty.getColor() == -16711936) || (colorProperty.getColor() == -16732080)) {
									text += context.getString(R.string.word_revision_color_green) + "\n";
								} else if ((colorProperty.getColor() == -5609780) || (colorProperty.getColor() == -9424736)) {
									text += context.getString(R.string.word_revision_color_purple) + "\n";
								} else if (colorProperty.getColor() == -1) {
									text += context.getString(R.string.word_revision_automatic_setup) + "\n";
								} else {
									// Any unmatched colour is printed in hex with
									// `Integer.toHexString`. A negative int prints all eight
									// digits, so 0xFF123456 appears as "ff123456" inside the RGB
									// wrapper.
									text += context.getString(R.string.word_revision_custom_colors)
											+ "(RGB( " + Integer.toHexString(colorProperty.getColor()) + " ))" + "\n";

								}
							}
							// This property, the shading property and the pattern style property
							// only report that they are present; their values are never read.
							ColorSpec patternProperty = (ColorSpec) bookmark.getProperty(109);
							if (patternProperty != null) {
								text += context.getString(R.string.word_revision_pattern_char) + "\n";
							}
							ColorSpec shadingProperty = (ColorSpec) bookmark.getProperty(110);
							if (shadingProperty != null) {
								text += context.getString(R.string.word_revision_shade_char) + "\n";
							}
							CellType patternStyleProperty = (CellType) bookmark.getProperty(111);
							if (patternStyleProperty != null) {
								text += context.getString(R.string.word_revision_pattern_char) + "\n";
							}
							// Values 0, 1 and 2 give none, superscript and subscript. Any other
							// value adds no line.
							CellType superscriptionProperty = (CellType) bookmark.getProperty(112);
							if (superscriptionProperty != null) {
								if (superscriptionProperty.value == 0) {
									text += context.getString(R.string.word_revision_non_script) + "\n";
								} else if (superscriptionProperty.value == 1) {
									text += context.getString(R.string.word_revision_superscript) + "\n";
								} else if (superscriptionProperty.value == 2) {
									text += context.getString(R.string.word_revision_subscript) + "\n";
								}
							}
							ColorSpec underlineColorProperty = (ColorSpec) bookmark.getProperty(113);
							if (underlineColorProperty != null) {
								text += context.getString(R.string.word_revision_underline_color) + "：";
								if (underlineColorProperty.getColor() == -48060 || underlineColorProperty.getColor() == -65536) {
									text += context.getString(R.string.word_revision_color_red) + "\n";
								} else if (underlineColorProperty.getColor() == -17613 || underlineColorProperty.getColor() == -256) {
									text += context.getString(R.string.word_revision_color_yellow) + "\n";
								} else if (underlineColorProperty.getColor() == -16742657 || underlineColorProperty.getColor() == -16776961 || underlineColorProperty.getColor() == -16748352) {
									text += context.getString(R.string.word_revision_color_blue) + "\n";
								} else if ((underlineColorProperty.getColor() == -6697984) || (underlineColorProperty.getColor() == -16711936) || (underlineColorProperty.getColor() == -16732080)) {
									text += context.getString(R.string.word_revision_color_green) + "\n";
								} else if ((underlineColorProperty.getColor() == -5609780) || (underlineColorProperty.getColor() == -9424736)) {
									text += context.getString(R.string.word_revision_color_purple) + "\n";
								} else if (underlineColorProperty.getColor() == -1) {
									text += context.getString(R.string.word_revision_automatic_setup) + "\n";
								} else {
									text += context.getString(R.string.word_revision_custom_colors)
											+ "(RGB( " + Integer.toHexString(underlineColorProperty.getColor()) + " ))" + "\n";
								}
							}
							// Values 0, 1 and 2 give none, single and double strikethrough. Any
							// other value is skipped silently.
							CellType strikethroughProperty = (CellType) bookmark.getProperty(114);
							if (strikethroughProperty != null) {
								if (strikethroughProperty.value == 0) {
									text += context.getString(R.string.word_revision_non_strikethrough) + "\n";
								} else if (strikethroughProperty.value == 1) {
									text += context.getString(R.string.word_revision_strikethrough) + "\n";
								} else if (strikethroughProperty.value == 2) {
									text += context.getString(R.string.word_revision_double_strikethrough) + "\n";
								}
							}
							CellType borderProperty = (CellType) bookmark.getProperty(115);
							if (borderProperty != null) {
								text += context.getString(R.string.word_revision_border_char) + "\n";
							}
							BooleanProperty hiddenProperty = (BooleanProperty) bookmark.getProperty(116);
							if (hiddenProperty != null) {
								if (hiddenProperty.value) {
									text += context.getString(R.string.word_revision_hidden) + "\n";
								} else {
									text += context.getString(R.string.word_revision_non_hidden) + "\n";
								}
							}
							// Positive values are reported as widened and negative ones as
							// tightened, and both are divided by 10 with truncation toward zero.
							// For example, 25 shows 2 and -25 shows -2, so the minus sign stays in
							// the tightening text. Zero gets its own label.
							CellType space_characterProperty = (CellType) bookmark.getProperty(117);
							if (space_characterProperty != null) {
								if (space_characterProperty.value > 0) {
									text += context.getString(R.string.word_revision_widened_quantity) + "：" + (space_characterProperty.value / 10) + context.getString(R.string.word_revision_point) + "\n";
								} else if (space_characterProperty.value == 0) {
									text += context.getString(R.string.word_revision_non_windened_tightening) + "\n";
								} else {
									text += context.getString(R.string.word_revision_tightening_quantity) + "：" + (space_characterProperty.value / 10) + context.getString(R.string.word_revision_point) + "\n";
								}
							}
							// Only zero counts as no highlight. Any other value, including a
							// negative one, is reported as highlighted.
							CellType highlightProperty = (CellType) bookmark.getProperty(119);
							if (highlightProperty != null) {
								if (highlightProperty.value == 0) {
									text += context.getString(R.string.word_revision_non_highlight) + "\n";
								} else {
									text += context.getString(R.string.word_revision_highlight) + "\n";
								}
							}
							ColorRef borderRefProperty = (ColorRef) bookmark.getProperty(120);
							if (borderRefProperty != null) {
								text += context.getString(R.string.word_revision_border_revision) + "\n";
							}
							// Property 123 here and property 220 further down both report
							// direction with the same RTL or LTR labels. If both are present, two
							// direction lines appear.
							BooleanProperty rtlProperty = (BooleanProperty) bookmark.getProperty(123);
							if (rtlProperty != null) {
								if (rtlProperty.value) {
									text += context.getString(R.string.word_revision_rtl) + "\n";
								} else {
									text += context.getString(R.string.word_revision_ltr) + "\n";
								}
							}
							// The scale value is printed as-is with a percent sign; for example,
							// 150 gives "150%".
							CellType charScaleProperty = (CellType) bookmark.getProperty(129);
							if (charScaleProperty != null) {
								text += context.getString(R.string.word_revision_char_scale) + "："
										+ charScaleProperty.value + "%" + "\n";
							}
							// This works like the spacing above, but the divisor is 2. For
							// example, 7 shows 3 and -7 shows -3, with zero getting its own label.
							CellType space_pixelProperty = (CellType) bookmark.getProperty(130);
							if (space_pixelProperty != null) {
								if (space_pixelProperty.value > 0) {
									text += context.getString(R.string.word_revision_increase_quantity) + "："
											+ (space_pixelProperty.value / 2) + context.getString(R.string.word_revision_point) + "\n";
								} else if (space_pixelProperty.value == 0) {
									text += context.getString(R.string.word_revision_non_increase_reduce) + "\n";
								} else {
									text += context.getString(R.string.word_revision_reduce_quantity) + "："
											+ (space_pixelProperty.value / 2) + context.getString(R.string.word_revision_point) + "\n";
								}
							}
							// Left, right and first-line indents are divided by 240 and suffixed
							// with the character label. A zero value adds nothing, and a value
							// under 240, such as 120, prints 0.
							CellType leftIndentProperty = (CellType) bookmark.getProperty(200);
							if (leftIndentProperty != null) {
								if (leftIndentProperty.value != 0) {
									text += context.getString(R.string.word_revision_indentation)
											+ "：" + context.getString(R.string.word_revision_left)
											+ (leftIndentProperty.value / 240)
											+ context.getString(R.string.word_revision_character) + "\n";
								}
							}
							CellType rightIndentProperty = (CellType) bookmark.getProperty(201);
							if (rightIndentProperty != null) {
								if (rightIndentProperty.value != 0) {
									text += context.getString(R.string.word_revision_indentation)
											+ "：" + context.getString(R.string.word_revision_right)
											+ (rightIndentProperty.value / 240)
											+ context.getString(R.string.word_revision_character) + "\n";
								}
							}
							CellType firstLineProperty = (CellType) bookmark.getProperty(202);
							if (firstLineProperty != null) {
								if (firstLineProperty.value != 0) {
									text += context.getString(R.string.word_revision_indentation)
											+ "：" + context.getString(R.string.word_revision_firstLine)
											+ "：" + (firstLineProperty.value / 240)
											+ context.getString(R.string.word_revision_character) + "\n";
								}
							}
							// Spacing before and after is divided by 100 and followed by the line
							// label. For example, 150 shows 1, because the fraction is lost in
							// integer division.
							CellType spacing_beforeProperty = (CellType) bookmark.getProperty(203);
							if (spacing_beforeProperty != null) {
								text += context.getString(R.string.word_revision_para_before) + "："
										+ "  " + (spacing_beforeProperty.value / 100)
										+ context.getString(R.string.word_revision_line) + "\n";
							}
							CellType spacing_afterProperty = (CellType) bookmark.getProperty(204);
							if (spacing_afterProperty != null) {
								text += context.getString(R.string.word_revision_para_after) + "："
										+ (spacing_afterProperty.value / 100)
										+ context.getString(R.string.word_revision_line) + "\n";
							}
							// Line spacing is reported only when both the rule and the value are
							// present; either one alone adds nothing.
							CellType line_ruleProperty = (CellType) bookmark.getProperty(205);
							CellType line_valueProperty = (CellType) bookmark.getProperty(206);
							if (line_ruleProperty != null && line_valueProperty != null) {
								int value = line_valueProperty.value;
								float value1 = (float) value;
								// Rule 0 compares `value / 240` as a float, so 360 matches 1.5
								// exactly. For example, 240, 360 and 480 give the single,
								// one-and-a-half and double labels.
								if (line_ruleProperty.value == 0) {
									if ((value1 / 240) == 1) {
										text += context.getString(R.string.word_revision_single_line) + "\n";
									} else if ((value1 / 240) == (float) 1.5) {
										text += context.getString(R.string.word_revision_one_point_five_line) + "\n";
									} else if ((value1 / 240) == 2) {
										text += context.getString(R.string.word_revision_two_line) + "\n";
									} else {
										// Any other rule-0 value uses integer division for the
										// multiple label. For example, 600 is 2.5 as a float,
										// matches none of the fixed labels, and prints 2.
										text += context.getString(R.string.word_revision_multiple_line)
												+ (value / 240)
												+ context.getString(R.string.word_revision_char) + "\n";
									}
								} else if (line_ruleProperty.value == 1) {
									// Rules 1 and 2 divide the value by 20 for points. For
									// example, 280 gives 14 after the minimum or fixed label, and
									// any other rule adds no line.
									text += context.getString(R.string.word_revision_minimum)
											+ (value / 20)
											+ context.getString(R.string.word_revision_point) + "\n";
								} else if (line_ruleProperty.value == 2) {
									text += context.getString(R.string.word_revision_fixedvalue)
											+ (value / 20)
											+ context.getString(R.string.word_revision_point) + "\n";
								}
							}
							// Alignment codes 0 through 4 map to left, center, right, justify and
							// distributed. Other codes add nothing.
							CellType align_typeProperty = (CellType) bookmark.getProperty(208);
							if (align_typeProperty != null) {
								int align_type = align_typeProperty.value;
								if (align_type == 0) {
									text += context.getString(R.string.word_revision_left) + "\n";
								} else if (align_type == 1) {
									text += context.getString(R.string.word_revision_center) + "\n";
								} else if (align_type == 2) {
									text += context.getString(R.string.word_revision_right) + "\n";
								} else if (align_type == 3) {
									text += context.getString(R.string.word_revision_justify) + "\n";
								} else if (align_type == 4) {
									text += context.getString(R.string.word_revision_distributed) + "\n";
								}
							}
							// A list value of -1 is reported as a removed list. Every other value,
							// including 0, is reported as an inserted list.
							CellType listProperty = (CellType) bookmark.getProperty(209);
							if (listProperty != null) {
								if (listProperty.value == -1) {
									text += context.getString(R.string.word_revision_cancelled_list) + "\n";
								} else {
									text += context.getString(R.string.word_revision_insert_list) + "\n";
								}
							}
							// The foreground and background shading colours use the same colour
							// sets and hex fallback as the font colour, each under its own
							// heading.
							ColorSpec shadeForegroundProperty = (ColorSpec) bookmark.getProperty(211);
							if (shadeForegroundProperty != null) {
								text += context.getString(R.string.word_revision_shade_foreground_color) + "：";
								if (shadeForegroundProperty.getColor() == -48060 || shadeForegroundProperty.getColor() == -65536) {
									text += context.getString(R.string.word_revision_color_red) + "\n";
								} else if (shadeForegroundProperty.getColor() == -17613 || shadeForegroundProperty.getColor() == -256) {
									text += context.getString(R.string.word_revision_color_yellow) + "\n";
								} else if (shadeForegroundProperty.getColor() == -16742657 || shadeForegroundProperty.getColor() == -16776961
										|| shadeForegroundProperty.getColor() == -16748352) {
									text += context.getString(R.string.word_revision_color_blue) + "\n";
								} else if ((shadeForegroundProperty.getColor() == -6697984) || (shadeForegroundProperty.getColor() == -16711936)
										|| (shadeForegroundProperty.getColor() == -16732080)) {
									text += context.getString(R.string.word_revision_color_green) + "\n";
								} else if ((shadeForegroundProperty.getColor() == -5609780) || (shadeForegroundProperty.getColor() == -9424736)) {
									text += context.getString(R.string.word_revision_color_purple) + "\n";
								} else if (shadeForegroundProperty.getColor() == -1) {
									text += context.getString(R.string.word_revision_automatic_setup) + "\n";
								} else {
									text += context.getString(R.string.word_revision_custom_colors)
											+ "(RGB( " + Integer.toHexString(shadeForegroundProperty.getColor())
											+ " ))" + "\n";

								}
							}
							ColorSpec shadeBackgroundProperty = (ColorSpec) bookmark.getProperty(212);
							if (shadeBackgroundProperty != null) {
								text += context.getString(R.string.word_revision_shade_background_color) + "：";
								if (shadeBackgroundProperty.getColor() == -48060 || shadeBackgroundProperty.getColor() == -65536) {
									text += context.getString(R.string.word_revision_color_red) + "\n";
								} else if (shadeBackgroundProperty.getColor() == -17613 || shadeBackgroundProperty.getColor() == -256) {
									text += context.getString(R.string.word_revision_color_yellow) + "\n";
								} else if (shadeBackgroundProperty.getColor() == -16742657 || shadeBackgroundProperty.getColor() == -16776961
										|| shadeBackgroundProperty.getColor() == -16748352) {
									text += context.getString(R.string.word_revision_color_blue) + "\n";
								} else if ((shadeBackgroundProperty.getColor() == -6697984) || (shadeBackgroundProperty.getColor() == -16711936)
										|| (shadeBackgroundProperty.getColor() == -16732080)) {
									text += context.getString(R.string.word_revision_color_green) + "\n";
								} else if ((shadeBackgroundProperty.getColor() == -5609780) || (shadeBackgroundProperty.getColor() == -9424736)) {
									text += context.getString(R.string.word_revision_color_purple) + "\n";
								} else if(shadeBackgroundProperty.getColor() == -1){
									text += context.getString(R.string.word_revision_automatic_setup) + "\n";
								} else {
									text += context.getString(R.string.word_revision_custom_colors)
											+ "(RGB( " + Integer.toHexString(shadeBackgroundProperty.getColor())
											+ " ))" + "\n";

								}
							}
							CellType shadePatternStyleProperty = (CellType) bookmark.getProperty(213);
							if (shadePatternStyleProperty != null) {
								text += context.getString(R.string.word_revision_para_pattern_shows) + "\n";
							}
							BooleanProperty rtlProperty_ext1 = (BooleanProperty) bookmark.getProperty(220);
							if (rtlProperty_ext1!= null) {
								if (rtlProperty_ext1.value) {
									text += context.getString(R.string.word_revision_rtl) + "\n";
								} else {
									text += context.getString(R.string.word_revision_ltr) + "\n";
								}
							}

							// The dialog appears whenever both nested lookups succeeded, whether
							// or not any of the properties above was found.
							UiUtils.showMessageDialog(editor, editor.getString(R.string.word_view_revision), text);
						}
					}
					break;
				}
				// Footnote and endnote marks share one handler; the dialog receives the document
				// and the position, not the mark type.
				case VIEW_FOOT_NOTE:
				case VIEW_END_NOTE: {
					StatsReporter.reportUserEvent("view-double-tap-view-foot/end-note");
					FootnoteDialog footnoteDialog = new FootnoteDialog(editor, editor.wordView.getWordDoc(), position);
					footnoteDialog.show();
					break;
				}
				case VIEW_COMMENTS: {
					StatsReporter.reportUserEvent("view-double-tap-view-comments");
					// Opens the comments anchored at the tapped position using the current
					// document from the view.
					CommentsDialog commentsDialog = new CommentsDialog(
							editor, editor.wordView.getWordDoc(), position);
					commentsDialog.show();
					break;
				}
				case OPEN_HYPERLINK: {
					StatsReporter.reportUserEvent("view-double-tap-open-hyperlink");
					// Stops when `StringUtils.isEmpty` reports the target as empty. Otherwise the
					// target is either treated as an in-document jump or handed to the system as a
					// URI.
					String uri = wordDoc.getHyperlink(position);
					if (!StringUtils.isEmpty(uri)) {
						// A leading "#" marks an in-document target. The character is stripped and
						// the rest is passed to goToBookmark, and no intent is fired.
						if (uri.startsWith("#")) {
							uri = uri.substring(1);
							view.goToBookmark(uri);
						} else {
							// An external target becomes an `ACTION_VIEW` intent over the parsed
							// URI; the platform picks the handling activity.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
							// Only `ActivityNotFoundException` is caught, so when no app can
							// handle the link the tap does nothing and shows no message. Other
							// exceptions from `startActivity` still propagate.
							try {
								editor.startActivity(intent);
							} catch (ActivityNotFoundException ignored) {
								// do nothing
							}
						}
					}
					break;
				}
				}
			}

		};
		// Showing happens after the listener is set; the handler returns at once, and the chosen
		// action runs later from the dialog.
		dialog.show();
	}

	/**
	 * Inserts the received string into the view through `insertText`. The parameter name is kept
	 * as declared in `EditListener`.
	 */
	@Override
	public final void onMessage(String path) {
		editor.wordView.insertText(path);
	}
}
