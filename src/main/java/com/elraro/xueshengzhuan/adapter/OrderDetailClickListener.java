/*
 * Click handler for an order row's detail button: passes the row position to openGiftDetail on the
 * adapter's context, which must be an ActUserDetail.
 */
package com.elraro.xueshengzhuan.adapter;

import android.view.View;

import com.elraro.xueshengzhuan.ActUserDetail;

class OrderDetailClickListener implements View.OnClickListener{

final OrderListAdapter adapter;
private final int position;

	OrderDetailClickListener(OrderListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((ActUserDetail)(adapter.context)).openGiftDetail(position);
	}
}
