/*
 * Lets the user pick the format for Save As. Three buttons in the inflated layout call back into
 * this dialog, whose onClick maps the button id to DOCX, DOC or PLAIN_TEXT, passes it to
 * SaveAsTypeListener and dismisses.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.word.R;
import com.lanrobex.office.wio.format.FormatTypes;

public final class SaveAsTypeDialog extends BaseDialog {

    public interface SaveAsTypeListener {

        /**
         * Called when the user click on one of the buttons.
         * 
         * @param type
         *            The file type.
         */
        void onSaveTypeSelected(final FormatTypes.DocumentFormat type);
    }

    private SaveAsTypeListener listener;

    public SaveAsTypeDialog(Context context, SaveAsTypeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        setTitle(R.string.word_save_as_menu);
        // The layout is inflated through the system inflater service of the dialog's own context
        // and set as content before the base onCreate runs.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.word_save_as_type_dialog, null);
        setContentView(v);
        super.onCreate(savedInstanceState);

        // DOCX
        Button bnt = (Button) v.findViewById(R.id.bt_file_types_docx);
        bnt.setOnClickListener(this);
        // DOC
        bnt = (Button) v.findViewById(R.id.bt_file_types_doc);
        bnt.setOnClickListener(this);
        // TXT
        bnt = (Button) v.findViewById(R.id.bt_file_types_txt);
        bnt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so one must be given to the constructor; a
        // click from any other id only dismisses the dialog.
        if (v.getId() == R.id.bt_file_types_docx) {
            listener.onSaveTypeSelected(FormatTypes.DocumentFormat.DOCX);
        } else if (v.getId() == R.id.bt_file_types_doc) {
            listener.onSaveTypeSelected(FormatTypes.DocumentFormat.DOC);
        } else if (v.getId() == R.id.bt_file_types_txt) {
            listener.onSaveTypeSelected(FormatTypes.DocumentFormat.PLAIN_TEXT);
        }
        this.dismiss();
    }
}
