/*
 * Array adapter whose shown rows come from a separately filtered copy of a fixed string list;
 * getFilter hands out a StringFilter that rebuilds filteredItems from originalItems and writes the
 * picked entry's key into the shared ParamMap. getCount and getItem read only the filtered list,
 * so the view always reflects the last filter result.
 */
package gmin.app.reservations.datastore.free;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

// String adapter with a custom Filter; the filter also stores the id of the selected entry in the servant map
public class FilterableStringAdapter extends ArrayAdapter implements Filterable {
    /**
     * Rows currently shown; starts as a full copy of the strings and is later replaced by
     * StringFilter.publishResults.
     */
    ArrayList filteredItems;
    /**
     * Full list that every filter pass starts from; nothing here changes it after construction.
     */
    ArrayList originalItems;
    ParamMap servantList = null;

    public FilterableStringAdapter(Context context, int textViewResourceId,
                                   String[] strings, ParamMap servantsList) {
        super(context, textViewResourceId, strings);
        this.servantList = servantsList;
        filteredItems = new ArrayList<String>();
        originalItems = new ArrayList<String>();

        for (int i = 0; i < strings.length; i++) {
            filteredItems.add(strings[i]);
            originalItems.add(strings[i]);
        }
    }

    public String getEntry(int position) {
        // Out-of-range positions yield an empty string instead of throwing, e.g. position 3 with
        // two filtered entries returns "".
        return (filteredItems.isEmpty() || position >= filteredItems.size()) ? "" : (String) filteredItems.get(position);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter on each call, but all of them write into this adapter's lists.
        return new StringFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return this.getEntry(position);
    }
}
