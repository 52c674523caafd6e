/*
 * Stores sign-in ad tasks in one SQLite table through the ConfigStore helper, one row per
 * DailyTask keyed by a text id. The constructor creates the table. findById rebuilds a DailyTask
 * from a row, save writes one by updating first and inserting if needed, and updateSignState marks
 * a single row as signed. Many columns map to differently named DailyTask properties, so findById
 * and save must keep the same pairings. Each method opens its own database handle, closes it
 * through closeResources in finally, and prints and swallows any exception instead of throwing it.
 */
package com.lb.lbsdkwall.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.database.ConfigStore;
import com.lb.lbsdkwall.model.DailyTask;
import com.lb.lbsdkwall.util.ValueUtils;

/**
 * Desc   : 基础任务数据库操作类
 */
public class AdTaskDao {
    /**
     * Helper that opens the database and closes handles and cursors; every method here goes
     * through it.
     */
    ConfigStore dbHelper ;
    /**
     * The table is created during construction, so later calls can assume it exists unless
     * creation threw, which is only printed.
     */
    public AdTaskDao(ConfigStore dbHelper){
        this.dbHelper = dbHelper ;
        this.createTable();
    }

    /**
     * Field initializers run before the constructor body, so createTable already sees this name
     * even though it is declared below the constructor.
     */
    public String tableName = "adTaskAppSign";
    /**
     * desc:创建表格
     * return:void
     */
    public void createTable(){
        SQLiteDatabase db = null ;
        try {
            db = dbHelper.openWritable();
            // IF NOT EXISTS makes repeated construction harmless, and index is quoted with
            // backticks because INDEX is an SQL keyword. taskId and the two dates are text
            // columns, which findById converts back to numbers.
            String sql = "create TABLE IF NOT EXISTS " + this.tableName
                    + " ( id  varchar(64) PRIMARY KEY" +
                    ",taskId  varchar(64) " +
                    ",appName  varchar(64)" +
                    ",adTitle  varchar(512)" +
                    ",appIcon  varchar(512)" +
                    ",appPackageName  varchar(255)" +
                    ",appDownUrl  varchar(512)" +
                    ",appPresentUrl  varchar(512)" +
                    ",appPresent  varchar(1024)" +
                    ",appSize  varchar(64)" +
                    ",appVersion  varchar(32)" +
                    ",signArr  varchar(512)" +
                    ",`index`  int(11)" +
                    ",day  int(11)" +
                    ",taste  int(11)" +
                    ",point  float(11)" +
                    ",howDo  varchar(64)" +
                    ",cue  varchar(64)" +
                    ",nextDate  varchar(32)" +
                    ",state  int(11)" +
                    ",isNowSign int(11)" +
                    ",stateJson varchar(64)" +
                    ", allPoint float(11)" +
                    ", createDate varchar(64)" +
                    ", updateDate varchar(64)" +
                    ", progressState int(11)" +
                    ",finish int(11)" +
                    " ) ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike; the cursor argument is null because only a
            // statement was executed.
            dbHelper.closeResources(db,null);
        }
    }

    /**
     * desc:根据id查找实体信息
     * @param id
     * return:DailyTask
     */
    public DailyTask findById(String id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DailyTask temp = null;
        try {
            db = dbHelper.openReadable();
            String query = "select * from " + this.tableName
                    + "  where id = ?";
            // The id is bound as a parameter instead of being concatenated into the SQL.
            cursor = db.rawQuery(query, new String[]{id});
            // Since id is the primary key, at most one row can match and the break stops after it.
            // With no match temp stays null, which is also what callers get after an exception.
            while (cursor.moveToNext()) {
                temp = new DailyTask();

                // taskId is stored as text, so it is read as a string and converted with
                // ValueUtils.toInt.
                int taskId = ValueUtils.toInt(cursor.getString(cursor.getColumnIndex("taskId")));
                String appName = cursor.getString(cursor.getColumnIndex("appName"));
                String adTitle = cursor.getString(cursor.getColumnIndex("adTitle"));
                String appIcon = cursor.getString(cursor.getColumnIndex("appIcon"));
                String appPackageName = cursor.getString(cursor.getColumnIndex("appPackageName"));

                String appDownUrl = cursor.getString(cursor.getColumnIndex("appDownUrl"));
                String appPresentUrl = cursor.getString(cursor.getColumnIndex("appPresentUrl"));
                String appPresent = cursor.getString(cursor.getColumnIndex("appPresent"));
                String appSize = cursor.getString(cursor.getColumnIndex("appSize"));
                String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));

                String signArr = cursor.getString(cursor.getColumnIndex("signArr"));
                // The result column is named index, without the backticks used when it was
                // declared.
                int index = cursor.getInt(cursor.getColumnIndex("index"));
                int day = cursor.getInt(cursor.getColumnIndex("day"));
                int taste = cursor.getInt(cursor.getColumnIndex("taste"));
                float point = cursor.getFloat(cursor.getColumnIndex("point"));
                String howDo = cursor.getString(cursor.getColumnIndex("howDo"));
                String cue = cursor.getString(cursor.getColumnIndex("cue"));

                String nextDate = cursor.getString(cursor.getColumnIndex("nextDate"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                int isNowSign = cursor.getInt(cursor.getColumnIndex("isNowSign"));
                String stateJson = cursor.getString(cursor.getColumnIndex("stateJson"));
                float allPoint = cursor.getFloat(cursor.getColumnIndex("allPoint"));
                String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
                String updateDate = cursor.getString(cursor.getColumnIndex("updateDate"));

                int progressState = cursor.getInt(cursor.getColumnIndex("progressState"));
                int finish = cursor.getInt(cursor.getColumnIndex("finish"));

                // These pairings must mirror save: id goes to remark, taskId to appId, index to
                // groupIndex, day to progressCount, taste to extraFlag, point to pointSum, howDo
                // to extraJson, cue to extraText, nextDate to note, state to sortKey and finish to
                // listIndex.
                temp.setRemark(id);
                temp.setAppId(taskId);
                temp.setAppName(appName);
                temp.setAdTitle(adTitle);
                temp.setAppIcon(appIcon);
                temp.setPackageName(appPackageName);

                temp.setDownUrl(appDownUrl);
                temp.setPresentUrl(appPresentUrl);
                temp.setPresentText(appPresent);
                temp.setAppSize(appSize);
                temp.setAppVersion(appVersion);

                temp.setSignArr(signArr);
                temp.setGroupIndex(index);
                temp.setProgressCount(day);
                temp.setExtraFlag(taste);
                temp.setPointSum(point);
                temp.setExtraJson(howDo);
                temp.setExtraText(cue);

                temp.setNote(nextDate);
                temp.setSortKey(state);
                temp.setNowSign(isNowSign);
                temp.setStateJson(stateJson);
                temp.setAllPoint(allPoint);
                // Timestamps live in text columns, so they are parsed back into long values.
                temp.setCreateTime(ValueUtils.toLong(createDate));
                temp.setUpdateTime(ValueUtils.toLong(updateDate));
                temp.setProgressState(progressState);
                temp.setListIndex(finish);
                temp.setStateJson(stateJson);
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
     * @param DailyTask 基础任务实体
     * @param option
     * return:int
     */
    public int save(DailyTask DailyTask, int option) {
        // Result codes: 0 for null input or an exception, 1 when an existing row was updated, 2
        // when a new row was inserted.
        int flag = 0;
        if (DailyTask != null) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.openWritable();
                ContentValues values = new ContentValues();
                // The remark property supplies the primary key, so it must be set for the update
                // and the insert to target the intended row.
                values.put("id",DailyTask.getRemark());
                values.put("taskId", DailyTask.getAppId());
                values.put("appName", DailyTask.getAppName());
                values.put("adTitle", DailyTask.getAdTitle());
                values.put("appIcon", DailyTask.getAppIcon());
                values.put("appPackageName", DailyTask.getPackageName());

                values.put("appDownUrl", DailyTask.getDownUrl());
                values.put("appPresentUrl", DailyTask.getPresentUrl());
                values.put("appPresent", DailyTask.getPresentText());
                values.put("appSize", DailyTask.getAppSize());
                values.put("appVersion", DailyTask.getAppVersion());

                values.put("signArr", DailyTask.getSignArr());
                // The key keeps its backticks so the keyword column name stays quoted in the
                // generated SQL.
                values.put("`index`", DailyTask.getGroupIndex());
                values.put("day", DailyTask.getProgressCount());
                values.put("taste", DailyTask.getExtraFlag());
                // Float values are widened to Double for ContentValues; a pointSum of 1.5f, for
                // example, is stored as 1.5.
                values.put("point", Double.valueOf(DailyTask.getPointSum()));
                values.put("howDo", DailyTask.getExtraJson());
                values.put("cue", DailyTask.getExtraText());

                values.put("nextDate", DailyTask.getNote());
                values.put("state", DailyTask.getSortKey());
                values.put("isNowSign", DailyTask.getNowSign());
                values.put("stateJson", DailyTask.getStateJson());
                values.put("allPoint", Double.valueOf(DailyTask.getAllPoint()));
                values.put("allPoint", Double.valueOf(DailyTask.getAllPoint()));
                // Long times are written into text columns, and findById parses them back with
                // ValueUtils.toLong.
                values.put("createDate", Long.valueOf(DailyTask.getCreateTime()));
                values.put("updateDate", Long.valueOf(DailyTask.getUpdateTime()));
                values.put("progressState", DailyTask.getProgressState());
                values.put("finish", DailyTask.getListIndex());

                // Two-step upsert: update by id first, and only when that touched zero rows insert
                // the same values as a new row.
                boolean isExit = db.update(this.tableName, values, "id = ?", new String[]{String.valueOf(DailyTask.getRemark())}) == 0;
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

    /**
     *  更新签到状态
     */
    public void updateSignState(int group , int index , String state , String time){
        // Marks a row as signed by setting isNowSign and state to 1 and replacing its update time
        // and state JSON, with every value bound as a parameter.
        String sql2 = "update "+ this.tableName +" set updateDate=?, stateJson =?,isNowSign=1,state=1  where id = ?";
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openWritable();
            // The row id is built as group, underscore, index, so group 3 and index 5 target id
            // 3_5. A row whose id has another form is never matched, and a miss changes nothing
            // without any signal.
            db.execSQL(sql2 ,new String[]{time,state,group+"_"+index});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeResources(db,null);
        }
    }
 }
