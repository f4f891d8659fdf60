/*
 * Launches the generic editor for other formats without TempDirs lookup or records. A view action
 * derives the temp path from the document's path and starts the editor; when it returns, the
 * source is locked and unlocked and the launcher closes whatever the result. A create action
 * starts no editor.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;

import com.lanrobex.edit.common.DefaultEntry;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;

public class ExtendedFormatLauncher extends EditorLauncher {
    @Override
    protected Class<?> getEditorClass() {
        return DefaultEntry.class;
    }

    @Override
    protected final void createNewDocument() {
        // nothing to do here
    }

    @Override
    protected final void openDocument() {
        String tempPath = PathUtil.getSource(this, getIntent().getData().getPath()).tempDir.getPath();
        launchEditor(tempPath);
    }

    /**
     * The result code is not passed on to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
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
