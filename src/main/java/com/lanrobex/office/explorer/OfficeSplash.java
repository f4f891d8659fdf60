package com.lanrobex.office.explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.explorer.database.ExampleFileManager;
import com.lanrobex.office.explorer.service.StartupTask;
import com.umeng.fb.FeedbackAgent;

public class OfficeSplash extends Activity {

	private Handler splashHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// Remove title bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.explorer_public_splash);

		// After one second this runs on the main thread. It opens the panel last and then
		// finishes, so Back does not return to the splash.
		splashHandler.postDelayed(new Runnable() {
			public void run() {
				if (OfficeSplash.this.isFinishing()) {
					return;
				}

				// Only the feedback sync is guarded. Its failure is reported and startup
				// continues, but errors from copying examples or StartupTask are not caught.
				try {
					FeedbackAgent agent = new FeedbackAgent(OfficeSplash.this);
					agent.sync();
				} catch (Exception e) {
					Analytics.reportError(OfficeSplash.this, e);
				}

				// 复制例子
				ExampleFileManager files = new ExampleFileManager(OfficeSplash.this);
				files.copyExamples();
				// run is called directly, so the task finishes on this thread before the panel
				// starts.
				new StartupTask(OfficeSplash.this).run();

				Intent mainIntent = new Intent(OfficeSplash.this, OfficePanelActivity.class);
				OfficeSplash.this.startActivity(mainIntent);
				OfficeSplash.this.finish();

			}
		}, 1000L);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.resumeSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.pauseSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.stopSession(this);
	}

	@Override
	protected void onDestroy() {
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
