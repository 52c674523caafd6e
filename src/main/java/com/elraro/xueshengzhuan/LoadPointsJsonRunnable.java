/*
 * Downloads the achievement points JSON from the fixed indexUrl with the stored cookie, hands the
 * text to the activity's parseAchievements, and then caches it.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.HttpUtil;

class LoadPointsJsonRunnable implements Runnable {
	final ActChengjiuTask activity;
	
	LoadPointsJsonRunnable(final ActChengjiuTask activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		String achievementJson = HttpUtil.getTextWithCookie(indexUrl,
				"UTF-8", activity.baseObj.appContext.getString("cookie"));
		activity.parseAchievements(achievementJson);

		// The raw response is stored under "chengjiu_json" after parsing, whatever text the
		// request returned.
		activity.baseObj.appContext.setString("chengjiu_json", achievementJson);
	}

	final static String indexUrl = "http://static.example/xsz_achievement_point.json";
}
