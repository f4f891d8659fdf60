package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.files.cloud.RecentFiles;

public class OfficeBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Handles only "notify.recent.file"; other actions are ignored. A missing filePath or
		// thumbnailPath extra is passed on as null.
		if (("notify.recent.file").equals(intent.getAction()))
		{
			FileItem fileInfo = new FileItem();
			fileInfo.setPath(intent.getStringExtra("filePath"));
			new RecentFiles().addRecentFile(fileInfo, intent.getStringExtra("thumbnailPath"), context);
		}
	}
}
