/*
 * Filters the adapter's rows by title in a background pass and swaps the visible list when results
 * are published. performFiltering reads the full copy allItems, so widening the query again brings
 * rows back.
 */
package app.wifi.ui;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/** Client-side title filter for the NetworkListAdapter. */
public final class NetworkListFilter extends Filter {
    public final NetworkListAdapter adapter;

    public NetworkListFilter(NetworkListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence cs) {
        String typedText = cs.toString();
        List list = new ArrayList();
        // An empty query returns every item; otherwise the match is a case-sensitive substring
        // test, so "Net" keeps "MyNetwork" but not "mynetwork".
        if (typedText.isEmpty()) {
            list.addAll(this.adapter.allItems);
        } else {
            for (CategoryItem item : (ArrayList<CategoryItem>) this.adapter.allItems) {
                if (item.title.contains(typedText)) {
                    list.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = list;
        return results;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void publishResults(CharSequence cs, FilterResults filterResults) {
        // items is cleared and refilled in place because the adapter counts and binds rows from
        // this same list.
        this.adapter.items.clear();
        this.adapter.items.addAll((List) filterResults.values);
        this.adapter.notifyDataSetChanged();
    }
}
