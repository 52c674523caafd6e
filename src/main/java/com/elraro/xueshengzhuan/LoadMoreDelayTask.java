/*
 * Runs when the load-more delay ends and calls fetchData on the user detail screen, which it
 * reaches through three owner links.
 */
package com.elraro.xueshengzhuan;

class LoadMoreDelayTask implements Runnable {
    final LoadMoreItemClickListener owner;

    LoadMoreDelayTask(LoadMoreItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.owner.fetchData();
    }
}
