/*
 * Caches app settings in an SQLite table keyed by id, stamping each row with the time it was
 * saved. save writes an AppTask by updating first and inserting if needed, and it refreshes the
 * stamp each time. findById returns the record only while that stamp is at most ten minutes old.
 * Both methods open their own handle through ConfigStore, close it in finally, and print and
 * swallow exceptions.
 */
package com.lb.lbsdkwall.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.database.ConfigStore;
import com.lb.lbsdkwall.model.AppTask;
import com.lb.lbsdkwall.util.Logger;

/**
 * Desc   : 基础应用数据库操作类
 */
public class DevAppDao {
    ConfigStore dbHelper ;
    /**
     * The table is created during construction, so save and findById can be used right away.
     */
    public DevAppDao(ConfigStore dbHelper){
        this.dbHelper = dbHelper ;
        this.createTable();
    }

    /**
     * This field initializer runs before the constructor body, so createTable already has the
     * name.
     */
    public String tableName = "devApp";
    /**
     * desc:创建表格
     * return:void
     */
    public void createTable(){
        SQLiteDatabase db = null ;
        try {
            db = dbHelper.openWritable();
            // updateTime holds the save time in milliseconds as text; findById parses it to decide
            // whether the row has expired.
            String sql = "create TABLE IF NOT EXISTS " + this.tableName
                    + " ( id  varchar(64) PRIMARY KEY" +
                    ",pointRate  float(32)" +
                    ",name  varchar(255)"+
                    ",callType  int(11)"+
                    ",callUrl  varchar(255)"+
                    ",unit  varchar(64)"+
                    ",updateTime  varchar(64)"+
                    "  ) ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeResources(db,null);
        }
    }

    /**
     * desc:根据id查找实体信息，记录超过10分钟视为过期
     * @param id
     * return:AppTask
     */
    public AppTask findById(String id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        AppTask temp = null;
        try {
            // A null id returns null before any database handle is opened.
            if (id == null)
                return temp;
            db = dbHelper.openReadable();
            String query = "select * from " + this.tableName
                    + " where id=? order by  updateTime  desc";
            cursor = db.rawQuery(query, new String[]{id});
            // moveToFirst together with the break acts as a single check. At most one row exists
            // per primary key, and with none temp stays null.
            while (cursor.moveToFirst()) {
                String rid = cursor.getString(cursor.getColumnIndex("id"));
                float pointRate = cursor.getFloat(cursor.getColumnIndex("pointRate"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int callType = cursor.getInt(cursor.getColumnIndex("callType"));
                String callUrl = cursor.getString(cursor.getColumnIndex("callUrl"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));

                long now = System.currentTimeMillis();
                // A missing or non-numeric stamp makes parseLong throw; the catch below leaves
                // temp null, so the caller gets null.
                long old = Long.parseLong(updateTime);
                Logger.logDebug("now:"+now+" old:"+old+" shijiancha:"+(System.currentTimeMillis() - old));

                // Rows older than 600000 ms count as expired: a row saved at t and read at t plus
                // 601000 ms returns null, while at t plus 600000 ms it is still returned. The
                // finally block still closes the cursor on this early return.
                if (System.currentTimeMillis() - old > 10*60*1000)
                    return null;

                temp = new AppTask();
                temp.setId(rid);
                temp.setPointRate(pointRate);
                temp.setName(name);
                temp.setCallType(callType);
                temp.setCallUrl(callUrl);
                temp.setUnit(unit);

                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeResources(db,cursor);
        }
        return temp;
    }

    /**
     * desc:保存实体记录
     * @param devApp 基础应用实体
     * return:int
     */
    public int save(AppTask devApp) {
        int flag = 0;
        if (devApp != null) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.openWritable();
                ContentValues values = new ContentValues();
                values.put("id",devApp.getId());
                values.put("name", devApp.getName());
                values.put("unit", devApp.getUnit());
                values.put("callType", devApp.getCallType());
                values.put("callUrl", devApp.getCallUrl());
                values.put("pointRate", devApp.getPointRate());
                values.put("unit", devApp.getUnit());
                // Every save resets the stamp, which restarts the ten-minute validity window that
                // findById checks.
                values.put("updateTime", System.currentTimeMillis());
                // Update by id first, and insert the same data only when no row changed. The
                // method returns 1 for an update, 2 for an insert, and 0 for null input or an
                // exception.
                boolean isExit = db.update(this.tableName,values,"id = ?",new String[]{ String.valueOf(  devApp.getId() )})==0;
                if (isExit){
                    db.insert(this.tableName, null, values);
                    flag = 2;
                }else{
                    flag = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = 0;
            } finally {
                dbHelper.closeResources(db,null);
            }
        }
        return flag;
    }
 }
