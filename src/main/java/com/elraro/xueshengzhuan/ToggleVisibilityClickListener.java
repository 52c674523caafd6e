/*
 * Toggles whether account details show on the withdraw record list. It flips the screen's
 * hasDivider flag, relabels the button, copies the flag into every record's finished field, and
 * refreshes the adapter with the updated records.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.entity.BookInfo;

class ToggleVisibilityClickListener implements View.OnClickListener {
    final ActUserDetail owner;

    ToggleVisibilityClickListener(ActUserDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hasDivider = !owner.hasDivider;
        // When the flag is true the accounts are shown, so the button offers to hide them.
        if (owner.hasDivider) {
            owner.acntBtn.setText("隐藏账号");
        } else {
            owner.acntBtn.setText("显示账号");
        }
        // records and recordAdapter are set by the withdraw loader and its UI task before the
        // account button is added.
        for (BookInfo info : owner.records) {
            info.setFinished(owner.hasDivider);
        }
        owner.recordAdapter.setOrders(owner.records);
        owner.recordAdapter.notifyDataSetChanged();
    }
}
