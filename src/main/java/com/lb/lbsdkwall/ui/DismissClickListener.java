/*
 * Click listener for the reward dialog's close icon; it only dismisses the dialog it holds.
 */
package com.lb.lbsdkwall.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RewardDialog dialog;
    DismissClickListener(RewardDialog rewardDialog) {
        super();
        dialog = rewardDialog;
    }

    @Override
    public void onClick(View buttonView) {
        dialog.dismiss();
    }
}
