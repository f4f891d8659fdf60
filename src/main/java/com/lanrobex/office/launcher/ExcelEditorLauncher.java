/*
 * Launches the spreadsheet editor without adding TempDirs records. A new document is created from
 * a template inside the temp directory, an opened document gets a temp path derived from its own
 * path, and the editor's result code is passed back to the caller. A finished edit releases the
 * source and closes the launcher and never leads to the recovery list.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;
import android.net.Uri;

import com.lanrobex.edit.excel.ExcelDefault;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;
import com.lanrobex.util.FileUtils;
import com.lanrobex.office.R;

import java.io.File;

public class ExcelEditorLauncher extends EditorLauncher {
    @Override
    protected final Class<?> getEditorClass() {
        return ExcelDefault.class;
    }

    @Override
    protected final void createNewDocument() {
        // The template comes from the "type" and "templateId" extras, with R.raw.excel03 as
        // default; the created file's URI replaces the intent data so launchEditor passes it to
        // the editor.
        File dir = PathUtil.getSource(this, FileUtils.getStorageRoot() + ExcelDefault.class.getSimpleName() + "_newDoc").tempDir;

        String ipath = com.lanrobex.office.explorer.files.cloud.FileUtils.createUntitledFile(this, dir, getIntent().getStringExtra("type"), getIntent().getIntExtra("templateId", R.raw.excel03));
        if (ipath == null)
            throw new AssertionError();

        getIntent().setData(Uri.fromFile(new File(ipath)));
        launchEditor(dir.getPath());
    }

    @Override
    protected final void openDocument() {
        String tempPath = PathUtil.getSource(this, getIntent().getData().getPath()).tempDir.getPath();
        launchEditor(tempPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 only forwards the result; code 0 forwards it, then releases and closes
        // whatever the code was.
        if (requestCode == 3) {
            setResult(resultCode);
        } else if (requestCode == 0) {
            setResult(resultCode);
            if (launchedTempDirPath != null) {
                releaseTempFile(launchedTempDirPath);
                finish();
            }

            launchedTempDirPath = null;
            resultPending = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void releaseTempFile(String tempPath) {
        DocumentSource source = PathUtil.getSource(tempPath);

        source.lock();
        source.unlock();
    }
}
