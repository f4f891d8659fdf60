/*
 * The layout supplies a folder line and a name field. onCreate wires the buttons and fills in a
 * default name for the format passed under "com.lanrobex.office.word.SaveFileFormat". The folder
 * can be replaced through SaveFolderChooser, whose answer onActivityResult writes back into the
 * folder line. The save button joins folder, name and the format's extension into the returned
 * path.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.edit.util.SaveFolderChooser;
import com.lanrobex.office.wio.format.FormatTypes.DocumentFormat;
import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.office.word.util.StringUtils;

/**
 * Lets the user pick a folder and a file name for saving. The full path comes back under
 * "com.lanrobex.office.word.SavePathResult" with result code 1. Cancel, or an empty folder or
 * name, returns code 0.
 */
public class WordChooseSavePathActivity extends Activity {
	private EditText fileNameEdit;
	private TextView filePathView;
	private Button saveButton;
	private Button cancelButton;
	private Button changePathButton;
	private DocumentFormat saveFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppPreferences.applyScreenOrientation(this);

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.word_menu_file_saveas);
		this.fileNameEdit = (EditText) this.findViewById(R.id.file_saveas_filename);
		this.filePathView = (TextView) this.findViewById(R.id.file_saveas_filepath);
		this.saveButton = (Button) this.findViewById(R.id.file_saveas_save);
		this.cancelButton = (Button) this.findViewById(R.id.file_saveas_cancel);
		this.changePathButton = (Button) this.findViewById(R.id.file_saveas_changepath);
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = filePathView.getText().toString().trim();
				String fileName = fileNameEdit.getText().toString().trim();
				if (StringUtils.isEmpty(path)
						|| StringUtils.isEmpty(fileName)) {
					WordChooseSavePathActivity.this.setResult(0);
					WordChooseSavePathActivity.this.finish();
					return;
				}
				// Plain concatenation, so the folder text must end with a separator, as
				// onActivityResult's appended "/" provides. E.g. folder "/sdcard/docs/", name
				// "report" and extension "docx" give "/sdcard/docs/report.docx", and a name
				// already ending in ".docx" gets no second extension.
				path += fileName;
				String dotExt = "." + saveFormat.extension;
				if (!path.endsWith(dotExt)) {
					path += dotExt;
				}
				Intent i = new Intent();
				// All extras of the starting intent, the format included, are returned alongside
				// the path so the caller gets its own context back.
				i.putExtras(WordChooseSavePathActivity.this.getIntent());
				i.putExtra("com.lanrobex.office.word.SavePathResult", path);
				WordChooseSavePathActivity.this.setResult(1, i);
				WordChooseSavePathActivity.this.finish();
			}
		});
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WordChooseSavePathActivity.this.setResult(0);
				WordChooseSavePathActivity.this.finish();
			}
		});
		filePathView.setText(R.string.word_root_path);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
		saveFormat = (DocumentFormat) extras.getSerializable("com.lanrobex.office.word.SaveFileFormat");
		if (saveFormat == DocumentFormat.DOC) {
			fileNameEdit.setText(R.string.word03_file_create_filename);
		} else if (saveFormat == DocumentFormat.DOCX) {
			fileNameEdit.setText(R.string.word07_file_create_filename);
		} else if (saveFormat == DocumentFormat.PLAIN_TEXT) {
			fileNameEdit.setText(R.string.txt_file_create_filename);
		} else {
			// Any other format, or a missing one, ends onCreate with an exception, so a caller
			// must pass DOC, DOCX or PLAIN_TEXT.
			throw new IllegalArgumentException("invalid format: "+saveFormat);
		}
		
		changePathButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WordChooseSavePathActivity.this, SaveFolderChooser.class);
				intent.putExtra("Folder", filePathView.getText());
				// The current folder text is handed over as the starting folder; request code 100
				// is not checked when the result arrives.
				startActivityForResult(intent, 100);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the folder chooser returns no data when it is cancelled
		if (data == null) {
			return;
		}
		String value = data.getStringExtra("Folder");
		// Appends the separator that the save handler relies on when it concatenates the file name
		// directly.
		filePathView.setText(value + "/");
	}

}
