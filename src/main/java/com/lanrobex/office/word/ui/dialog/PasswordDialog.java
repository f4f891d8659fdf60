/*
 * Asks for a password in a masked text field inside a dialog that cannot be cancelled, and reports
 * the outcome to a PasswordListener. OK passes the text on unless StringUtils.isEmpty holds for
 * it, in which case, as with Cancel, onCancel is called.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.EditText;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.util.StringUtils;

public final class PasswordDialog extends AlertDialog {
   private PasswordDialog.PasswordListener listener;
   private EditText passwordEdit;

   public PasswordDialog(Context context, PasswordDialog.PasswordListener listener) {
      super(context);
      // Back presses and outside taps do not close the dialog, so the user leaves only through a
      // button.
      this.setCancelable(false);
      this.setTitle(R.string.word_password_title2);
      this.listener = listener;
      this.passwordEdit = new EditText(context);
      TransformationMethod transformation = PasswordTransformationMethod.getInstance();
      this.passwordEdit.setTransformationMethod(transformation);
      this.setView(this.passwordEdit);
      String okText = context.getString(R.string.word_ok);
      DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            String password = PasswordDialog.this.passwordEdit.getText().toString();
            // Text for which StringUtils.isEmpty holds is reported as a cancel rather than as a
            // password.
            if(StringUtils.isEmpty(password)) {
               if(PasswordDialog.this.listener != null) {
                  PasswordDialog.this.listener.onCancel();
               }
            } else if(PasswordDialog.this.listener != null) {
               PasswordDialog.this.listener.onPasswordEntered(password);
            }

         }
      };
      // -1 and -2 are AlertDialog's positive and negative button slots; AlertDialog closes itself
      // after either listener runs.
      this.setButton(-1, okText, okListener);
      String cancelText = context.getString(R.string.word_cancel);
      DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            if(PasswordDialog.this.listener != null) {
               PasswordDialog.this.listener.onCancel();
            }

         }
      };
      this.setButton(-2, cancelText, cancelListener);
   }

   public interface PasswordListener {
      void onCancel();

      void onPasswordEntered(String password);
   }
}
