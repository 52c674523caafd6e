/*
 * Parses a server reply in which an int status of 1 means success. On success it keeps msg as
 * message and the optional other as extra; otherwise msg goes to errorMessage, along with an
 * optional errorCode.
 */
package com.vellator.jh.wall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse
{
	private boolean success;
	private int errorCode;
	private String message = "";
	private String extra = "";
	private String errorMessage = "";

	public ApiResponse()
	{
	}

	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setErrorMessage(String msg)
	{
		this.errorMessage = msg;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public static ApiResponse fromJson(String body)
	{
		ApiResponse response = new ApiResponse();
		try
		{
			JSONObject obj = new JSONObject(body);

			int status = obj.getInt("status");
			if (status == 1)
			{
				response.setSuccess(true);
			}

			status = obj.getInt("status");
			if (status != 1)
			{
				String msg = obj.getString("msg");
				response.setErrorMessage(msg);
				if (obj.has("errorCode"))
				{
					response.setErrorCode(obj.getInt("errorCode"));
				}

			}
			else
			{
				if (obj.has("other"))
				{
					response.setExtra(obj.getString("other"));
				}
				// If msg is missing, this throws after success was already set, so the result
				// reports success and also holds the parse-failure errorMessage.
				response.setMessage(obj.getString("msg"));
			}


		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// success stays false on this path unless status 1 was read before the failure.
			response.setErrorMessage("请求解析失败");
		}

		return response;
	}

}
