/*
 * Runs on the handler's thread and passes the stored status and inventory, null after a failure,
 * to the task's listener.
 */
package pl.zenvetia.g2048.sync;

class ResultDelivery implements Runnable {
	
	final RefreshTask task;
	final Inventory result;
	final ServiceStatus error;
	
	ResultDelivery(RefreshTask task, ServiceStatus error, Inventory result) {
		this.task = task;
		this.error = error;
		this.result = result;
	}
	
	@Override
	public void run() {
		this.task.listener.onComplete(this.error, this.result);
	}
	
}
