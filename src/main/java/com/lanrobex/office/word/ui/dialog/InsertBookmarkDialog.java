/*
 * Asks for a bookmark name and passes it to a listener once it is confirmed. It supplies the base
 * dialog with a name field, an OK button wired to itself and a Cancel button, then checks the text
 * as it changes. OK is enabled only for a name that, after surrounding whitespace is trimmed,
 * starts with a letter and continues with letters, digits or underscores. onConfirm checks the
 * trimmed name again before reporting it.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanrobex.office.word.R;

public final class InsertBookmarkDialog extends BaseDialog implements TextWatcher {
    private NameListener listener;

    public interface NameListener {
        void onNameConfirmed(String name);
    }

    public InsertBookmarkDialog(Context context, NameListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Context context = this.getContext();
        this.setTitle(R.string.word_insert_bookmark);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.word_bookmark_name_input_dialog, null);

        // The field is kept for onConfirm, while onStart and onStop look it up again by id.
        nameEdit = (EditText) v.findViewById(R.id.bookmark_name_edit);
        // Goes to the base class's override, which only records v for placement in the content
        // area.
        this.setContentView(v);
        this.positiveText = (String) this.context.getText(R.string.word_ok);
        // With this dialog as the positive listener, OK first runs the base onClick, which
        // dismisses, and then onConfirm.
        this.positiveListener = this;
        this.setNegativeButton(R.string.word_cancel, this);

        // The fields are set before the base onCreate because it reads them once to build the
        // buttons.
        super.onCreate(savedInstanceState);
    }

    /**
     * Steps back from the end by whole code points while they are whitespace; for "ab  " it
     * returns 2, and for all-blank text 0.
     */
    private static int findTrimmedEnd(CharSequence text) {
        int i = text.length();
        int c = i;
        while (c > 0) {
            int codePoint = Character.codePointBefore(text, c);
            if (!Character.isWhitespace(codePoint)) {
                break;
            }
            c -= Character.charCount(codePoint);
        }
        return c;
    }

    /**
     * Steps forward by code points past leading whitespace; for "  ab" it returns 2, and for
     * all-blank text its length.
     */
    private static int findTrimmedStart(CharSequence text) {
        int i = text.length();
        int c = 0;
        while (c < i) {
            int codePoint = Character.codePointAt(text, c);
            if (!Character.isWhitespace(codePoint)) {
                break;
            }
            c += Character.charCount(codePoint);
        }
        return c;
    }

    /**
     * Checks the code points from start to end: "a_1" passes, while "1a", "a-b" and an empty range
     * fail.
     */
    private static boolean isValidName(CharSequence trimmed, int start, int end) {
        if (start >= end) {
            return false;
        }
        // first character must be a letter
        int first = Character.codePointAt(trimmed, start);
        if (!Character.isLetter(first)) {
            return false;
        }
        // the remaining characters may only be letters, digits and underscores
        for (int cur = start + Character.charCount(first); cur < end; cur += Character.charCount(first)) {
            first = Character.codePointAt(trimmed, cur);
            if (!Character.isLetterOrDigit(first) && first != '_')
                return false;
        }
        return true;
    }

    @Override
    protected void onConfirm() {
        if (this.listener != null) {
            // trim whitespace around the name
            Editable nameEditText = nameEdit.getText();
            int start = findTrimmedStart(nameEditText);
            int end = findTrimmedEnd(nameEditText);
            // start reaches end when the input is blank
            if (start < end) {
                CharSequence nameCharSeq = nameEditText.subSequence(start, end);
                // An invalid name is dropped without a message, and the dialog has already been
                // dismissed by this point.
                if (isValidName(nameCharSeq, 0, nameCharSeq.length())) {
                    listener.onNameConfirmed(nameCharSeq.toString()); // trim the names
                }
            }
        }
    }

    private EditText nameEdit;

    @Override
    public void afterTextChanged(Editable arg0) {
        int start = findTrimmedStart(arg0);
        int end = findTrimmedEnd(arg0);
        boolean enabled = isValidName(arg0, start, end);
        // positiveButton is assigned by the base onCreate because this class sets the positive
        // text before calling it.
        positiveButton.setEnabled(enabled);

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    private EditText getNameEdit() {
        return (EditText) this.findViewById(R.id.bookmark_name_edit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // validate the name as it is typed, starting from an empty field
        getNameEdit().addTextChangedListener(this);
        // Setting the text runs the watcher with an empty field, which fails isValidName, so OK
        // starts disabled.
        getNameEdit().setText("");
    }

    @Override
    protected void onStop() {
        // The watcher is removed on stop, so it is attached only once for each start.
        getNameEdit().removeTextChangedListener(this);
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}
