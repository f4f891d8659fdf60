package com.lanrobex.office.explorer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.explorer.util.ExplorerUtils;
import com.lanrobex.office.explorer.swiftp.FTPServerService;
import com.lanrobex.office.explorer.swiftp.FtpConfig;
import com.lanrobex.office.explorer.swiftp.FtpController;
import com.lanrobex.office.explorer.swiftp.StatusNotifier;
import com.lanrobex.office.util.StorageUtils;

import java.io.File;
import java.net.InetAddress;

public class FTPServiceActivity extends Activity {

	private TextView wifiStatusText;

	private TextView ftpInfoText;

	private TextView ftpAddressText;

	private ImageView wifiImage;

	private Button ftpButton;

	public Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// removeMessages drops queued duplicates, so a burst of status messages becomes one
			// refresh. Kind 1 only clears its duplicates.
			switch (msg.what) {
			case 0:
				removeMessages(0);
				updateFtpStatus();
				break;
			case 1:
				removeMessages(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause; any Wi-Fi or connectivity change
	 * refreshes the status.
	 */
	BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateFtpStatus();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.explorer_ftp_layout);
		wifiStatusText = (TextView) findViewById(R.id.wifi_status);
		ftpInfoText = (TextView) findViewById(R.id.ftp_info);
		ftpAddressText = (TextView) findViewById(R.id.ftp_address);
		wifiImage = (ImageView) findViewById(R.id.wifi_img);

		ftpButton = (Button) findViewById(R.id.ftp_btn);
		ftpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button toggles the server: it starts it when not running, stops it when
				// running, and stores the choice as "open_ftp".
				final SharedPreferences settings = getSharedPreferences("olive_prefs",
						Context.MODE_PRIVATE);
				final SharedPreferences.Editor edit = settings.edit();

				FtpController.setMessage(null);

				File chrootDir = FtpConfig.chrootDir;
				// Without a usable root directory the click does nothing and no preference is
				// written.
				if (chrootDir == null || !chrootDir.isDirectory()) {
					return;
				}
				Intent intent = new Intent(FTPServiceActivity.this, FTPServerService.class);
				FtpController.setChrootDir(chrootDir);
				if (!FTPServerService.isRunning()) {
					Environment.getExternalStorageState();
					// The toast only warns. Starting depends on the mounted state alone, and when
					// that check fails "open_ftp" keeps its old value.
					if (!StorageUtils.isExternalStorageMounted()) {
						Toast.makeText(getApplicationContext(), R.string.explorer_storage_warning, Toast.LENGTH_LONG)
								.show();
					}
					// 没有挂载上SD卡也不能打开FTP服务.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
					{
						startService(intent);
						edit.putBoolean("open_ftp", true);
					}
				}
				else
				{
					stopService(intent);
					edit.putBoolean("open_ftp", false);
				}
				edit.commit();
			}
		});
		updateFtpStatus();
		// The handler is added again in onStart and onResume and removed in onPause and onStop, so
		// it gets no status messages from onPause until the next onStart or onResume.
		StatusNotifier.addClient(messageHandler);

	}

	@Override
	public void onStart() {
		super.onStart();
		StatusNotifier.addClient(messageHandler);
		updateFtpStatus();
		Analytics.startSession(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatusNotifier.addClient(messageHandler);
		updateFtpStatus();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(wifiReceiver, filter);
		Analytics.resumeSession(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		StatusNotifier.removeClient(messageHandler);
		unregisterReceiver(wifiReceiver);
		Analytics.pauseSession(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		StatusNotifier.removeClient(messageHandler);
		Analytics.stopSession(this);
	}

	/**
	 * The button is enabled only while Wi-Fi is connected, whether or not the server is running.
	 */
	private void updateFtpStatus() {
		boolean isFtpAvailable = ExplorerUtils.isWifiConnected(this);
		boolean isFtpRunning = FTPServerService.isRunning();
		ftpButton.setEnabled(isFtpAvailable);
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiOpen = mWifi.isAvailable();
		if (isWifiOpen) {
			if (isFtpAvailable) {
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				wifiStatusText.setText(wifiInfo.getSSID());
				wifiImage.setImageResource(R.drawable.explorer_wifi_connected);
			} else {
				wifiStatusText.setText(R.string.explorer_wifi_not_available);
				wifiImage.setImageResource(R.drawable.explorer_wifi_disconnected);
			}
		} else {
			// With Wi-Fi off the image shows the disconnected state.
			wifiStatusText.setText(R.string.explorer_wifi_not_open);
			wifiImage.setImageResource(R.drawable.explorer_wifi_disconnected);
		}

		if (isFtpRunning) {
			ftpInfoText.setText(R.string.explorer_ftp_available_info);
			ftpButton.setText(R.string.explorer_stop_ftp);
			ftpButton.setBackgroundResource(R.drawable.explorer_ftp_btn_stop);
			ftpAddressText.setVisibility(android.view.View.VISIBLE);
			InetAddress address = FTPServerService.getLocalAddress();
			if (address != null) {
				String portStr = ":" + FTPServerService.getPort();
				ftpAddressText.setText("ftp://" + address.getHostAddress()
						+ (FTPServerService.getPort() == 21 ? "" : portStr));
				return;
			}
			// No address to show: stop the server and show the stopped state.
			stopService(new Intent(this, FTPServerService.class));
		}
		// Reached when the server is not running, or when it was running with no local address and
		// a stop was just requested.
		ftpInfoText.setText(R.string.explorer_ftp_not_available_info);
		ftpButton.setText(R.string.explorer_start_ftp);
		ftpButton.setBackgroundResource(R.drawable.explorer_ftp_btn_start);
		ftpAddressText.setVisibility(android.view.View.GONE);
	}

}
