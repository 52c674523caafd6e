/*
 * Turns the clear button back on; DeleteNotifiersTask posts it from its failure branch.
 */
package com.elraro.xueshengzhuan;

class EnableDeleteButtonTask implements Runnable {
	final DeleteNotifiersTask task;

	EnableDeleteButtonTask(DeleteNotifiersTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.clearButton.setEnabled(true);
	}
}
