/*
 * Offers three buttons for choosing how revisions are shown and passes the chosen view mode to the
 * listener given at construction. onCreate inflates the layout and registers the dialog itself as
 * the click handler for each button. onClick maps the clicked button's ID to its mode, then
 * dismisses the dialog.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback.RevisionViewMode;

public final class RevisionStyleDialog extends BaseDialog
{
	public static interface RevisionStyleListener
	{
		public void onStyleSelected(RevisionViewMode mode);
	}

	private RevisionStyleListener	listener;
	private Context					context;

	public RevisionStyleDialog(Context context, RevisionStyleListener listener)
	{
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		setTitle(R.string.word_view_modle);
		View contentView = LayoutInflater.from(context)
				.inflate(R.layout.word_revision_style_dialog, null);
		setContentView(contentView);
		super.onCreate(savedInstanceState);

		Button final_stat_bt = (Button) contentView
				.findViewById(R.id.bt_word_revision_style_final);
		final_stat_bt.setOnClickListener(this);
		Button origin_stat_bt = (Button) contentView
				.findViewById(R.id.bt_word_revision_style_original);
		origin_stat_bt.setOnClickListener(this);
		Button originrevi_stat_bt = (Button) contentView
				.findViewById(R.id.bt_revision_style_originalshowrevi);
		originrevi_stat_bt.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v)
	{
		// The listener is called without a null check, so it must be non-null. Any click,
		// including one from a view with an unrecognized ID, dismisses the dialog.
		int id = v.getId();
		if (id == R.id.bt_word_revision_style_final)
		{
			listener.onStyleSelected(RevisionViewMode.FinalStat);
		}
		else if (id == R.id.bt_word_revision_style_original)
		{
			listener.onStyleSelected(RevisionViewMode.OriginalStat);
		}
		else if (id == R.id.bt_revision_style_originalshowrevi)
		{
			listener.onStyleSelected(RevisionViewMode.OriginalShowReviStat);
		}
		this.dismiss();
	}

}
