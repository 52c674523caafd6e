/*
 * Sleeps two seconds on its worker thread, then posts RefreshFinishTask to the main handler. An
 * interrupt skips the post.
 */
package com.elraro.xueshengzhuan;

class RefreshDelayTask implements Runnable {
    final RefreshListener owner;

    RefreshDelayTask(RefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            owner.owner.baseObj.handler.post(new RefreshFinishTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
