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
		owner.apprentice.qqService = JsonUtils.getString(response, "qqService");
		owner.apprentice.qqBusiness = JsonUtils.getString(response, "qqBusiness");
		owner.apprentice.qqGroup = JsonUtils.getString(response, "qqGroup");
		owner.apprentice.qqGroupView.setText(owner.apprentice.qqGroup);
		if (owner.apprentice.qqBusinessView != null) {
			owner.apprentice.qqBusinessView.setText(owner.apprentice.qqBusiness);
		}
		owner.apprentice.qqServiceView.setText(owner.apprentice.qqService);
	}

}
