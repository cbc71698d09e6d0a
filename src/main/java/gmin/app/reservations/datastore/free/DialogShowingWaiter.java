package gmin.app.reservations.datastore.free;

//Helper class to wait for dialog completion
class DialogShowingWaiter implements Runnable {
    final WaitDialogClickListener listener;
    DialogShowingWaiter(WaitDialogClickListener l) {
	listener = l;
    }
    public void run() {
	// Returns once the stored loading dialog stops showing.
	while (GroupSelectDialog.currentDialog.isShowing()) {
	    // wait and do nothing
	}
    }
}
