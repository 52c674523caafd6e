/*
 * Holds the scroll listener only to reach its activity, which SaiPageLoader needs. A Thread can be
 * started only once, so each load needs a new instance.
 */
package com.elraro.xueshengzhuan;

/**
 * Loads the next page of the latest tab. The page is loaded inside this thread's own run, so
 * isAlive() tells the scroll listener whether a load is still going on.
 */
class ShowPicLoadThread extends Thread {

	final ShowPicScrollListener listener;

	ShowPicLoadThread(ShowPicScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		new SaiPageLoader(listener.activity).run();
	}
}
