/*
 * Click handler for an order row's cancel button: forwards the row position to cancelOrder on the
 * adapter's context, which must be an ActUserDetail.
 */
package com.elraro.xueshengzhuan.adapter;

import android.view.View;

import com.elraro.xueshengzhuan.ActUserDetail;

class OrderCancelClickListener implements View.OnClickListener{

final OrderListAdapter adapter;
private final int position;
	OrderCancelClickListener(OrderListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((ActUserDetail)(adapter.context)).cancelOrder(position);
	}
}
