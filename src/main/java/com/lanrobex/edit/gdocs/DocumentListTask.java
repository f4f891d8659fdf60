/*
 * Fetches a list of SyncItem entries on a background thread and reports the outcome to a Handler.
 * onPreExecute posts message 0 on the UI thread, and doInBackground runs queryDocuments.
 * onPostExecute turns its Integer result into message -1, or into a message with what 1 that
 * carries the collected entries list. The task uses the client held by the GDocsManager passed in,
 * so credentials set here stay on that shared client for later requests.
 */
package com.lanrobex.edit.gdocs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import gdocs.client.sync.feed.entry.SyncItem;

import com.google.gdata.data.BaseFeed;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class DocumentListTask extends AsyncTask {
	Context context;
	String errorMessage;
	Handler handler;
	GDocsManager manager;
	/**
	 * Filled by queryDocuments and handed by reference to the handler in onPostExecute, so the
	 * receiver gets this task's own list object.
	 */
	List<SyncItem> entries = new ArrayList<SyncItem>();
	String user;
	String password;
	String extra;

	public DocumentListTask(Context context, GDocsManager manager, String user,
			String password, String extra, Handler handler) {
		this.context = context;
		this.user = user;
		this.password = password;
		this.extra = extra;
		this.handler = handler;
		this.manager = manager;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.handler.sendEmptyMessage(0);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return queryDocuments();
	}

	@SuppressWarnings("unchecked")
	private Integer queryDocuments() {
		// Without both a user and a password no request is made, and the method falls through to
		// the final return -1.
		if (user != null && password != null) {
			try {
				manager.client.setUserCredentials(user, password);
				a.a.a.c.a.a_2 service = this.manager.client;
				URL feedUrl;
				BaseFeed feed;
				// the query type is fixed to all documents
				if ("all".equals("all")) {
					feedUrl = service.a("/default/private/full");
				} else if ("all".equals("documents")) {
					feedUrl = service.a("/default/private/full/-/document");
				} else if ("all".equals("spreadsheets")) {
					feedUrl = service.a("/default/private/full/-/spreadsheet");
				} else if ("all".equals("pdfs")) {
					feedUrl = service.a("/default/private/full/-/pdf");
				} else if ("all".equals("presentations")) {
					feedUrl = service.a("/default/private/full/-/presentation");
				} else if ("all".equals("starred")) {
					feedUrl = service.a("/default/private/full/-/starred");
				} else {
					if (!"all".equals("trashed")) {
						feed = null;
						entries.addAll(feed.getEntries());
						return 1;
					}
					feedUrl = service.a("/default/private/full/-/trashed");
				}
				// maxResults is read from the client and limits paging, but the loop checks it
				// only between pages, so the total can exceed it: with a limit of 100 and pages of
				// 40 entries, the size goes 40, 80, 120 and the loop stops at 120.
				int maxResults = service.maxResults;
				feed = service.getFeed(feedUrl, SyncItem.class);
				String nextLink = feed.nextLink;
				BaseFeed nextFeed;
				// follow the next links until enough entries are loaded
				for (int size = feed.getEntries().size(); size < maxResults
						&& nextLink != null; size = feed.getEntries().size(), nextLink = nextFeed.nextLink) {
					nextFeed = service.getFeed(new URL(nextLink), SyncItem.class);
					// An empty page stops paging even when it still carries a next link.
					if (nextFeed.getEntries().size() == 0) {
						break;
					}
					// Later pages are appended into the first feed's entry list, which is what the
					// loop's size check reads on each pass.
					feed.getEntries().addAll(nextFeed.getEntries());
				}
				entries.addAll(feed.getEntries());
				return 1;
			} catch (AuthenticationException ge) {
				Log.e("", "", ge);
				this.errorMessage = ge.getMessage();
				return -1;
			} catch (a.a.a.d.b_2 e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// queryDocuments only ever returns -1 or 1, and any other value would send nothing.
		int result = ((Integer) obj).intValue();
		switch (result) {
		default:
			break;
		case -1:
			this.handler.sendEmptyMessage(-1);
			break;

		case 1:
			Message message = new Message();
			message.what = 1;
			message.obj = entries;
			this.handler.sendMessage(message);
			break;
		}
	}
}
