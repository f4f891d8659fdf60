/*
 * Counts words, characters, paragraphs and sections of a WordDocument into a shared WordStatistics
 * object, which is also the lock and wait monitor for the shared state. run waits while deadline
 * is negative, then waits until the deadline time has passed. It then resets the counts and walks
 * the document position by position, notifying the listener about every 2000 characters and again
 * when finished. setListener can move a pending deadline to the present and wake the waiting loop.
 * A non-negative deadline seen during a pass stops that pass, so the outer loop starts over.
 */
package com.lanrobex.office.word.ui.dialog;

import android.os.SystemClock;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.word.drawing2.numbering.Numbering.ListNumbering;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.WordDocument;

public final class WordCountThread extends Thread
{
	public static interface WordCountListener
	{
		void onStatisticsUpdated(WordStatistics stats);
	}

	private final WordDocument wordDocument;
	/**
	 * Negative means no pass is pending. The initial 0 is already in the past, so the first call
	 * to run starts counting at once.
	 */
	private long deadline;
	final WordStatistics stats = new WordStatistics();

	public WordCountThread(WordDocument wordDocument)
	{
		this.wordDocument = wordDocument;
	}

	public final synchronized void startCounting(boolean blocking)
	{
		run();
	}

	@Override
	public final void run()
	{
		ListNumbering listNumbering = new ListNumbering();
		while (!Thread.currentThread().isInterrupted())
		{
			if (deadline < 0)
			{
				synchronized (stats)
				{
					try
					{
						stats.wait();
					} catch (InterruptedException e)
					{
						if (Thread.currentThread().isInterrupted())
							break;
					}
				}
				continue;
			}
			long t = SystemClock.elapsedRealtime();
			while (t < deadline)
			{
				synchronized (stats)
				{
					try
					{
						stats.wait(deadline - t);
					} catch (InterruptedException e)
					{
					}
				}
				t = SystemClock.elapsedRealtime();
				if (Thread.currentThread().isInterrupted())
					return;
			}
			deadline = -1;
			synchronized (stats)
			{
				stats.reset();
			}
			notifyListener();
			ChangeTarget ct = wordDocument.getChangeTarget();
			LoggedDocumentModel document = wordDocument.model;
			int paragraphCount = wordDocument.getLength();
			int i = 0;
			// Characters left before the next listener notification.
			int steps = 2000;
			while (i < paragraphCount)
			{
				int paraSpan = ct.getRunLength(i, TableElementType.paragraphProperties);
				int sectSpan = ct.getRunLength(i, TableElementType.sectionProperties);
				if (Thread.currentThread().isInterrupted())
					return;
				if (deadline >= 0)
					break;
				synchronized (stats)
				{
					stats.paragraphLength = 0;
				}
				Paragraph paragraph = wordDocument.getParagraph(i);
				if (paragraph.hasListIndex())
				{
					Bookmark desc = wordDocument.getListLevel(paragraph);
					listNumbering.update(paragraph);
					int[] number = listNumbering.computeNumbers(paragraph
							.getListIndex());
					CharSequence text = wordDocument
							.getParagraphText(i, number);
					int type = desc == null ? 0 : desc.getInt(902, 0);
					if (!Thread.currentThread().isInterrupted())
					{
						if (deadline >= 0)
							break;
						synchronized (stats)
						{
							stats.addText(text);
							if (type != 2)
								stats.numSpacingChars += 1; // the paragraph mark
							stats.lastCharIsSeparator = true;
						}
						steps -= text.length();
						if (steps <= 0)
						{
							// An overshoot carries into the next budget: with 2000 left and a
							// 2300-character list text, steps becomes -300, and -300 % 2000 + 2000
							// gives 1700.
							steps = steps % 2000 + 2000;
							notifyListener();
						}
					}
				}
				// Reads every position of the paragraph's run except the last, which the i++ below
				// steps over. For i = 10 and paraSpan = 5, positions 10 to 13 are read and i ends
				// at 15.
				int last = i + paraSpan - 1;
				while (i < last)
				{
					// Limiting chunk to steps makes steps land exactly on 0, which the equality
					// test below relies on.
					int chunk = Math.min(last - i, steps);
					CharSequence text = ct.getText(i, chunk);
					i += chunk;
					if (deadline >= 0)
						break;
					synchronized (stats)
					{
						stats.addText(text);
					}
					steps -= chunk;
					if (steps == 0)
					{
						steps = 2000;
						notifyListener();
					}
				}
				if (Thread.currentThread().isInterrupted())
					return;
				if (deadline >= 0)
					break;
				synchronized (stats)
				{
					// A section is counted when its run ends where the paragraph's run ends. A
					// trailing U+E000, which addText skips, is counted here as one character, and
					// as a word if a separator came before it. Only paragraphs with a nonzero
					// length are counted.
					if (sectSpan == paraSpan)
						stats.numSections++;
					if (stats.lastChar == '\ue000')
					{
						stats.paragraphLength++;
						stats.numCharsNoSpaces++;
						if (stats.lastCharIsSeparator)
							stats.numWords++;
					}
					if (stats.paragraphLength > 0)
						stats.numParagraphs++;
					stats.lastCharIsSeparator = true;
					stats.lastChar = 0;
				}
				i++;
			}
			// Marks the counts finished only when the pass ended with no new pass pending.
			if (!Thread.currentThread().isInterrupted() && deadline < 0)
			{
				synchronized (stats)
				{
					synchronized (stats)
					{
						stats.finished = true;
					}
				}
				notifyListener();
				// No later call can set a new deadline once a pass has finished, so the loop ends.
				return;
			}
		}
	}

	private void notifyListener()
	{
		WordCountListener listener;
		synchronized (stats)
		{
			listener = this.listener;
		}
		if (listener != null)
		{
			listener.onStatisticsUpdated(stats);
		}

	}

	private WordCountListener listener;

	public final void setListener(WordCountListener listener)
	{
		synchronized (stats)
		{
			this.listener = listener;
			// Only a pass still waiting to start is rescheduled, to the present moment; notifyAll
			// wakes the wait in run so it reads the new deadline.
			if (listener != null && deadline >= 0)
			{
				long time = 0;
				if (time < 0)
					throw new AssertionError();
				synchronized (stats)
				{
					deadline = SystemClock.elapsedRealtime() + time;
					stats.notifyAll();
				}
			}
		}
	}
}
