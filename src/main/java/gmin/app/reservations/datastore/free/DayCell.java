package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.TextView;

/**
 * One cell of the month grid, holding the date it stands for (month 0-based, as Calendar's).
 */
class DayCell extends TextView {
	final int year;
	final int month;
	final int day;

	DayCell(Context context, int year, int month, int day) {
		super(context);
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
