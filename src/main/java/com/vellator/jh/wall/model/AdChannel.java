/*
 * Holds one ad wall channel's settings and turns several of its string settings into lookup maps.
 * fromJson reads a JSON object and passes each value through a setter. The setters for juheOrder,
 * juhePageSize, blacklist, whitelist and orderName each rebuild their own map from the raw string,
 * so a map is current only after its setter has run. getRatio, isBlacklisted, isWhitelisted and
 * matchesOrderRule then read those maps, and the last three match when the given string contains a
 * stored rule as a substring.
 */
package com.vellator.jh.wall.model;

import com.lb.lbsdkwall.util.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告墙渠道参数实体
 *
 */
public class AdChannel implements Serializable
{
	
	private String id; // 渠道key
	private String channelName; // 渠道名称
	private String unit; // 自定义单位名称
	private float pointRate; // 兑换比例
	private int callType; // 调用方式
	private String callUrl; // 调用接口
	private String juheOrder; // 聚合排序
	private String juhePageSize; // 聚合条数
	private String blacklist; //黑名单
	private String whitelist; //白名单
	//私有属性
	private int[] orderIndexes;
	/**
	 * 各渠道在聚合排序中的位置
	 */
	private HashMap<Integer, Integer> priorityMap;
	private HashMap<Integer, Integer> ratioMap;
	/**
	 * Channel ID to the name fragments listed under that channel in the blacklist JSON;
	 * whitelistRules has the same shape.
	 */
	private HashMap<Integer, List<String>> blacklistRules;
	private HashMap<Integer, List<String>> whitelistRules;

	/**
	 * Returns null when body is not a JSON object or a required key is missing. Only whitelist
	 * is optional.
	 */
	public static AdChannel fromJson(String body)
	{
		// Assigned before the keys are read, so a JSONException part way through drops the
		// half-filled object and null is returned.
		AdChannel channel = null;
		try
		{
			JSONObject obj = new JSONObject(body);
			channel = new AdChannel();
			String id = obj.getString("id");
			String pointRate = obj.getString("pointRate");
			String channelName = obj.getString("name");
			int callType = obj.getInt("callType");
			String callUrl = obj.getString("callUrl");
			String unit = obj.getString("unit");
			String juheOrder = obj.getString("juheOrder");
			String juhePageSize = obj.getString("juhePageSize");
			String blacklist = obj.getString("blacklist");
			String orderName = obj.getString("orderName");

			channel.setCallType(callType);
			channel.setCallUrl(callUrl);
			channel.setId(id);
			channel.setChannelName(channelName);
			// A non-numeric pointRate goes through ValueUtils.toFloat and gives whatever that
			// method returns.
			channel.setPointRate(ValueUtils.toFloat(pointRate));
			channel.setUnit(unit);
			channel.setJuheOrder(juheOrder);
			channel.setJuhePageSize(juhePageSize);
			channel.setBlacklist(blacklist);
			// optString does not throw, and a missing whitelist leaves whitelistRules empty
			// whether the parse is skipped or fails.
			channel.setWhitelist(obj.optString("whitelist"));
			channel.setOrderName(orderName);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			channel = null;
		}

		return channel;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String name) {
		this.channelName = name;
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

	public String getJuheOrder() {
		return juheOrder;
	}

	public void setJuheOrder(String juheOrder) {
		this.juheOrder = juheOrder;
		// Rebuilt on every call: "3:1:7" gives {3=0, 1=1, 7=2} and orderIndexes [3, 1, 7]. A
		// repeated ID keeps its last position in the map but appears twice in orderIndexes. On
		// empty input only this map is reset, and orderIndexes keeps its earlier array, or null if
		// none was set.
		priorityMap = new HashMap<Integer, Integer>(5);
		if (!ValueUtils.isEmpty(juheOrder)) {
			String[] pairs = juheOrder.split(":");
			orderIndexes = new int[pairs.length];
			int channelID, priority, i = 0, len = pairs.length;
			for (; i < len; ++i) {
				channelID = ValueUtils.toInt(pairs[i]);
				priority = i;
				priorityMap.put(channelID, priority);
				orderIndexes[i] = channelID;
			}
		}
	}

	public HashMap<Integer, Integer> getPriorityMap() {
		return priorityMap;
	}

	public String getJuhePageSize() {
		return juhePageSize;
	}

	public void setJuhePageSize(String juhePageSize) {
		this.juhePageSize = juhePageSize;

		ratioMap = new HashMap<Integer, Integer>();
		if (!ValueUtils.isEmpty(juhePageSize)) {
			// Pairs look like "3:20;7:30", which gives {3=20, 7=30}. A pair with fewer than two
			// parts is skipped, parts after the second are ignored, and a repeated ID keeps its
			// last ratio.
			String[] pairs = juhePageSize.split(";");
			for (String pair : pairs) {
				String[] parts = pair.split(":");
				if (parts.length >= 2) {
					int channelID = ValueUtils.toInt(parts[0]);
					int ratio = ValueUtils.toInt(parts[1]);
					ratioMap.put(channelID, ratio);
				}
			}
		}
	}

	public int getRatio(int channelID) {
		// Falls back to 50 when the channel has no parsed ratio or setJuhePageSize has not run;
		// with the map above, getRatio(7) is 30 and getRatio(9) is 50.
		return null != ratioMap && ratioMap.containsKey(channelID) ? ratioMap.get(channelID).intValue() : 50;
	}

	public String getBlacklist() {
		return blacklist;
	}

	public void setBlacklist(String blacklist) {
		this.blacklist = blacklist;
		blacklistRules = new HashMap<Integer, List<String>>();

		if (!ValueUtils.isEmpty(blacklist)) {
			try {
				// Expects an array of objects with a string "name" and an int "qudao"; entries
				// that share a qudao value collect into one list.
				JSONArray arr = new JSONArray(blacklist);
				int channelID, len = arr.length();
				for (int index = 0; index < len; ++index) {
					JSONObject obj = arr.getJSONObject(index);
					String appID = obj.getString("name");
					channelID = obj.getInt("qudao");
					if (blacklistRules.containsKey(channelID)) {
						blacklistRules.get(channelID).add(appID);
					} else {
						List<String> rules = new ArrayList<String>();
						rules.add(appID);
						blacklistRules.put(channelID, rules);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public String getWhitelist() {
		return whitelist;
	}

	public void setWhitelist(String whitelist) {
		this.whitelist = whitelist;
		this.whitelistRules = new HashMap<Integer, List<String>>();
		if (!ValueUtils.isEmpty(whitelist)) {
			try {
				JSONArray arr = new JSONArray(whitelist);
				int channelID, index = 0, len = arr.length();
				for (; index < len; ++index) {
					JSONObject obj = arr.getJSONObject(index);
					String appID = obj.getString("name");
					channelID = obj.getInt("qudao");
					if (whitelistRules.containsKey(channelID)) {
						whitelistRules.get(channelID).add(appID);
					} else {
						List<String> rules = new ArrayList<String>();
						rules.add(appID);
						whitelistRules.put(channelID, rules);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 判断广告是否命中黑名单
	 */
	public boolean isBlacklisted(String appID, int channelID) {
		try {
			if (blacklistRules.containsKey(channelID)) {
				List<String> rules = blacklistRules.get(channelID);
				for (int index = 0, len = rules.size(); index < len; ++index) {
					// Substring test: a rule "game" matches appID "mygame_v2".
					if (appID.indexOf(rules.get(index)) != -1) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public boolean isWhitelisted(String appID, int channelID) {
		try {
			if (whitelistRules.containsKey(channelID)) {
				List<String> rules = whitelistRules.get(channelID);
				for (int index = 0, len = rules.size(); index < len; ++index) {
					if (appID.indexOf(rules.get(index)) != -1) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}

		return false;
	}

	/**
	 * 聚合排序参数, 格式: 类型:值;类型:值
	 */
	private String orderName;

	private HashMap<Integer, List<String>> orderRules;

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
		orderRules = new HashMap<Integer, List<String>>();
		if (!ValueUtils.isEmpty(orderName)) {
			String[] configs = orderName.split(";");
			for (String config : configs) {
				String[] pairs = config.split(":");
				// Only entries with exactly one colon count, and a non-integer type is dropped by
				// the catch below; "1:a;1:b;2:c" gives {1=[a, b], 2=[c]}.
				if (pairs.length == 2) {
					try {
						int type = Integer.parseInt(pairs[0]);
						String value = pairs[1];
						if (orderRules.containsKey(type)) {
							orderRules.get(type).add(value);
						} else {
							List<String> rules = new ArrayList<String>();
							rules.add(value);
							orderRules.put(type, rules);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	public boolean matchesOrderRule(String value, int type) {
		try {
			if (orderRules.containsKey(type)) {
				List<String> rules = orderRules.get(type);
				for (int index = 0, len = rules.size(); index < len; ++index) {
					// With the rules above, matchesOrderRule("xbx", 1) is true and
					// matchesOrderRule("xbx", 2) is false.
					if (value.indexOf(rules.get(index)) != -1) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			// As in isWhitelisted, an error such as a null value gives true.
			ex.printStackTrace();
			return true;
		}

		return false;
	}
}
