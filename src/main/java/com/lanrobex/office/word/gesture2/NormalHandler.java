/*
 * Handles plain document browsing and typing. Scrolls and flings move the view, a long press goes
 * to a cursor touch style chosen by the build flag, and keys edit text or move the caret through
 * the view's key controller. onKeyDown acts only when the feature flag is off, the layout is not
 * empty and the key is not Back or Menu; it returns false for anything it leaves to others. The
 * key controller's lastLeft and horizontalLocked carry state between presses: a remembered caret
 * column and a flag that Shift sets.
 */
package com.lanrobex.office.word.gesture2;

import android.annotation.SuppressLint;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrobex.office.util.AndroidUtils;
import com.lanrobex.office.word.BuildFlags;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.layout.LinePiece;
import com.lanrobex.office.word.input.CaretNavigator;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.input.TouchHandler;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.WordDocument;

public final class NormalHandler extends SelectionGestureHandler {

	protected TouchHandler cursorStyle = TouchHandler.DEFAULT;

	public NormalHandler(WordView2 view) {
		super(view);
		// With the feature flag off, long presses use OTHER_GESTURE; otherwise the DEFAULT style
		// is kept.
		if (!BuildFlags.isFeatureEnabled()) {
			cursorStyle = TouchHandler.OTHER_GESTURE;
		} else {
			cursorStyle = TouchHandler.DEFAULT;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Distances are truncated to ints and handed to the view, and tapPending is set after
		// every scroll.
		view.onPageChanged((int) distanceX, (int) distanceY, true);
		touchController.tapPending = true;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocities are negated for the view's fling. The bounds are 0 to the maximum scroll x
		// and the view's minimum to maximum scroll y.
		view.fling(view.getScrollX(), view.getScrollY(), (int) -velocityX, (int) -velocityY, 0, view.getMaxScrollX(), view.getMinScrollY(), view.getMaxScrollY());
		view.invalidate();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		cursorStyle.onTouch(e, view);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		boolean result = false;
		if (!BuildFlags.isFeatureEnabled() && !view.isLayoutEmpty() && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
			if (keyCode != KeyEvent.KEYCODE_SHIFT_LEFT && keyCode != KeyEvent.KEYCODE_SHIFT_RIGHT
					&& keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
				// Only vertical moves keep the remembered caret column
				keyController.lastLeft = Integer.MIN_VALUE;
			}
			int selectionStart = view.getSelectionStart();
			int selectionEnd = view.getSelectionEnd();
			final boolean hasSelection = selectionStart < selectionEnd;

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				// Right and Down count as forward; Left and Up count as backward.
				final boolean forward = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
				if (event.isShiftPressed()) {
					IntRange range;
					// With Shift held, Up/Down extend the selection through findLineBoundary and
					// Left/Right through moveByLine. Only the moving side changes: for example, a
					// selection of 10–20 with Shift+Right becomes 10 to moveByLine(20, forward).
					if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
						CaretNavigator navigator = keyController;
						TextRange extended = new TextRange();
						if (forward) {
							extended.setRange(selectionStart, navigator.findLineBoundary(selectionEnd, true, false));
						} else {
							extended.setRange(navigator.findLineBoundary(selectionStart, false, false), selectionEnd);
						}
						range = extended;
					} else {
						CaretNavigator navigator = keyController;
						TextRange extended = new TextRange();
						if (forward) {
							extended.setRange(selectionStart, navigator.moveByLine(selectionEnd, true));
						} else {
							extended.setRange(navigator.moveByLine(selectionStart, false), selectionEnd);
						}
						range = extended;
					}
					view.setSelection(range.getStart(), range.getEnd());
				} else {
					if (hasSelection) {
						// Collapse the selection to the side of the movement
						if (!forward) {
							selectionEnd = selectionStart;
						}
						view.setSelection(selectionEnd, selectionEnd);
						selectionStart = view.getSelectionStart();
					}
					// Up/Down always move from the collapsed point, but Left/Right move only when
					// nothing was selected. So the first arrow on a selection only collapses it;
					// for example, a selection of 5–9 with Right leaves the caret at 9.
					if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
						selectionStart = keyController.findLineBoundary(selectionStart, forward, true);
					} else if (!hasSelection) {
						selectionStart = keyController.moveByLine(selectionStart, forward);
					}
					view.setSelection(selectionStart, selectionStart);
				}
				keyController.horizontalLocked = false;
				break;
			}
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				// A Shift press only sets horizontalLocked; the next typed character is
				// upper-cased and the flag is then cleared.
				keyController.horizontalLocked = true;
				break;
			case KeyEvent.KEYCODE_DEL:
				if (hasSelection) {
					view.deleteText(selectionStart, selectionEnd);
				} else {
					LinePiece span = view.layout.createLayout(selectionStart, view.doc, view.layoutState);
					// If no layout piece covers the caret, nothing is deleted, yet the key still
					// reports as handled.
					if (span == null) {
						break;
					}
					// At the start of a piece whose style ignores whitespace, Delete selects the
					// whole piece. Otherwise it removes the one character before the caret; for
					// example, a caret at 12 deletes 11–12.
					if (span.getStart() == selectionStart && span.style.isIgnoringWhitespace()) {
						view.setSelection(span.getStart(), span.getEnd());
					} else {
						view.deleteText(selectionStart - 1, selectionEnd);
					}
				}
				keyController.horizontalLocked = false;
				break;
			default: {
				// Page Up and Page Down scroll by one view height, on API 9 and above only.
				if (AndroidUtils.isSdkAtLeast(9)) {
					if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
						view.scrollBy(0, -view.getHeight());
						break;
					}
					if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
						view.scrollBy(0, view.getHeight());
						break;
					}
				}
				int unicodeChar = event.getUnicodeChar();
				if (unicodeChar == 0) { // Try again in specific metastate
					if (AndroidUtils.isSdkAtLeast(11)) {
						// Ctrl shortcuts are checked only on API 11 and above, and only when no
						// modifier other than Ctrl is held. Other combinations and unlisted keys
						// are reported unhandled.
						if (KeyEvent.metaStateHasNoModifiers(event.getMetaState() & ~KeyEvent.META_CTRL_MASK)) {
							switch (event.getKeyCode()) {
							case KeyEvent.KEYCODE_A: // select all
								view.setSelection(0, view.getWordDoc().getLength());
								break;
							case KeyEvent.KEYCODE_C:
								view.copy(view.getSelectionStart(), view.getSelectionEnd());
								break;
							case KeyEvent.KEYCODE_V:
								view.paste();
								break;
							case KeyEvent.KEYCODE_X:
								view.cut();
								break;
							case KeyEvent.KEYCODE_Y: // redo
								view.redo();
								break;
							case KeyEvent.KEYCODE_Z: // undo
								view.undo();
								break;
							case KeyEvent.KEYCODE_SPACE:
								view.onControlSpace();
								break;
							default:
								handled = false;
								break;
							}
						} else {
							handled = false;
						}
					} else {
						handled = false;
					}
				} else if (event.isShiftPressed() && (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER)) {
					handled = false;
				} else {
					if ((unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0) {
						// Combine the dead key with the character before the caret
						final CharSequence textAt = view.getTextAt(selectionStart - 1, selectionStart);
						if ((textAt != null) && (textAt.length() != 0)) {
							// The accent is passed to getDeadChar without its COMBINING_ACCENT
							// flag bit.
							unicodeChar = KeyEvent.getDeadChar(unicodeChar & KeyCharacterMap.COMBINING_ACCENT_MASK, textAt.charAt(0));
						} else {
							unicodeChar = 0;
						}
					}
					char typed = (char) unicodeChar;
					// A pending Shift press, recorded in horizontalLocked, forces this character
					// to upper case.
					char toSend = keyController.horizontalLocked ? Character.toUpperCase(typed) : typed;
					view.insertText(String.valueOf(toSend));
				}
				// Every path through this branch except Page Up and Page Down clears
				// horizontalLocked.
				keyController.horizontalLocked = false;
				break;
			}
			} // switch
			result = handled;
		}
		return result;
	}

	@Override
	public void refreshSelection() {
		// Does nothing while the feature flag is on. Otherwise it shows the edit menu for the
		// caret, passing the end of the caret's layout piece geometry; nothing shows when no piece
		// covers the caret.
		if (BuildFlags.isFeatureEnabled()) {
			return;
		}
		// 编辑选择菜单
		final WordDocument doc = view.doc;
		final ImageLoader state = view.layoutState;
		final PageRange layout = this.view.layout;
		int position = view.getSelectionStart();
		final LinePiece cellLayout = layout.createLayout(position, doc, state);
		if (cellLayout != null) {
			view.showEditMenu(position, cellLayout.span.geometry.getEnd());
		}
	}

}
