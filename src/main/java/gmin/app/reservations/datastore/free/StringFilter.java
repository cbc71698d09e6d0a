/*
 * Filter behind FilterableStringAdapter: performFiltering keeps the original entries whose
 * lowercase text contains the typed text, publishResults copies them into the adapter's shown list
 * and refreshes it, and convertResultToString records the picked entry's key in the adapter's
 * ParamMap before returning its text. Filtering reads only originalItems, so each query starts
 * from the full list rather than narrowing the previous result.
 */
package gmin.app.reservations.datastore.free;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

class StringFilter extends Filter {
    final FilterableStringAdapter adapter;

    StringFilter(FilterableStringAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    // Looks up the id of the selected entry in the servant map and stores it there
    public String resolveSelection(Object v) {

        // Keys are scanned in the map's iteration order and the first whose trimmed value equals
        // the trimmed selection wins; with duplicate names only that key is stored, and with no
        // match setId is not called.
        Set<Long> participants = adapter.servantList.keySet();
        Iterator<Long> iterator = participants.iterator();
        while (iterator.hasNext()) {
            Long key = iterator.next();
            if (((String) adapter.servantList.get(key)).trim().equals(v.toString().trim())) {
                adapter.servantList.setId(key);
                break;
            }
        }
        // Returns the value unchanged and untrimmed; a value that is not a String would fail this
        // cast.
        String result = (String) v;
        return result;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return resolveSelection(resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence guess) {
        FilterResults results = new FilterResults();
        // A null query leaves values null, and publishResults then keeps the shown list as it is.
        if (guess != null) {
            // Works on a copy of originalItems; ArrayList.clone copies the list but shares the
            // strings.
            ArrayList<String> origList = (ArrayList<String>) adapter.originalItems.clone();
            // must first reset the filtered set after every new request
            ArrayList<String> newFilteredItems = new ArrayList<String>();
            newFilteredItems.clear();

            // Empty input becomes .* and matches everything; other input is quoted so characters
            // such as "." or "(" match literally, e.g. "a.b" turns into .*\Qa.b\E.*.
            String tmp = guess.toString().toLowerCase();
            if(tmp.equalsIgnoreCase("")) {
                tmp = ".*";
            } else {
                // typed text is matched literally
                tmp = ".*" + Pattern.quote(tmp.toLowerCase()) + ".*";
            }
            // The extra .* on each side changes nothing, because matches() already tests the whole
            // string against leading and trailing wildcards.
            tmp = ".*" + tmp + ".*";

            for (int i = 0; i < origList.size(); i++) {
                // With the lowercased entry and pattern, this amounts to a case-insensitive
                // "contains" test.
                if (origList.get(i).toLowerCase().matches(tmp)) {
                    newFilteredItems.add(origList.get(i));
                }
            }

            results.values = newFilteredItems;
            results.count = newFilteredItems.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults results) {
        // The filtered list is replaced on the UI thread and the view refreshed, even when nothing
        // matched.
        if ((results != null) && (results.values != null)) {
            adapter.filteredItems.clear();
            adapter.filteredItems.addAll((ArrayList<String>) results.values);
            adapter.notifyDataSetChanged();
        }
    }
}
