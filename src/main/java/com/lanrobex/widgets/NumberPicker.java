/*
 * Shows a horizontal row: a minus button, an editable text field, and a plus button. A button
 * reads the current value, steps it through the Changer and writes it back clamped to the range.
 * The Formatter turns values into text and text back into values. The cleared flag follows whether
 * the field is empty: the text watcher sets it for typed edits, while setCurrent and clear hold
 * the watcher off with updating and then set it themselves. The listener hears only changes of
 * cleared.
 */
package com.lanrobex.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A number field between minus and plus buttons. The value stays within the range; the field may
 * also be cleared, which means "no value".
 */
public class NumberPicker extends LinearLayout {

	/** Converts between values and the text the field shows. */
	public interface Formatter {
		String format(int value);

		int parse(String text);
	}

	/** The steps the minus and plus buttons take. */
	public interface Changer {
		int increment(int value);

		int decrement(int value);
	}

	/** Told when the field becomes empty or gets a value again. */
	public interface OnChangeListener {
		void onChanged(boolean wasCleared, boolean cleared);
	}

	public static final Formatter DEFAULT_FORMATTER = new Formatter() {
		@Override
		public String format(int value) {
			return Integer.toString(value);
		}

		@Override
		public int parse(String text) {
			try {
				return Integer.parseInt(text.trim());
			} catch (NumberFormatException e) {
				// Text that does not parse reads as 0, which getCurrent then clamps; with range
				// 1..10, "abc" gives 1.
				return 0;
			}
		}
	};

	private static final Changer DEFAULT_CHANGER = new Changer() {
		@Override
		public int increment(int value) {
			return value + 1;
		}

		@Override
		public int decrement(int value) {
			return value - 1;
		}
	};

	/**
	 * Starts true to match the empty field, so the first value set reports a change from cleared
	 * to not cleared.
	 */
	public boolean cleared = true;
	private final EditText field;
	private int min = 0;
	private int max = Integer.MAX_VALUE;
	private Formatter formatter = DEFAULT_FORMATTER;
	private Changer changer = DEFAULT_CHANGER;
	private OnChangeListener listener;
	/**
	 * True while setCurrent or clear writes the field, so the watcher does not set cleared from
	 * that text.
	 */
	private boolean updating;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		field = new EditText(context);
		field.setGravity(Gravity.CENTER);
		field.setSingleLine(true);
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!updating) {
					setCleared(s.toString().trim().length() == 0);
				}
			}
		});
		addView(stepButton(context, "-", false));
		addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(stepButton(context, "+", true));
	}

	private Button stepButton(Context context, String text, final boolean up) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On an empty field getCurrent gives min, so plus on an empty field shows
				// changer.increment(min), which is 1 with the defaults.
				int value = getCurrent();
				setCurrent(up ? changer.increment(value) : changer.decrement(value));
			}
		});
		return button;
	}

	public void setFormatter(Formatter formatter) {
		// The value is read with the old formatter, before the switch, because the new one may not
		// parse the text shown now.
		int value = getCurrent();
		this.formatter = formatter;
		if (!cleared) {
			setCurrent(value);
		}
	}

	public void setChanger(Changer changer) {
		this.changer = changer;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		if (!cleared) {
			// Brings the shown value into the new range: showing 12 with a new range of 0..10
			// writes 10.
			setCurrent(getCurrent());
		}
	}

	/** The shown value, clamped to the range; the minimum when the field is empty. */
	public int getCurrent() {
		if (cleared) {
			return min;
		}
		// The read is clamped, so text outside the range still yields an in-range value, though
		// the text itself stays as it is.
		return clamp(formatter.parse(field.getText().toString()));
	}

	public void setCurrent(int value) {
		updating = true;
		field.setText(formatter.format(clamp(value)));
		updating = false;
		// Set here, not by the watcher, because updating kept the watcher out during setText.
		setCleared(false);
	}

	public void clear() {
		updating = true;
		field.setText("");
		updating = false;
		setCleared(true);
	}

	private int clamp(int value) {
		return Math.max(min, Math.min(max, value));
	}

	private void setCleared(boolean nowCleared) {
		boolean wasCleared = cleared;
		cleared = nowCleared;
		if (wasCleared != nowCleared && listener != null) {
			listener.onChanged(wasCleared, nowCleared);
		}
	}
}
