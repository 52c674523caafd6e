/*
 * Holds one depth step parsed from a depthArr piece by AppItem.parseStepMap; AppItem.applyState
 * later writes its status.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

public class AppStep implements Serializable {

    /**
     * applyState compares each written status with STATE_DONE to count completed steps.
     */
    public static int STATE_DONE = 1;
    public static int STATE_PENDING = 2;
    public static int STATE_LOCKED = 3;

    public static int STATE_INVALID = -1;
    /**
     * First depthArr field; it is the stepMap key, and stateJson addresses it as 10000 plus this
     * id.
     */
    private int stepId;
    private float points;
    private String stepName;//步骤名
    private String stepDesc;
    private int stepStatus; //1-已完成 2-正在进行 3-未解锁
    private int stepProgress;

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getStepDesc() {
        return stepDesc;
    }

    public void setStepDesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }

    public int getStepProgress() {
        return stepProgress;
    }

    public void setStepProgress(int stepProgress) {
        this.stepProgress = stepProgress;
    }
}
