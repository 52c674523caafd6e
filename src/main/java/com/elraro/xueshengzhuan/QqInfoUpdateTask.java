/*
 * Reads three QQ values from a JSON response text into owner.apprentice and shows them in its text
 * views, so it must run on the UI thread. businessText is the only view checked for null, so the
 * other two values are still shown when it is absent.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.util.JsonUtils;

class QqInfoUpdateTask implements Runnable {
	
	final QqGroupFetcher owner;
	private final String response;
	
	QqInfoUpdateTask(QqGroupFetcher owner, String response) {
		this.owner = owner;
		this.response = response;
	}
	
	@Override
	public void run() {
		owner.apprentice.serviceQQ = JsonUtils.getString(response, "qqService");
		owner.apprentice.businessQQ = JsonUtils.getString(response, "qqBusiness");
		owner.apprentice.qqGroup = JsonUtils.getString(response, "qqGroup");
		owner.apprentice.qqGroupText.setText(owner.apprentice.qqGroup);
		if (owner.apprentice.businessText != null) {
			owner.apprentice.businessText.setText(owner.apprentice.businessQQ);
		}
		owner.apprentice.serviceQqText.setText(owner.apprentice.serviceQQ);
	}

}
