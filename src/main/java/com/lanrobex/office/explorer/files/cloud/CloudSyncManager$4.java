package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.ExplorerItem;

/**
 * Downloads one Dropbox item, passing true first; CloudSyncManager$6 is the same call with false.
 */
public final class CloudSyncManager$4 implements Runnable {
    final CloudSyncManager manager;
    private final ExplorerItem val$item;

    public CloudSyncManager$4(CloudSyncManager manager, ExplorerItem explorerItem) {
        this.manager = manager;
        this.val$item = explorerItem;
    }

    @Override
    public final void run() {
        this.manager.dropboxManager.downloadFile(true, this.val$item, this.manager.handler);
    }
}
