/*
 * Promotes one external package through a dialog that offers to install or upgrade it.
 * shouldPromote and launch both look the package up. When it is missing the dialog offers to
 * install a bundled APK, and when its versionCode is below 1760 it offers the store page.
 * Otherwise shouldPromote returns false and launch starts the app. Either dialog button dismisses
 * the dialog and stores 1 under "promotion:" plus the package in the private "promotion"
 * preferences, after which shouldPromote returns false.
 */
package com.lanrobex.office.explorer.promotion.padgram;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.util.PackageUtils;
import com.lanrobex.office.explorer.promotion.AbstractPromotion;
import com.lanrobex.office.explorer.promotion.ConditionalPromotion;
import com.lanrobex.office.explorer.promotion.Promotion;
import com.lanrobex.office.explorer.promotion.PromotionDialog;
import com.lanrobex.office.util.AndroidUtils;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PadgramPromotion extends AbstractPromotion implements
		Promotion, ConditionalPromotion {

	@Override
	public final String getPackage() {
		return "com.pinssible.padgram";
	}

	/**
	 * With this false, the isEnabled inherited from BasePromotion returns false, so
	 * PromotionRegistry does not add this promotion.
	 */
	@Override
	public final boolean isSupported() {
		return false;
	}

	public PadgramPromotion(Context context) throws Exception {
		super(context);
	}

	@Override
	public final boolean shouldPromote(Context context) {
		// A stored value above 0 means a dialog button was already pressed; an absent key reads as
		// 0.
		if (context.getSharedPreferences("promotion", Context.MODE_PRIVATE).getInt(
				new StringBuilder("promotion:").append(getPackageName())
						.toString(), 0) > 0)
			return false;
		PackageInfo packageInfo = AndroidUtils.getPackageInfo(context,
				"com.pinssible.padgram");
		// Returning true reports that a dialog was shown, here the one that offers to install from
		// the bundled asset.
		if (packageInfo == null) {
			showNeverDialog(context, false);
			return true;
		}

		// A versionCode of 1759 shows the upgrade dialog; 1760 or more falls through to false.
		if (packageInfo.versionCode < 1760) {
			showNeverDialog(context, true);
			return true;
		}

		return false;
	}

	@Override
	public final void launch(Context context) {
		// Unlike shouldPromote, launch ignores the stored flag, so the dialog can appear again
		// here.
		PackageInfo packageInfo = AndroidUtils.getPackageInfo(context,
				"com.pinssible.padgram");
		if (packageInfo == null)
			showCancelDialog(context, false);
		else if (packageInfo.versionCode < 1760)
			showCancelDialog(context, true);
		else {
			showPromotion(context, Analytics.EventKind.Open);
			PackageManager packageManager = context
					.getPackageManager();
			Intent launchIntent = packageManager
					.getLaunchIntentForPackage("com.pinssible.padgram");
			// getLaunchIntentForPackage gives null when the package has no launchable activity,
			// and then nothing starts.
			if (launchIntent != null) {
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
				// Activity.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(launchIntent);
			}
		}
	}

	private void showNeverDialog(Context context, boolean isUpgrade) {
		buildDialog(context, isUpgrade, R.string.promotion_never).show();
	}

	private void showCancelDialog(Context context, boolean isUpgrade) {
		buildDialog(context, isUpgrade, R.string.promotion_cancel).show();
	}

	/**
	 * cancelText is the string resource for the cancel button; isUpgrade chooses both the confirm
	 * label and what confirm does.
	 */
	private Dialog buildDialog(final Context context,
			final boolean isUpgrade, int cancelText) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final PromotionDialog dialog = new PromotionDialog(
				context);
		View view = inflater.inflate(R.layout.promotion_dialog,
				null);
		// Shared by the confirm button and the app image, so tapping either one does the same
		// thing.
		View.OnClickListener confirmListener = new View.OnClickListener() {

			@Override
			public final void onClick(View clicked) {
				try {
					if (isUpgrade) {
						PadgramPromotion.this.openMarket(context);
					}
					else {
						PadgramPromotion.this.showPromotion(context,
								Analytics.EventKind.Install);
						// getExternalCacheDir returns null when external storage is unavailable,
						// so the internal cache is used instead.
						File file = context.getExternalCacheDir();
						if (file == null)
							file = context.getCacheDir();
						
						file = new File(file, "promotion/"
								+ getPackageName() + "/" + "Padgram" + "."
								+ "apk");
						file.delete();
						try {
							file.getParentFile().mkdirs();
							copyAsset(context, "Padgram" + "." + "apk",
									file);
						} catch (Exception copyFailure) {
							file.delete();
							PadgramPromotion.this.openMarket(context);
							return;
						}
						PackageUtils.installApk(file, context);
					}
					return;
				}
				catch (Exception e) {
					e.printStackTrace();
					return;
				}finally {
					dialog.dismiss();
					SharedPreferences.Editor editor = context
							.getSharedPreferences("promotion", Context.MODE_PRIVATE).edit();
					editor.putInt("promotion:" + getPackageName(), 1);
					editor.commit();
				}
			}
		};
		Button confirmButton = (Button) view
				.findViewById(R.id.promotion_app_confirm);
		confirmButton.setText(isUpgrade ? R.string.promotion_upgrade
				: R.string.promotion_install);
		confirmButton.setOnClickListener(confirmListener);
		Button cancelButton = (Button) view
				.findViewById(R.id.promotion_app_cancel);
		cancelButton.setText(cancelText);
		// Cancel records the same flag as confirm, so closing the dialog this way also stops later
		// prompts from shouldPromote.
		cancelButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public final void onClick(View clicked) {
				dialog.dismiss();
				SharedPreferences.Editor editor = context
						.getSharedPreferences("promotion", Context.MODE_PRIVATE).edit();
				editor.putInt("promotion:" + getPackageName(), 1);
				editor.commit();
			}
		});
		((TextView) view.findViewById(R.id.promotion_prompt))
				.setText(R.string.promotion_padgram_prompt);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.promotion_app_image);
		imageView.setImageResource(R.drawable.promotion_padgram);
		imageView.setOnClickListener(confirmListener);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * Logs an Update event and sends a tracking GET on a separate thread, so the click handler
	 * does not wait on the network. It then opens the store details page for the package at once.
	 */
	private void openMarket(Context context) throws Exception {
		showPromotion(context, Analytics.EventKind.Update);
		new Thread(new Runnable() {
			@Override
			public final void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpGet request = new HttpGet(
							"http://ad.apps.fm/6SVvCYfrTTOIxuT6kYflI65px440Px0vtrw1ww5B54yJtavjPuANMpcDNvFz9e0yrQ7k-Dhf3I7DPT8ATbh_pA");
					int statusCode = client.execute(request)
							.getStatusLine().getStatusCode();
					// A non-200 status is only logged; the store page opens regardless of the
					// outcome.
					if (statusCode != 200)
						Log.w("Lanrobex", "Unknow status code : " + statusCode);
				} catch (Exception e) {
					Log.e("Lanrobex", null, e);
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
		Uri marketUri = Uri.parse("market://details?id="
				+ "com.pinssible.padgram");
		android.content.Intent marketIntent = new Intent(
				"android.intent.action.VIEW", marketUri);
		context.startActivity(marketIntent);
	}

	/**
	 * Copies an asset into target in 2048-byte chunks. If target cannot be opened, the input is
	 * closed before the IOException is rethrown; both streams are closed after copying.
	 */
	private static void copyAsset(Context context, String assetName,
			File target) throws IOException {
		InputStream input = context.getAssets().open(
				assetName);
		OutputStream output;
		try {
			output = new FileOutputStream(target);
		} catch (IOException e) {
			if (input != null)
				input.close();
			throw e;
		}
		if (input != null)
			try {
				byte[] buffer = new byte[2048];
				while (true) {
					int read = input.read(buffer);
					if (read == -1)
						break;
					output.write(buffer, 0, read);
				}
			} finally {
				input.close();
				output.close();
			}
	}

	@Override
	public final String getName(Context context) {
		return context.getString(R.string.promotion_padgram_name);
	}

	@Override
	public final int getIconResource() {
		return R.drawable.promotion_padgram_icon_small;
	}

}
