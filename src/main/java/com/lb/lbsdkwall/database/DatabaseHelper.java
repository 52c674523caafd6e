/*
 * Provides one process-wide SQLite helper for the file lbwall.db at schema version 2 and shares a
 * single open database among callers through a reference count. Each openReadable or openWritable
 * call raises the count, and only the call that takes it from 0 to 1 actually opens the database;
 * closeDatabase lowers it and closes the database when it reaches 0. Every open must therefore be
 * paired with exactly one closeDatabase. onCreate is empty, and TaskAppDao creates its own table.
 */
package com.lb.lbsdkwall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.lbsdkwall.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance = null;
    SQLiteDatabase database = null;
    AtomicInteger openCount = new AtomicInteger(0);

    /**
     * 构造函数
     */
    DatabaseHelper(Context context) {
        super(context, "lbwall.db", null, 2);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        instance = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * 数据库升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.openCount.incrementAndGet();
        try {
            // Drops the table named adTaskApp, not the adTaskApp2 table that TaskAppDao uses, so
            // task rows survive the upgrade.
            db.execSQL("drop table " + "adTaskApp");
            Logger.logDebug("升级数据库");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Decrements openCount, balancing the increment made at the start of this upgrade call.
            this.closeDatabase();
        }


        for (int i = oldVersion; i < newVersion; i++) {
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public synchronized SQLiteDatabase openReadable() {
        // For example, two opens raise the count to 2; the first closeDatabase brings it to 1 and
        // keeps the database open, and the second brings it to 0 and closes it.
        if (this.openCount.incrementAndGet() == 1) {
            // Opening new database
            this.database = this.getReadableDatabase();
        }
        assert (this.database == null);
        return this.database;
    }

    public synchronized SQLiteDatabase openWritable() {
        if (this.openCount.incrementAndGet() == 1) {
            // Opening new database
            this.database = this.getWritableDatabase();
        }
        assert (this.database == null);
        return this.database;
    }

    public synchronized void closeDatabase() {
        int cnt = this.openCount.decrementAndGet();
        if (cnt == 0 && this.database != null) {
            this.database.close();
        }
    }


}
