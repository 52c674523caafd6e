/*
 * Closes the Activity given as its Context when the bound view is clicked, first hiding the soft
 * keyboard for that Activity's window.
 */
package com.elraro.xueshengzhuan.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FinishClickListener implements View.OnClickListener {
    private final Context context;

    FinishClickListener(Context c) {
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        // The decor view's token identifies the whole window; the casts mean the Context must be
        // an Activity or the click throws.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        ((Activity) context).finish();
    }
}
