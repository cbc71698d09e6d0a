/*
 * Rebuilds the main reservations view by calling MainViewBuilder.populateMainView with the
 * activity, database, config, handler, date and reservation map held by the
 * ReservationClickListener that created this runnable.
 */
package gmin.app.reservations.datastore.free;

class RefreshReservationsRunnable implements Runnable {
    final ReservationClickListener parent;

    RefreshReservationsRunnable(ReservationClickListener reservationClickListener) {
        this.parent = reservationClickListener;
    }

    public void run() {
        MainViewBuilder.populateMainView(this.parent.activity, this.parent.database, this.parent.elements, this.parent.handler, this.parent.year, this.parent.month, this.parent.day, this.parent.reservationsById);
    }
}
