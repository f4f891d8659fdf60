/*
 * Shows the bar, searches the document and replaces matches through the attached WordView2. The
 * caller fills wordView and the find, replace and case fields, then calls show(), which runs a
 * first search only when findRequested is set. Each search reads the whole document text again and
 * starts at the current selection end, so the selection is both the result of one search and the
 * start of the next. Replace only changes a selection that equals the find text, and replace-all
 * walks forward from the document start until no match lies after the last replacement.
 */
package com.lanrobex.office.word.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.util.UiUtils;

import java.util.Locale;

/**
 * The bar over the document while a find is under way: it selects the next match and replaces
 * the selected one, or all of them.
 */
public final class FindBar extends LinearLayout implements View.OnClickListener {

    public WordView2 wordView;
    /**
     * An empty find text makes findNext return false without searching or showing a toast.
     */
    public String findText = "";
    public String replaceText = "";
    /**
     * Read by both indexOf and selectionMatches, so searching and checking the selection follow
     * the same case rule.
     */
    public boolean matchCase;
    /** Set by whoever fills the fields; show() then selects the first match. */
    public boolean findRequested;

    private final TextView label;
    private final Button next;
    private final Button replace;
    private final Button replaceAll;
    private final Button close;

    public FindBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setSingleLine(true);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        next = button(context, R.string.word_find_next);
        replace = button(context, R.string.word_replace);
        replaceAll = button(context, R.string.word_replace_all);
        close = button(context, R.string.word_close);
    }

    private Button button(Context context, int text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    public void show() {
        setVisibility(VISIBLE);
        label.setText(findText);
        // The flag is cleared before searching, so a later show() with no new request does not
        // move the selection.
        if (findRequested) {
            findRequested = false;
            findNext();
        }
    }

    private String documentText() {
        // Reads from 0 to the document length; a null result becomes "" so callers never need a
        // null check.
        String text = wordView.getTextAt(0, wordView.getWordDoc().getLength());
        return text == null ? "" : text;
    }

    private int indexOf(String text, int from) {
        if (matchCase) {
            return text.indexOf(findText, from);
        }
        // Both the text and the pattern are lowercased with the default locale, and the resulting
        // index is used on the original text.
        return text.toLowerCase(Locale.getDefault()).indexOf(findText.toLowerCase(Locale.getDefault()), from);
    }

    /** Selects the next match after the selection, going round to the start; false when there is none. */
    public boolean findNext() {
        if (wordView == null || findText.length() == 0) {
            return false;
        }
        String text = documentText();
        // The start is clamped to the text length. With text "abcab", find "ab" and selection end
        // 2, the search finds 3 and selects 3..5.
        int at = indexOf(text, Math.min(wordView.getSelectionEnd(), text.length()));
        if (at < 0) {
            // Wraps round: in the same example the next call starts at 5, finds nothing, and
            // retries from 0 to select 0..2.
            at = indexOf(text, 0);
        }
        if (at < 0) {
            UiUtils.showShortToast(getContext(), R.string.word_not_found);
            return false;
        }
        wordView.setSelection(at, at + findText.length());
        return true;
    }

    private boolean selectionMatches() {
        String selected = wordView.getTextAt(wordView.getSelectionStart(), wordView.getSelectionEnd());
        // A null selection text counts as no match.
        return selected != null && (matchCase ? selected.equals(findText) : selected.equalsIgnoreCase(findText));
    }

    /** Replaces the selection when it is a match. */
    private void replaceSelection() {
        if (replaceText.length() == 0) {
            wordView.deleteText(wordView.getSelectionStart(), wordView.getSelectionEnd());
        } else {
            wordView.insertText(replaceText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            setVisibility(GONE);
        } else if (v == next) {
            findNext();
        } else if (v == replace) {
            // The first press on a fresh selection only moves to a match; only a selection that
            // already equals the find text is replaced.
            if (selectionMatches()) {
                replaceSelection();
            }
            findNext();
        } else if (v == replaceAll) {
            // The caret is moved to the start so the loop begins at the first match in the
            // document.
            wordView.setSelection(0, 0);
            // Limits the number of rounds to one more than the starting text length, so the loop
            // stops even if every round keeps finding a match.
            int guard = documentText().length() + 1;
            while (guard-- > 0 && findNext() && selectionMatches()) {
                // This puts the caret just after the inserted text, so the next search skips the
                // replacement itself.
                int end = wordView.getSelectionStart() + replaceText.length();
                replaceSelection();
                wordView.setSelection(end, end);
                // This stops the loop before findNext can wrap to the start. With "xax", find "a"
                // and replace "aa", the text becomes "xaax" and end is 3; nothing matches from 3,
                // so the loop stops instead of finding the new "a" at 1.
                if (indexOf(documentText(), end) < 0) {
                    break;
                }
            }
        }
    }
}
