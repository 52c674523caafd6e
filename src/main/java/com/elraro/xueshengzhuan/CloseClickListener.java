/*
 * Closes ActAuthorize on tap without calling setResult, unlike the uid path in
 * AuthorizeResultRunnable.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ActAuthorize activity;

    CloseClickListener(ActAuthorize actauthorize) {
        activity = actauthorize;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
