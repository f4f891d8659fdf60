/*
 * Lists the app's running tasks, checks for a task id in such a list, and closes tasks by id.
 * killTask uses the application context saved by getRunningTasks, so it does nothing until
 * getRunningTasks has been called at least once.
 */
package com.lanrobex.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** The app's tasks (each open document runs in one). */
public final class TaskUtil {
	private static Context appContext;

	private TaskUtil() {
	}

	public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context) {
		// Saved for killTask, which takes no context of its own.
		appContext = context.getApplicationContext();
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE);
	}

	public static boolean isTaskRunning(List<ActivityManager.RunningTaskInfo> tasks, int taskId) {
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.id == taskId) {
				return true;
			}
		}
		return false;
	}

	/** Closes the task with that id, as last seen by getRunningTasks. */
	public static void killTask(int taskId) {
		if (appContext == null) {
			return;
		}
		for (ActivityManager.AppTask task : ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
			// Every app task with a matching id is finished, not just the first.
			if (task.getTaskInfo().id == taskId) {
				task.finishAndRemoveTask();
			}
		}
	}
}
