/*
 * Filters the adapter's rows by case-sensitive substring match on fields that depend on the
 * adapter's mode, always starting from the allItems snapshot. performFiltering builds a new list,
 * and publishResults copies it into the adapter's existing items list before notifying, so the
 * list object the adapter was built with stays in use.
 */
package app.accounts.ui;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;

final class OperationsFilter extends Filter {

    private final OperationsAdapter adapter;

    OperationsFilter(OperationsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();
        ArrayList<OperationItem> filteredItems = new ArrayList<>();
        // An empty query restores every row from the snapshot.
        if (query.isEmpty()) {
            filteredItems.addAll(adapter.allItems);
        } else {
            for (OperationItem op : (ArrayList<OperationItem>) adapter.allItems) {
                // Mode 4 searches valueX and valueZ, mode 10 searches title, mode 11 searches
                // operName, and every other mode searches valueY, valueX and valueZ; for example,
                // query 12 matches valueX 3124.
                if (adapter.viewType == 4) {
                    if (op.valueX.contains(query) || op.valueZ.contains(query)) {
                        filteredItems.add(op);
                    }
                } else if (adapter.viewType == 10) {
                    if (op.title.contains(query)) {
                        filteredItems.add(op);
                    }
                } else if (adapter.viewType == 11) {
                    if (op.operName.contains(query)) {
                        filteredItems.add(op);
                    }
                }else if (op.valueY.contains(query) || op.valueX.contains(query) || op.valueZ.contains(query)) {
                    filteredItems.add(op);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = filteredItems;
        return results;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Clearing and refilling keeps the same items list object, which the caller also holds.
        adapter.items.clear();
        adapter.items.addAll((ArrayList<OperationItem>) results.values);
        adapter.notifyDataSetChanged();
    }
}
