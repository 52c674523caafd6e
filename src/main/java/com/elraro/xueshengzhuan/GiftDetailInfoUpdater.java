/*
 * Runs on the UI thread, posted by GiftDetailLoader, to show an order that has no shipment
 * tracking. Both tracking layouts are hidden, and the order-number field is relabelled to hold the
 * virtual card value.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class GiftDetailInfoUpdater implements Runnable {

	final GiftDetailLoader loader;
	private final String recipients;
	private final String tel;
	private final String address;
	private final String virtualCard;

	GiftDetailInfoUpdater(GiftDetailLoader loader, String recipients, String tel, String address, String virtualCard) {
		this.loader = loader;
		this.recipients = recipients;
		this.tel = tel;
		this.address = address;
		this.virtualCard = virtualCard;
	}

	@Override
	public void run() {
		loader.activity.orderNoLabel.setText("卡密：");
		loader.activity.bottomLayout.setVisibility(View.GONE);
		loader.activity.topLayout.setVisibility(View.GONE);
		loader.activity.consigneeText.setText(recipients);
		loader.activity.phoneText.setText(tel);
		loader.activity.addressText.setText(address);
		// virtualCard may be empty here when group is 0.
		loader.activity.orderNoText.setText(virtualCard);
	}
}
