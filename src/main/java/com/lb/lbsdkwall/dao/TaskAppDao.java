/*
 * Stores ad task app records in the SQLite table adTaskApp2 and maps each AppItem field to a
 * column and back. The constructor creates the table. Callers then save items through one of two
 * update-then-insert methods, read one item back by id, list every stored id, patch the finish or
 * state columns by id, or delete all rows tagged with a service number. Every method takes its own
 * database handle from the shared ConfigStore and hands it back through closeResources in a
 * finally block, so no handle is kept between calls. Errors are printed and swallowed rather than
 * thrown, so queries fall back to null, 0 or an empty list and void updates return normally.
 */
package com.lb.lbsdkwall.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.database.ConfigStore;
import com.lb.lbsdkwall.model.AppItem;
import com.lb.lbsdkwall.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAppDao {
    /**
     * Source of database handles; every method opens and releases a handle through it instead of
     * keeping a connection in a field.
     */
    ConfigStore manager;
    /**
     * Concatenated into every SQL string rather than bound as a parameter, so it must stay a plain
     * identifier.
     */
    public String tableName = "adTaskApp2";

    public TaskAppDao(ConfigStore manager) {
        this.manager = manager;
        // Runs on each construction; the statement is guarded by IF NOT EXISTS, so building a
        // second dao over the same database leaves the existing table and its rows untouched.
        createTable();
    }

    public void createTable() {
        SQLiteDatabase db = null;
        try {
            db = manager.openWritable();

            // id is declared as a text primary key while the rest of the dao binds ids as the
            // decimal text of an int, so id 42 is stored and matched as the string 42. Because an
            // existing table is kept as it is, a column added to this statement would not appear
            // in a table that was already created.
            db.execSQL("create TABLE IF NOT EXISTS " + tableName + " ( " +
                    "id  varchar(64) PRIMARY KEY," +
                    "appName  varchar(64)," +
                    "adTitle  varchar(512)," +
                    "appIcon  varchar(512)," +
                    "appPackageName  varchar(255)," +
                    "appDownUrl  varchar(512)," +
                    "appPresentUrl  varchar(512)," +
                    "appPresent  varchar(1024)," +
                    "appSize  varchar(64)," +
                    "appVersion  varchar(32)," +
                    "installPoint  float(32)," +
                    "installHowDo  varchar(512)," +
                    "installCue  varchar(512)," +
                    "installTaste  varchar(32)," +
                    "installCount  int(11)," +
                    "signArr  varchar(512)," +
                    "depthArr  varchar(512)," +
                    "finish  int(11)," +
                    "depthFinish  int(11)," +
                    "stateJson  varchar(512)," +
                    "createDate varchar(64),updateDate varchar(64),"+
                    " progressState int(11)," +
                    " isNowSign int(11)," +
                    " progressNextDate varchar(32)," +
                    " service int(11),"+
                    " requestType int(11),adType smallint(2) " +
                    " ) ");
        } catch (Exception e) {

            // A failure is only logged, so the constructor still returns normally; later
            // statements then fail on their own if the table is missing.
            e.printStackTrace();
        } finally {
            manager.closeResources(db, null);
        }
    }

    /**
     * Deletes every row whose service column equals the given number, for example every row saved
     * with service 3; a row whose service was never set holds NULL and never matches.
     */
    public void deleteByService(int service) {
        String sql = "delete from " + tableName + " where service=?";
        SQLiteDatabase db = null;
        try {
            db = manager.openWritable();
            db.execSQL(sql, new String[]{String.valueOf(service)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.closeResources(db, null);
        }
    }

    /**
     * Runs the same delete as deleteByService; the SQL text differs only by a trailing space, so
     * the same rows are removed.
     */
    public void deleteByServiceTrimmed(int service) {
        String sql = "delete from " + tableName + " where service=? ";
        SQLiteDatabase db = null;
        try {
            db = manager.openWritable();
            db.execSQL(sql, new String[]{String.valueOf(service)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.closeResources(db  , null);
        }
    }


    /**
     * Returns null when no row has this id or when any step throws; otherwise it builds an AppItem
     * from every column except service.
     */
    public AppItem queryById(int id) {
        SQLiteDatabase dbRead = null;
        Cursor cursor = null;
        AppItem someInstallApp = null;
        try {
            dbRead = manager.openReadable();
            // The int id is bound as its decimal text, which is how the save methods write it.
            cursor = dbRead.rawQuery("select * from " + tableName + "  where id = ?", new String[]{String.valueOf(id)});
            // id is the primary key, so at most one row can match and only that first row is read.
            if (cursor.moveToNext()) {


                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                String adTitle = cursor.getString(cursor.getColumnIndex("adTitle"));
                String appIcon = cursor.getString(cursor.getColumnIndex("appIcon"));
                String appPackageName = cursor.getString(cursor.getColumnIndex("appPackageName"));
                String appDownUrl = cursor.getString(cursor.getColumnIndex("appDownUrl"));
                String appPresentUrl = cursor.getString(cursor.getColumnIndex("appPresentUrl"));
                String appPresent = cursor.getString(cursor.getColumnIndex("appPresent"));

                String appSize = cursor.getString(cursor.getColumnIndex("appSize"));
                String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
                float installPoint = cursor.getFloat(cursor.getColumnIndex("installPoint"));
                String installHowDo = cursor.getString(cursor.getColumnIndex("installHowDo"));
                String installCue = cursor.getString(cursor.getColumnIndex("installCue"));

                String installTaste = cursor.getString(cursor.getColumnIndex("installTaste"));
                String signArr = cursor.getString(cursor.getColumnIndex("signArr"));
                String depthArr = cursor.getString(cursor.getColumnIndex("depthArr"));
                int finish = cursor.getInt(cursor.getColumnIndex("finish"));
                int depthFinish = cursor.getInt(cursor.getColumnIndex("depthFinish"));

                String stateJson = cursor.getString(cursor.getColumnIndex("stateJson"));

                // The dates are stored as text and turned back into longs by ValueUtils.toLong;
                // the save methods put the long times from getCreateTime and getUpdateTime into
                // the same columns.
                long createDate = ValueUtils.toLong(cursor.getString(cursor.getColumnIndex("createDate")));
                long updateDate = ValueUtils.toLong(cursor.getString(cursor.getColumnIndex("updateDate")));
                int installCount = cursor.getInt(cursor.getColumnIndex("installCount"));

                int progressState = cursor.getInt(cursor.getColumnIndex("progressState"));
                int nowSign = cursor.getInt(cursor.getColumnIndex("isNowSign"));
                String progressNextDate = cursor.getString(cursor.getColumnIndex("progressNextDate"));
                // The requestType column carries the item's sort value, and both save methods
                // write getSortValue into this same column.
                int sortValue = cursor.getInt(cursor.getColumnIndex("requestType"));
                int adType = cursor.getInt(cursor.getColumnIndex("adType"));


                someInstallApp = new AppItem();
                // The id is taken from the argument rather than the cursor, because the stored id
                // is text.
                someInstallApp.setAppId(id);

                someInstallApp.setAppName(appName);
                someInstallApp.setAdTitle(adTitle);
                someInstallApp.setAppIcon(appIcon);

                someInstallApp.setPackageName(appPackageName);
                someInstallApp.setDownUrl(appDownUrl);

                someInstallApp.setPresentUrl(appPresentUrl);
                someInstallApp.setPresentText(appPresent);
                someInstallApp.setAppSize(appSize);
                someInstallApp.setAppVersion(appVersion);
                someInstallApp.setInstallPoint(installPoint);

                someInstallApp.setInstallHowDo(installHowDo);
                someInstallApp.setInstallCue(installCue);
                someInstallApp.setInstallTaste(installTaste);
                someInstallApp.setSignArr(signArr);
                someInstallApp.setDepthArr(depthArr);
                someInstallApp.setFinish(finish);
                someInstallApp.setDepthFinish(depthFinish);
                someInstallApp.setStateJson(stateJson);

                someInstallApp.setCreateTime(createDate);
                someInstallApp.setUpdateTime(updateDate);
                someInstallApp.setInstallCount(installCount);

                someInstallApp.setProgressState(progressState);

                // Summed from the getters after the fields above have been set, so this call must
                // stay after setInstallPoint; moved earlier, it would add an install point that
                // has not been loaded yet. The total has no column of its own and is rebuilt on
                // every read.
                someInstallApp.setTotalPoint(someInstallApp.getBasePoint() + someInstallApp.getInstallPoint() + someInstallApp.getDepthSumPoint());
                someInstallApp.setNowSign(nowSign);
                someInstallApp.setProgressNextDate(progressNextDate);
                someInstallApp.setSortValue(sortValue);
                someInstallApp.setAdType(adType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases both the cursor and the handle, including on the path where no row matched.
            manager.closeResources(dbRead  , cursor);
        }
        return someInstallApp;
    }

    //通过服务来保存
    public int saveWithService(AppItem lbApp, int service) {
        // Result codes: 0 when lbApp is null or a step throws, 1 when an existing row was updated,
        // and 2 when no row matched and an insert was issued.
        int result = 0;
        if (lbApp != null) {
            SQLiteDatabase db = null;
            try {
                db = manager.openWritable();
                ContentValues values = new ContentValues();
                values.put("id", lbApp.getAppId());
                values.put("appName", lbApp.getAppName());
                values.put("adTitle", lbApp.getAdTitle());
                values.put("appIcon", lbApp.getAppIcon());
                values.put("appPackageName", lbApp.getPackageName());
                values.put("appDownUrl", lbApp.getDownUrl());
                values.put("appPresentUrl", lbApp.getPresentUrl());
                values.put("appPresent", lbApp.getPresentText());
                values.put("appSize", lbApp.getAppSize());
                values.put("appVersion", lbApp.getAppVersion());
                values.put("installPoint", lbApp.getInstallPoint());
                values.put("installHowDo", lbApp.getInstallHowDo());
                values.put("installCue", lbApp.getInstallCue());
                values.put("installTaste", lbApp.getInstallTaste());
                values.put("signArr", lbApp.getSignArr());
                values.put("depthArr", lbApp.getDepthArr());
                values.put("finish", lbApp.getFinish());
                values.put("depthFinish", lbApp.getDepthFinish());
                values.put("stateJson", lbApp.getStateJson());
                values.put("createDate", lbApp.getCreateTime());
                values.put("updateDate", lbApp.getUpdateTime());
                values.put("installCount", lbApp.getInstallCount());
                values.put("progressState", lbApp.getProgressState());
                values.put("isNowSign", lbApp.getNowSign());
                values.put("progressNextDate", lbApp.getProgressNextDate());
                values.put("requestType", lbApp.getSortValue());
                values.put("adType", lbApp.getAdType());
                // The update runs first, and the number of rows it changed picks the path. For
                // example, saving id 7 while row 7 exists gives updateNum 1 and result 1, and the
                // stored service stays as it was.
                int updateNum = db.update(tableName, values, "id = ?", new String[]{String.valueOf(lbApp.getAppId())});
                if (updateNum == 0) {
                    // service is added only on the insert path, so it holds the service of the
                    // first save and later saves through this method never change it.
                    values.put("service", service);
                    db.insert(tableName, null, values);
                    result = 2;
                } else {
                    result = 1;
                }


            } catch (Exception e) {
                e.printStackTrace();
                result = 0;
            } finally {
                manager.closeResources(db  , null);
            }
        }
        return result;
    }


    //save data
    public int saveWithoutService(AppItem lbApp, int service) {

        // Uses the same update-then-insert flow and result codes as saveWithService.
        int result = 0;
        if (lbApp != null) {
            SQLiteDatabase db = null;
            try {
                db = manager.openWritable();
                ContentValues values = new ContentValues();
                values.put("id", lbApp.getAppId());
                values.put("appName", lbApp.getAppName());

                values.put("adTitle", lbApp.getAdTitle());
                values.put("appIcon", lbApp.getAppIcon());

                values.put("appPackageName", lbApp.getPackageName());
                values.put("appDownUrl", lbApp.getDownUrl());

                values.put("appPresentUrl", lbApp.getPresentUrl());
                values.put("appPresent", lbApp.getPresentText());

                values.put("appSize", lbApp.getAppSize());
                values.put("appVersion", lbApp.getAppVersion());
                values.put("installPoint", lbApp.getInstallPoint());
                values.put("installHowDo", lbApp.getInstallHowDo());
                values.put("installCue", lbApp.getInstallCue());
                values.put("installTaste", lbApp.getInstallTaste());
                values.put("signArr", lbApp.getSignArr());
                values.put("depthArr", lbApp.getDepthArr());
                values.put("finish", lbApp.getFinish());
                values.put("depthFinish", lbApp.getDepthFinish());
                values.put("stateJson", lbApp.getStateJson());
                values.put("createDate", lbApp.getCreateTime());
                values.put("updateDate", lbApp.getUpdateTime());
                values.put("installCount", lbApp.getInstallCount());


                values.put("progressState", lbApp.getProgressState());
                values.put("isNowSign", lbApp.getNowSign());
                values.put("progressNextDate", lbApp.getProgressNextDate());


                // service is put into the values before the update runs, so an existing row is
                // retagged with the new service as well as a new row getting it on insert. In
                // saveWithService it is added only on insert.
                values.put("service", service);

                values.put("requestType", lbApp.getSortValue());
                values.put("adType", lbApp.getAdType());

                int updateNum = db.update(tableName, values, "id = ?", new String[]{String.valueOf(lbApp.getAppId())});
                if (updateNum == 0) {
                    db.insert(tableName, null, values);
                    result = 2;
                } else {
                    result = 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = 0;
            } finally {
                manager.closeResources(db  , null);
            }
        }
        return result;
    }


    /**
     * first finish if finish equals 1 ;
     */
    public void setCreateDate(int id, String createDate) {
        // Marks the first stage: finish becomes 1 and installCount is set to 1 together with the
        // new createDate. An id with no row changes nothing and raises no error.
        String sql = "update " + tableName + " set createDate=? ,finish=1,installCount=1 where id = ?";
        SQLiteDatabase db = null;
        try {
            db = manager.openWritable();
            // The bind order follows the placeholders: createDate first, then the id as text.
            db.execSQL(sql, new String[]{createDate, String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.closeResources(db  , null);
        }

    }

    /**
     * last finish if finish equals 2 ;
     */
    public void markDepthFinished(int id, String createDate) {
        // Works like setCreateDate but writes finish 2, so queryById reports finish 1 after
        // setCreateDate and 2 after this call; installCount is set to 1 in both.
        String sql = "update " + tableName + " set createDate=? ,finish=2,installCount=1 where id = ?";
        SQLiteDatabase db = null;
        try {
            db = manager.openWritable();
            db.execSQL(sql, new String[]{createDate, String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.closeResources(db  , null);
        }

    }

    /**
     * Updates stateJson and updateDate, and sets isNowSign to 1.
     */
    public void updateState(int id, String updateContent, String updateDate) {
        // The bind array must follow the placeholder order: updateDate, then stateJson, then id.
        String sql = "update " + tableName + " set updateDate=?, stateJson =?,isNowSign=1  where id = ?";
        SQLiteDatabase db = null;
        try {
            db = manager.openWritable();
            db.execSQL(sql, new String[]{updateDate, updateContent, String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.closeResources(db  , null);
        }

    }


    public List<Integer> listIds() {
        Cursor cursor = null;
        // Starts empty, so an empty table or an exception before the first row gives an empty
        // list; an exception partway through leaves the ids read so far.
        List<Integer> ids = new ArrayList<Integer>();
        SQLiteDatabase db = null;
        try {
            db = manager.openReadable();
            cursor = db.rawQuery("select id from " + tableName, null);
            while (cursor.moveToNext()) {
                // ids are stored as text, so each one is converted back with ValueUtils.toInt.
                ids.add(ValueUtils.toInt(cursor.getString(cursor.getColumnIndex("id"))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            manager.closeResources(db  , cursor);
        }
        return ids;
    }
}
