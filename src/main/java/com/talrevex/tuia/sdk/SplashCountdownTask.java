/*
 * One tick per second of the splash countdown. Each tick decrements the count, shows it on the
 * skip button and reschedules itself while the count is above zero. At zero it tells the listener
 * onTimeOut and moves to the target activity.
 */
package com.talrevex.tuia.sdk;

class SplashCountdownTask implements Runnable {

    final SplashImageListener listener;

    SplashCountdownTask(SplashImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.splashAdView.countdown--;
        listener.splashAdView.skipButton.setText(listener.splashAdView.countdown + " 跳过");
        if (listener.splashAdView.countdown > 0) {
            listener.splashAdView.handler.postDelayed(this, 1000);
        } else {
            if (listener.splashAdView.adListener != null) {
                listener.splashAdView.adListener.onTimeOut();
            }
            listener.splashAdView.jumpToTarget();
        }
    }
}
