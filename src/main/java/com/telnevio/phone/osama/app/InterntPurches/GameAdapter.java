/*
 * Lists ServiceItem entries in a RecyclerView, each as a card with the item's name and an icon
 * that Glide loads from its URL. Every bound card gets a GameItemClickListener, which reports this
 * adapter's category and the card's position to the static clickListener. That listener is shared
 * by every GameAdapter instance, so it must be assigned before any card is tapped. The viewType
 * flag, set to 1 by the constructor, decides both the reported view type and whether a row is
 * bound at all.
 */
package com.telnevio.phone.osama.app.InterntPurches;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import games.ServiceItem;

import aavax.xml.stream.DialogUtils;

public final class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {
    public final List<ServiceItem> items;
    public final Context context;
    public final int category;
    /**
     * Gates binding: rows are filled only while this is 1, and any other value makes
     * getItemViewType report 3.
     */
    public int viewType = 0;
    /**
     * One static slot for every adapter; GameItemClickListener reads it on each tap and throws if
     * it is still null.
     */
    public static OnItemClickListener clickListener;

    public GameAdapter(ArrayList<ServiceItem> items, int groupID, Context context) {
        this.viewType = 1;
        this.items = items;
        this.context = context;
        this.category = groupID;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the constructor sets viewType to 1, adapters built through it report type 1 for
        // every position.
        int viewTypeCode;
        if (this.viewType == 1) {
            viewTypeCode = 1;
        } else {
            viewTypeCode = 3;
        }
        return viewTypeCode;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        ServiceItem item = this.items.get(position);
        if (this.viewType == 1) {
            String name = item.name;
            holder.nameText.setText(name);
            try {
               // An IllegalArgumentException from the load is swallowed, so the row keeps its name
               // but shows no new icon.
               com.bumptech.glide.Glide.with(this.context).load(item.iconUrl).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.logoView);

            } catch (IllegalArgumentException ex) { }

            // A new listener per bind holds the holder rather than the position, so the position
            // is read at click time.
            GameItemClickListener itemClickListener = new GameItemClickListener(this, holder);
            holder.cardView.setOnClickListener(itemClickListener);
        }

    }

    @Override
    public GameViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so every row uses the same sub_game_item layout.
        View view = DialogUtils.inflate(parent, R.layout.sub_game_item, parent, false);
        return new GameViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }

    public static final class GameViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView logoView;
        public final LinearLayout cardView;

        public GameViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.game_name);
            logoView = view.findViewById(R.id.game_logo);
            cardView = view.findViewById(R.id.game_card);
        }
    }
}
