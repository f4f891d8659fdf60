package com.lanrobex.office.recovery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.common.base.Preconditions;
import com.lanrobex.office.EditorType;
import com.lanrobex.office.DocumentNames;
import com.lanrobex.util.FileUtils;
import com.lanrobex.util.TaskUtil;
import com.lanrobex.util.UriUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A simple helper class managing the database that keeps track of temporary
 * directories.
 */
public final class TempDirs {
	/**
	 * An exception that is thrown when an operation would result in a duplicate
	 * temp-dir entry, which is not allowed.
	 */
	public static final class RecoveryException extends RuntimeException {
		public RecoveryException() {
			super();
		}

		public RecoveryException(String msg) {
			super(msg);
		}
	}

	/**
	 * Android's query treats a null column list as all columns.
	 */
	private static final String[] allColumns = null;
	private static final String[] tempPathColumn = { "temp_path" };
	private static final String[] taskIdColumn = { "task_id" };
	private static final String[] pathColumns = { "temp_path", "original_path" };

	/**
	 * One handle is shared by every caller. It is opened on first use and never closed here.
	 */
	private static SQLiteDatabase database;

	/**
	 * The first call opens the writable database. Later calls return that same handle, whatever
	 * Context they pass.
	 */
	private static SQLiteDatabase getDatabase(Context context)
			throws SQLiteException {
		if (database == null) {
			database = new DbHelper(context).getWritableDatabase();
		}
		return database;
	}
	
	/**
	 * These three wrap the shared handle's transaction calls so a caller can group several of the
	 * operations below. Each begin needs a matching end.
	 */
	public static void beginTransaction(Context context) throws SQLiteException {
		getDatabase(context).beginTransaction();
	}
	
	public static void setTransactionSuccessful(Context context) throws SQLiteException {
		getDatabase(context).setTransactionSuccessful();
	}
	
	public static void endTransaction(Context context) throws SQLiteException {
		getDatabase(context).endTransaction();
	}

	/**
	 * Updates a temp-dir entry in the database.
	 */
	private static void updateValues(Context context, String tempPath,
			ContentValues normalizedValues) throws SQLiteException {
		Preconditions.checkNotNull(tempPath);
		SQLiteDatabase db = getDatabase(context);
		db.update(DbHelper.TEMP_DIRS_TABLE, normalizedValues,
				"temp_path = ?", new String[] { tempPath });
	}

	/**
	 * Creates a new temporary directory association in the database.
	 * 
	 * @param tempPath
	 *            Specifies a full path to the temporary directory.
	 * 
	 * @param originalUri
	 *            The original Uri associated with the tempDir; this can be a
	 *            file Uri, a resource Uri, or any other type.
	 * 
	 * @param activityClass
	 *            The class of the activity that hosts the temporary directory.
	 * 
	 * @throws RecoveryException
	 *             if tempPath is already in the database.
	 */
	public static void addTempDir(Activity host, String tempPath, Uri originalUri, Class<?> activityClass)
			throws SQLiteException, RecoveryException {
		// originalUri may be null, which leaves original_path unset. New entries start unloaded
		// and are owned by the host activity's task.
		Preconditions.checkNotNull(tempPath);
		ContentValues values = new ContentValues();

		values.put(DbHelper.TEMP_PATH_COLUMN, tempPath);
		if (originalUri != null) {
			values.put(DbHelper.ORIGINAL_PATH_COLUMN, originalUri.toString());
		}
		values.put(DbHelper.ACTIVITY_CLASS_COLUMN, activityClass.getName());
		values.put(DbHelper.LOADED_FLAG_COLUMN, 0);
		values.put(DbHelper.TASKID_COLUMN, host.getTaskId());

		SQLiteDatabase db = getDatabase(host);
		// The lookup and the insert share one transaction, so no other write through this handle
		// can come between them.
		db.beginTransaction();
		try {
			Cursor cursor = db.query(DbHelper.TEMP_DIRS_TABLE, tempPathColumn,
					"temp_path = ?", new String[] { tempPath }, null, null,
					null);
			int count = cursor.getCount();
			cursor.close();
			// temp_path is the primary key, and a duplicate insert would only return -1. This
			// check is what turns a duplicate into RecoveryException.
			if (count > 0) {
				// Throwing skips setTransactionSuccessful, so endTransaction rolls the transaction
				// back.
				throw new RecoveryException(tempPath);
			}
			db.insert(DbHelper.TEMP_DIRS_TABLE, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Flags a temp-dir entry in the database as 'loaded'.
	 */
	public static void markLoaded(Context context, String tempPath)
			throws SQLiteException {
		ContentValues values = new ContentValues();
		values.put(DbHelper.LOADED_FLAG_COLUMN, 1);
		updateValues(context, tempPath, values);
	}

	/**
	 * Updates the 'originalUri' entry of a temp-dir in the database.
	 */
	public static void setOriginalPath(Context context, String tempPath,
			Uri originalUri) throws SQLiteException {
		ContentValues values = new ContentValues();
		values.put(DbHelper.ORIGINAL_PATH_COLUMN, originalUri.toString());
		updateValues(context, tempPath, values);
	}

	/**
	 * Clears the 'taskId' entry of a temp-dir in the database.
	 */
	public static void clearTaskId(Context context, String tempPath) {
		Preconditions.checkNotNull(tempPath);
		ContentValues values = new ContentValues();
		// Stores -1 as the task id in place of the owning task.
		values.put(DbHelper.TASKID_COLUMN, -1);
		updateValues(context, tempPath, values);
	}

	/**
	 * Identifies a temp dir as belonging to the same item as the accessing
	 * activity.
	 * 
	 * @return the task id already holding this temp dir if that task is still
	 *         running, otherwise the activity's own task id; -1 if there was
	 *         no single matching entry.
	 */
	public static int claimTask(Activity activity, String tempPath) {
		// The row is handed to this activity's task only when the task recorded for it is no
		// longer running; a live owner keeps the row. Zero matching rows, or several, give -1 with
		// nothing changed.
		Preconditions.checkNotNull(tempPath);
		int taskId = activity.getTaskId();
		ContentValues values = new ContentValues();
		values.put(DbHelper.TASKID_COLUMN, taskId);

		SQLiteDatabase database = getDatabase(activity);
		database.beginTransaction();
		try {
			Cursor c = database.query(DbHelper.TEMP_DIRS_TABLE, taskIdColumn,
					"temp_path = ?", new String[] { tempPath }, null, null,
					null);
			try {
				if (c.getCount() == 1) {
					c.moveToFirst();
					int prevTaskId = c.getInt(c
							.getColumnIndex(DbHelper.TASKID_COLUMN));
					if (!TaskUtil.isTaskRunning(TaskUtil.getRunningTasks(activity), prevTaskId)) {
						database.update(DbHelper.TEMP_DIRS_TABLE, values,
								"temp_path = ?", new String[] { tempPath });
						// Only this path writes, so only this path marks the transaction
						// successful before it ends.
						database.setTransactionSuccessful();
						return taskId;
					} else {
						return prevTaskId;
					}
				}
			} finally {
				c.close();
			}
		} finally {
			database.endTransaction();
		}

		return -1;
	}

	/**
	 * Removes the temp-dir entry from the database.
	 */
	public static void removeTempDir(Context context, String tempPath) {
		// Database errors are ignored. A path with no row deletes nothing.
		Preconditions.checkNotNull(tempPath);
		try {
			SQLiteDatabase db = getDatabase(context);
			db.delete(DbHelper.TEMP_DIRS_TABLE, "temp_path = ?",
					new String[] { tempPath });
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Retrieves the temporary dir that is associated with a particular Uri, if
	 * there is any, or null if there wasn't any matching one.
	 */
	public static String findTempPath(Context context, Uri original) {
		// original must not be null. The SQL comparison only narrows the candidates
		// case-insensitively; FileUtils.uriEquals decides each row, and the first match wins.
		// Database errors give null.
		try {
			SQLiteDatabase db = getDatabase(context);
			Cursor cursor = db.query(DbHelper.TEMP_DIRS_TABLE, pathColumns,
					"UPPER(original_path) = UPPER(?)",
					new String[] { original.toString() }, null, null, null);
			try {
				int count = cursor.getCount();
				int origColumn = cursor
						.getColumnIndex(DbHelper.ORIGINAL_PATH_COLUMN);
				int tempColumn = cursor
						.getColumnIndex(DbHelper.TEMP_PATH_COLUMN);

				for (int i = 0; i < count; ++i) {
					cursor.moveToPosition(i);
					Uri bestUri = UriUtil.parseUri(cursor.getString(origColumn));
					if (FileUtils.uriEquals(original, bestUri)) {
						return cursor.getString(tempColumn);
					}
				}
			} finally {
				cursor.close();
			}
		} catch (SQLiteException e) {
		}
		return null;
	}

	public static final class TempDirEntry {
		/**
		 * The temp-dir's path.
		 */
		public String tempPath;

		/**
		 * The (original) URI associated with the item.
		 */
		public Uri originalUri;

		/**
		 * The activity class that represents this temp-dir.
		 */
		public Class<?> activityClass;

		/**
		 * Whether the temp-dir was fully loaded.
		 */
		public boolean loaded;

		private int taskId;

		/**
		 * The cursor must be positioned on a row that has all five columns. A stored class name
		 * that cannot be loaded ends in RuntimeException.
		 */
		private TempDirEntry(Cursor cursor) {
			this.tempPath = cursor.getString(cursor
					.getColumnIndexOrThrow(DbHelper.TEMP_PATH_COLUMN));
			this.originalUri = UriUtil.parseUri(cursor.getString(cursor
					.getColumnIndexOrThrow(DbHelper.ORIGINAL_PATH_COLUMN)));
			String cls = cursor.getString(cursor
					.getColumnIndexOrThrow(DbHelper.ACTIVITY_CLASS_COLUMN));
			try {
				this.activityClass = Class.forName(cls);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			this.loaded = cursor.getInt(cursor
					.getColumnIndexOrThrow(DbHelper.LOADED_FLAG_COLUMN)) != 0;
			this.taskId = cursor.getInt(cursor
					.getColumnIndexOrThrow(DbHelper.TASKID_COLUMN));
		}
	}

	/**
	 * Retrieves the temp-dir entry associated with a particular temp path, if
	 * any, or null if there wasn't any.
	 */
	public static TempDirEntry getEntry(Context context, String tempPath) {
		// temp_path is the primary key, so at most one row can match. checkState throws if more
		// than one ever does.
		Preconditions.checkNotNull(tempPath);
		try {
			SQLiteDatabase db = getDatabase(context);
			Cursor cursor = db.query(DbHelper.TEMP_DIRS_TABLE, allColumns,
					"temp_path = ?", new String[] { tempPath }, null, null, null);
			try {
				if (cursor.getCount() > 0) {
					Preconditions.checkState(1 == cursor.getCount());
					cursor.moveToFirst();
					return new TempDirEntry(cursor);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLiteException e) {
		}
		return null;
	}

	/**
	 * Display record for an orphaned temp dir. toString returns displayName.
	 */
	public static final class TempDir implements Serializable {
		/**
		 * The name shown for the temp-dir's associated file.
		 */
		public String displayName;

		/**
		 * Location of the temp-dir's associated file.
		 */
		public String filePath;

		/**
		 * Location of the temp-dir itself.
		 */
		public String tempPath;

		@Override
		public final String toString() {
			return displayName;
		}
	}

	/**
	 * Builds an SQL list of the running tasks other than the caller's own. Example: other tasks 12
	 * and 40 give ",12,40", which becomes "(12,40)". With no other tasks the result is "()", which
	 * SQLite accepts and which then selects every row.
	 */
	private static String buildOtherTaskSelection(Activity activity) 
			throws SecurityException {
		StringBuilder sb = new StringBuilder();
		
		for (ActivityManager.RunningTaskInfo task : TaskUtil.getRunningTasks(activity)) {
			if (task.id != activity.getTaskId()) {
				sb.append(',').append(task.id);
			}
		}

		if (sb.length() > 0) {
			sb.setCharAt(0, '(');
		} else {
			sb.append('(');
		}
		sb.append(')');
		
		return sb.toString();
	}

	/**
	 * Returns a list of all temp-dirs whose task is not one of the other
	 * running tasks, or null on a database error.
	 */
	public static ArrayList<TempDir> getOrphanedEntries(Activity activity) {
		ArrayList<TempDir> temps;
		try {
			SQLiteDatabase db = getDatabase(activity);
			// The ids are ints taken from the running-task list, so they are concatenated into the
			// SQL rather than bound.
			String selection = "task_id NOT IN " + buildOtherTaskSelection(activity);
			Cursor cursor = db.query(DbHelper.TEMP_DIRS_TABLE, allColumns,
					selection, null, null, null, null);
			try {
				int count = cursor.getCount();
				temps = new ArrayList<TempDir>(count);

				int tempColumn = cursor
						.getColumnIndexOrThrow(DbHelper.TEMP_PATH_COLUMN);
				int origColumn = cursor
						.getColumnIndexOrThrow(DbHelper.ORIGINAL_PATH_COLUMN);

				for (int i = 0; i < count; ++i) {
					cursor.moveToPosition(i);

					TempDir temp = new TempDir();
					temp.tempPath = cursor.getString(tempColumn);

					Uri originalUri = UriUtil
							.parseUri(cursor.getString(origColumn));
					// Entries with no URI or a non-file URI get no filePath and fall back to the
					// default Word document name.
					if (originalUri != null &&
							FileUtils.isFileUri(originalUri)) {
						temp.filePath = originalUri.getPath();
						temp.displayName = temp.filePath;
					} else {
						temp.filePath = null;
						temp.displayName = DocumentNames.instance.getDefaultDocumentName(activity, EditorType.WORD);
					}

					temps.add(temp);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLiteException e) {
			temps = null;
		}

		return temps;
	}

	/**
	 * Schema version 1. onUpgrade does nothing, so raising VERSION changes no existing table
	 * unless upgrade code is added.
	 */
	private static final class DbHelper extends SQLiteOpenHelper {
		private static final int VERSION = 1;

		public static final String TEMP_DIRS_TABLE = "temp_dirs";
		public static final String TEMP_PATH_COLUMN = "temp_path";
		public static final String ORIGINAL_PATH_COLUMN = "original_path";
		public static final String ACTIVITY_CLASS_COLUMN = "activity_class";
		public static final String LOADED_FLAG_COLUMN = "loaded_flag";
		public static final String TASKID_COLUMN = "task_id";

		public DbHelper(Context context) {
			super(context, "recovery.db", null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder();

			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(TEMP_DIRS_TABLE).append(' ');
			sb.append('(');
			// The temp path is the row key, one row per temp directory.
			sb.append(TEMP_PATH_COLUMN).append(" TEXT").append(" PRIMARY KEY");
			sb.append(',').append(ORIGINAL_PATH_COLUMN).append(" TEXT");
			sb.append(',').append(ACTIVITY_CLASS_COLUMN).append(" TEXT");
			sb.append(',').append(LOADED_FLAG_COLUMN).append(" INTEGER");
			sb.append(',').append(TASKID_COLUMN).append(" INTEGER");
			sb.append(')');

			db.execSQL(sb.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No upgrade needed.
		}
	}
}
