/*
 * Turns the server's daily sign-in response into one list row per stage. buildTaskList parses each
 * app object into a parent DailyTask. Its signArr setter builds entryMap with every stage at
 * status -1, and its stateJson setter then runs applyStateMap to mark stages done, current or past
 * from progressState, isNowSign and progressNextDate. Each stage is copied into its own DailyTask
 * that carries the app fields plus the stage data. Each row is dated by the app's start date plus
 * the stage's day offset, and the rows are finally ordered by DailyTaskComparator.
 */
package com.lb.lbsdkwall.model;

import com.lb.lbsdkwall.util.DateUtils;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于显示每日任务
 */
public class DailyTask implements Serializable {

    private String adTitle;
    private String appIcon;
    private int appId;
    private String packageName;
    private String appName;
    private double allPoint; //赚取的全部额度
    private String downUrl; //下载地址
    private String presentUrl;
    private String presentText;
    private String appSize;
    private String appVersion; //应用版本号
    private double dayPoint; //各期果实之和
    private String signArr; //签到部分
    private int dayCount; //加给几次果实
    private String stateJson; //签到状态
    /**
     * Key of the stage a row came from; it stays 0 on the parent task.
     */
    private int groupIndex;
    private int progressState;
    private String progressNextDate; //下一期的日期

    private String remark; //标记
    /**
     * On a row, holds the stage type, which is the day offset plus one.
     */
    private int progressCount;
    /**
     * On a row, holds the stage count.
     */
    private int extraFlag;
    private double pointSum; //该期的果实
    /**
     * On a row, extraJson holds the stage name and extraText holds the stage description.
     */
    private String extraJson;
    private String extraText;

    private String note; //该期的日期

    /**
     * On a row, starts as the stage status and becomes -2 when the stage date is before the
     * reference day; DailyTaskComparator orders rows by it, highest first.
     */
    private int sortKey; //排序值

    private int listIndex;
    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public String getProgressNextDate() {
        return progressNextDate;
    }

    public void setProgressNextDate(String progressNextDate) {
        this.progressNextDate = progressNextDate;
    }

    /**
     * 用于构建每日任务列表
     * @param targetType 为true时跳过已完成或已过期的任务
     */
    public static List<DailyTask> buildTaskList(ApiResponse apiResponse, boolean targetType){
        // getMessage holds the JSON array and getOther holds the reference time in milliseconds;
        // when that converts to 0, the device clock is used instead.
        String taskJosn = apiResponse.getMessage();
        long todayTime = ValueUtils.toLong(apiResponse.getOther());
        Date date = null;
        // date is the reference day that each stage date is compared with; systemDate is its
        // formatted form, used to spot a stage dated on that day.
        if (todayTime!=0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(todayTime);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            date = calendar.getTime();
        }else {
            date = new Date();
        }
        String systemDate = DateUtils.formatDate(date);
        List<DailyTask> tasks = new ArrayList<DailyTask>();
        try {
            JSONArray jsonArray = new JSONArray(taskJosn);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString and getInt throw on a missing key. The single catch below wraps the
                // whole loop, so one bad object ends parsing, and only the rows built so far are
                // sorted and returned.
                JSONObject taskObject = jsonArray.getJSONObject(i);
                DailyTask task = new DailyTask();
                task.setAppId(taskObject.getInt("id"));
                task.setAppName(taskObject.getString("appName"));
                task.setAdTitle(taskObject.getString("adTitle"));
                task.setAppSize(taskObject.getString("appSize"));
                task.setPackageName(taskObject.getString("appPackageName"));
                task.setPresentUrl(taskObject.getString("appPresentUrl"));
                task.setPresentText(taskObject.getString("appPresent"));
                task.setDownUrl(taskObject.getString("appDownUrl"));
                task.setAppIcon(taskObject.getString("appIcon"));
                task.setAppVersion(taskObject.getString("appVersion"));
                task.setAllPoint(ValueUtils.toFloat(taskObject.getString("allPoint")));
                // setSignArr builds entryMap with every stage at status -1.
                task.setSignArr(taskObject.getString("signArr"));

                if (taskObject.has("progressState")) { //进行中的任务
                    task.setProgressState(taskObject.getInt("progressState"));
                }

                if (taskObject.has("isNowSign")){ //是否可以领取
                    task.setNowSign(taskObject.getInt("isNowSign"));
                }

                if (taskObject.has("progressNextDate")){
                    task.setProgressNextDate(taskObject.getString("progressNextDate"));
                }

                if (taskObject.has("createDate")){ //开始日期
                    task.setCreateTime(taskObject.getLong("createDate"));
                }
                // setStateJson runs applyStateMap immediately, so progressState, isNowSign and
                // progressNextDate must be set before this call.
                task.setStateJson(taskObject.getString("stateJson"));

                // Rows are made only when stages exist and a createDate was given; otherwise this
                // app adds nothing.
                if (task.entryMap!=null && task.getCreateTime()!=0){

                    Date startDate = new Date(task.getCreateTime());

                    for (Integer id : task.entryMap.keySet()) {
                        AppStage appStage = task.entryMap.get(id);
                        // With targetType true, stages that are done (1) or passed (-2) produce no
                        // row.
                        if (targetType && (appStage.getStageStatus()==1 || appStage.getStageStatus()==-2)){
                            continue;
                        }
                        DailyTask addtask = new DailyTask();
                        addtask.setAppId(task.getAppId());
                        addtask.setAppName(task.getAppName());
                        addtask.setAdTitle(task.getAdTitle());
                        addtask.setAppSize(task.getAppSize());
                        addtask.setPackageName(task.getPackageName());
                        addtask.setPresentUrl(task.getPresentUrl());
                        addtask.setPresentText(task.getPresentText());
                        addtask.setDownUrl(task.getDownUrl());
                        addtask.setAppIcon(task.getAppIcon());
                        addtask.setAppVersion(task.getAppVersion());
                        addtask.setAllPoint(task.getAllPoint());
                        // setSignArr on the copy re-parses the stages into its own entryMap, which
                        // buildTaskList does not read.
                        addtask.setSignArr(task.getSignArr());

                        addtask.setGroupIndex(id);
                        addtask.setExtraJson(appStage.getStageName());
                        addtask.setSortKey(appStage.getStageStatus());

                        addtask.setExtraText(appStage.getStageDesc());
                        addtask.setExtraFlag(appStage.getStageCount());
                        addtask.setSortKey(appStage.getStageStatus());
                        addtask.setProgressCount(appStage.getStageType());
                        addtask.setPointSum(appStage.getPoints());
                        // Joins the app id and the stage key, e.g. app 12 and stage 3 give "12_3".
                        addtask.setRemark(task.getAppId()+"_"+id);
                        addtask.setAppId(task.getAppId());
                        addtask.setNowSign(appStage.getStageFlag());

                        //计算的当前是哪一期
                        Date progressDate = DateUtils.addDays(startDate, appStage.getStageType() - 1);
                        // The stage date is the start date plus stage type minus one days, e.g.
                        // stage type 3 on a task created on day D falls on D+2. A row is added
                        // only when DateUtils.addDays returns a date.
                        if (progressDate!=null ){
                            String date1 = DateUtils.formatDate(progressDate);
                            // A stage dated on another day and before the reference day is sorted
                            // as -2 even if its status is 1; later stages keep their status as the
                            // sort key.
                            if (date1!=null && !date1.equals(systemDate)){ //下期

                                if (DateUtils.isBefore(progressDate,date)){
                                    addtask.setSortKey(-2);
                                }
                            }
                            // Every added row carries its formatted date in note.
                            addtask.setNote(date1);
                            tasks.add(addtask);
                        }
                    }

                }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Collections.sort is stable, so rows with equal sortKey keep their app and stage order.
        if (tasks!=null){
            DailyTaskComparator comparator = new DailyTaskComparator();
            Collections.sort(tasks,comparator);
        }
        return tasks;
    }

    public int getNowSign() {
        return nowSign;
    }

    public void setNowSign(int nowSign) {
        this.nowSign = nowSign;
    }

    private int nowSign;
    //自动解析signArr
    public void parseEntryMap(){
        // Uses the same signArr format as AppItem.parseEntryMap with keys from 2, but a missing
        // description falls back to the name and every stage starts at status -1. Example:
        // "1:1:0.5:Day1;2:2:1.0:Day2:Bonus" gives dayCount 2 and dayPoint 1.5, and the first stage
        // is described as Day1.
        if (!ValueUtils.isEmpty(getSignArr())){
            String[] signArrays = getSignArr().split(";");
            entryMap = new LinkedHashMap<Integer, AppStage>();
            int count = 0; //连续签到集合长度
            int index = 2;
            double sum = 0;
            for (String signItem : signArrays) {
                String[] signEntry = signItem.split(":");
                AppStage stage = new AppStage();
                try{
                    stage.setStageType(ValueUtils.toInt(signEntry[0]));
                    stage.setStageCount(ValueUtils.toInt(signEntry[1]));
                    stage.setPoints(ValueUtils.toDouble(signEntry[2]));
                    stage.setStageName(signEntry[3]);
                    if (signEntry.length>=5){
                        stage.setStageDesc(signEntry[4]);
                    }else{
                        stage.setStageDesc(stage.getStageName());
                    }
                    stage.setStageId(index);
                    // -1 is the status a stage keeps when none of the state or progress rules in
                    // applyStateMap changes it.
                    stage.setStageStatus(-1);
                    entryMap.put(index,stage);
                    index ++;
                    count ++;
                    sum +=stage.getPoints();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            setDayCount(count);
            setDayPoint(sum);
        }

    }


    private Map<Integer,AppStage> entryMap;

    /**
     * 根据stateJson设置各期的状态
     */
    public void applyStateMap(){
        // Needs entryMap from setSignArr; progressState is compared with stage ids, which start at
        // 2. Example with progressState 3, isNowSign 0 and state {2:1,3:1}: stage 2 becomes 1.
        // Stage 3 becomes 1, is set to 0, then goes back to 1, and it gets flag 1 if no next date
        // is set. Stage 4 stays -1.
        if (entryMap!=null){
            Map<Integer, Integer> keys = null;
            if (!ValueUtils.isEmpty(getStateJson())){
                keys = StateMapParser.parseStateMap(getStateJson());
            }
            for (Integer signKey : entryMap.keySet()) {
                AppStage stage = entryMap.get(signKey);
                // A state entry wins; without one, a stage before the current one is marked -2.
                if (keys!=null && keys.containsKey(stage.getStageId())){ //签到完成
                    stage.setStageStatus(keys.get(stage.getStageId()));
                }else if (stage.getStageId()<getProgressState()){ //已过去的则无效
                    stage.setStageStatus(-2);
                }

                // The current stage is set to 0 when isNowSign was 0.
                if (stage.getStageId() == getProgressState()){ //若是当前正在签到的期数，判断当日是否已签到
                    if (getNowSign()==0){
                        stage.setStageStatus(0);
                    }
                }

                // Applying the state entry again here lets a recorded state override the 0 set
                // just above.
                if (keys!=null && keys.containsKey(stage.getStageId())){
                    stage.setStageStatus(keys.get(stage.getStageId()));
                }

                // The flag is set only when the current stage has a state entry and
                // progressNextDate is empty.
                if (stage.getStageId()==getProgressState() && keys!=null && keys.containsKey(getProgressState())){
                    if (ValueUtils.isEmpty(getProgressNextDate())){
                        stage.setStageFlag(1);
                    }
                }

                // On the parent task groupIndex is still 0 here, so the log shows index:0.
                if (Logger.debugEnabled){
                    Logger.logDebug(" index:"+groupIndex +" "+stage.getStageStatus());
                }
            }
        }
    }

    public int getProgressState() {
        return progressState;
    }

    public void setProgressState(int progressState) {
        this.progressState = progressState;
    }
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getPresentUrl() {
        return presentUrl;
    }

    public void setPresentUrl(String presentUrl) {
        this.presentUrl = presentUrl;
    }

    public String getPresentText() {
        return presentText;
    }

    public void setPresentText(String presentText) {
        this.presentText = presentText;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getSignArr() {
        return signArr;
    }

    public void setSignArr(String signArr) {
        // Replaces entryMap, dayCount and dayPoint, so any statuses applied earlier are lost until
        // the state is applied again.
        this.signArr = signArr;
        parseEntryMap();
    }

    public double getDayPoint() {
        return dayPoint;
    }

    public void setDayPoint(double dayPoint) {
        this.dayPoint = dayPoint;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public String getStateJson() {
        return stateJson;
    }

    public void setStateJson(String stateJson) {
        this.stateJson = stateJson;
        // Re-applies the state using the current progressState, nowSign and progressNextDate.
        applyStateMap();
    }

    public double getAllPoint() {
        return allPoint;
    }

    public void setAllPoint(double allPoint) {
        this.allPoint = allPoint;
    }

    private long createTime;
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(int progressCount) {
        this.progressCount = progressCount;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public double getPointSum() {
        return pointSum;
    }

    public void setPointSum(double pointSum) {
        this.pointSum = pointSum;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /**
     * Never returns null: a missing note is replaced by "" and stored.
     */
    public String getNote() {
        if (note==null){
            note = "";
        }
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

}
