/*
 * Runs one speech recognition while the dialog is shown. onStart creates a recognizer, registers
 * the dialog as its listener and starts listening with the free-form model. Either onResults or
 * onError then dismisses the dialog, and onStop destroys the recognizer. Only results and errors
 * have any effect; the other recognizer callbacks are empty.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordView;
import com.lanrobex.office.word.util.UiUtils;

import java.util.ArrayList;

/**
 * Listens through the platform speech recognizer and types what was recognized at the caret.
 */
public final class VoiceInputDialog extends BaseDialog implements RecognitionListener {

	private final WordView view;
	private SpeechRecognizer recognizer;

	public VoiceInputDialog(WordView view) {
		super(view.getContext());
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.word_voice_input);
		TextView prompt = new TextView(getContext());
		prompt.setText(R.string.word_voice_speak_now);
		prompt.setPadding(24, 24, 24, 24);
		setContentView(prompt);
		setNegativeButton(R.string.word_cancel, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new recognizer is made on each start. onStop destroys it and sets the field to null,
		// so the null check there also covers a stop with no recognizer.
		recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
		recognizer.setRecognitionListener(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		recognizer.startListening(intent);
	}

	@Override
	protected void onStop() {
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
		super.onStop();
	}

	@Override
	public void onResults(Bundle results) {
		// Only the first entry is used, the recognizer's top-ranked hypothesis. A null or empty
		// list inserts nothing.
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts != null && !texts.isEmpty()) {
			view.insertText(texts.get(0));
		}
		// The dialog is dismissed even when nothing was recognized, which also leads to onStop
		// releasing the recognizer.
		dismiss();
	}

	@Override
	public void onError(int error) {
		// Every error code gives the same toast and closes the dialog.
		UiUtils.showShortToast(getContext(), R.string.word_voice_input_not_support);
		dismiss();
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
