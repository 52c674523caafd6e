/*
 * Ends an authorization attempt on ActAuthorize. A non-empty uid is handed back to the caller
 * under result code 2, and the activity closes either way.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;

import com.elraro.xueshengzhuan.util.AppUtils;

class AuthorizeResultRunnable implements Runnable {
    private final String uid;

    final ActAuthorize activity;

    AuthorizeResultRunnable(ActAuthorize actauthorize, String s) {
        activity = actauthorize;
        uid = s;
    }

    @Override
    public void run() {
        // Re-enables the button that AuthorizeClickListener disabled; this touches a view, so the
        // runnable belongs on the UI thread.
        activity.authButton.setEnabled(true);
        // With an empty uid no result is set here, so the caller gets any earlier result, or
        // RESULT_CANCELED by default.
        if (!AppUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.putExtra("uid", uid);
            activity.setResult(2, intent);
        }
        activity.finish();
    }
}
