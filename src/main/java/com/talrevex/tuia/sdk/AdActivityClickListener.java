/*
 * Forwards each click on the view it is attached to to the held AdActivity's handleClick method.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class AdActivityClickListener implements View.OnClickListener {

    final AdActivity activity;

    AdActivityClickListener(AdActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.handleClick();
    }
}
