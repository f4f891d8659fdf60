package com.lanrobex.office.explorer.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.Pair;

import com.lanrobex.office.DocumentType;
import com.lanrobex.office.explorer.R;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.util.AndroidUtils;
import com.lanrobex.office.util.AppPreferences;
import com.lanrobex.office.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Copies the bundled example files from raw resources to the
 * user's external storage.
 *
 */
public final class ExampleFileManager
{
	private Context context;
	private SharedPreferences preferences;

	// List of all the documents we want to copy.
	private static List<Pair<Integer, DocumentType>> exampleFiles = new ArrayList<Pair<Integer, DocumentType>>();

	static {
		// Each entry pairs a raw resource with the type whose extension names its copy.
		exampleFiles.add(Pair.create(R.raw.example_word, DocumentType.DOCX));
		exampleFiles.add(Pair.create(R.raw.example_spreadsheet, DocumentType.XLSX));
		exampleFiles.add(Pair.create(R.raw.example_presentation, DocumentType.PPTX));
		exampleFiles.add(Pair.create(R.raw.example_pdf, DocumentType.PDF));
	}

	public ExampleFileManager(Context context) {
		this.context = context;
		this.preferences = AppPreferences.getPreferences(context);
	}

	/** Checks the version and copies the example files if needed. */
	public final boolean copyExamples() {
		try {
			File externalStorage = StorageUtils.getExternalStorageDirectoryOrNull();

			// Calculate the target directory path.
			File dir = null;
			if (externalStorage != null) {

				// DIRECTORY_DOCUMENTS exists only from KitKat on, so older devices use the literal
				// folder name.
				dir = new File(externalStorage,
						AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT) ?
								Environment.DIRECTORY_DOCUMENTS : "Documents");

				dir = new File(dir, "OliveOffice");
			}
			File exampleDir = null;
			// Without external storage nothing is copied and no version is recorded, so a later
			// call tries again.
			if (dir != null) {
				exampleDir = new File(dir, context.getString(R.string.explorer_example_dir));
			}

			// Get the base name of the example file.
			String baseName = context.getString(R.string.explorer_example_file_name);

			// Our files version...
			int ourVersion = 2;

			// Get the version from the preferences.
			int theirVersion = preferences.getInt("example_file_version", 0);

			// Check, if we want to copy the documents.
			if (exampleDir != null && theirVersion < ourVersion)  {
				// Create the directory if it doesn't exist already.
				exampleDir.mkdirs();

				Resources resources = context.getResources();

				// Copy each file, overwriting if needed.
				for(Pair<Integer, DocumentType> p : exampleFiles) {
					// The file name is the base name, a dot, then the type's extension.
					String name = baseName + '.' + p.second.extension;
					File exampleFile = new File(exampleDir, name);
					if (exampleFile.exists()) {
						exampleFile.delete();
					}
					StreamUtils.copy(resources.openRawResource(p.first), new FileOutputStream(exampleFile));
				}

				// Write the version back out to preferences.
				SharedPreferences.Editor preferencesEditor = preferences.edit();
				// The version is stored only after every copy finishes. An exception skips this
				// step, so the next call copies again.
				preferencesEditor.putInt("example_file_version", ourVersion);
				preferencesEditor.commit();
				return true;
			}
		} catch (Exception e) {
			Analytics.reportError(context, e);
		}
		return false;
	}
}
