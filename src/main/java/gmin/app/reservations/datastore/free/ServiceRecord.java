package gmin.app.reservations.datastore.free;

// Service record kept in memory. It consists of:
// - id - the DB Id of the record
// - count - number of instances of the service
// - amount - total price charged for the service
// - status - starts at 0
class ServiceRecord {

    public long id;
    public int count;
    public double amount;
    public int status;
    final ServiceSelectAct_ds owner;

    /**
     * status is not a constructor argument; every new record starts at 0.
     */
    public ServiceRecord(ServiceSelectAct_ds owner, long id, int count, double amount) {
        this.owner = owner;
        this.id = id;
        this.count = count;
        this.amount = amount;
        status = 0;
    }
}
