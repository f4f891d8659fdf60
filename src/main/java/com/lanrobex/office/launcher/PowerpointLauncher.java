/*
 * Launches the presentation editor on a temp path derived from the document's own path, with no
 * TempDirs lookup, recovery prompt or new-document creation. When the editor returns with request
 * code 0, its result code goes to the caller, the source is locked and unlocked, and the launcher
 * closes.
 */
package com.lanrobex.office.launcher;

import android.content.Intent;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;
import com.lanrobex.office.entry.PptDefault;

public class PowerpointLauncher extends EditorLauncher {
    @Override
    protected final Class<?> getEditorClass() {
        return PptDefault.class;
    }

    @Override
    protected final void createNewDocument() {
        // nothing to do
    }

    @Override
    protected final void openDocument() {
        String tempPath = PathUtil.getSource(this, getIntent().getData().getPath()).tempDir.getPath();
        launchEditor(tempPath);
    }

    /**
     * Unlike the base class, every result code ends in release and finish; none shows the recovery
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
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
