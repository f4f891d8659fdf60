/*
 * Runs one Apache FtpServer kept in static fields, so isRunning, getPort and getLocalAddress can
 * be asked without a service instance. onStartCommand records the WifiManager and starts the
 * server unless one is running. It reports the outcome through FtpController.setMessage, which
 * wakes StatusNotifier's handlers; onDestroy stops the server and notifies them too. The folder
 * served is FtpController.chrootDir when set, else FtpConfig.chrootDir.
 */
package com.lanrobex.office.explorer.swiftp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * Serves the storage root over FTP (anonymous, read and write) while it runs. The protocol is
 * handed on to Apache FtpServer.
 */
public final class FTPServerService extends Service {
	private static FtpServer server;
	private static int port;
	private static WifiManager wifi;

	public static boolean isRunning() {
		return server != null && !server.isStopped();
	}

	public static int getPort() {
		return port;
	}

	/** The device's Wi-Fi address, or null without one. */
	public static InetAddress getLocalAddress() {
		// wifi is null until onStartCommand first runs, and 0 means no address. The int holds the
		// first octet in its low byte, so 0x0501A8C0 becomes bytes C0 A8 01 05, that is
		// 192.168.1.5.
		int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		if (ip == 0) {
			return null;
		}
		try {
			return InetAddress.getByAddress(new byte[] { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) });
		} catch (UnknownHostException e) {
			return null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!isRunning()) {
			// a port already taken is the server's RuntimeException
			try {
				start(FtpController.chrootDir != null ? FtpController.chrootDir : FtpConfig.chrootDir, FtpConfig.getPort(this));
				FtpController.setMessage(null);
			} catch (FtpException | RuntimeException e) {
				FtpController.setMessage(e.getMessage());
				stopSelf();
			}
		}
		// On failure, stopSelf ends the service, so START_STICKY only matters for a server that
		// did start.
		return START_STICKY;
	}

	private static void start(java.io.File root, int listenPort) throws FtpException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(listenPort);
		// The listener is kept so that its bound port can be read after start.
		Listener bound = listener.createListener();
		factory.addListener("default", bound);
		ConnectionConfigFactory connections = new ConnectionConfigFactory();
		connections.setAnonymousLoginEnabled(true);
		factory.setConnectionConfig(connections.createConnectionConfig());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		// port 0 lets the system pick a free one; the listener then knows which
		port = bound.getPort();
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
			// Clearing server makes isRunning false and lets the next start build a fresh server.
			server = null;
		}
		StatusNotifier.notifyClients();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
