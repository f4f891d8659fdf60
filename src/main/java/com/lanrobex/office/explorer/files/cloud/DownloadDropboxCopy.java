package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.DropboxFile;

/**
 * Downloads one Dropbox item, passing false first; DownloadDropboxFile is the same call with true.
 */
public final class DownloadDropboxCopy implements Runnable {
    final CloudSyncManager manager;
    private final DropboxFile item;

    public DownloadDropboxCopy(CloudSyncManager manager, DropboxFile item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final void run() {
        this.manager.dropboxManager.downloadFile(false, this.item, this.manager.handler);
    }
}
