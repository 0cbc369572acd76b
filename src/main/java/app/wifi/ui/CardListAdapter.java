/*
 * Shows a list of CategoryItem rows in a RecyclerView, with two row layouts and a favorite button
 * on each row, and filters the rows by text through CardListFilter. The adapter keeps two lists.
 * items is what is displayed, and the filter rewrites it. allItems is a copy taken at
 * construction, and the filter searches it. Binding fills the text views, then colors or hides the
 * favorite button from the item's fields. It also attaches click handlers that receive the adapter
 * and the item, and for the button also the holder.
 */
package app.wifi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.callbacks.ButtonClickHandler;
import app.callbacks.DatabaseHelper;
import androidx.core.content.ContextCompat;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;
import java.util.List;

public final class CardListAdapter extends RecyclerView.Adapter implements Filterable {

    public final Context context;
    /**
     * Taken from AppGlobals.networkClient when the adapter is built, so reassigning that global
     * later does not reach this adapter.
     */
    public final DatabaseHelper dataSource;
    /**
     * Overwritten on every bind with the bound item's isCategory flag, so it reflects whichever
     * row was bound last rather than a fixed mode.
     */
    public boolean categoryMode;
    /**
     * Static and shared by all adapters. Each bind of a row whose button is not hidden sets it to
     * true for favoriteStatus "2" and to false otherwise.
     */
    public static Boolean localBoolean = Boolean.valueOf(false);
    /**
     * The displayed list. It is the same object that was passed to the constructor, so filtering
     * also changes the caller's list.
     */
    public final List<CategoryItem> items;
    /**
     * Snapshot copied at construction. The filter searches only this, so rows added to the
     * caller's list afterwards are never found by a search.
     */
    public final ArrayList allItems;
    public static String lastFilter;
    public static String lastQuery;

    public CardListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.dataSource = AppGlobals.networkClient;
        this.items = items;
        this.allItems = new ArrayList(items);
    }

    @Override
    public Filter getFilter() {
        // A new filter is created on each call. It holds only a reference to this adapter.
        return new CardListFilter(this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here follows the item at position.
        if (this.items.get(position).isCategory) {
            // Category rows give 2, which onCreateViewHolder maps to category_item. Every other
            // row gives 1 and gets card_item.
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than 2 gets the card layout. Both layouts go through CardViewHolder, so
        // category_item must contain the same view ids or binding will meet null views.
        if (viewType != 2) {
            viewHolder = new CardViewHolder(LayoutInflater.from(this.context).inflate(R.layout.card_item, viewGroup, false));
        } else {
            viewHolder = new CardViewHolder(LayoutInflater.from(this.context).inflate(R.layout.category_item, viewGroup, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        CategoryItem categoryItem = this.items.get(position);
        cardViewHolder.numView.setText(categoryItem.num);
        cardViewHolder.titleView.setText(categoryItem.title);
        cardViewHolder.provView.setText(categoryItem.province);
        cardViewHolder.goveView.setText(categoryItem.governorate);
        cardViewHolder.addressView.setText(categoryItem.address);
        cardViewHolder.addressView.setText(categoryItem.address);
        this.categoryMode = categoryItem.isCategory;
        // Rows with viewType 0 get no favorite button.
        if (categoryItem.viewType == 0) {
            // Only this branch changes visibility. The other two branches only recolor the button.
            cardViewHolder.favoriteButton.setVisibility(View.GONE);
        } else if (categoryItem.favoriteStatus.equals("2")) {
            cardViewHolder.favoriteButton.setColorFilter(ContextCompat.getColor(this.context, R.color.Red));
            localBoolean = true;
        } else {
            cardViewHolder.favoriteButton.setColorFilter(ContextCompat.getColor(this.context, R.color.gray1_yem));
            localBoolean = false;
        }
        // Listeners are replaced on each bind, so a recycled holder always acts on the item it
        // currently shows.
        cardViewHolder.favoriteButton.setOnClickListener(new FavoriteToggleListener(this, categoryItem, cardViewHolder));
        cardViewHolder.favoriteLayout.setOnClickListener(new ButtonClickHandler(1, this, categoryItem));
    }

    /**
     * Looks up all of a row's views once, when the holder is created, so binding does no lookups.
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView numView;
        public final TextView provView;
        public final TextView goveView;
        public final TextView addressView;
        public final LinearLayout favoriteLayout;
        public final ImageButton favoriteButton;

        public CardViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.numView = view.findViewById(R.id.num);
            this.provView = view.findViewById(R.id.prov);
            this.goveView = view.findViewById(R.id.gove);
            this.addressView = view.findViewById(R.id.adress);
            this.favoriteLayout = view.findViewById(R.id.liner_fav);
            this.favoriteButton = view.findViewById(R.id.image);
            CardView cardView = view.findViewById(R.id.carView);
        }
    }
}
