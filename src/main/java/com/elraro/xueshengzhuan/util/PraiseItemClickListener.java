/*
 * Handles taps in the praise grid by opening this app's own market page, named by the host
 * context's package name, in the store whose package name the tapped ShareItem carries as its
 * label.
 */
package com.elraro.xueshengzhuan.util;

import android.view.View;
import android.widget.AdapterView;

import com.elraro.xueshengzhuan.entity.ShareItem;

import java.util.List;

class PraiseItemClickListener implements AdapterView.OnItemClickListener{
	
	PraiseItemClickListener(MarketPraiseHelper helper ,List _apps){
		this.praiseHelper = helper;
		this.apps = _apps;
	}
	
	final MarketPraiseHelper praiseHelper;
	private final List apps;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MarketPraiseHelper.openMarketDetail(praiseHelper.context, praiseHelper.context.getPackageName(), ((ShareItem)apps.get(position)).getLabel());
	}
}
