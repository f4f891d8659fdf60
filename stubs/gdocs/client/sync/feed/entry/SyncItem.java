// Stand-in for the Google Docs client library: a document of the list, one role with the
// library's document entry.
package gdocs.client.sync.feed.entry;

public class SyncItem extends a.a.a.b.a_2 {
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
