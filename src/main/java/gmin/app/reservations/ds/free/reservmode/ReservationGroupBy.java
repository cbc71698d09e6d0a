/*
 * Three ways of grouping reservations: by service, by user or by group.
 */
package gmin.app.reservations.ds.free.reservmode;

public enum ReservationGroupBy { BY_SERVICE, BY_USER, BY_GROUP }
