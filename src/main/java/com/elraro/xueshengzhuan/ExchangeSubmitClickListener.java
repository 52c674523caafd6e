/*
 * Validates ActDoExchange's form before an exchange is confirmed. The account rules depend on
 * exchangeId; after them come the two-entry match, the current user's stored fields and the
 * balance, checked in that order. Only when all of them pass is the button disabled and
 * showAccountConfirm called. Most failure branches re-enable submitButton so the user can try
 * again.
 */
package com.elraro.xueshengzhuan;

import android.text.TextUtils;
import android.view.View;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.AppUtils;

class ExchangeSubmitClickListener implements View.OnClickListener {

    final ActDoExchange activity;

    ExchangeSubmitClickListener(ActDoExchange context) {
        this.activity = context;
    }

    @Override
    public void onClick(final View v) {

        final String account = this.activity.accountInput.getText().toString();

        if (TextUtils.isEmpty(account)) {
            this.activity.baseObj.showToast("兑换账号不能为空！");
            return;
        } else {
            if (this.activity.exchangeId == 3) {// 支付宝兑换
                if (account.indexOf("@") == -1 && !account.matches("^\\d{11}$")) {
                    this.activity.baseObj.showToast("您所填写的支付宝账号有误,请检查！");
                    this.activity.submitButton.setEnabled(true);
                    return;
                } else {
                    // For this type, confirmAccountInput holds the account holder's name rather
                    // than a repeat of the account. The name is trimmed into submitUrl, which
                    // ExchangeSubmitRunnable sends and later stores under alipay_name.
                    this.activity.submitUrl = this.activity.confirmAccountInput.getText().toString().trim();
                    if (AppUtils.isEmpty(this.activity.submitUrl)) {// 支付宝账户名未填写
                        this.activity.baseObj.showToast("支付宝姓名为必填项！");
                        this.activity.submitButton.setEnabled(true);
                        return;
                    }
                }
            } else if (this.activity.exchangeId == 1) {// QQ币兑换
                // 做一个正则判断等
                if (!account.matches("^\\d{5,11}$")) {
                    // Reached when the QQ account is not 5 to 11 digits, for example 1234 or
                    // 123456789012.
                    this.activity.baseObj.showToast("您所填写的QQ号码有误,请检查！");
                    this.activity.submitButton.setEnabled(true);
                    return;
                }
            } else if (this.activity.exchangeId == 2) {// 手机充值

            } else if (this.activity.exchangeId == 4) {// 微信号绑定信息填写
                // For exchangeId 4 the typed account itself becomes submitUrl, which is sent with
                // the request.
                this.activity.submitUrl = account;
                if (AppUtils.isEmpty(this.activity.submitUrl)) {// 绑定姓名未填写
                    this.activity.baseObj.showToast("微信号绑定银行卡姓名为必填项！");
                    this.activity.submitButton.setEnabled(true);
                    return;
                }
            }

            // The two entries must match only for types other than 3 and 4. For type 3 the second
            // field holds the name, and for type 4 submitUrl comes from the account itself.
            if (this.activity.exchangeId != 4 && this.activity.exchangeId != 3 && !account.equals(this.activity.confirmAccountInput.getText().toString())) {
                this.activity.baseObj.showToast("两次输入的账号不一致,请检查！");
                this.activity.submitButton.setEnabled(true);
            } else {
                final CourseDetail tmpUser = this.activity.baseObj.appContext.getCurrentUser();

                // An empty getTeacher() sends the user to the bind-phone dialog instead of
                // continuing.
                if (AppUtils.isEmpty(tmpUser.getTeacher())) {
                    this.activity.showBindPhoneDialog();
                    return;
                }

                if (AppUtils.isEmpty(tmpUser.getRemark())) {
                    this.activity.baseObj.showToast("您的兑换账号信息有异常，请联系客服！");
                    return;
                }

                if (!AppUtils.isEmptyOrNullText(account)) {

                    // getEndTime() serves as the available balance. With 1500 against a price of
                    // 2000, the dialog shows 1500 available and 500 still needed, both passed
                    // through formatMoney.
                    if (tmpUser.getEndTime() >= this.activity.price) {
                        this.activity.submitButton.setEnabled(false);
                        // Spaces are removed from the account before it is shown for confirmation
                        // and later submitted.
                        this.activity.showAccountConfirm(account.replace(" ", ""));
                    } else {
                        this.activity.setResult(4);
                        this.activity.baseObj.showDialog("余额不足", "你的可用余额为：" + AppUtils.formatMoney(tmpUser.getEndTime(), 2, true) + "\n还需要"
                                + AppUtils.formatMoney(this.activity.price - tmpUser.getEndTime(), 2, true) + "才可以兑换，加油哦！", R.string.gotit2);
                        this.activity.submitButton.setEnabled(true);
                    }
                }
            }

        }

    }

}
