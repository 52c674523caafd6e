/*
 * Receives the ad list requested by ActTest and shows its size in a toast through the WallManager
 * singleton's UI helper; load errors are ignored.
 */
package com.lb.lbsdkwall.ui;

import java.util.List;

import com.lb.lbsdkwall.database.WallManager;
import com.lb.lbsdkwall.model.AppItem;

class AdListToastCallback implements com.lb.lbsdkwall.manager.AdListCallback {
    final ActTest activity;

    AdListToastCallback(ActTest test) {
        super();
        activity = test;
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onAdListLoaded(List<AppItem> list) {
        // A null list produces no toast, while an empty list shows list.size():0.
        if (list != null) {
            WallManager manager = WallManager.getInstance(activity);
            manager.uiHelper.showToast(null, "list.size():" + list.size());
        }
    }
}
