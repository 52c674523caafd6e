/*
 * Runs the exchange request on a background thread after the user confirms the account. Three item
 * ids are refused locally after a one-second pause. Otherwise submitWithdraw is called with the
 * user's stored fields, device values and cookie. A success updates and saves the cached user's
 * counters and balance, then posts OnExchangeSuccessRunnable to the UI handler. Every run ends by
 * posting ReEnableSubmitRunnable.
 */
package com.elraro.xueshengzhuan;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

class ExchangeSubmitRunnable implements Runnable {

    final ConfirmExchangeClickListener clickListener;
    private final String account;

    ExchangeSubmitRunnable(ConfirmExchangeClickListener clickListener, String account) {
        this.clickListener = clickListener;
        this.account = account;
    }

    @Override
    public void run() {

        final int itemId = this.clickListener.activity.selectedItem.getId();
        // These ids are rejected without any request. The sleep keeps the progress dialog visible
        // for a second before the toast appears and the dialog is dismissed.
        if (itemId == 19 || itemId == 36 || itemId == 47) {
            try {
                Thread.sleep(1 * 1000);
            } catch (Exception e) {

            }
            this.clickListener.activity.baseObj.showToast("该商品今日已经兑换完毕，请兑换其他奖品。");
            this.clickListener.activity.baseObj.dismissProgressDialog();
            return;
        }

        final CourseDetail tmpUser = this.clickListener.activity.baseObj.appContext.getCurrentUser();
        // Makes at most two attempts. Only a session_error answer leads to a retry, after
        // autoLogin; success and other errors break out.
        for (int i = 0; i < 2; i++) {
            final String response = this.clickListener.activity.baseObj.requestClient.submitWithdraw(tmpUser.getCover(),
                    this.clickListener.activity.baseObj.appContext.getString("imei"), this.clickListener.activity.baseObj.appContext.getString("phone_model"),
                    itemId, this.account, "", this.clickListener.activity.submitUrl, this.clickListener.activity.baseObj.appContext.getString("cookie"));

            // The progress dialog is dismissed as soon as the first response arrives, so a retry
            // runs with no dialog showing.
            this.clickListener.activity.baseObj.dismissProgressDialog();
            // Success is detected by searching the raw response text for status":"1, with the
            // status as a quoted string, instead of by parsing.
            if (response.indexOf("status\":\"1") != -1) {// 如果兑换成功

                if (!AppUtils.isEmpty(this.clickListener.activity.typeCode)) {
                    if (!AppUtils.isEmpty(this.clickListener.activity.defaultSize)) {
                        MobclickAgent.onEvent(this.clickListener.activity, "exc" + this.clickListener.activity.typeCode + this.clickListener.activity.defaultSize);
                    }
                }
                //vip现金返还金额
                this.clickListener.activity.vipCashback = JsonUtils.getInt(response, "vip_point");

                // Local bookkeeping: maxTotal counts one more exchange, createdAt adds the price
                // and endTime subtracts it. For example, endTime 5000 and price 2000 leave 3000,
                // and a vip_point cashback of 100 then raises it to 3100.
                tmpUser.setMaxTotal(tmpUser.getMaxTotal() + 1);
                tmpUser.setCreatedAt(tmpUser.getCreatedAt() + this.clickListener.activity.price);
                tmpUser.setEndTime(tmpUser.getEndTime() - this.clickListener.activity.price);

                if (this.clickListener.activity.vipCashback > 0) {
                    tmpUser.setStartTime(tmpUser.getStartTime() + this.clickListener.activity.vipCashback);
                    tmpUser.setEndTime(tmpUser.getEndTime() + this.clickListener.activity.vipCashback);
                    tmpUser.setPriority(tmpUser.getPriority() + this.clickListener.activity.vipCashback);
                }
                this.clickListener.activity.baseObj.appContext.updateUser(tmpUser);

                // 储存支付宝姓名
                if (this.clickListener.activity.exchangeId == 3) {
                    this.clickListener.activity.baseObj.appContext.setString("alipay_name", this.clickListener.activity.submitUrl);
                }
                // The screen refresh is posted to the handler because this code runs on the worker
                // thread started by ConfirmExchangeClickListener.
                this.clickListener.activity.baseObj.handler.post(new OnExchangeSuccessRunnable(this));

                break;
            } else {
                if (response.indexOf("session_error") != -1) {
                    this.clickListener.activity.baseObj.autoLogin();
                } else {
                    final String data = JsonUtils.getString(response, "error");
                    if (!AppUtils.isEmpty(data)) {
                        this.clickListener.activity.baseObj.showToast(data);
                    } else {
                        this.clickListener.activity.baseObj.showToast("系统繁忙，请稍后再试！");
                    }
                    break;
                }
            }
        }

        // Posted on every path after the loop, success included, so the submit button always comes
        // back on.
        this.clickListener.activity.baseObj.handler.post(new ReEnableSubmitRunnable(this));
    }

}
