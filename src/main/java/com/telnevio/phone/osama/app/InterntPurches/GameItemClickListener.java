package com.telnevio.phone.osama.app.InterntPurches;

import android.view.View;

/**click listenr for the internet purchases items**/
public final class GameItemClickListener implements View.OnClickListener {
    public final GameAdapter.GameViewHolder holder;
    public final GameAdapter adapter;

    public GameItemClickListener(GameAdapter operatorAdapter, GameAdapter.GameViewHolder holder) {
        this.adapter = operatorAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Reports the adapter's category as the group position and the holder's position as the child
        // position. The static GameAdapter.clickListener must already be assigned, or this throws.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        GameAdapter.clickListener.onItemClick(adapter.category,position);

    }

}
