/*
 * Posted by ArticleWebViewClient one second after a page finishes; it captures the activity
 * screen, then shows the activity's button bar.
 */
package com.elraro.xueshengzhuan;

class ShowButtonDelayTask implements Runnable {
    final ArticleWebViewClient client;

    ShowButtonDelayTask(ArticleWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.activity.captureScreen();
        client.activity.showButtonBar();
    }
}
