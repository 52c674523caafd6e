/*
 * Runs on the UI thread with the JSON fetched by AboutUsQqGroupFetcher, storing its three QQ
 * values on the activity and showing them in the list.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.JsonUtils;

class QqContactsUpdater implements Runnable {

	private final String json;
	final AboutUsQqGroupFetcher fetcher;

	QqContactsUpdater(AboutUsQqGroupFetcher fetcher, String json) {
		this.fetcher = fetcher;
		this.json = json;
	}

	@Override
	public void run() {
		fetcher.activity.qqService = JsonUtils.getString(json, "qqService");
		fetcher.activity.qqBusiness = JsonUtils.getString(json, "qqBusiness");
		fetcher.activity.qqGroup = JsonUtils.getString(json, "qqGroup");
		// Rows 0, 3 and 4 take service, group and business, so items needs at least five entries.
		fetcher.activity.items.get(0).put("value", fetcher.activity.qqService);
		fetcher.activity.items.get(3).put("value", fetcher.activity.qqGroup);
		fetcher.activity.items.get(4).put("value", fetcher.activity.qqBusiness);
		fetcher.activity.adapter.notifyDataSetChanged();
	}
}
