/*
 * Posted to the UI handler after a successful exchange. It refreshes the balance, resets the
 * selection with updateSelection(1) and then shows the exchange confirmation, in that order.
 */
package com.elraro.xueshengzhuan;

class OnExchangeSuccessRunnable implements Runnable {

    final ExchangeSubmitRunnable exchangeTask;

    OnExchangeSuccessRunnable(ExchangeSubmitRunnable exchangeTask) {
        this.exchangeTask = exchangeTask;
    }

    @Override
    public void run() {
        this.exchangeTask.clickListener.activity.refreshBalance();
        this.exchangeTask.clickListener.activity.updateSelection(1);
        this.exchangeTask.clickListener.activity.showExchangeConfirm();
    }

}
