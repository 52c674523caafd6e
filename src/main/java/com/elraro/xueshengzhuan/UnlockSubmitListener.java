/*
 * Validates the account unlock form before submitting. The reason must be non-empty and at least
 * 20 characters, and then a nickname and a QQ number are required, each failure giving its own
 * toast. Accepted values are kept in the screen's tempText, extraText and statusText fields, which
 * UnlockSubmitTask reads on a new thread.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

import com.elraro.xueshengzhuan.util.AppUtils;

class UnlockSubmitListener implements View.OnClickListener {
    final ActUnlock owner;

    UnlockSubmitListener(ActUnlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.tempText = owner.reasonInput.getText().toString().trim();
        if (AppUtils.isEmpty(owner.tempText)) {
            owner.baseObj.showToast("解封理由必须填写");
        } else if (owner.tempText.length() < 20) {
            owner.baseObj.showToast("解封理由不能少于20字");
        } else {
            owner.extraText = owner.nicknameInput.getText().toString().trim();
            if (AppUtils.isEmpty(owner.extraText)) {
                owner.baseObj.showToast("必须要填写昵称才能提交哦~");
            } else {
                owner.statusText = owner.qqInput.getText().toString().trim();
                if (AppUtils.isEmpty(owner.statusText)) {
                    owner.baseObj.showToast("必须填写QQ才能提交哦~");
                } else {
                    // The network request runs on a separate thread so the click handler returns
                    // at once.
                    new Thread(new UnlockSubmitTask(this)).start();
                }
            }
        }
    }
}
