/*
 * Input comes through static fields set by the caller before it starts this screen: title (the
 * network name) and Get_Cat_Activity.networkId, both written by WiFiActivity. onCreate binds the
 * tab cards and the category view and marks the first tab selected. The list itself is filled in
 * onResume, which runs after onCreate and again on every return, so a category saved in
 * Add_Cat_Activity appears without a manual refresh. The second tab never changes the selected
 * tab; it only starts the form with the current network id.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.telnevio.phone.osama.app.R;

import app.channel.ui.ClickActionListener;
import app.click.ClickDispatcher;

/**
 * The card categories of one network (Get_Cat_Activity.networkId): tab one lists them in the
 * category view, tab two opens the form for a new category (Add_Cat_Activity).
 */
public class Manage_Cat_Activity extends AppCompatActivity {
    /**
     * Static so the caller can set it before startActivity; it is read in onCreate for the header
     * and reused as the suffix of the new-category title.
     */
    public static String title = "";

    public Manage_Cat_Activity context;
    public CardView firstTabCard, secondTabCard, contentCard;
    public TextView firstTabText, secondTabText;
    public ImageView firstTabIcon, secondTabIcon;
    public LoadingView loadingLayout;
    public Get_Cat_Activity categoriesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_cat_activity);
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new ClickDispatcher(7, this));
        firstTabCard = (CardView) findViewById(R.id.first_tab_card);
        firstTabText = (TextView) findViewById(R.id.first_tab_text);
        firstTabIcon = (ImageView) findViewById(R.id.first_tab_icon);
        secondTabCard = (CardView) findViewById(R.id.second_tab_card);
        secondTabText = (TextView) findViewById(R.id.second_tab_text);
        secondTabIcon = (ImageView) findViewById(R.id.second_tab_icon);
        contentCard = (CardView) findViewById(R.id.content_card);
        loadingLayout = (LoadingView) findViewById(R.id.loading_view);
        categoriesView = (Get_Cat_Activity) findViewById(R.id.categories_view);

        ClickActionListener firstTab = new ClickActionListener(8, this);
        firstTabCard.setOnClickListener(v -> {
            firstTab.onClick(v);
            loadCategories();
        });
        secondTabCard.setOnClickListener(v -> {
            // Built here, before the start, because Add_Cat_Activity takes its header from this
            // static; e.g. network "Home" gives the new-category string, a space, then "Home".
            Add_Cat_Activity.title = getString(R.string.scr_new_category) + " " + title;
            Intent intent = new Intent(this, Add_Cat_Activity.class);
            intent.putExtra("NWId", Get_Cat_Activity.networkId);
            intent.putExtra("UpdateState", false);
            startActivity(intent);
        });
        // Marks the first tab at start without loading, because onResume follows onCreate and does
        // the load.
        firstTab.onClick(firstTabCard);
    }

    /** (Re)loads the categories of the network into the category view. */
    public final void loadCategories() {
        // The view is rebuilt first and the loading indicator stopped after, so the indicator
        // stays up until initViews returns.
        categoriesView.initViews();
        loadingLayout.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCategories();
        categoriesView.setVisibility(View.VISIBLE);
    }
}
