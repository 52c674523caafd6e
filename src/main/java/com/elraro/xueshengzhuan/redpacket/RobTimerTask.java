/*
 * Runs on the Timer thread every 160 seconds. Inside the rob hour window, with isRobToday unset,
 * it cancels the timer and posts one UI task that depends on the dialog's state.
 */
package com.elraro.xueshengzhuan.redpacket;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

class RobTimerTask extends TimerTask {

    final RedPacketDialog owner;

    RobTimerTask(RedPacketDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 当前时间
        long currentTime = System.currentTimeMillis()
                - owner.appState.appContext.getLong("shijiancha");
        Date date = new Date(currentTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int currectHour = c.get(Calendar.HOUR_OF_DAY);

        if (currectHour >= owner.appState.appContext.getInt("red_timebegin")
                && currectHour < owner.appState.appContext.getInt("red_timeend") && !owner.appState.appContext.getBoolean("isRobToday")) {

            if (owner.timer != null) {
                owner.timer.cancel();
            }

            // With no dialog yet, it builds and shows one. A visible dialog only has its views
            // switched to the rob state, and a dismissed dialog is shown again.
            if (owner.dialog == null) {
                owner.appState.handler.post(new ShowDialogTask(this));
            } else if (owner.dialog.isShowing()) {
                owner.appState.handler.post(new ShowRobbedTask(this));
            } else {
                owner.appState.handler.post(new RetryShowDialogTask(this));
            }
        }

    }
}
