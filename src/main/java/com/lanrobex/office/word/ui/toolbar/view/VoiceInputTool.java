/*
 * Opens a voice input dialog for the editor view after checking that the device is online and
 * offers speech recognition. Each failed check shows a short toast instead of opening the dialog.
 */
package com.lanrobex.office.word.ui.toolbar.view;

import android.content.Context;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordView;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.dialog.VoiceInputDialog;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;
import com.lanrobex.office.word.util.SystemUtils;
import com.lanrobex.office.word.util.UiUtils;

public final class VoiceInputTool extends BaseTool {

	private final static Tool INSTANCE = new VoiceInputTool();

	public final static Tool getInstance() {
		return INSTANCE;
	}

	/**
	 * This constructor is public, unlike those of the other toolbar tools, so instances besides
	 * the shared INSTANCE can be created.
	 */
	public VoiceInputTool() {
		super(R.drawable.word_bottom_toolbar_tool_voiceinput,
				R.string.word_voice_input, "voice-input");
	}

	@Override
	public final void apply(WordViewCallback view, ToolbarButton command) {
		// Only a WordView can host the dialog, which takes the view itself; for any other
		// WordViewCallback, apply does nothing and shows no message.
		if (WordView.class.isInstance(view)) {
			final Context context = view.getContext();
			// Network is checked before recognition support, so an offline device that also lacks
			// recognition sees only the network message.
			if (!SystemUtils.isNetworkAvailable(context)) {
				UiUtils.showShortToast(context, R.string.word_network_not_connected);
			} else if (!SystemUtils.hasVoiceRecognition(context)) {
				UiUtils.showShortToast(context, R.string.word_voice_input_not_support);
			} else {
				VoiceInputDialog dialog = new VoiceInputDialog((WordView)view);
				dialog.show();
			}
		}
	}

}
