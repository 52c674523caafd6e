/*
 * Shows a toast on the thread that runs it, reusing the Toast stored in the owning UIHelper;
 * UIHelper.showToast posts it to the main looper.
 */
package com.lb.lbsdkwall.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lb.lbsdkwall.manager.LbWallManager;

class ToastTask implements Runnable {
    final UIHelper owner;
    private final String message;
    private final String title;

    ToastTask(UIHelper helper, String msg, String title2) {
        owner = helper;
        this.message = msg;
        this.title = title2;
    }

    public void run() {
        // Type 1 uses the system's plain text toast; any other type builds a fresh custom view
        // from getToastView on each show.
        if (LbWallManager.getToastType() == 1) {
            if (owner.mToast == null)
                owner.mToast = Toast.makeText(owner.mContext, this.message,
                        Toast.LENGTH_LONG);
            else {
                owner.mToast.setText(this.message);
                owner.mToast.setDuration(Toast.LENGTH_LONG);
            }
            owner.mToast.show();
        } else {
            if (owner.mToast == null) {
                owner.mToast = new Toast(owner.mContext);
            }
            owner.mToast.setGravity(Gravity.CENTER, 0, 0);
            owner.mToast.setDuration(Toast.LENGTH_LONG);
            final View toastRoot = owner.getToastView(this.title,LbWallManager.getmToastViewBColor());
            // Id 11 is the message TextView set by getToastView; if the two ids differ, this
            // lookup returns null.
            TextView mTxt = (TextView) toastRoot
                    .findViewById(11);

            mTxt.setText(this.message);
            owner.mToast.setView(toastRoot);
            owner.mToast.show();
        }
    }
}
