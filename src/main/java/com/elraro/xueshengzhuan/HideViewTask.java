/*
 * Hides the task-sign screen's loading view, but only while it is visible; a view already gone or
 * invisible is left untouched.
 */
package com.elraro.xueshengzhuan;

import android.view.View;

class HideViewTask implements Runnable {
    final ActTaskSign owner;

    HideViewTask(ActTaskSign owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.loadingView.getVisibility() == View.VISIBLE) {
            owner.loadingView.setVisibility(View.GONE);
        }
    }
}
