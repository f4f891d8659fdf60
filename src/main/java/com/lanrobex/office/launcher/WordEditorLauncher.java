/*
 * Launches the word-processing editor with the base class's open, recovery and release handling.
 * New documents are registered in TempDirs first, then created from a template with optional
 * bitmap extras passed along. The editor's own result codes 2 and 3 are mapped to cancel and OK
 * for the caller before the usual release-or-recover step.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;

import com.lanrobex.storage.PathUtil;
import com.lanrobex.util.FileUtils;
import com.lanrobex.office.R;
import com.lanrobex.office.recovery.TempDirs;
import com.lanrobex.office.word.WordEditor;

import java.io.File;

public class WordEditorLauncher extends EditorLauncher {
    @Override
    protected final Class<?> getEditorClass() {
        return WordEditor.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Codes other than 2 and 3 leave the caller's result unset. The release check uses the
            // raw code: for 3, the caller sees RESULT_OK, but 3 differs from RESULT_OK (-1), so a
            // loaded entry still goes to the recovery list.
            if (resultCode == 2) {
                setResult(RESULT_CANCELED);
            } else if (resultCode == 3) {
                setResult(RESULT_OK);
            }
            if (launchedTempDirPath != null) {
                if (resultCode != RESULT_OK) {
                    // try to recover file on failure
                    TempDirs.TempDirEntry entry = TempDirs.getEntry(this, launchedTempDirPath);
                    if (entry == null || !entry.loaded) {
                        releaseTempFile(launchedTempDirPath);
                        finish();
                    } else {
                        TempDirs.clearTaskId(this, launchedTempDirPath);
                        recoverDocuments();
                    }
                } else {
                    releaseTempFile(launchedTempDirPath);
                    finish();
                }

                launchedTempDirPath = null;
                resultPending = false;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void createNewDocument() throws SQLiteException {
        File dir = PathUtil.getSource(this, FileUtils.getStorageRoot() + WordEditor.class.getSimpleName() + "_newDoc").tempDir;
        String tempPath = dir.getPath();

        // The directory is registered before the untitled file is created in it from the "type"
        // extra and "templateId", defaulting to R.raw.word07.
        TempDirs.addTempDir(this, tempPath, null, WordEditor.class);
        {
            String ipath = com.lanrobex.office.explorer.files.cloud.FileUtils.createUntitledFile(this, new File(tempPath), getIntent().getStringExtra("type"), getIntent().getIntExtra("templateId", R.raw.word07));
            if (ipath == null)
                throw new AssertionError();

            // The bitmap extras are written back with their defaults, so a caller that sent no
            // width or height still gives the editor -1 under "bitmapWidth" and "bitmapHeigth";
            // startEditorActivity copies them to the editor.
            String bitmapPath = getIntent().getStringExtra("bitmapPath");
            int bitmapWidth = getIntent().getIntExtra("bitmapWidth", -1);
            int bitmapHeight = getIntent().getIntExtra("bitmapHeigth", -1);

            Bundle b = new Bundle();
            b.putString("bitmapPath", bitmapPath);
            b.putInt("bitmapWidth", bitmapWidth);
            b.putInt("bitmapHeigth", bitmapHeight);
            getIntent().putExtras(b);

            // The created file's URI replaces the intent data so launchEditor opens it.
            getIntent().setData(Uri.fromFile(new File(ipath)));
        }
        launchEditor(tempPath);
    }
}
