/*
 * Posted to the UI handler by GameLoadTask so that the activity renders its collected game list.
 */
package com.elraro.xueshengzhuan;

class GameListLoadedCallback implements Runnable {

	final GameLoadTask loadTask;

	GameListLoadedCallback(GameLoadTask task) {
		this.loadTask = task;
	}

	@Override
	public void run() {
		loadTask.gameActivity.showGames();
	}
}
