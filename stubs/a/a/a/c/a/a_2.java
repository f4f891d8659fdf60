// Stand-in for the Google Docs (GData) client library, called under obfuscated names (the service
// can't be had here): the document list client.
package a.a.a.c.a;

import com.google.gdata.client.Service;
import com.google.gdata.data.BaseFeed;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class a_2 extends Service {
	private static final int PAGE = 100;
	private final b_2 config;
	private final a.a.a.a.c_2 entries;
	private String user;

	public a_2(b_2 config, a.a.a.a.c_2 entries) {
		this.config = config;
		this.entries = entries;
	}

	/** Signs in; refused unless accounts.properties gives this password for the e-mail. */
	public void setUserCredentials(String user, String password) throws AuthenticationException {
		if (password == null || !password.equals(accounts().getProperty(user)))
			throw new AuthenticationException("Invalid credentials for " + user);
		this.user = user;
	}

	/** The signed-in account's feed; every feed path lists all its documents. */
	public URL a(String feedPath) throws MalformedURLException {
		return new File(store(), user).toURI().toURL();
	}

	/** One page of a feed, from the start-index its URL gives; nextLink links the next page. */
	public <E> BaseFeed<E> getFeed(URL url, Class<E> type) throws IOException, a.a.a.d.b_2, ServiceException {
		File folder = fileOf(url);
		File[] files = folder.listFiles(File::isFile);
		if (files == null)
			throw new ServiceException("Not a feed: " + url);
		Arrays.sort(files);
		String query = url.getQuery();
		int start = query != null && query.startsWith("start-index=") ? Integer.parseInt(query.substring(12)) : 1;
		BaseFeed<E> feed = new BaseFeed<E>();
		for (int i = start - 1; i >= 0 && i < files.length && i < start - 1 + PAGE; i++)
			feed.getEntries().add(type.cast(entries.entryOf(files[i])));
		if (start - 1 + PAGE < files.length)
			feed.nextLink = folder.toURI() + "?start-index=" + (start + PAGE);
		return feed;
	}
}
