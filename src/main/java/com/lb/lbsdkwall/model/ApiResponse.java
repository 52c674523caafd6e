/*
 * Wraps a JSON reply with a status, a msg and an optional errorCode and other field. Status 1
 * marks success and puts msg in message; any other status puts msg in errorMessage. String fields
 * start as empty strings, so their getters return "" rather than null when unset.
 */
package com.lb.lbsdkwall.model;

import com.lb.lbsdkwall.util.ValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求返回报文
 */
public class ApiResponse {
	private boolean success;
	private int errorCode;
	private String message = "";
	private String other = "";
	private String errorMessage = "";
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	/**
	 * Empty input or a JSON error leaves success false, and a parse failure sets the fixed
	 * parse-failed text. {"status":0,"msg":"x","errorCode":5} gives success false, errorMessage x
	 * and errorCode 5. If status is 1 but msg is missing, success is already true when the
	 * exception is caught.
	 */
	public static ApiResponse parse(String message) {
		ApiResponse result = new ApiResponse();
		if (ValueUtils.isEmpty(message)) {
			result.setSuccess(false);
		} else {
			try {
				JSONObject jo = new JSONObject(message);
				
				if (jo.getInt("status") == 1) {
					result.setSuccess(true);
				}
				if (jo.getInt("status") != 1) {
					result.setErrorMessage(jo.getString("msg"));
					if (jo.has("errorCode")){
						result.setErrorCode(jo.getInt("errorCode"));
					}
				} else {
					if (jo.has("other"))
						result.setOther(jo.getString("other"));
					result.setMessage(jo.getString("msg"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				result.setErrorMessage("请求解析失败");
			}
		}
		return result;
	}
}
