/*
 * Lets the user enter a link address and display text, or pick a bookmark as the target, and hands
 * the result to a HyperlinkListener. onCreate inflates the form as a non-selectable header of a
 * list, so the bookmark rows scroll beneath it, and wires the three buttons. onStart fills the
 * bookmark list, attaches the text watchers and seeds both fields. onStop detaches the watchers
 * and parks the listener in stoppedListener; the next onStart restores it. Only the positive
 * button reaches the listener, and afterTextChanged keeps that button enabled only while both
 * fields are non-empty.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrobex.office.word.R;

import java.util.List;

public final class HyperlinkDialog extends BaseDialog implements DialogInterface.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    public interface HyperlinkListener {
        void onHyperlinkSelected(String text, String address);
    }

    private List<String> bookmarks;
    private HyperlinkListener listener;
    /**
     * Holds the listener between onStop and the next onStart.
     */
    private HyperlinkListener stoppedListener;
    /**
     * Set false in the constructor and applied to removeButton at the end of onCreate.
     */
    private boolean removeEnabled;

    /**
     * null means no selection: the display field then shows placeholder text and is disabled.
     */
    private CharSequence selectedText;
    private String initialAddress;
    private Button positiveButton2;
    private Button removeButton;
    private Button negativeButton2;

    public HyperlinkDialog(Context context, List<String> bookmarks, CharSequence selectedText,
                           String initialAddress, HyperlinkListener listener) {
        super(context);
        this.bookmarks = bookmarks;
        this.listener = listener;
        this.selectedText = selectedText;
        this.initialAddress = initialAddress;
        this.removeEnabled = false;
    }

    private EditText getDisplayTextField() {
        return (EditText) findViewById(R.id.display_text);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // positiveButton2 is assigned in onCreate, which runs before onStart attaches this
        // watcher.
        positiveButton2.setEnabled(getAddressField().getText().length() > 0 && getDisplayTextField().getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    private EditText getAddressField() {
        return (EditText) findViewById(R.id.link_address);
    }

    private ListView getListView() {
        return (ListView) findViewById(R.id.list);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (listener != null) {
                    String address = getAddressField().getText().toString();
                    if (address.length() >= 4) {
                        String prefix = address.substring(0, 4);
                        if (prefix.equalsIgnoreCase("www.")) {
                            address = "http://" + address;
                        }
                    }
                    String text = getDisplayTextField().getText().toString();
                    // null tells the listener that either there was no selection or the display
                    // text was left as selected.
                    if (selectedText == null || TextUtils.equals(selectedText, text)) {
                        text = null;
                    }

                    listener.onHyperlinkSelected(text, address);
                }
                break;
            // Cancel is handled here, and the remove and negative buttons send NEGATIVE and
            // NEUTRAL; neither calls the listener.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater si = LayoutInflater.from(context);
        LayoutInflater bi = LayoutInflater.from(context);

        View mainLayout = si.inflate(R.layout.list, null);
        View contentView = bi.inflate(R.layout.word_hyperlink_dialog, null);
        ListView listView = (ListView) mainLayout.findViewById(R.id.list);
        // Passing false for isSelectable stops taps on the form from reaching onItemClick as a
        // list item.
        listView.addHeaderView(contentView, null, false);

        super.onCreate(savedInstanceState);

        getWindow().setContentView(mainLayout);
        View topRL = contentView.findViewById(R.id.parentLL);
        View buttonPanel = topRL.findViewById(R.id.buttons);
        positiveButton2 = (Button) buttonPanel.findViewById(R.id.positiveButton);
        positiveButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HyperlinkDialog.this.onClick(HyperlinkDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });
        removeButton = (Button) buttonPanel.findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HyperlinkDialog.this.onClick(HyperlinkDialog.this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });

        // The remove button is hidden in every case; removeEnabled only sets whether it is
        // enabled.
        removeButton.setVisibility(View.GONE);

        negativeButton2 = (Button) buttonPanel.findViewById(R.id.negativeButton);
        negativeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HyperlinkDialog.this.onClick(HyperlinkDialog.this, DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            }
        });

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the edit fields use the soft keyboard, and
        // SOFT_INPUT_STATE_VISIBLE shows the keyboard when the window gets focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

        // Walks up from the content to the nearest LinearLayout ancestor in the window and hides
        // that layout's first child.
        ViewParent tmp = mainLayout.getParent();


        while (tmp != null) {
            if (tmp instanceof LinearLayout) {
                break;
            }
            tmp = tmp.getParent();
        }
        if (tmp != null) {
            LinearLayout parent = (LinearLayout) tmp;

            View controlstab = parent.getChildAt(0);
            if (controlstab != null)
                controlstab.setVisibility(View.GONE);
        }
        positiveButton2.setNextFocusLeftId(R.id.link_address);
        removeButton.setEnabled(this.removeEnabled);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent == getListView()) {
            // getItemAtPosition accounts for the header row, so position maps to the right
            // bookmark; e.g. bookmark "Intro" becomes address "#Intro".
            String bookmark = "#" + (String) getListView().getItemAtPosition(position);
            getAddressField().setText(bookmark);
            getAddressField().invalidate();
        }
    }

    @Override
    protected void onStart() {
        // Restores the listener parked by onStop, so the dialog reports results again after being
        // restarted.
        if (listener == null) {
            listener = stoppedListener;
        }
        // bookmarks must be non-null here, since both the adapter and the isEmpty check below use
        // it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.word_list_layout, bookmarks);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(this);

        EditText text = getDisplayTextField();
        EditText address = getAddressField();

        text.addTextChangedListener(this);
        address.addTextChangedListener(this);

        if (selectedText != null) {
            text.setText(selectedText);
        } else {
            text.setText(R.string.word_sel_in_doc);
            text.setEnabled(false);
        }
        address.setText(initialAddress);
        // The display field gets focus only when the selection is an empty string; otherwise the
        // address field does.
        if (selectedText != null && selectedText.length() <= 0) {
            text.requestFocus();
        } else {
            address.requestFocus();
        }
        if (bookmarks.isEmpty()) {
            findViewById(R.id.bookmarks_label).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        getAddressField().removeTextChangedListener(this);
        getDisplayTextField().removeTextChangedListener(this);
        // Clearing listener while stopped keeps any late positive click from reaching it.
        stoppedListener = listener;
        listener = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
