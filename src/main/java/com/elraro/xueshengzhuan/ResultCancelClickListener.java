/*
 * Closes the update screen with result code 2; the OK listener uses 1, so the caller can tell the
 * two buttons apart.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ResultCancelClickListener implements View.OnClickListener {
    final ActUpdate owner;

    ResultCancelClickListener(ActUpdate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setResult(2);
        owner.finish();
    }
}
