/*
 * Stand-in for the com.cy.cy offer-wall SDK's toast: an android Toast, shown on the main thread.
 */
package com.cy.cy.libs.adsbase.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class MessageToast {

    private final Context context;

    public MessageToast(Context context) {
        this.context = context.getApplicationContext();
    }

    /** kind (the SDK's icon style) is ignored; a duration over 2 s gives a long toast. */
    public void show(final String text, int kind, int durationMs) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final int length = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, length).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
