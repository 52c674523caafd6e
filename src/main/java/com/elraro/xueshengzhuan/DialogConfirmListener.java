/*
 * Handles the confirm button of a text-input dialog on the user detail screen. The trimmed input
 * is passed with the stored action name to the owner's sendRequest, and the dialog is cancelled
 * first. Empty input only raises a toast and leaves the dialog open for another try.
 */
package com.elraro.xueshengzhuan;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.elraro.xueshengzhuan.util.AppUtils;

class DialogConfirmListener implements View.OnClickListener {
    final ActUserDetail owner;
    private final String actionName;
    private final EditText inputField;
    private final Dialog dialog;

    DialogConfirmListener(ActUserDetail owner, EditText et, Dialog dlg, String str) {
        this.owner = owner;
        inputField = et;
        dialog = dlg;
        actionName = str;
    }

    @Override
    public void onClick(View view) {
        String fillText = inputField.getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim above.
        if (!AppUtils.isEmpty(fillText)) {
            dialog.cancel();
            owner.sendRequest(actionName, fillText);
        } else {
            owner.baseObj.showToast("发送内容不能为空！");
        }
    }
}
