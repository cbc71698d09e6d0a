package gmin.app.reservations.datastore.free;

/**
 * An interface implemented by views which accept a scroll listener.
 * 
 *
 */
interface ScrollListenerHolder {
    /**
     * Sets the listener which receives scroll changes.
     * @param listener
     */
    void setScrollListener(ScrollListener listener);

} // end of ScrollListenerHolder
