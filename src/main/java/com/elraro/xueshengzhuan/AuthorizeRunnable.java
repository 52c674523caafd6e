/*
 * Background-thread body for AuthorizeClickListener that only calls autoLogin on the listener's
 * activity, so that call runs off the UI thread.
 */
package com.elraro.xueshengzhuan;

class AuthorizeRunnable implements Runnable {
    final AuthorizeClickListener listener;

    AuthorizeRunnable(AuthorizeClickListener authorizeclicklistener) {
        listener = authorizeclicklistener;
    }

    @Override
    public void run() {
        listener.activity.autoLogin();
    }
}
