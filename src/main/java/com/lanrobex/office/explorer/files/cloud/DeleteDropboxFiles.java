/*
 * Sends message 10 first, even for a null or empty selection, then deletes each selected path in
 * turn on the manager's dropboxApi.
 */
package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.FileItem;

import java.util.ArrayList;

/**
 * Deletes the selected files through dropboxApi one at a time, with one message 11 per file
 * removed.
 */
public final class DeleteDropboxFiles implements Runnable {
    final CloudSyncManager manager;

    public DeleteDropboxFiles(CloudSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.handler.sendEmptyMessage(10);
        ArrayList<FileItem> files = this.manager.fragment.getSelectedFiles();
        if (files != null && files.size() != 0) {
            for (int index = 0; index < files.size(); index++) {
                FileItem f = files.get(index);
                try {
                    this.manager.dropboxApi.delete(f.getPath());
                    // Removal comes only after delete returns, so pendingFiles keeps any file that
                    // was not deleted.
                    this.manager.pendingFiles.remove(f);
                    this.manager.handler.sendEmptyMessage(11);
                } catch (com.dropbox.client2.exception.DropboxException e) {
                    // A DropboxException skips only this file: it stays pending, no 11 is sent for
                    // it, and the loop goes on.
                    e.printStackTrace();
                }
            }
        }
    }
}
