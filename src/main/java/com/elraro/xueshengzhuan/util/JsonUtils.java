/*
 * Reads single values from JSON object text and turns JSON array text into lists of app entities
 * or maps. getString, getInt and getLong parse the text again on every call through get, which
 * hides parse errors and JSON null. The list parsers build on objects, which keeps only the object
 * elements of an array. parseActivities fills the ExamRecord items that parseListByType and
 * parseListByName then filter. Bad or empty input text gives an empty list.
 */
package com.elraro.xueshengzhuan.util;

import org.json.JSONObject;

/**
 * JSON取值工具：取不到时返回空字符串或0，从不返回null
 */
public class JsonUtils {

	/**
	 * 取字段的文本；对象和数组返回其JSON文本
	 */
	public static String getString(String json, String key) {
		Object value = get(json, key);
		// Any non-null value is turned into text, so 5 gives "5" and true gives "true".
		return value == null ? "" : value.toString();
	}

	public static int getInt(String json, String key) {
		// The narrowing cast keeps the low 32 bits, so a value above Integer.MAX_VALUE wraps
		// around.
		return (int) getLong(json, key);
	}

	public static long getLong(String json, String key) {
		Object value = get(json, key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			// Text is parsed as a double and then truncated: "12.9" gives 12, " 7 " gives 7 and
			// "abc" gives 0.
			return value == null ? 0 : (long) Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Object get(String json, String key) {
		try {
			// Null or malformed json, or a missing key, yields null; JSON null is folded into null
			// as well.
			Object value = new JSONObject(json).opt(key);
			return value == JSONObject.NULL ? null : value;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 活动列表（taskActivitys）中type等于给定值的项
	 */
	public static java.util.List<com.elraro.xueshengzhuan.entity.ExamRecord> parseListByType(String json, int type) {
		java.util.List<com.elraro.xueshengzhuan.entity.ExamRecord> list = new java.util.ArrayList<com.elraro.xueshengzhuan.entity.ExamRecord>();
		for (com.elraro.xueshengzhuan.entity.ExamRecord record : parseActivities(json)) {
			// type is compared as decimal text, so 3 matches a record whose type text is "3".
			if (String.valueOf(type).equals(record.getType())) {
				list.add(record);
			}
		}
		return list;
	}

	/**
	 * 活动列表（taskActivitys）中标题等于给定名称的项
	 */
	public static java.util.List parseListByName(String json, String name) {
		java.util.List<com.elraro.xueshengzhuan.entity.ExamRecord> list = new java.util.ArrayList<com.elraro.xueshengzhuan.entity.ExamRecord>();
		for (com.elraro.xueshengzhuan.entity.ExamRecord record : parseActivities(json)) {
			// Matches exactly on getCode, which parseActivities fills from the title field. name
			// must not be null whenever there are records.
			if (name.equals(record.getCode())) {
				list.add(record);
			}
		}
		return list;
	}

	/**
	 * 活动数组的每项{type,title,url,picId,subtitle,external}：标题→code，链接→title，图片→url，
	 * external（1为浏览器打开）→status；不是数组时为空表
	 */
	private static java.util.List<com.elraro.xueshengzhuan.entity.ExamRecord> parseActivities(String json) {
		java.util.List<com.elraro.xueshengzhuan.entity.ExamRecord> list = new java.util.ArrayList<com.elraro.xueshengzhuan.entity.ExamRecord>();
		try {
			org.json.JSONArray array = new org.json.JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Entries that are not objects are skipped.
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				com.elraro.xueshengzhuan.entity.ExamRecord record = new com.elraro.xueshengzhuan.entity.ExamRecord();
				record.setType(o.optString("type"));
				record.setCode(o.optString("title"));
				record.setTitle(o.optString("url"));
				record.setUrl(o.optString("picId"));
				record.setRemark(o.optString("subtitle"));
				// external is kept twice: as text, and as a number for status. optInt gives 0 when
				// the value is missing or not numeric.
				record.setExternal(o.optString("external"));
				record.setStatus(o.optInt("external"));
				list.add(record);
			}
		} catch (Exception e) {
			// 空串或不是数组：没有活动
		}
		return list;
	}

	/**
	 * JSON数组的各个对象，不是数组时为空表
	 */
	private static java.util.List<JSONObject> objects(String json) {
		java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
		try {
			org.json.JSONArray array = new org.json.JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Elements that are not objects are dropped, so list positions count only the
				// objects.
				if (array.optJSONObject(i) != null) {
					list.add(array.optJSONObject(i));
				}
			}
		} catch (Exception e) {
			// 空串、出错信息或不是数组：空表
		}
		return list;
	}

	/**
	 * 兑换记录数组{id,withdraw_type,status,title,account,created_at}：id→订单号，类型→rating，
	 * 状态码→显示状态，标题→edition，账号→author（打码的→publisher），时间→numText
	 */
	public static java.util.ArrayList<com.elraro.xueshengzhuan.entity.BookInfo> parseWithdrawRecords(String json) {
		java.util.ArrayList<com.elraro.xueshengzhuan.entity.BookInfo> list = new java.util.ArrayList<com.elraro.xueshengzhuan.entity.BookInfo>();
		for (JSONObject o : objects(json)) {
			com.elraro.xueshengzhuan.entity.BookInfo info = new com.elraro.xueshengzhuan.entity.BookInfo();
			info.setOrderId(o.optString("id"));
			info.setRating(o.optInt("withdraw_type"));
			// The numeric status code goes through mapCodeToLevel before it is stored.
			info.setStatus(AppUtils.mapCodeToLevel(o.optInt("status")));
			info.setEdition(o.optString("title"));
			info.setAuthor(o.optString("account"));
			// The raw account is kept in author, and a copy masked by maskAccount goes into
			// publisher.
			info.setPublisher(AppUtils.maskAccount(o.optString("account")));
			info.setNumText(o.optString("created_at"));
			list.add(info);
		}
		return list;
	}

	/**
	 * 邀请的好友数组{userId,nickName,qq,headUrl,createDate,points_count,contribution,level,isGive}：
	 * 用户id→nickname（私信的收件人），昵称→displayName和category
	 */
	public static java.util.ArrayList<com.elraro.xueshengzhuan.entity.EventInfo> parseEvents(String json) {
		java.util.ArrayList<com.elraro.xueshengzhuan.entity.EventInfo> list = new java.util.ArrayList<com.elraro.xueshengzhuan.entity.EventInfo>();
		for (JSONObject o : objects(json)) {
			// Missing text fields become empty strings and missing numbers become 0.
			com.elraro.xueshengzhuan.entity.EventInfo info = new com.elraro.xueshengzhuan.entity.EventInfo();
			info.setNickname(o.optString("userId"));
			info.setDisplayName(o.optString("nickName"));
			info.setCategory(o.optString("nickName"));
			// qq stays qq; headUrl goes to description, createDate to location, points_count to
			// startTime, contribution to endTime, level to organizer and isGive to remaining.
			info.setQq(o.optString("qq"));
			info.setDescription(o.optString("headUrl"));
			info.setLocation(o.optString("createDate"));
			info.setStartTime(o.optLong("points_count"));
			info.setEndTime(o.optLong("contribution"));
			info.setOrganizer(o.optInt("level"));
			info.setRemaining(o.optInt("isGive"));
			list.add(info);
		}
		return list;
	}

	/**
	 * JSON数组的各个对象，各转为字段名→值的表
	 */
	public static java.util.List<java.util.HashMap<String, Object>> parseMapList(String json) {
		java.util.List<java.util.HashMap<String, Object>> list = new java.util.ArrayList<java.util.HashMap<String, Object>>();
		for (JSONObject o : objects(json)) {
			java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
			for (java.util.Iterator<String> keys = o.keys(); keys.hasNext();) {
				String key = keys.next();
				// Values are stored as org.json returns them. Nested objects and arrays stay
				// JSONObject and JSONArray, and null stays JSONObject.NULL.
				map.put(key, o.opt(key));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 邮件数组{id,title,content,time(yyyy-MM-dd HH:mm:ss),state(1已读)}：id→title，标题→summary，
	 * 正文→cover，类型为2（邮件）
	 */
	public static java.util.List<com.elraro.xueshengzhuan.entity.BannerInfo> parseBannerList(String json) {
		java.util.List<com.elraro.xueshengzhuan.entity.BannerInfo> list = new java.util.ArrayList<com.elraro.xueshengzhuan.entity.BannerInfo>();
		// One formatter per call, using the default locale and time zone.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
		for (JSONObject o : objects(json)) {
			com.elraro.xueshengzhuan.entity.BannerInfo banner = new com.elraro.xueshengzhuan.entity.BannerInfo();
			// Every item starts disabled.
			banner.setEnabled(false);
			banner.setTitle(o.optString("id"));
			banner.setSummary(o.optString("title"));
			banner.setCover(o.optString("content"));
			try {
				// A missing or malformed time falls back to 0.
				banner.setUpdatedAt(format.parse(o.optString("time")).getTime());
			} catch (java.text.ParseException e) {
				banner.setUpdatedAt(0);
			}
			banner.setPinned(o.optInt("state") == 1);
			banner.setSortOrder(2);
			list.add(banner);
		}
		return list;
	}

	/**
	 * 排行榜数组{userId,nickname,<key>}，按名次：userID、name、paras（key字段的值）、id（名次，
	 * 从1起）
	 */
	public static java.util.ArrayList<java.util.HashMap<String, Object>> parseList(String json, String key) {
		java.util.ArrayList<java.util.HashMap<String, Object>> list = new java.util.ArrayList<java.util.HashMap<String, Object>>();
		for (JSONObject o : objects(json)) {
			java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
			map.put("userID", o.optString("userId"));
			map.put("name", o.optString("nickname"));
			// The key field is read as text; if it is missing, the value is an empty string.
			map.put("paras", o.optString(key));
			// Rank follows array order among the object elements, so three objects get ids 1, 2
			// and 3.
			map.put("id", Integer.valueOf(list.size() + 1));
			list.add(map);
		}
		return list;
	}

	/**
	 * VIP收益榜数组{userId,nickname,income}，按名次
	 */
	public static java.util.ArrayList<java.util.HashMap<String, Object>> parseVipRankList(String json) {
		return parseList(json, "income");
	}

	/**
	 * 任务中心的任务数组{id,title,mark,icon,point,<subtitleKey>}；副标题取subtitleKey字段
	 */
	public static java.util.ArrayList<com.elraro.xueshengzhuan.entity.LessonInfo> parseLessonList(String json, String subtitleKey) {
		java.util.ArrayList<com.elraro.xueshengzhuan.entity.LessonInfo> list = new java.util.ArrayList<com.elraro.xueshengzhuan.entity.LessonInfo>();
		for (JSONObject o : objects(json)) {
			com.elraro.xueshengzhuan.entity.LessonInfo lesson = new com.elraro.xueshengzhuan.entity.LessonInfo();
			lesson.setId(o.optString("id"));
			lesson.setTitle(o.optString("title"));
			// subtitleKey lets the caller choose which field becomes the subtitle.
			lesson.setSubtitle(o.optString(subtitleKey));
			lesson.setMark(o.optString("mark"));
			lesson.setIconUrl(o.optString("icon"));
			// A missing or non-numeric point gives 0.
			lesson.setPoint(o.optLong("point"));
			list.add(lesson);
		}
		return list;
	}
}
