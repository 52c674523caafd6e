/*
 * Posted by RobTimerTask when the dialog exists but is hidden; it calls showDialog again on the UI
 * thread.
 */
package com.elraro.xueshengzhuan.redpacket;

class RetryShowDialogTask implements Runnable {
    final RobTimerTask timerTask;

    RetryShowDialogTask(RobTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.owner.showDialog();
    }
}
