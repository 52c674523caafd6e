/*
 * Opens or creates the SQLite file "xueshengzhuan.db" at schema version 1, and both lifecycle
 * hooks are empty, so the helper never creates or alters any table itself.
 */
package com.elraro.xueshengzhuan.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库（表由AppContext.execuSql按需创建）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Version 1 is what SQLiteOpenHelper compares against the file on disk; raising it would
		// only call the empty onUpgrade, which leaves existing tables as they were.
		super(context, "xueshengzhuan.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
