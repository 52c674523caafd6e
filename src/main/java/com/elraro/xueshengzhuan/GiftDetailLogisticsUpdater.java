/*
 * Runs on the UI thread, posted by GiftDetailLoader, to show a shipped order. Both tracking
 * layouts are made visible, the order-number field is relabelled for the waybill number, and the
 * list is bound to activity.logisticsList.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.widget.SimpleAdapter;

class GiftDetailLogisticsUpdater implements Runnable {

	final GiftDetailLoader loader;
	private final String recipients;
	private final String tel;
	private final String address;
	private final String logistics;
	private final String company;

	GiftDetailLogisticsUpdater(GiftDetailLoader loader, String recipients, String tel, String address, String logistics, String company) {
		this.loader = loader;
		this.recipients = recipients;
		this.tel = tel;
		this.address = address;
		this.logistics = logistics;
		this.company = company;
	}

	@Override
	public void run() {
		loader.activity.orderNoLabel.setText("运单单号：");
		loader.activity.topLayout.setVisibility(View.VISIBLE);
		loader.activity.bottomLayout.setVisibility(View.VISIBLE);
		loader.activity.consigneeText.setText(recipients);
		loader.activity.phoneText.setText(tel);
		loader.activity.addressText.setText(address);
		loader.activity.orderNoText.setText(logistics);
		loader.activity.expressText.setText(company);
		// Each map's "content" and "time" values fill R.id.content and R.id.time in one wuliu_item
		// row, in the order boxStatus listed them.
		SimpleAdapter listItemAdapter = new SimpleAdapter(loader.activity, loader.activity.logisticsList, R.layout.wuliu_item, new String[] {
		    "content", "time"
		}, new int[] {
		    R.id.content, R.id.time
		});
		loader.activity.listView.setAdapter(listItemAdapter);
	}
}
