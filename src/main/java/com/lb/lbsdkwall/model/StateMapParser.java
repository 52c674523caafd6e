/*
 * Turns a JSON object with numeric keys into an Integer map from step to state, which callers use
 * to check which steps are done.
 */
package com.lb.lbsdkwall.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.lb.lbsdkwall.util.Logger;

/**
 * 解析任务状态stateJson：{"阶段或步骤号":状态,...}，状态1表示完成
 */
public class StateMapParser {

	/**
	 * 不是JSON对象时返回null；不是数字的键被跳过
	 */
	public static Map<Integer, Integer> parseStateMap(String stateJson) {
		try {
			JSONObject jo = new JSONObject(stateJson);
			Map<Integer, Integer> states = new HashMap<Integer, Integer>();
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					// Keys are trimmed before parsing, so " 2 " maps to 2. A key or value that is
					// not an integer is logged and skipped, and two keys that trim to the same
					// number keep the value read last.
					states.put(Integer.parseInt(key.trim()), jo.getInt(key));
				} catch (Exception e) {
					Logger.logDebug("stateJson key " + key + ": " + e.getMessage());
				}
			}
			return states;
		} catch (Exception e) {
			// Text that does not parse as a JSON object gives null, which differs from the empty
			// map that {} gives.
			return null;
		}
	}
}
