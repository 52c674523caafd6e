/*
 * Posted to the main handler after a rewarded share; refreshes the exchange screen's balance and
 * selects item 1.
 */
package com.elraro.xueshengzhuan;

class ExchangeShareDoneTask implements Runnable {

	final ExchangeShareTask shareTask;

	ExchangeShareDoneTask(ExchangeShareTask shareTask) {
		this.shareTask = shareTask;
	}

	@Override
	public void run() {
		shareTask.exchange.refreshBalance();
		shareTask.exchange.updateSelection(1);
	}
}
