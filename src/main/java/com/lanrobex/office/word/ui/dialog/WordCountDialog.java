/*
 * Displays word, character, paragraph and section counts produced by a WordCountThread. onCreate
 * builds the view and starts a background task that registers a listener on the counter and runs
 * the counting on the task's thread. Each update is posted as a progress message and shown by
 * onProgressUpdate. onStart shows whatever the counter already holds, and onStop detaches the
 * listener so later updates no longer reach this dialog.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.task.BackgroundTask;

public final class WordCountDialog extends BaseDialog
{
	private View contentView2;
	WordCountThread countThread;

	public WordCountDialog(Context context, WordCountThread countThread)
	{
		super(context);
		setOnDismissListener(this);
		this.countThread = countThread;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		final Context activity = getContext();
		title = (String) activity.getText(R.string.word_count);
		LayoutInflater inflater = LayoutInflater.from(activity);
		contentView2 = inflater.inflate(R.layout.word_count_dialog, null);
		setContentView(contentView2);
		setNegativeButton(R.string.word_close, this);
		super.onCreate(savedInstanceState);

		new BackgroundTask<Void, WordStatistics, Void>()
		{
			@Override
			protected final Void doInBackground(Void... params)
			{
				final BackgroundTask<Void, WordStatistics, Void> task = this;
				try
				{
					countThread
							.setListener(new WordCountThread.WordCountListener()
							{
								@Override
								public final void onStatisticsUpdated(
										WordStatistics statistics)
								{
									// post the statistics as a progress update
									handler.obtainMessage(2,
											new ResultMessage<WordStatistics>(
													task, statistics))
											.sendToTarget();
								}
							});
					// startCounting calls the counter's run directly, so this call occupies the
					// background task's thread until that loop returns.
					countThread.startCounting(true);
				} catch (Exception e)
				{
				}
				return null;
			}

			@Override
			protected final void onProgressUpdate(WordStatistics... progress)
			{
				WordStatistics statistics = progress[0];
				showStatistics(statistics);
			}
		}.execute();

	}

	final void showStatistics(WordStatistics statistics)
	{
		// Reading under the stats lock, which the counter also holds while updating, gives a
		// consistent snapshot. Characters with spaces are the no-space count plus the spacing
		// count, for example 40 plus 9 gives 49.
		synchronized (statistics)
		{
			((TextView) contentView2.findViewById(R.id.words_number)).setText(Long.toString(statistics.numWords));
			((TextView) contentView2.findViewById(R.id.char_number)).setText(Long.toString(statistics.numCharsNoSpaces));
			((TextView) contentView2.findViewById(R.id.char_space_number)).setText(Long.toString(statistics.numCharsNoSpaces + statistics.numSpacingChars));
			((TextView) contentView2.findViewById(R.id.par_number)).setText(Long.toString(statistics.numParagraphs));
			((TextView) contentView2.findViewById(R.id.sections_number)).setText(Long.toString(statistics.numSections));
		}
	}

	@Override
	protected final void onStart()
	{
		super.onStart();
		showStatistics(countThread.stats);
	}

	@Override
	public final void onClick(View v)
	{
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
	}

	@Override
	protected final void onStop()
	{
		countThread.setListener(null);
		super.onStop();
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.dismiss();
	}
}
