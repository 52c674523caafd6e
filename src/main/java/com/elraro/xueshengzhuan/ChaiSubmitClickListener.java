/*
 * Checks the invite code typed into ActChaihongbao. When the code has at least four characters, it
 * locks the submit button and starts the flip animation.
 */
package com.elraro.xueshengzhuan;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elraro.xueshengzhuan.util.AppUtils;

class ChaiSubmitClickListener implements View.OnClickListener {
    final ActChaihongbao activity;

    ChaiSubmitClickListener(ActChaihongbao actchaihongbao) {
        activity = actchaihongbao;
    }

    @Override
    public void onClick(View view) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; the keyboard is hidden
        // using the decor view's window token.
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
        if (inputmethodmanager != null)
            inputmethodmanager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        // The trimmed text is stored on the activity even when it fails the check below.
        activity.inviteCode = activity.inviteInput.getText().toString().trim();
        // Example: " ab12 " trims to "ab12" (length 4) and passes; "abc" fails, and the tap then
        // does nothing more.
        if (!AppUtils.isEmptyOrNullText(activity.inviteCode) && activity.inviteCode.length() >= 4) {
            // Disabling the button keeps further taps from starting the animation again.
            activity.chaiButton.setEnabled(false);
            activity.startFlipAnimation(0.0F, 720F);
        }
    }
}
