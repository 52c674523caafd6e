/*
 * Handles the confirm button of the account dialog by closing the dialog and showing a progress
 * dialog through the activity's baseObj. It then hands the account to ExchangeSubmitRunnable on a
 * new thread, so the network request runs off the UI thread.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;

class ConfirmExchangeClickListener implements View.OnClickListener {

    final ActDoExchange activity;
    private final Dialog dialog;
    private final String accountName;

    ConfirmExchangeClickListener(ActDoExchange context, Dialog dialog, String accountName) {
        this.activity = context;
        this.dialog = dialog;
        this.accountName = accountName;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.baseObj.showProgressDialog("提示", "正在提交，请稍后...", false);
        new Thread(new ExchangeSubmitRunnable(this, accountName)).start();

    }

}
