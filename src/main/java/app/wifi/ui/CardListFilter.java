/*
 * Filters the adapter's rows by title for CardListAdapter.getFilter. performFiltering builds a new
 * list from the adapter's allItems snapshot without touching the displayed list. publishResults
 * then replaces the contents of adapter.items and redraws the whole list. Android's Filter runs
 * the first step on a worker thread and the second on the main thread, so only the second step
 * touches the displayed list.
 */
package app.wifi.ui;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class CardListFilter extends Filter {

    public final CardListAdapter adapter;

    public CardListFilter(CardListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        String filterString = constraint.toString();
        ArrayList<CategoryItem> filteredItems = new ArrayList<>();
        // An empty query restores every row from the snapshot.
        if (filterString.isEmpty()) {
            filteredItems.addAll(adapter.allItems);
        } else {
            for (CategoryItem item : (ArrayList<CategoryItem>)adapter.allItems) {
                // Matching is a case-sensitive substring test. The query "Net" keeps a row titled
                // "Home Net", but "net" does not.
                if(item.title.contains(filterString)) {
                    filteredItems.add(item);
                }
            }
        }

        FilterResults results = new Filter.FilterResults();
        results.values = filteredItems;
        return results;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        // Clearing and then refilling keeps the same list object, which the adapter and its
        // creator share.
        this.adapter.items.clear();

        //noinspection unchecked
        this.adapter.items.addAll((List<CategoryItem>) results.values);
        // The whole list is refreshed because the result can differ from the old list at any
        // position.
        this.adapter.notifyDataSetChanged();
    }

}
