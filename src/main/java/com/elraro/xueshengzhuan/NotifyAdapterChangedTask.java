/*
 * Runs on the handler thread after CancelOrderTask has updated records, telling the record adapter
 * to redraw the list.
 */
package com.elraro.xueshengzhuan;

class NotifyAdapterChangedTask implements Runnable {
    final CancelOrderTask task;

    NotifyAdapterChangedTask(CancelOrderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.recordAdapter.notifyDataSetChanged();
    }
}
