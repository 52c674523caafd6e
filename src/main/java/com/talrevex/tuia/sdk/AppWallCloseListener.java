/*
 * Handles a close click: it calls the adListener's onCloseClick if a listener is set, then hides
 * the view.
 */
package com.talrevex.tuia.sdk;

import android.view.View;

class AppWallCloseListener implements View.OnClickListener {

    final AppWallView view;

    AppWallCloseListener(AppWallView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        if (view.adListener != null) {
            view.adListener.onCloseClick();
        }

        view.setVisibility(View.GONE);
    }

}
