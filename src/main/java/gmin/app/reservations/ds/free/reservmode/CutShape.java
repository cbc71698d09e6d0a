/*
 * Chooses which edges of a reservation bar get pushed past the view's bounds.
 */
package gmin.app.reservations.ds.free.reservmode;

public enum CutShape { SLASH, SLASH_LEFT_CUT, SLASH_RIGHT_CUT, SQUARE, SQUARE_LEFT_CUT, SQUARE_RIGHT_CUT, BOOTH_LR_CUT }
