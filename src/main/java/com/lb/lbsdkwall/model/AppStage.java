/*
 * Holds one sign-in stage parsed from a signArr piece by AppItem.parseEntryMap or
 * DailyTask.parseEntryMap; its status and flag are filled in later from the state string.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

public class AppStage implements Serializable {

    public static int DEFAULT_TYPE = 1;

    /**
     * The entryMap key, starting at 2, which is also the stateJson key for this stage.
     */
    private int stageId;
    /**
     * First field of the signArr piece; DailyTask treats it as a day offset, so stage type N falls
     * N-1 days after the task's start date.
     */
    private int stageType;         //类型
    private int stageCount;        //有几次的果实
    private double points;		   //果实的值
    private String stageName;	   //任务名称
    private String stageDesc;	   //任务描述
    /**
     * DailyTask also uses -2 for a stage that lies before the current one.
     */
    private int stageStatus; //任务状态 0-进行中 1-完成  -1-无效
    /**
     * Set to 1 by DailyTask.applyStateMap on the current stage when it has a state entry and no
     * next date is given.
     */
    private int stageFlag;

    public int getStageFlag() {
        return stageFlag;
    }

    public void setStageFlag(int stageFlag) {
        this.stageFlag = stageFlag;
    }



    public int getStageStatus() {
        return stageStatus;
    }

    public void setStageStatus(int stageStatus) {
        this.stageStatus = stageStatus;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getStageType() {
        return stageType;
    }

    public void setStageType(int stageType) {
        this.stageType = stageType;
    }

    public int getStageCount() {
        return stageCount;
    }

    public void setStageCount(int stageCount) {
        this.stageCount = stageCount;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getStageDesc() {
        return stageDesc;
    }

    public void setStageDesc(String stageDesc) {
        this.stageDesc = stageDesc;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }
}
