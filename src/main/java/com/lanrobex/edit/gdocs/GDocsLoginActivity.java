/*
 * Shows a sign-in dialog, checks the entered address and password locally, then runs LoginTask and
 * reacts to its handler messages. Message 0 opens the progress dialog (id 21). Message 1 closes
 * both dialogs, saves the account encrypted in "account_prefs" if the box is checked, and finishes
 * with RESULT_OK and the user, password and isStoreAccount extras. Message -1 closes the progress
 * dialog and shows a failure toast. The activity and the tasks share one GDocsManager singleton,
 * whose context is set to this activity when the field is initialised.
 */
package com.lanrobex.edit.gdocs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.crypto.DesCipher;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.explorer.view.OfficeDialog;

public class GDocsLoginActivity extends Activity implements OnCancelListener {

	/**
	 * Runs during construction, so the singleton's context points at this activity before
	 * onCreate; any later getInstance call replaces it.
	 */
	private GDocsManager loginManager = GDocsManager.getInstance(this);
	/**
	 * Assigned only when dialog 20 is built. The handler's success branch reads it, which relies
	 * on onCreate having shown that dialog first.
	 */
	private CheckBox storeAccountCheck;


	private String userName;
	private String password;
	
	public Handler handler = new Handler() {
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0:
				GDocsLoginActivity.this.showDialog(21);
				break;
			case 1:
				// Both dialogs are removed rather than dismissed, so showing either one again
				// would rebuild it through onCreateDialog.
				GDocsLoginActivity.this.removeDialog(20);
				GDocsLoginActivity.this.removeDialog(21);
				boolean checked = storeAccountCheck.isChecked();
				Intent intent = new Intent();
				intent.putExtra("isStoreAccount", checked);
				intent.putExtra("user", userName);
				intent.putExtra("password", password);
				if(checked){
					// the password is stored encrypted, keyed by the encrypted user name
					DesCipher cipher = new DesCipher(loginManager.context);
					SharedPreferences.Editor editor = loginManager.context
							.getSharedPreferences("account_prefs", MODE_PRIVATE).edit();
					String encryptedUser = cipher.encrypt(userName);
					String encryptedPassword = cipher.encrypt(password);
					// The "&gdocs" suffix is what GDocsManager.getInfo strips with
					// lastIndexOf('&') to get back the encrypted user name, so both places must
					// keep the same key format.
					editor.putString(encryptedUser + "&gdocs", encryptedPassword);
					editor.commit();
				}
				GDocsLoginActivity.this.setResult(RESULT_OK, intent);
				GDocsLoginActivity.this.finish();
				break;
			case -1:
				GDocsLoginActivity.this.removeDialog(21);
				Toast.makeText(GDocsLoginActivity.this
						.getApplicationContext(), R.string.explorer_login_failed,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The login dialog is the first thing the activity shows; everything after this is driven
		// by its buttons and the handler.
		showDialog(20);
	}

	protected void onPause() {
		super.onPause();
		Analytics.pauseSession(this);
	}

	protected void onResume() {
		super.onResume();
		Analytics.resumeSession(this);
	}
	
	  protected void onStart()
	  {
	    super.onStart();
	    Analytics.startSession(this);
	  }
	  
	  protected void onStop()
	  {
	    super.onStop();
	    Analytics.stopSession(this);
	  }
	  
	protected Dialog onCreateDialog(int i) {
		Dialog dialog;
		switch (i) {
		case 21:
			View view = getLayoutInflater().inflate(
					R.layout.explorer_progress_dialog, null);
			TextView tipView = (TextView) view.findViewById(R.id.progress_tip);
			tipView.setText(R.string.explorer_logging_in);
			OfficeDialog.Builder builder = new OfficeDialog.Builder(this);
			builder = new OfficeDialog.Builder(this);
			builder.customView = view;
			dialog = builder.create();
			break;
		case 20:
			final View loginView = getLayoutInflater().inflate(
					R.layout.explorer_cloud_login, null);
			final EditText userNameView = (EditText) loginView
					.findViewById(R.id.user);
			final EditText passwordView = (EditText) loginView
					.findViewById(R.id.password);
			storeAccountCheck = (CheckBox) loginView
					.findViewById(R.id.checkbox);
			OfficeDialog.Builder loginBuilder = new OfficeDialog.Builder(this);
			loginBuilder.setIcon(R.drawable.explorer_cloud_icon_gdocs);
			loginBuilder.setTitle(R.string.explorer_cloud_gdocs);
			loginBuilder.customView = loginView;

			loginBuilder.setPositiveButton(R.string.explorer_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int whichButton) {
							userName = userNameView.getText().toString();
							password = passwordView.getText().toString();
							if (!ExplorerUtils.isNetworkAvailable(loginManager.context)) {
								Toast.makeText(loginManager.context,
										R.string.explorer_no_network,
										Toast.LENGTH_SHORT).show();
							} else if (userName.length() >= 5
									&& userName.indexOf("@") >= 0
									&& userName.indexOf(".") >= 0) {
								if (password.length() < 6) {
									Toast.makeText(loginManager.context,
											R.string.explorer_password_short,
											Toast.LENGTH_SHORT).show();
								} else {
									// GDocsManager.instance is the same object as loginManager, so
									// the task sets credentials on the client the rest of the
									// package uses.
									new LoginTask(loginManager.context,
											GDocsManager.instance, userName,
											password, handler)
											.execute(new Void[0]);
								}
							} else {
								Toast.makeText(loginManager.context,
										R.string.explorer_invalid_email,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			loginBuilder.setNegativeButton(R.string.explorer_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface,
										int whichButton) {
									// Finishing without setResult leaves the caller with
									// RESULT_CANCELED.
									GDocsLoginActivity.this.finish();
								}
							});
			dialog = loginBuilder.create();
			// Cancelling with back or a touch outside goes to onCancel below, which also finishes
			// the activity without a result.
			dialog.setOnCancelListener(this);
			break;
		default:
			dialog = super.onCreateDialog(i);
			break;
		}
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.finish();
	}
}
