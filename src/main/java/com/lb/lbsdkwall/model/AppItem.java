/*
 * Models one app offer on the wall and turns the server's JSON list into these objects.
 * parseAppList reads each array element into an AppItem. The setters for signArr, depthArr and
 * stateJson immediately re-run parseEntryMap, parseStepMap and applyState, so the sign-in stages,
 * depth steps and game items must all exist before the state string is applied. The total reward
 * comes either from the game items alone or from the sign, install and depth sums. Items are
 * filtered by LbWallManager switches and by install count, and qualifying type 1 items are moved
 * to the front of the returned list.
 */
package com.lb.lbsdkwall.model;

import android.text.TextUtils;

import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppItem implements Serializable {

    /**
     * Set first by parseStepMap as the float sum of the step points, then overwritten in
     * parseAppList by the server's depthSumPoint value.
     */
    private double depthSumPoint;  //深度任务的总额
    private int depthFinish;

    private double installPoint;   //安装的果实
    private double totalPoint;    //总的果实
    private int progressState;
    private String progressNextDate; //下一期的日期
    private int sortValue;     //排序值

    public Map<Integer, AppStep> getStepMap() {
        return stepMap;
    }

    /**
     * Keyed by each step's own id from depthArr; in applyState a stateJson key of 10000 plus that
     * id addresses the step.
     */
    private Map<Integer, AppStep> stepMap;//深度任务集合

    /**
     * Built by parseEntryMap with keys starting at 2 in signArr order; the key doubles as the
     * stage id and as the stateJson key that marks the stage done.
     */
    private Map<Integer, AppStage> entryMap; //Key 为任务的序号

    private String adTitle;
    private int appId;
    private String appName;
    private String appIcon;
    private String packageName;
    private String downUrl;
    private String presentUrl;
    private String presentText;
    private String appSize;
    private String appVersion; //应用版本号
    private int installCount; //安装次数
    private int finish;
    private String stateJson;

    private String installHowDo; //如何操作
    private String installCue; //注意事项
    private String installTaste; //安装体验
    private String signArr; //签到部分
    private double basePoint; //基础果实 签到部分
    /**
     * Number of sign stages that parsed without error, which can be fewer than the number of ';'
     * pieces.
     */
    private int extraCount; //加给几次果实
    private String depthArr; //深度任务数组
    /**
     * Number of depthArr pieces parsed, counting repeated step ids separately even though the map
     * keeps only one of them.
     */
    private int gameLevel; //深度任务的个数
    /**
     * Starts at 1; applyState adds one per completed depth step and sets it back to 1 on a key
     * above 10000 with no matching step. Nothing else resets it between calls.
     */
    private int signCount =1;

    private int appGuide;

    private int adType;
    private long createTime;
    private long updateTime;
    /**
     * Stays null unless gameJson yields at least one entry with four fields.
     */
    private ArrayList<ItemStats> gameItems;
    private int nowSign;

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public String getProgressNextDate() {
        return progressNextDate;
    }

    public void setProgressNextDate(String progressNextDate) {
        this.progressNextDate = progressNextDate;
    }
    /**
     * Returns an empty list when the string is not a JSON array. Any exception inside one element,
     * such as a missing id, finish or depthFinish, or a bad number in gameJson or depthArr, drops
     * only that element, and parsing goes on with the next one.
     */
    public static List<AppItem> parseAppList(String appJosn){
        List<AppItem> apps =new ArrayList<AppItem>();
        List<AppItem> hotApps = new ArrayList<AppItem>();
        try {
            JSONArray jsonArray = new JSONArray(appJosn);
            for (int i = 0; i < jsonArray.length(); i++) {
                try{
                    JSONObject object = jsonArray.getJSONObject(i);
                    AppItem appItem = new AppItem();
                    appItem.setAppId(object.getInt("id"));
                    appItem.setAppName(object.optString("appName"));
                    appItem.setAdTitle(object.optString("adTitle"));
                    // Shortens the unit, e.g. "12.5MB" becomes "12.5M".
                    appItem.setAppSize(object.optString("appSize").replace("MB","M"));
                    appItem.setPackageName(object.optString("appPackageName"));
                    appItem.setPresentUrl(object.optString("appPresentUrl"));
                    appItem.setPresentText(object.optString("appPresent"));
                    appItem.setDownUrl(object.optString("appDownUrl"));
                    appItem.setAppIcon(object.optString("appIcon"));
                    appItem.setAppVersion(object.optString("appVersion"));

                    // setSignArr builds entryMap and basePoint at once; basePoint is needed by the
                    // non-game total computed below.
                    appItem.setSignArr(object.optString("signArr"));
                    appItem.setInstallCue(object.optString("installCue"));
                    appItem.setInstallHowDo(object.optString("installHowDo"));
                    appItem.setInstallTaste(object.optString("installTaste"));
                    appItem.setInstallPoint(ValueUtils.toDouble(object.optString("installPoint")));
                    // setDepthArr builds stepMap and sets depthSumPoint from the steps; the JSON
                    // value read next replaces that sum.
                    String depthArr = object.optString("depthArr");
                    appItem.setDepthArr(depthArr);
                    appItem.setAppGuide(object.optInt("appGuide"));

                    // optDouble gives NaN, not 0, for a missing key, so such an item passes
                    // neither depthSum>0 nor depthSum==0 below.
                    double depthSum = object.optDouble("depthSumPoint");
                    appItem.setDepthSumPoint(depthSum);
                    // Offers whose category is switched off in LbWallManager are skipped here. The
                    // check uses the server's adType, so an item that gameJson turns into type 3
                    // below is not tested against isLoadGameApp.
                    int adType = object.optInt("adType");
                    if (adType==1 && !LbWallManager.isLoadDeepApp()){
                        continue;
                    }else if (adType==2 && !LbWallManager.isLoadFanliApp()){
                        continue;
                    }else if (adType==3 && !LbWallManager.isLoadGameApp()){
                        continue;
                    }

                    appItem.setAdType(adType);
                    // A non-empty gameJson forces adType 3 and makes totalPoint the sum of the
                    // game item amounts alone, without install, sign or depth points.
                    String gameJson = object.optString("gameJson");
                    if (!TextUtils.isEmpty(gameJson)){
                        appItem.setAdType(3);
                        // Entries are separated by ';' and hold index,total,amount,label. An entry
                        // with fewer than four fields is skipped, but a non-numeric number throws
                        // and drops the whole item. Example: "1,5,0.5,Lv5;2,10,1.0,Lv10" gives two
                        // items and totalPoint 1.5.
                        String[] itemStrs = gameJson.split(";");
                        ArrayList<ItemStats> itemStats = new ArrayList<ItemStats>();
                        double totalPoint = 0;
                        for (String itemStr : itemStrs) {
                            String[] strings = itemStr.split(",");
                            if (strings.length<4){
                                continue;
                            }
                            double points = Double.parseDouble(strings[2].trim());
                            ItemStats item = new ItemStats();
                            item.setIndex(Integer.parseInt(strings[0].trim()));
                            item.setTotal(Integer.parseInt(strings[1].trim()));
                            item.setAmount(points);
                            item.setLabel(strings[3]);
                            itemStats.add(item);
                            totalPoint +=points;
                        }
                        if (itemStats.size()>0){
                            appItem.setGameItems(itemStats);
                        }
                        appItem.setTotalPoint(totalPoint);

                        Logger.logDebug("game app:totalPoint-->"+totalPoint);
                        // The local copy is updated as well, because the install-count filter
                        // below reads the local adType.
                        adType = 3;
                    }else {
                        // Example: basePoint 2.0 from signArr, installPoint 1.5 and depthSumPoint
                        // 3.0 give totalPoint 6.5.
                        appItem.setTotalPoint(appItem.getBasePoint()
                                +appItem.getInstallPoint()+appItem.getDepthSumPoint());
                    }

                    // An item with installCount 1 is dropped when it is a plain offer (adType 0)
                    // with a depth sum of exactly 0; in every other case the count is stored.
                    int installCount = object.optInt("installCount");
                    if (installCount==1 ){
                        if (adType==0 && depthSum==0){
                            continue;
                        }else {
                            appItem.setInstallCount(installCount);
                        }
                    }else {
                        appItem.setInstallCount(installCount);
                    }
                    // setStateJson runs applyState at once, so it has to come after signArr,
                    // depthArr and gameItems are set, or those tasks keep their default status.
                    appItem.setStateJson(object.optString("stateJson"));
                    // getInt throws when finish or depthFinish is missing, which drops the item.
                    appItem.setFinish(object.getInt("finish"));
                    appItem.setDepthFinish(object.getInt("depthFinish"));

                    // These three keys are optional; when they are absent the fields keep 0 or
                    // null.
                    if (object.has("progressState")){
                        appItem.setProgressState(object.getInt("progressState"));
                    }
                    if (object.has("isNowSign")){
                        appItem.setNowSign(object.getInt("isNowSign"));
                    }

                    if (object.has("progressNextDate")){
                        appItem.setProgressNextDate(object.optString("progressNextDate"));
                    }
                    // Type 1 items go to hotApps only when they have a non-empty depthArr and a
                    // positive depth sum; other type 1 items are dropped. Every other type goes to
                    // apps.
                    if (appItem.getAdType()==1){
                        if (!TextUtils.isEmpty(depthArr) && depthSum>0){ //深度游戏
                            hotApps.add(appItem);
                        }
                    }else {
                        apps.add(appItem);
                    }
                }catch (Exception e){

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // hotApps are inserted at the front in their own order, e.g. apps [A,B] and hotApps [H]
        // give [H,A,B].
        apps.addAll(0,hotApps);
        hotApps.clear();
        return apps;
    }

    public int getNowSign() {
        return nowSign;
    }

    public void setNowSign(int nowSign) {
        this.nowSign = nowSign;
    }

    //自动解析signArr
    public void parseEntryMap(){
        // Each ';' piece is type:count:points:name with an optional :desc. A piece with fewer than
        // four fields throws inside the try and is skipped without using up a key. Example:
        // "1:1:0.5:Day1;2:1:1.0:Day2" gives keys 2 and 3, extraCount 2 and basePoint 1.5. When
        // signArr is empty, entryMap and both sums keep their previous values.
        if (!ValueUtils.isEmpty(getSignArr())){
            String[] signArrays = getSignArr().split(";");
            // A fresh map replaces any earlier one, so statuses applied before are lost until
            // applyState runs again.
            entryMap = new LinkedHashMap<Integer,AppStage>();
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
                        Logger.logDebug(getAppId()+" 报错 "+getAppName());
                    }
                    stage.setStageId(index);
                    entryMap.put(index,stage);
                    index ++;
                    count ++;
                    sum +=stage.getPoints();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            setExtraCount(count);
            setBasePoint(sum);
        }
    }

    /**
     * 根据stateJson设置各任务的状态
     */
    public void applyState(){
        // Does nothing when stateJson is empty or parses to null. Each key is checked against all
        // three task kinds, so a single key can update a sign stage, game items and a depth step.
        if (!ValueUtils.isEmpty(getStateJson())){
            Map<Integer, Integer> keys = StateMapParser.parseStateMap(getStateJson());
            if (keys!=null){

                for (Integer signKey : keys.keySet()) {
                    int intValue = keys.get(signKey);
                    if (entryMap!=null){
                        AppStage appStage = entryMap.get(signKey);
                        // Only the value 1 is written to a stage; any other value leaves its
                        // status unchanged.
                        if (intValue==1 && appStage!=null){ //1 表示完成任务
                            appStage.setStageStatus(intValue);
                        }
                    }

                    //设置游戏
                    if (gameItems!=null){
                        for (ItemStats item:gameItems){
                            // Game items are matched by their total field, not by their index, and
                            // this loop can only enable them, never disable them.
                            if (item.getTotal()==signKey.intValue()){
                                if (intValue==1){
                                    item.setEnabled(true);
                                }
                            }
                        }
                    }

                    //设置深度游戏的状态
                    if (signKey>10000 && stepMap!=null){
                        int id = signKey - 10000;
                        AppStep appStep = stepMap.get(id);
                        if (appStep!=null){
                            appStep.setStepStatus(intValue);
                            if (intValue==AppStep.STATE_DONE){ //完成一个深度任务
                                signCount ++;
                            }
                        }else {
                            signCount=1;
                        }
                    }
                }
            }
        }
    }


    //自动解析depthArr
    public void parseStepMap(){
        // Each ';' piece must be id,points,name,desc,progress. There is no try here, so a piece
        // with fewer than five fields throws out of this method and, through setDepthArr, out of
        // the caller. Example: "1,2.0,A,a,0;2,3.0,B,b,0" gives gameLevel 2 and depthSumPoint 5.0.
        if (!ValueUtils.isEmpty(getDepthArr())){
            String[] depthArray = getDepthArr().split(";");
            stepMap = new LinkedHashMap<Integer,AppStep>();
            int count = 0; //深度任务个数
            // The sum is kept as a float, so float rounding carries over into depthSumPoint.
            float sum = 0;
            for (String depthItem : depthArray) {
                String[] depthEntry = depthItem.split(",");
                AppStep step = new AppStep();
                step.setStepId(ValueUtils.toInt(depthEntry[0]));
                step.setPoints(ValueUtils.toFloat(depthEntry[1]));
                step.setStepName(depthEntry[2]);
                step.setStepDesc(depthEntry[3]);
                step.setStepProgress(ValueUtils.toInt(depthEntry[4]));
                // A repeated id replaces the earlier step in the map, yet both entries still add
                // to count and sum.
                stepMap.put(step.getStepId(),step);
                count ++;
                sum +=step.getPoints();
            }
            setGameLevel(count);
            setDepthSumPoint(sum);
        }
    }

    public int getProgressState() {
        return progressState;
    }

    public Map<Integer, AppStage> getEntryMap() {
        return entryMap;
    }

    public int getInstallCount() {
        return installCount;
    }

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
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

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }


    public double getInstallPoint() {
        return installPoint;
    }

    public void setInstallPoint(double installPoint) {
        this.installPoint = installPoint;
    }

    public String getInstallHowDo() {
        return installHowDo;
    }

    public void setInstallHowDo(String installHowDo) {
        this.installHowDo = installHowDo;
    }

    public String getInstallCue() {
        return installCue;
    }

    public void setInstallCue(String installCue) {
        this.installCue = installCue;
    }

    public String getInstallTaste() {
        return installTaste;
    }

    public void setInstallTaste(String installTaste) {
        this.installTaste = installTaste;
    }

    public String getSignArr() {
        return signArr;
    }

    public void setSignArr(String signArr) {
        this.signArr = signArr;
        // Re-parses the stages right away, replacing entryMap, extraCount and basePoint.
        parseEntryMap();
    }

    public double getBasePoint() {
        return basePoint;
    }

    public void setBasePoint(double basePoint) {
        this.basePoint = basePoint;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public String getDepthArr() {
        return depthArr;
    }

    public void setDepthArr(String depthArr) {
        this.depthArr = depthArr;
        // Re-parses the steps right away, replacing stepMap and gameLevel and overwriting
        // depthSumPoint.
        parseStepMap();
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public double getDepthSumPoint() {
        return depthSumPoint;
    }

    public void setDepthSumPoint(double depthSumPoint) {
        this.depthSumPoint = depthSumPoint;
    }

    public void setProgressState(int progressState) {
        this.progressState = progressState;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getDepthFinish() {
        return depthFinish;
    }

    public void setDepthFinish(int depthFinish) {
        this.depthFinish = depthFinish;
    }

    public String getStateJson() {
        return stateJson;
    }

    public void setStateJson(String stateJson) {
        this.stateJson = stateJson;
        // Applies the new state at once to whatever stages, steps and game items are already
        // built.
        applyState();
    }


    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }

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

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAppGuide() {
        return appGuide;
    }

    public void setAppGuide(int appGuide) {
        this.appGuide = appGuide;
    }

    public ArrayList<ItemStats> getGameItems() {
        return gameItems;
    }

    public void setGameItems(ArrayList<ItemStats> gameItems) {
        this.gameItems = gameItems;
    }
}
