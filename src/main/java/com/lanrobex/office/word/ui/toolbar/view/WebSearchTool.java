/*
 * Searches the web for the selected text by handing a search URL to whichever activity handles a
 * view intent. The engine name stored in the app preferences picks the URL, and SEARCH_ICONS maps
 * the same engine names to toolbar icons.
 */
package com.lanrobex.office.word.ui.toolbar.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;
import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.office.word.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public final class WebSearchTool extends BaseTool {
	
	/**
	 * The map is filled in the static block below, which runs before INSTANCE is created because
	 * static initializers run in textual order.
	 */
	public static Map<String, Integer> SEARCH_ICONS = new HashMap<String, Integer>();
	
	static {
		SEARCH_ICONS.put("google", R.drawable.word_bottom_toolbar_tool_web_search);
		SEARCH_ICONS.put("baidu", R.drawable.word_bottom_toolbar_tool_web_baidu_search);
	}

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new WebSearchTool();

	private WebSearchTool() {
		super(R.drawable.word_bottom_toolbar_tool_web_search,
				R.string.word_web_search, "web-search");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		final int start = view.getSelectionStart();
		final int end = view.getSelectionEnd();
		// An empty selection, where start equals end, makes apply do nothing.
		if (start != end) {
			
			// The selected text is URI-encoded so spaces and reserved characters stay inside one
			// query parameter; for example, "a b" becomes "a%20b".
			String keyword = Uri.encode(view.getTextAt(start, end));
			Context context = view.getContext();
			String engine = AppPreferences.getSearchEngine(context);
			// The Baidu URL is the default, and only the exact preference value "google" swaps in
			// the Google URL, so a null or any other value keeps Baidu.
			String uriString = String.format("http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=%s", keyword);
			
			if ("google".equals(engine)) {
				uriString = String.format("http://www.google.com/search?q=%s", keyword);
			}
			
			Uri uri = Uri.parse(uriString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// If starting the activity throws, for example because nothing handles the intent, the
			// exception is caught and a short toast is shown instead.
			try {
				context.startActivity(intent);
			} catch (Exception ex) {
				UiUtils.showShortToast(context, R.string.word_web_search_not_supported);
			}
		}
	}

}
