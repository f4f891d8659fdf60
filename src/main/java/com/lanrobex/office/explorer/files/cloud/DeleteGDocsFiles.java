/*
 * Deletes the selected Google Docs files on a worker thread and reports through the shared
 * handler. Each selected GDocsFile becomes a SyncItem and is dropped from the manager's
 * pendingFiles list. The whole array then goes to GDocsManager in one deleteEntries call.
 */
package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.model.GDocsFile;

import gdocs.client.sync.feed.entry.SyncItem;

import java.util.ArrayList;

/**
 * Deletes the fragment's selected files from Google Docs. Every selected item must be a
 * GDocsFile or null. Any other item throws ClassCastException before deleteEntries runs, but
 * earlier items have already left pendingFiles.
 */
public final class DeleteGDocsFiles implements Runnable {
    final CloudSyncManager manager;

    public DeleteGDocsFiles(CloudSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Message 10 is sent even when nothing is selected, while 11 follows only a batch delete,
        // so an empty selection gives 10 without 11.
        this.manager.handler.sendEmptyMessage(10);
        ArrayList<FileItem> files = this.manager.fragment.getSelectedFiles();
        if (files != null && files.size() != 0) {
            SyncItem[] gdocsEntries = new SyncItem[files.size()];
            for (int index = 0; index < files.size(); index++) {
                FileItem f = files.get(index);
                // A null selection entry leaves a null slot at the same index in the array passed
                // to deleteEntries.
                SyncItem e = null;
                if (f != null) {
                    if (f instanceof GDocsFile) {
                        GDocsFile googleDoc = (GDocsFile) f;
                        e = new SyncItem();
                        e.title = googleDoc.name;
                        e.documentId = googleDoc.documentId;
                        e.resourceId = googleDoc.resourceId;
                        e.path = googleDoc.getPath();
                        e.kind = googleDoc.getKind();
                        e.mimeType = f.getType();
                    } else {
                        throw new ClassCastException("The file is not GDocsFile!");
                    }
                }
                gdocsEntries[index] = e;
                this.manager.pendingFiles.remove(f);
            }
            this.manager.gdocsManager.deleteEntries(gdocsEntries);
            this.manager.handler.sendEmptyMessage(11);
        }
    }
}
