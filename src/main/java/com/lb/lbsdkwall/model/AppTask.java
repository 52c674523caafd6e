/*
 * Serializable description of one app task, built from a JSON object by fromJson.
 */
package com.lb.lbsdkwall.model;

import com.lb.lbsdkwall.util.ValueUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载APP任务详情
 */
public class AppTask implements Serializable {
	private String id;
	private String name;
	private String unit;
	private float pointRate;
	private int callType;
	private String callUrl;
	
	/**
	 * Reads all six keys id, pointRate, name, callType, callUrl and unit before calling any
	 * setter. If one is missing, the printed JSONException leaves a non-null task with no fields
	 * set; unparseable JSON returns null. pointRate is read as a string and converted by
	 * ValueUtils.toFloat, so "1.5" gives 1.5.
	 */
	public static AppTask fromJson(String json) {
		AppTask task = null;
		try {
			JSONObject jo = new JSONObject(json);
			task = new AppTask();
			String id = jo.getString("id");
			String pointRate = jo.getString("pointRate");
			String name = jo.getString("name");
			int calltype = jo.getInt("callType");
			String calltUrl = jo.getString("callUrl");
			String unit = jo.getString("unit");
			
			task.setCallType(calltype);
			task.setCallUrl(calltUrl);
			task.setId(id);
			task.setName(name);
			task.setPointRate(ValueUtils.toFloat(pointRate));
			task.setUnit(unit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return task;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public float getPointRate() {
		return pointRate;
	}
	public void setPointRate(float pointRate) {
		this.pointRate = pointRate;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getCallUrl() {
		return callUrl;
	}

	public void setCallUrl(String callUrl) {
		this.callUrl = callUrl;
	}
	
}
