/*
 * Posted when the dialog is already visible as the rob window opens. It reveals the rob button and
 * subtitle and sets the same status text that updateStatusText uses for this case.
 */
package com.elraro.xueshengzhuan.redpacket;

import android.view.View;

class ShowRobbedTask implements Runnable {
    final RobTimerTask timerTask;

    ShowRobbedTask(RobTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.owner.robButton.setVisibility(View.VISIBLE);
        timerTask.owner.subtitleText.setVisibility(View.VISIBLE);
        timerTask.owner.statusText.setText("恭喜发财，大吉大利！");
    }
}
