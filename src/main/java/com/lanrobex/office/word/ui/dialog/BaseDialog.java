/*
 * Builds a themed dialog from a shared layout with a title, up to three buttons and either a text
 * message or a custom content view. Callers and subclasses fill the fields before the dialog is
 * created; onCreate then inflates the layout, sets the title, hides each button whose text is
 * unset, wires the click handlers and installs the result as the window content. Subclasses react
 * to the positive and neutral buttons through onConfirm, and the dialog dismisses itself when the
 * DialogInterface click or cancel callbacks fire.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.word.R;

public class BaseDialog extends Dialog implements android.content.DialogInterface.OnCancelListener,
        android.content.DialogInterface.OnClickListener, android.content.DialogInterface.OnDismissListener,
        android.view.View.OnClickListener {
    /**
     * Resolves string resources in the setters, so text ids become strings at call time, before
     * onCreate reads them.
     */
    Context context;
    String title;
    String positiveText;
    OnClickListener positiveListener;
    Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private String negativeText;
    private String neutralText;
    private String message;
    private View contentView;
    private OnClickListener neutralListener;
    private OnClickListener negativeListener;

    public BaseDialog(Context context) {
        super(context, R.style.WordDialogTheme);
        this.context = context;
    }

    /**
     * Stores the title for onCreate, which reads it once, so it has to be set before the dialog is
     * created.
     */
    public void setTitle(int messageId) {
        this.title = (String) context.getText(messageId);

    }

    public final void setNegativeButton(int messageId, OnClickListener onClickListener) {
        this.negativeText = (String) this.context.getText(messageId);
        this.negativeListener = onClickListener;

    }

    @Override
    public void onDismiss(DialogInterface arg0) {

    }

    /**
     * Dismisses for any button id, so a subclass that passes this dialog as a button listener is
     * closed on click.
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.dismiss();
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        this.dismiss();
    }

    /**
     * Only records the view for onCreate to place inside the content area; unlike Dialog's version
     * it does not set the window content.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // get dialog container
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.word_base_dialog, null);
        // set title
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(this.title);
        // set positive button
        if (this.positiveText != null) {
            this.positiveButton = (Button) v.findViewById(R.id.positiveButton);
            this.positiveButton.setText(this.positiveText);
            if (this.positiveListener != null) {
                ((Button) v.findViewById(R.id.positiveButton)).setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The listener runs before onConfirm; when the listener is this dialog, it
                        // is dismissed before onConfirm runs.
                        BaseDialog.this.positiveListener.onClick(BaseDialog.this, DialogInterface.BUTTON_POSITIVE);
                        onConfirm();
                    }
                });
            }
        } else {
            ((Button) v.findViewById(R.id.positiveButton)).setVisibility(View.GONE);
        }
        // set negative button
        if (this.negativeText != null) {
            this.negativeButton = (Button) v.findViewById(R.id.negativeButton);
            this.negativeButton.setText(this.negativeText);
            if (this.negativeListener != null) {
                ((Button) v.findViewById(R.id.negativeButton)).setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        BaseDialog.this.negativeListener.onClick(BaseDialog.this, DialogInterface.BUTTON_NEGATIVE);
                        // The dialog is dismissed after the listener returns, whatever the
                        // listener did.
                        BaseDialog.this.dismiss();
                    }
                });
            }
        } else {
            ((Button) v.findViewById(R.id.negativeButton)).setVisibility(View.GONE);
        }
        // set neutral button
        if (this.neutralText != null) {
            this.neutralButton = (Button) v.findViewById(R.id.neutralButton);
            this.neutralButton.setText(this.neutralText);
            if (this.neutralListener != null) {
                ((Button) v.findViewById(R.id.neutralButton)).setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The neutral button only runs onConfirm, without calling a listener or
                        // dismissing.
                        onConfirm();
                    }
                });
            }
        } else {
            ((Button) v.findViewById(R.id.neutralButton)).setVisibility(View.GONE);
        }
        // set content
        if (this.message != null) {
            TextView messageView = (TextView) v.findViewById(R.id.message);
            messageView.setText(this.message);
        } else {
            // A message takes precedence: the custom view replaces the content container's
            // children only when no message is set.
            if (this.contentView != null) {
                ((LinearLayout) v.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) v.findViewById(R.id.content)).addView(this.contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // set content view
        this.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The inflated layout has been installed through the two-argument setContentView, which
        // this class leaves to Dialog, unlike the one-argument version above.
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty hook run after the positive listener and on neutral clicks; subclasses override it to
     * act on the dialog's input.
     */
    protected void onConfirm() {
    }

    @Override
    public void onClick(View arg0) {
    }
}
