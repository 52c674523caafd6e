/*
 * Calls finish only and sets no result, so nothing on the unlock screen is submitted.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * Closes the unlock screen without submitting.
 */
class UnlockFinishClickListener implements View.OnClickListener {
    final ActUnlock owner;

    UnlockFinishClickListener(ActUnlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
