/*
 * Handles the authorize button tap by running ActAuthorize.autoLogin on a new background thread.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class AuthorizeClickListener implements View.OnClickListener {
    final ActAuthorize activity;

    AuthorizeClickListener(ActAuthorize actauthorize) {
        activity = actauthorize;
    }

    @Override
    public void onClick(View view) {
        // Disabled first so repeat taps start no second login; AuthorizeResultRunnable turns it
        // back on.
        activity.authButton.setEnabled(false);
        (new Thread(new AuthorizeRunnable(this))).start();
    }
}
