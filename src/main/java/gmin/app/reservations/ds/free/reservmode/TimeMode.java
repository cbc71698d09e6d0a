/*
 * Chooses the bar outline: an entire-day rectangle or a slanted half-day shape.
 */
package gmin.app.reservations.ds.free.reservmode;

public enum TimeMode { RESERV_MODE_ENTIRE_DAY, RESERV_MODE_FROM_HALF_DAY }
