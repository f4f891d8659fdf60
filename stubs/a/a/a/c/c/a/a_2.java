// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): the document list's entries.
package a.a.a.c.c.a;

import gdocs.client.sync.feed.entry.SyncItem;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class a_2 implements a.a.a.a.c_2 {
	private final a.a.a.d.a.b_2 types;

	public a_2(a.a.a.d.a.b_2 types) {
		this.types = types;
	}

	@Override
	public SyncItem entryOf(File file) {
		SyncItem item = new SyncItem();
		item.name = file.getName();
		item.displayName = file.getName();
		item.path = file.toURI().toString();
		item.thumbnailPath = item.path;
		item.type = types.typeOf(file.getName());
		item.size = Long.toString(file.length());
		item.imageUrl = DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
		item.etag = Long.toString(file.lastModified());
		return item;
	}
}
