/*
 * Runnable that reruns ActHome's new-user guide check, as HomeHandler does for message 2.
 */
package com.elraro.xueshengzhuan;

class HomeRefreshRunnable implements Runnable {
    final ActHome home;

    HomeRefreshRunnable(ActHome actHome) {
        this.home = actHome;
    }

    @Override
    public void run() {
        this.home.checkNewUserGuide();
    }
}
