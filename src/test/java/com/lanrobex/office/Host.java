package com.lanrobex.office;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lanrobex.office.explorer.files.cloud.FileUtils;
import com.lanrobex.office.explorer.model.FileItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The host's part, played as Android plays it: builds the manifest's launcher activity, runs the
 * main looper, starts each activity and service the app asks for by resolving its intent through
 * the package manager, hands a result back to the activity that asked for it, and (given a folder)
 * draws each screen into a PNG there. The storage root is the folder it is given.
 */
public final class Host {
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Screen caller;
		final IntentForResult request;
		boolean resumed = true, stopped;
		/** Results for this screen, handed over when it comes back to the front, as Android does. */
		final List<Runnable> results = new ArrayList<>();

		Screen(ActivityController<? extends Activity> controller, Screen caller, IntentForResult request) {
			this.controller = controller;
			this.caller = caller;
			this.request = request;
		}

		void pause() {
			if (resumed)
				controller.pause();
			resumed = false;
		}

		void stop() {
			pause();
			if (!stopped)
				controller.stop();
			stopped = true;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Screen> stack = new ArrayList<>();
	private final File screens;
	/** Every activity started, in order. */
	public final List<Activity> started = new ArrayList<>();
	/** The services running, by class; a start of a running one is another command to it. */
	private final java.util.Map<String, ServiceController<? extends Service>> running = new java.util.LinkedHashMap<>();
	private int startId;
	/** Intents no component of this app handles (mail, installer, chooser): another app's part. */
	public final List<Intent> outside = new ArrayList<>();

	/**
	 * target/storage, emptied: the storage root for tests. (The app keeps the root in statics, which
	 * last as long as Robolectric's sandbox, so every test uses this one folder.)
	 */
	public static File freshRoot() {
		File root = new File("target/storage").getAbsoluteFile();
		delete(root);
		return root;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	/** storageRoot becomes the device's external storage; screens (or null) receives the PNGs. */
	public Host(File storageRoot, File screens) {
		storageRoot.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storageRoot.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		newProcess();
		this.screens = screens;
		// the device's Wi-Fi is connected, its address this machine's loopback
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(wifi).setSSID("this machine");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the app's FTP server listens on -Dftp.port, or on any free port
		app.getSharedPreferences("olive_prefs", 0).edit().putInt("ftp_port", Integer.getInteger("ftp.port", 0)).commit();
	}

	/**
	 * The app keeps handles in statics (its database, its preferences, the starred list, the
	 * selection mode, the FTP server and its folder, the sister-app cache), which outlast a test in Robolectric's
	 * sandbox: a start sets them as a new process would have them.
	 */
	private static void newProcess() {
		Object server = get("com.lanrobex.office.explorer.swiftp.FTPServerService", "server");
		if (server != null)
			((org.apache.ftpserver.FtpServer) server).stop();
		set("com.lanrobex.office.explorer.swiftp.FTPServerService", "server", null);
		set("com.lanrobex.office.explorer.swiftp.FtpConfig", "chrootDir", Environment.getExternalStorageDirectory());
		set("com.lanrobex.office.recovery.TempDirs", "database", null);
		set("com.lanrobex.office.util.AppPreferences", "preferences", null);
		set("com.lanrobex.office.explorer.files.cloud.StarredFiles", "starredFiles", null);
		set("com.lanrobex.office.explorer.files.cloud.RecentFiles", "recentItems", null);
		set("com.lanrobex.office.explorer.adapter.RecentFileAdapter", "multiSelect", false);
		for (String f : new String[] { "appDir", "infoFile", "recentFile" })
			set("com.lanrobex.office.explorer.adapter2.AppInfoCache", f, null);
		for (String f : new String[] { "infoNeedsLoad", "appsNeedLoad", "recentNeedsLoad" })
			set("com.lanrobex.office.explorer.adapter2.AppInfoCache", f, true);
		((List<?>) get("com.lanrobex.office.explorer.adapter2.AppInfoCache", "recentApps")).clear();
	}

	private static java.lang.reflect.Field field(String cls, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object get(String cls, String name) {
		try {
			return field(cls, name).get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(String cls, String name, Object value) {
		try {
			field(cls, name).set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Launches the app from its launcher icon and runs it through the splash; returns the front screen. */
	public Activity start() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		launch(resolve(main), null, null);
		return settle(1000);
	}

	/** The activity in front. */
	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Opens a file from the front screen the way the explorer does, and follows the chain it starts. */
	public Activity open(File file) {
		FileUtils.openFile(front(), FileItem.fromFile(file), null);
		return settle(0);
	}

	/**
	 * Runs the looper (ms of clock time first), then starts what the app asked for and closes what
	 * finished, until nothing moves; returns the front screen.
	 */
	public Activity settle(long ms) {
		if (ms > 0)
			shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
		for (boolean moved = true; moved;) {
			shadowOf(Looper.getMainLooper()).idle();
			moved = false;
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				ResolveInfo info = app.getPackageManager().resolveService(service, 0);
				if (info == null) {
					outside.add(service);
					continue;
				}
				ServiceController<? extends Service> controller = running.get(info.serviceInfo.name);
				if (controller == null) {
					controller = Robolectric.buildService(load(info.serviceInfo.name, Service.class), service).create();
					running.put(info.serviceInfo.name, controller);
				}
				controller.withIntent(service).startCommand(0, ++startId);
				moved = true;
			}
			while ((service = shadowOf(app).getNextStoppedService()) != null) {
				ResolveInfo info = app.getPackageManager().resolveService(service, 0);
				ServiceController<? extends Service> controller = info == null ? null : running.remove(info.serviceInfo.name);
				if (controller != null) {
					controller.destroy();
					moved = true;
				}
			}
			for (java.util.Iterator<ServiceController<? extends Service>> i = running.values().iterator(); i.hasNext();) {
				ServiceController<? extends Service> controller = i.next();
				if (shadowOf(controller.get()).isStoppedBySelf()) {
					i.remove();
					controller.destroy();
					moved = true;
				}
			}
			IntentForResult next;
			while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
				ComponentName target = resolve(next.intent);
				if (target == null) {
					outside.add(next.intent);
					continue;
				}
				launch(target, next, stack.isEmpty() ? null : stack.get(stack.size() - 1));
				moved = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Screen s = stack.get(i);
				if (s.controller.get().isFinishing()) {
					close(s);
					moved = true;
				}
			}
		}
		return front();
	}

	private ComponentName resolve(Intent intent) {
		if (intent.getComponent() != null)
			return app.getPackageName().equals(intent.getComponent().getPackageName()) ? intent.getComponent() : null;
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		return info == null || !app.getPackageName().equals(info.activityInfo.packageName) ? null
				: new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	}

	private void launch(ComponentName target, IntentForResult request, Screen caller) {
		Intent intent = request == null ? new Intent(Intent.ACTION_MAIN) : new Intent(request.intent);
		intent.setComponent(target);
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.controller.get().isFinishing())
			below.pause();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(load(target.getClassName(), Activity.class), intent);
		stack.add(new Screen(controller, request != null && request.requestCode >= 0 ? caller : null, request));
		started.add(controller.get());
		controller.setup();
		if (below != null && !below.controller.get().isFinishing())
			below.stop();
		shadowOf(Looper.getMainLooper()).idle();
		shot(controller.get());
	}

	/**
	 * Closes a finished screen: its result waits for its caller, and the screen under it comes back
	 * to the front, taking its results first.
	 */
	private void close(Screen s) {
		boolean front = stack.get(stack.size() - 1) == s;
		stack.remove(s);
		final Activity a = s.controller.get();
		s.pause();
		if (s.caller != null && stack.contains(s.caller)) {
			final Activity caller = s.caller.controller.get();
			final Intent request = s.request.intent;
			s.caller.results.add(new Runnable() {
				public void run() {
					shadowOf(caller).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
			});
		}
		Screen under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (front && under != null && !under.controller.get().isFinishing()) {
			for (Runnable r : under.results)
				r.run();
			under.results.clear();
			if (under.stopped)
				under.controller.restart();
			under.controller.resume();
			under.resumed = true;
			under.stopped = false;
			shot(under.controller.get());
		}
		s.stop();
		s.controller.destroy();
	}

	/** Stops the services the app started (the FTP server lets its port go). */
	public void close() {
		for (ServiceController<? extends Service> s : running.values())
			s.destroy();
		running.clear();
	}

	/**
	 * Presses Back on the front screen as Android does: KEYCODE_BACK down and up through its
	 * dispatchKeyEvent. A dialog that the down brings up takes the focus, and the up then reaches
	 * the screen cancelled.
	 */
	public Activity back() {
		Activity a = front();
		Dialog latest = ShadowDialog.getLatestDialog();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (ShadowDialog.getLatestDialog() != latest && ShadowDialog.getLatestDialog().isShowing())
			up = KeyEvent.changeFlags(up, KeyEvent.FLAG_CANCELED);
		a.dispatchKeyEvent(up);
		return settle(0);
	}

	/**
	 * Android's own Back (Activity.onBackPressed) asks the system, which ends the screen through its
	 * finish(); Robolectric's shadow marks it finished and passes its finish() by.
	 */
	@Implements(Activity.class)
	public static class SystemBack extends ShadowActivity {
		@Implementation
		protected void onBackPressed() {
			realActivity.finish();
		}
	}

	/**
	 * Turns the device ("land" or "port"): the front screen takes the change itself or is built
	 * anew, as its manifest entry says; returns the front screen.
	 */
	public Activity turn(String orientation) {
		RuntimeEnvironment.setQualifiers("+" + orientation);
		stack.get(stack.size() - 1).controller.configurationChange();
		return settle(0);
	}

	/** Draws the front screen into screens/NAME.png, NAME being the activity's class. */
	public void shot(Activity a) {
		if (screens == null)
			return;
		View root = a.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		screens.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(screens, a.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the app's worker threads have given a value (not null, not false). */
	public static <T> T await(Callable<T> result) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	private static <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(name + " is not in the build", e);
		}
	}
}
