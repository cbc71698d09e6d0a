/*
 * Runnable whose only job is calling the service's playAlert when run.
 */
package gmin.app.reservations.ds.free.rmd;

class ReminderRunnable implements Runnable{
	ReminderService service;
	
	ReminderRunnable(ReminderService s){
		service = s;
	}
	
	public void run(){
		service.playAlert();
	}
}
