/*
 * Holds an item id and an integer count, both fixed at construction with no setters.
 */
package gmin.app.reservations.ds.free.reservmode;

public class IdCountPair {

    private int count;
    private long id;

    public IdCountPair(long id, int count) {
        this.count = count;
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }
}
