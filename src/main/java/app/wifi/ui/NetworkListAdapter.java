package app.wifi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the network list.
 * View type 2 uses the category layout, any other type the card layout.
 */
public final class NetworkListAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * onBindViewHolder overwrites this flag from each bound item.
     * getItemViewType reads each item's own flag instead, so row types do not depend on bind order.
     */
    public boolean categoryMode;
    public final Context context;
    /**
     * This is a snapshot taken at construction, and filtering searches only it. Items added to the
     * caller's list later are never matched.
     */
    public final ArrayList allItems;
    /**
     * This is the caller's list itself. Filtering clears and refills it in place.
     */
    public final List<CategoryItem> items;

    public NetworkListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.allItems = new ArrayList(items);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets the type of its own item.
        return this.items.get(position).categoryMode ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Both layouts share one ViewHolder, so each needs all seven ids. A missing id leaves its
        // field null and binding throws.
        if (viewType == 2) {
            View categoryView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
            holder = new ViewHolder(categoryView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.card_item, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        CategoryItem item = this.items.get(position);
        vh.numView.setText(item.num);
        vh.titleView.setText(item.title);
        vh.provView.setText(item.prov);
        vh.goveView.setText(item.gove);
        vh.addressView.setText(item.address);
        vh.addressView.setText(item.address);
        // Taken from the item, so it holds the flag of the item bound last.
        this.categoryMode = item.categoryMode;
        int favoriteVisibility = item.favoriteVisibility;
        ImageButton imageButton = vh.imageButton;
        // Only 0 hides the button. Any other value shows it.
        if (favoriteVisibility == 0) {
            imageButton.setVisibility(View.GONE);
        } else {
            imageButton.setVisibility(View.VISIBLE);
        }
        imageButton.setOnClickListener(new CardClickStub());
        ButtonClickStub itemClickStub = new ButtonClickStub();
        vh.cardView.setOnClickListener(itemClickStub);
    }

    @Override
    public Filter getFilter() {
        // A new filter is returned on each call, and each one works on this adapter's lists.
        return new NetworkListFilter(this);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageButton imageButton;
        public final TextView titleView;
        public final TextView numView;
        public final TextView provView;
        public final TextView goveView;
        public final TextView addressView;
        public final CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            numView = itemView.findViewById(R.id.num);
            provView = itemView.findViewById(R.id.prov);
            goveView = itemView.findViewById(R.id.gove);
            addressView = itemView.findViewById(R.id.adress);
            imageButton = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.carView);
        }
    }
}
