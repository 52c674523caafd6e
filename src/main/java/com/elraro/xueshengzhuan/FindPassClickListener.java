/*
 * Starts a password recovery from ActFindPass on a background thread. It hides the soft keyboard,
 * copies the phone field into tempText and the code field into pendingPhone. Only when a phone
 * number was entered does it show a progress dialog and run FindPassRequest, which reads those two
 * fields. An empty phone number stops at a toast.
 */
package com.elraro.xueshengzhuan;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elraro.xueshengzhuan.util.AppUtils;

class FindPassClickListener implements View.OnClickListener {
    final ActFindPass activity;

    FindPassClickListener(ActFindPass activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.activity.getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
        // Both fields are copied on the main thread before the worker starts, so the worker reads
        // the inputs as they were at tap time.
        this.activity.tempText = this.activity.phoneInput.getText()
                .toString();
        this.activity.pendingPhone = this.activity.codeInput.getText()
                .toString();
        if (!AppUtils.isEmpty(this.activity.tempText)) {
            this.activity.baseObj.showProgressDialog("找回密码提示", "正在为您找回密码，请稍后...",
                    Boolean.valueOf(false));
            new Thread(new FindPassRequest(this)).start();
        } else {
            this.activity.baseObj.showToast("需要输入手机号码！");
        }
    }
}
