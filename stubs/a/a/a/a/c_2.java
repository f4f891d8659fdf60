// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): makes a feed entry of a stored document.
package a.a.a.a;

import gdocs.client.sync.feed.entry.SyncItem;

import java.io.File;

public interface c_2 {
	SyncItem entryOf(File file);
}
