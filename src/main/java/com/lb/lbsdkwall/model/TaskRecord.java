/*
 * Holds a task's progress record, which parseTaskRecord reads from a single JSON object.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRecord implements Serializable {

    private int taskId;
    private int taskType;
    private String stateJson;
    private int progressState;

    /**
     * Kept as the raw string from the JSON, not converted to a number.
     */
    private String taskPoint;


    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    private long updateDate;

    /**
     * All six keys are required. If the message is not a JSON object, the result is null. If it
     * parses but a key is missing or cannot be converted, the get call throws after the record was
     * created and before any setter ran, so a record with every field at its default is returned.
     * Callers therefore see either null or a partly empty record on bad input.
     */
    public static TaskRecord parseTaskRecord(String message){
        TaskRecord taskRecord = null;
        try {
            JSONObject jsonObject = new JSONObject(message);

            taskRecord = new TaskRecord();
            int taskId = jsonObject.getInt("taskId");
            String taskPoint = jsonObject.getString("taskPoint");
            int taskType = jsonObject.getInt("taskType");
            int progressState = jsonObject.getInt("progressState");
            String stateJson = jsonObject.getString("stateJson");
            long updateDate = jsonObject.getLong("updateDate");

            taskRecord.setTaskId(taskId);
            taskRecord.setTaskPoint(taskPoint);
            taskRecord.setTaskType(taskType);
            taskRecord.setProgressState(progressState);
            taskRecord.setStateJson(stateJson);
            taskRecord.setUpdateDate(updateDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return taskRecord;

    }

    public int getProgressState() {
        return progressState;
    }

    public void setProgressState(int progressState) {
        this.progressState = progressState;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getStateJson() {
        return stateJson;
    }

    public void setStateJson(String stateJson) {
        this.stateJson = stateJson;
    }

    public String getTaskPoint() {
        return taskPoint;
    }

    public void setTaskPoint(String taskPoint) {
        this.taskPoint = taskPoint;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
