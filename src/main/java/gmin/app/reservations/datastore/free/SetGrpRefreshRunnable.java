/*
 * Runnable that calls rebuildList on the list-position screen each time it runs.
 */
package gmin.app.reservations.datastore.free;

class SetGrpRefreshRunnable implements Runnable {
    final SetGrpListPositionAct activity;

    SetGrpRefreshRunnable(SetGrpListPositionAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rebuildList();
    }
}
