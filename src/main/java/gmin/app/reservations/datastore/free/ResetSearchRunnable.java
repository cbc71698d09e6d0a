/*
 * Clears the selected user id and the filter text and reloads the person list from personsList,
 * like ClearFieldRunnable but leaving the keyboard and focus alone.
 */
package gmin.app.reservations.datastore.free;

class ResetSearchRunnable implements Runnable {
    final AddReservationActivity activity;

    ResetSearchRunnable(AddReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AddReservationActivity.selectedUserId = -1;
        activity.userFilterEdit.setText("");
        activity.loadPersons(activity.personsList);
    }
}
