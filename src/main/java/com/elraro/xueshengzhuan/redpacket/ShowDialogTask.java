/*
 * Posted by RobTimerTask when no dialog exists yet; it builds and shows the dialog on the UI
 * thread.
 */
package com.elraro.xueshengzhuan.redpacket;

class ShowDialogTask implements Runnable {
    final RobTimerTask timerTask;

    ShowDialogTask(RobTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.owner.showDialog();
    }
}
