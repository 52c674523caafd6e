/*
 * Posted to the UI handler at the end of every ExchangeSubmitRunnable run to turn the submit
 * button back on.
 */
package com.elraro.xueshengzhuan;

class ReEnableSubmitRunnable implements Runnable {

    final ExchangeSubmitRunnable exchangeTask;

    ReEnableSubmitRunnable(ExchangeSubmitRunnable exchangeTask) {
        this.exchangeTask = exchangeTask;
    }

    @Override
    public void run() {
        this.exchangeTask.clickListener.activity.submitButton.setEnabled(true);
    }

}
