package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.DropboxFile;

/**
 * Downloads one Dropbox item, passing true first; DownloadDropboxCopy is the same call with false.
 */
public final class DownloadDropboxFile implements Runnable {
    final CloudSyncManager manager;
    private final DropboxFile item;

    public DownloadDropboxFile(CloudSyncManager manager, DropboxFile item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final void run() {
        this.manager.dropboxManager.downloadFile(true, this.item, this.manager.handler);
    }
}
