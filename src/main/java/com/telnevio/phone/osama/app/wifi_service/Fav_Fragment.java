/*
 * A custom LinearLayout that inflates the favorites layout into itself. Its database helper,
 * adapter, RecyclerView, item list and cursor fields are declared for the favorites list but are
 * not assigned in this code.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;

import app.callbacks.DatabaseHelper;
import app.wifi.ui.CardListAdapter;
import app.wifi.ui.CategoryItem;

import java.util.ArrayList;

public class Fav_Fragment extends LinearLayout
{

    public static String[] rowValues;

    public DatabaseHelper dbHelper;
    public CardListAdapter favoriteAdapter;
    public RecyclerView favoriteRows;
    public ArrayList<CategoryItem> favoriteItems;
    /**
     * Starts as null; any code that reads it must check for null before opening it.
     */
    public Cursor rowCursor = null;
    public final Context context;

    public Fav_Fragment(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.fav_frag, null);
        addView(view);
    }

}
