package com.lanrobex.office.entry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.lanrobex.edit.util.OleSignatureChecker;
import com.lanrobex.files.TempPathResolver;
import com.lanrobex.office.FileCopyUtil;
import com.lanrobex.office.R;
import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.powerpoint.PowerPointActivity;
import com.lanrobex.office.ui.DocumentActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PptDefault extends DocumentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		boolean needCopy = false;
		// The jar is copied only when the hash in R.string.ppt_md5 differs, ignoring case, from
		// the one recorded at the last copy. No recorded value reads as "" and so forces a copy.
		if (FileCopyUtil.hasAsset(this, "ppt.jar"))
		{
			String pptMd5 = getString(R.string.ppt_md5);
			SharedPreferences prefs = getSharedPreferences("com.lanrobex.edit", MODE_PRIVATE);
			String jarMD5 = prefs.getString("ppt_jar_md5", "");
			if (!pptMd5.equalsIgnoreCase(jarMD5))
			{
				needCopy = true;
			}
		}

		if (needCopy)
		{
			try
			{
				File dir = getFilesDir();
				File jar = new File(dir, "ppt.jar");
				if (jar.exists())
				{
					jar.delete();
				}

				FileOutputStream output = openFileOutput("ppt.jar", Context.MODE_PRIVATE);
				BufferedInputStream reader = new BufferedInputStream(getAssets().open("ppt.jar"));
				byte[] bytes = new byte[8192];
				int count;
				// Only count bytes are written, because the last read may fill the 8 KB buffer
				// only partly.
				while ((count = reader.read(bytes)) != -1)
				{
					output.write(bytes, 0, count);
				}
				reader.close();
				output.close();
				// The hash is recorded only once the copy is whole, so a failed copy is tried again.
				SharedPreferences.Editor editor = getSharedPreferences("com.lanrobex.edit", MODE_PRIVATE).edit();
				editor.putString("ppt_jar_md5", getString(R.string.ppt_md5));
				editor.commit();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		Intent data = getIntent();
		onFileLoaded(data.getData(), TempPathResolver.resolve(data.getStringExtra("com.lanrobex.office.TEMP_PATH")));
	}

	@Override
	public final void onFileLoaded(Uri uri, String password)
	{
		// The data URI's path is used directly as a file path, so it must name a local file.
		File file = new File(uri.getPath());
		try
		{
			FileInputStream fis = new FileInputStream(file);
			File file2;
			// Files with an OLE signature are copied to tmp.ppt and all others to tmp.pptx, in the
			// launcher's temp directory (the second argument).
			if (OleSignatureChecker.isOleFile(fis))
			{
				file2 = new File(password, "tmp.ppt");
			}
			else
			{
				file2 = new File(password, "tmp.pptx");
			}
			StreamUtils.copy(new FileInputStream(file), new FileOutputStream(file2));

			onFileReady(Uri.fromFile(file2));
			fis.close();
		}
		catch (FileNotFoundException e)
		{
			finish();
		}
		catch (IOException e)
		{
			finish();
		}
	}

	@Override
	public final void onFileReady(Uri uri)
	{
		Intent pptActivity = new Intent(this, PowerPointActivity.class);
		// All original extras and the document's path are forwarded with the copy's URI. finish() then removes
		// this entry activity from the back stack.
		pptActivity.putExtras(getIntent());
		pptActivity.putExtra("ppt_file", getIntent().getData().getPath());
		pptActivity.setAction(Intent.ACTION_VIEW);

		pptActivity.setData(uri);
		startActivity(pptActivity);

		finish();
	}
}
