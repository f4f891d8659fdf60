// Stand-in for the Google Docs client library: a document of the list, one role with the
// library's document entry.
package gdocs.client.sync.feed.entry;

import com.google.gdata.data.BaseEntry;

public class SyncItem extends BaseEntry {
	public String name;
	public String title;
	public String displayName;
	/** The document's URL; a delete request goes to it. */
	public String path;
	/** The URL of the document's content. */
	public String thumbnailPath;
	public String imageUrl;
	public String type;
	public String mimeType;
	public String size;
	public String documentId;
	public String resourceId;
	public String kind;
}
