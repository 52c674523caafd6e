/*
 * Callback that receives either the loaded app item list or an error message.
 */
package com.lb.lbsdkwall.manager;

import com.lb.lbsdkwall.model.AppItem;

import java.util.List;

/**
 * APP应用列表回调接口
 */
public interface AdListCallback {
	void onAdListLoaded(List<AppItem> items);

	void onError(String error);
}
