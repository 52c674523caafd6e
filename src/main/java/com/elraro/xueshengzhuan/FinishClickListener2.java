package com.elraro.xueshengzhuan;

import android.view.View;

/**
 * Closes the unlock screen without submitting.
 */
class FinishClickListener2 implements View.OnClickListener {
    final ActUnlock owner;

    FinishClickListener2(ActUnlock owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
