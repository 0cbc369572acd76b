package app.wifi.ui;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.view.View;

import app.callbacks.DatabaseHelper;

import com.telnevio.phone.osama.app.R;

import androidx.core.content.ContextCompat;

/** Toggles favorite state of a card item in the adapter. */
public final class FavoriteToggleListener implements View.OnClickListener {
    public final CardListAdapter adapter;
    public final CategoryItem item;
    public final CardListAdapter.CardViewHolder holder;

    public FavoriteToggleListener(CardListAdapter a, CategoryItem item, CardListAdapter.CardViewHolder holder) {
        this.adapter = a;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CardListAdapter a = this.adapter;
        a.getClass();
        // Whether a click adds or removes follows this item's saved state in the database.
        a.dataSource.writableDb = a.dataSource.getWritableDatabase();
        boolean testOrder = DatabaseUtils.longForQuery(a.dataSource.writableDb,
                "SELECT COUNT(*) FROM FavorateNwTable WHERE FavNwID = ?",
                new String[]{this.item.num.trim()}) > 0;
        CardListAdapter.CardViewHolder viewHolder = this.holder;
        DatabaseHelper dataSource = a.dataSource;
        if (!testOrder) {
            // Add to favorite: mark as checked and save item code to database
            CardListAdapter.localBoolean = Boolean.TRUE;
            // The trimmed num is the key, so insert and delete use the same value. Adding tints
            // the button red and removing tints it gray.
            String itemCode = item.num.trim();
            dataSource.writableDb = dataSource.getWritableDatabase();
            ContentValues favoriteValues = new ContentValues();
            favoriteValues.put("FavNwID", itemCode);
            dataSource.writableDb.insert("FavorateNwTable", null, favoriteValues);
            viewHolder.favoriteButton.setColorFilter(ContextCompat.getColor(a.context, R.color.Red));
        } else {
            // Remove from favorite: mark as unchecked and remove item code from database
            CardListAdapter.localBoolean = Boolean.FALSE;
            String itemCode = item.num.trim();
            dataSource.writableDb = dataSource.getWritableDatabase();
            String deleteQuery = "DELETE FROM FavorateNwTable  WHERE FavNwID   = ?";
            dataSource.writableDb.execSQL(deleteQuery, new Object[]{itemCode});
            viewHolder.favoriteButton.setColorFilter(ContextCompat.getColor(a.context, R.color.gray1_yem));
        }
    }
}
