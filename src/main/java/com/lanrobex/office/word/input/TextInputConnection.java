/*
 * Connects the Android soft keyboard to the word view. It declares a multi-line,
 * sentence-capitalised long-message input and turns keyboard calls into insertText, deleteText and
 * key calls. Each call first looks up the view's active view and falls back to the view itself.
 * Composition is tracked only through composingText: setComposingText inserts just what extends
 * the previous composition, or otherwise replaces it. commitText runs that same step and then
 * forgets the composition, and finishComposingText only forgets it.
 */
package com.lanrobex.office.word.input;

import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.lanrobex.office.word.util.DebugLog;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;

public final class TextInputConnection extends DefaultInputConnection {
    /**
     * Refreshed at the start of each call that uses it, so it holds the active view from the most
     * recent lookup.
     */
    private WordView2 activeView;
    private String composingText;
    private WordView2 view;

    public TextInputConnection(WordView2 view, EditorInfo outAttrs) {
        this.view = view;
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // No extract UI keeps the keyboard from using its full-screen editing mode, and no enter
        // action leaves the enter key as a new line rather than an action button.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        outAttrs.initialCapsMode = 0;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        // Going through setComposingText makes committed text replace or extend any composition in
        // progress; clearing composingText afterwards means the next composition starts from
        // nothing.
        setComposingText(text, newCursorPosition);
        this.composingText = null;
        return true;
    }

    @Override
    public final boolean sendKeyEvent(final KeyEvent keyEvent) {
        this.activeView = this.view.getActiveView();
        WordView2 activeView;
        if (this.activeView == null) {
            activeView = this.view;
        } else {
            activeView = this.activeView;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            activeView.onKeyDown(keyEvent.getKeyCode(), keyEvent);
        } else if (keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE) {
            activeView.onKeyMultiple(keyEvent.getKeyCode(), keyEvent.getRepeatCount(), keyEvent);
        } else {
            activeView.onKeyUp(keyEvent.getKeyCode(), keyEvent);
        }
        return true;
    }

    @Override
    public final boolean setComposingText(final CharSequence charSequence, final int newCursorPosition) {
        this.activeView = this.view.getActiveView();
        WordView2 activeView;
        if (this.activeView == null) {
            activeView = this.view;
        } else {
            activeView = this.activeView;
        }
        final int length = charSequence.length();
        if (this.composingText == null) {
            if (length > 0) {
                activeView.insertText(charSequence.toString());
            }
        } else {
            final int composingLength = this.composingText.length();
            int extendsComposition;
            // For example, with "hel" composed, "hello" extends it and inserts only "lo", and
            // "help" inserts only "p". "he" is shorter, so the three composed characters before
            // the cursor are deleted and "he" is inserted.
            if (length >= composingLength && this.composingText.contentEquals(charSequence.subSequence(0, composingLength))) {
                extendsComposition = 1;
            } else {
                extendsComposition = 0;
            }
            if (extendsComposition != 0) {
                if (composingLength < length) {
                    activeView.insertText(charSequence.subSequence(composingLength, length).toString());
                }
            } else {
                // For any other change, the span of the old composition's length ending at the
                // cursor is deleted. The whole new text is then inserted.
                final int selectionStart = activeView.getSelectionStart();
                activeView.deleteText(selectionStart - composingLength, selectionStart);
                if (length > 0) {
                    activeView.insertText(charSequence.toString());
                }
            }
        }
        // The new text becomes the reference for the next call, whichever branch ran.
        this.composingText = charSequence.toString();
        return true;
    }

    @Override
    public final boolean finishComposingText() {
        if (this.composingText != null) {
            this.composingText = null;
        }
        return true;
    }

    @Override
    public final CharSequence getTextBeforeCursor(int n, final int flags) {
        this.activeView = this.view.getActiveView();
        WordView2 activeView;
        if (this.activeView == null) {
            activeView = this.view;
        } else {
            activeView = this.activeView;
        }
        int start = activeView.getSelectionStart();
        // The request is cut to the text that exists before the cursor: with the cursor at 3 and n
        // of 10, the text from 0 to 3 is returned. With the cursor at 0, n becomes 0 and null is
        // returned.
        if (start >= n) {
            start -= n;
        } else {
            n = start;
            start = 0;
        }
        if (n <= 0) {
            return null;
        }
        return activeView.getTextAt(start, start + n);
    }

    @Override
    public final CharSequence getTextAfterCursor(final int n, final int flags) {
        this.activeView = this.view.getActiveView();
        WordView2 activeView;
        if (this.activeView == null) {
            activeView = this.view;
        } else {
            activeView = this.activeView;
        }
        final int selectionEnd = activeView.getSelectionEnd();
        return activeView.getTextAt(selectionEnd, selectionEnd + n);
    }

    @Override
    public final boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
        this.activeView = this.view.getActiveView();
        WordView2 activeView;
        if (this.activeView == null) {
            activeView = this.view;
        } else {
            activeView = this.activeView;
        }
        // The before-count is handled first. The after-count then reads the selection start again,
        // after the first deletion.
        if (beforeLength > 0) {
            final int selectionStart = activeView.getSelectionStart();
            activeView.deleteText(selectionStart - beforeLength, selectionStart);
        }
        if (afterLength > 0) {
            final int selectionStart2 = activeView.getSelectionStart();
            activeView.deleteText(selectionStart2, selectionStart2 + afterLength);
        }
        return false;
    }

    @Override
    public final int getCursorCapsMode(int reqModes) {
        this.activeView = this.view.getActiveView();
        WordView2 activeView;
        if (this.activeView == null) {
            activeView = this.view;
        } else {
            activeView = this.activeView;
        }
        DebugLog.logValue("getCursorCapsMode");
        // A view with no laid-out document asks for no capitalisation.
        if (activeView.isLayoutEmpty()) {
            return 0;
        }
        final int selectionStart = activeView.getSelectionStart();
        // The caps mode is computed over the text of the paragraph layout that holds the cursor,
        // at the cursor's offset within it; for a paragraph from 100 to 140 and a cursor at 112,
        // the offset is 12.
        final ParagraphLayout cellAt = activeView.layout.getCellAt(selectionStart);
        if (cellAt == null) {
            return 0;
        }
        final int start = cellAt.getStart();
        final int end = cellAt.getEnd();
        return TextUtils.getCapsMode(activeView.doc.getText(start, end), selectionStart - start, reqModes);
    }
}
