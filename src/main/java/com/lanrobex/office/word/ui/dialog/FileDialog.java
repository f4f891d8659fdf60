/*
 * Shows the file menu: up to eight action rows plus cancel, each row a button and a matching iv_
 * view. The caller passes a nine-entry visibility array, or null for a copy of the defaults, and a
 * title. The title decides both the dialog title and whether the two exit buttons read as exit
 * actions or as discard and save changes. A click reports the row index, 0 to 7, through
 * FileDialogListener and then dismisses; cancel only dismisses. One index links each row's button,
 * its visibility entry and the id passed to the listener.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.word.R;

public final class FileDialog extends BaseDialog {

    /**
     * Index i holds the default visibility of row i and matches the action id passed to
     * onFileActionSelected; index 8 is cancel. With these defaults protect, code and share are
     * hidden.
     */
    private static final int[] defaultVisibility = new int[] {
    View.VISIBLE, // Exit without saving
            View.GONE, // Protect document
            View.VISIBLE, // Save and exit
            View.VISIBLE, // Save as
            View.VISIBLE, // Save and mail
            View.GONE, // Code
            View.GONE, // Share
            View.VISIBLE, // Word count
            View.VISIBLE, // cancel
    };

    /**
     * Returns a new array on each call, so a caller can change entries for one dialog without
     * altering the shared defaults used by later dialogs.
     */
    public static int[] copyDefaultVisibility() {
        int[] clone = new int[defaultVisibility.length];
        System.arraycopy(defaultVisibility, 0, clone, 0, defaultVisibility.length);
        return clone;
    }

    public interface FileDialogListener {

        /**
         * Called when the user select one of the menu entries.
         * 
         * @param id
         *            The index of the selected entry.
         */
        void onFileActionSelected(final int id);
    }

    private FileDialogListener listener;
    private int[] visibility;
    private String title2;

    /**
     * A non-null visible array is kept as passed, not copied, and must hold at least nine entries
     * because onCreate reads indexes 0 through 8.
     */
    public FileDialog(Context context, FileDialogListener listener, int[] visible, String title2) {
        super(context);
        this.listener = listener;
        this.visibility = visible == null ? copyDefaultVisibility() : visible;
        this.title2 = title2;
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        // A null title2 falls back to the standard file menu title resource.
        if (title2 != null) {
            title = title2;
        } else {
            setTitle(R.string.word_file);
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.word_file_dialog, null);
        setContentView(v);
        super.onCreate(savedInstanceState);

        Button bnt;
        // Exit without save
        bnt = (Button) v.findViewById(R.id.bt_exit_nosave);
        bnt.setOnClickListener(this);

        // Protect the doc
        bnt = (Button) v.findViewById(R.id.bt_protect);
        bnt.setOnClickListener(this);

        // Exit and save
        bnt = (Button) v.findViewById(R.id.bt_exit_and_save);
        bnt.setOnClickListener(this);

        // Save As
        bnt = (Button) v.findViewById(R.id.bt_saveas);
        bnt.setOnClickListener(this);

        // Save and mail
        bnt = (Button) v.findViewById(R.id.bt_save_and_mail);
        bnt.setOnClickListener(this);

        // Code
        bnt = (Button) v.findViewById(R.id.bt_code);
        bnt.setOnClickListener(this);

        // Share
        bnt = (Button) v.findViewById(R.id.bt_share);
        bnt.setOnClickListener(this);

        // Word count
        bnt = (Button) v.findViewById(R.id.bt_word_count);
        bnt.setOnClickListener(this);

        // Cancel
        bnt = (Button) v.findViewById(R.id.bt_cancel);
        bnt.setOnClickListener(this);

        // A title equal to the standard file title counts the same as no title, so the exit labels
        // appear; any other title switches the two buttons to discard-changes and save-changes
        // labels.
        if (title2 == null || title2.equals(context.getResources().getString(R.string.word_file))) {
            bnt = (Button) v.findViewById(R.id.bt_exit_nosave);
            bnt.setText(context.getResources().getString(R.string.word_exit_nosave));

            bnt = (Button) v.findViewById(R.id.bt_exit_and_save);
            bnt.setText(context.getResources().getString(R.string.word_exit_and_save));
        } else {
            bnt = (Button) v.findViewById(R.id.bt_exit_nosave);
            bnt.setText(context.getResources().getString(R.string.word_discard_changes_button));

            bnt = (Button) v.findViewById(R.id.bt_exit_and_save);
            bnt.setText(context.getResources().getString(R.string.word_save_changes_button));

        }

        // visibility
        v.findViewById(R.id.bt_exit_nosave).setVisibility(visibility[0]);
        v.findViewById(R.id.iv_exit_nosave).setVisibility(visibility[0]);
        v.findViewById(R.id.bt_protect).setVisibility(visibility[1]);
        v.findViewById(R.id.iv_protect).setVisibility(visibility[1]);
        v.findViewById(R.id.bt_exit_and_save).setVisibility(visibility[2]);
        v.findViewById(R.id.iv_exit_and_save).setVisibility(visibility[2]);
        v.findViewById(R.id.bt_saveas).setVisibility(visibility[3]);
        v.findViewById(R.id.iv_saveas).setVisibility(visibility[3]);
        v.findViewById(R.id.bt_save_and_mail).setVisibility(visibility[4]);
        v.findViewById(R.id.iv_save_and_mail).setVisibility(visibility[4]);
        v.findViewById(R.id.bt_code).setVisibility(visibility[5]);
        v.findViewById(R.id.iv_code).setVisibility(visibility[5]);
        v.findViewById(R.id.bt_share).setVisibility(visibility[6]);
        v.findViewById(R.id.iv_share).setVisibility(visibility[6]);
        v.findViewById(R.id.bt_word_count).setVisibility(visibility[7]);
        v.findViewById(R.id.iv_word_count).setVisibility(visibility[7]);
        v.findViewById(R.id.bt_cancel).setVisibility(visibility[8]);

        // When cancel is hidden, rows are checked from word count (7) down to exit (0). Only the first
        // visible row found loses its iv_ view; the other rows keep theirs.
        if (visibility[8] == android.view.View.GONE) {
            if (visibility[7] != android.view.View.GONE) {
                v.findViewById(R.id.iv_word_count).setVisibility(android.view.View.GONE);
            } else if (visibility[6] != android.view.View.GONE) {
                v.findViewById(R.id.iv_share).setVisibility(android.view.View.GONE);
            } else if (visibility[5] != android.view.View.GONE) {
                v.findViewById(R.id.iv_code).setVisibility(android.view.View.GONE);
            } else if (visibility[4] != android.view.View.GONE) {
                v.findViewById(R.id.iv_save_and_mail).setVisibility(android.view.View.GONE);
            } else if (visibility[3] != android.view.View.GONE) {
                v.findViewById(R.id.iv_saveas).setVisibility(android.view.View.GONE);
            } else if (visibility[2] != android.view.View.GONE) {
                v.findViewById(R.id.iv_exit_and_save).setVisibility(android.view.View.GONE);
            } else if (visibility[1] != android.view.View.GONE) {
                v.findViewById(R.id.iv_protect).setVisibility(android.view.View.GONE);
            } else if (visibility[0] != android.view.View.GONE) {
                v.findViewById(R.id.iv_exit_nosave).setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids 0 to 7 follow the same row order as the visibility array.
        if (v.getId() == R.id.bt_exit_nosave) {
            listener.onFileActionSelected(0);
        } else if (v.getId() == R.id.bt_protect) {
            listener.onFileActionSelected(1);
        } else if (v.getId() == R.id.bt_exit_and_save) {
            listener.onFileActionSelected(2);
        } else if (v.getId() == R.id.bt_saveas) {
            listener.onFileActionSelected(3);
        } else if (v.getId() == R.id.bt_save_and_mail) {
            listener.onFileActionSelected(4);
        } else if (v.getId() == R.id.bt_code) {
            listener.onFileActionSelected(5);
        } else if (v.getId() == R.id.bt_share) {
            listener.onFileActionSelected(6);
        } else if (v.getId() == R.id.bt_word_count) {
            listener.onFileActionSelected(7);
        } else if (v.getId() == R.id.bt_cancel) {
            this.dismiss();
        }
        this.dismiss();
    }
}
