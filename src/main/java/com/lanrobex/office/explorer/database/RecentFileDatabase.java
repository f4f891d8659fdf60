/*
 * Wraps a SQLite file holding one Recent_File table that maps a document URL to a thumbnail URL
 * and a last edit time. open must succeed before query, execute or getImageUrl is called, because
 * those methods call database.isOpen and only reopen a database that was closed, not one that was
 * never assigned.
 */
package com.lanrobex.office.explorer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrobex.office.analytics.Analytics;

public final class RecentFileDatabase {

	public final class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "lanrobex.db", null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			String sqlStr = "create table Recent_File(";
			sqlStr += "URL varchar(200) primary key,";
			sqlStr += "ImageURL varchar(200),";
			// Rows inserted without a time get the local current time.
			sqlStr += "LastEditTime timestamp default (datetime('now','localtime'))";
			sqlStr += ");";
			db.execSQL(sqlStr);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db,
				int oldVersion, int newVersion) {
		
		}
	}

	private final Context context;

	public SQLiteDatabase database;

	public DatabaseHelper helper;

	public RecentFileDatabase(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
	}

	public final boolean open() {
		try {
			database = helper.getWritableDatabase();
			return true;
		} catch (SQLiteException e) {
			Analytics.reportError(context, e);
		}
		return false;
	}

	public final Cursor query(String sql) {
		if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		Cursor cursor = database.rawQuery(sql, null);
		// A non-empty cursor comes back already on its first row; the caller owns the cursor and
		// must close it.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public final boolean execute(String sql) {
		if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		boolean res = false;
		try {
			database.execSQL(sql);
			res = true;
		} catch (Exception e) {
			
		}
		return res;
	}

	public final String getImageUrl(String url) {
		// Single quotes are doubled to form a SQL string literal, so a'b becomes a''b; the method
		// returns null when no row matches.
		String sql = "select ImageURL from Recent_File where URL ='"
				+ url.replace("'", "''").toString() + "'";
		Cursor cursor = query(sql);
		String r = null;
		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			r = cursor.getString(cursor.getColumnIndex("ImageURL"));
			cursor.close();
		} else {
			cursor.close();
		}
		return r;
	}
}
