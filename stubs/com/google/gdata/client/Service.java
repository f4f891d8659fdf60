// Stand-in for the Google Docs (GData) client library (the service can't be had here): a service. Its
// "server" is a folder of this machine named by the system property gdocs.store: accounts.properties
// there lists each account as e-mail=password, and the folder named by the e-mail holds that account's
// documents.
package com.google.gdata.client;

import com.google.gdata.util.ContentType;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Properties;

public abstract class Service {
	/** Makes the requests. */
	public final GDataRequestFactory requestFactory = new GDataRequestFactory(this);
	/** How many entries a listing gathers at most. */
	public int maxResults = 1000;

	protected static File store() {
		return new File(System.getProperty("gdocs.store", System.getProperty("java.io.tmpdir") + "/gdocs"));
	}

	protected static Properties accounts() {
		Properties accounts = new Properties();
		try (InputStream in = new FileInputStream(new File(store(), "accounts.properties"))) {
			accounts.load(in);
		} catch (IOException e) {
			// no accounts
		}
		return accounts;
	}

	/** The stored file or folder a URL names; ServiceException when it is none of the store's. */
	protected File fileOf(URL url) throws ServiceException {
		try {
			File file = new File(URI.create(url.toString().replaceFirst("\\?.*$", "")));
			String base = store().getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base) || !file.exists())
				throw new ServiceException("Not in the store: " + url);
			return file;
		} catch (IllegalArgumentException | IOException e) {
			throw new ServiceException("Not in the store: " + url);
		}
	}

	/** Makes requests on the store's documents. */
	public static class GDataRequestFactory {
		private final Service service;

		GDataRequestFactory(Service service) {
			this.service = service;
		}

		public GDataRequest getRequest(GDataRequest.RequestType type, URL url, ContentType contentType) throws ServiceException {
			return new GDataRequest(type, service.fileOf(url));
		}
	}

	/** A request on one stored document. */
	public static class GDataRequest {
		public enum RequestType {
			QUERY, DELETE
		}

		private final RequestType type;
		private final File file;
		private String etag;
		private InputStream response;

		GDataRequest(RequestType type, File file) {
			this.type = type;
			this.file = file;
		}

		/** The version the request expects; a delete of another version is refused. */
		public void setEtag(String etag) {
			this.etag = etag;
		}

		/** Runs the request. */
		public void execute() throws IOException, ServiceException {
			if (type == RequestType.QUERY) {
				response = new FileInputStream(file);
			} else if (etag != null && !etag.equals(Long.toString(file.lastModified()))) {
				throw new ServiceException("Precondition failed: " + file.getName() + " has changed");
			} else if (!file.delete()) {
				throw new ServiceException("Could not delete " + file.getName());
			}
		}

		/** The response's content. */
		public InputStream getResponseStream() {
			return response;
		}
	}
}
