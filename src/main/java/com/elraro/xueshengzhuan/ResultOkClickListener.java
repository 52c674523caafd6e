/*
 * Closes the update screen with result code 1, which sets it apart from the cancel listener's code
 * 2.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class ResultOkClickListener implements View.OnClickListener {
    final ActUpdate owner;

    ResultOkClickListener(ActUpdate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.setResult(1);
        owner.finish();
    }
}
