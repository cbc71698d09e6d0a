package gmin.app.reservations.datastore.free;

// empty class
public class EmptyHolder { }
