/*
 * The account groups screen. Each group in the database is one ViewPager tab, and a label shows
 * the title of the current tab. onCreate wires the views and listeners. It also seeds three
 * default groups when the groups table is empty. onResume rebuilds tabTitles from the database and
 * attaches a fresh TabPagerAdapter sized to it, so the page listener always indexes the latest
 * titles. Before it starts the new-account and settings screens, it writes static fields on those
 * activities. It also installs a static callback that restarts this screen when a new-account
 * operation reports a result.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.AppGlobals;

import s7.Constants;
import s7.TabPagerAdapter;
import core.ListRefreshListener;

public class mainAccountsActivity extends AppCompatActivity {
    public mainAccountsActivity self;
    public TextView accTypeText;
    public ViewPager pager;
    public String[] tabTitles;
    /**
     * A raw list filled from getGroupNames() in onResume. Its elements are cast to String when
     * tabTitles is built.
     */
    public ArrayList titleList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;

        setContentView(R.layout.main_accounts_activity);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setClipToPadding(false);

        SearchView searchView = (SearchView) findViewById(R.id.search_item);
        ImageView addButton = (ImageView) findViewById(R.id.add_new_acc);
        accTypeText = (TextView) findViewById(R.id.acc_type);
        // Shows the first default title before any page-change event arrives.
        accTypeText.setText("عام");

        // This static field is replaced on every onCreate, so the most recently created instance
        // gets the result. It finishes itself and relaunches with CLEAR_TOP, which runs onCreate
        // and onResume again and reloads the tabs. Any exception is swallowed.
        NewAccountOperActivity.listRefreshListener = new ListRefreshListener() {
            @Override
            public void onOperationResult(String str) {
                try {
                    finish();
                    Intent it = new Intent(self, mainAccountsActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                } catch (Exception ex) {

                }
            }
        };

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clientShow = new Intent(self, NewAccountOperActivity.class);
                // These static fields are written before startActivity so the new activity can
                // read them. The empty guid and name clear any values left by an earlier launch.
                NewAccountOperActivity.selectedAccountGuid = "";
                NewAccountOperActivity.operationType = "1";
                NewAccountOperActivity.prefillName = "";
                clientShow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(clientShow);
            }
        });

        ImageView buttonSetting = (ImageView) findViewById(R.id.btn_setting);
        buttonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent clientShow = new Intent(self, AccSettingActivity.class);
                // Like the add button, this passes its option through a static field rather than
                // an Intent extra.
                AccSettingActivity.mode = 1;
                clientShow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(clientShow);
            }
        });

        // Reaches into the SearchView's inner text field by its support-library id to make the
        // typed and hint text white.
        EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.white));

        PagerTabStrip pts = (PagerTabStrip) findViewById(R.id.pager_header);
        // The padding is in raw pixels: 100 on the left and right, none on top or bottom.
        pts.setPadding(100, 0, 100, 0);
        pts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // tabTitles is indexed by page position and has exactly as many entries as the pager
            // has pages.
            @Override
            public void onPageSelected(int position) {
                accTypeText.setText(tabTitles[position]);
            }
        });


        // Seed the default groups when the groups table is empty
        if (AppGlobals.dbHelper.isQueryEmpty("SELECT * FROM GroupsTable")) {
            // The chained assignment also fills tabTitles, but onResume replaces it right after
            // with names read back from the database.
            String[] genresTypes = tabTitles = new String[]{"عام", "عملاء", "موردين"};
            for (int i = 0; i < genresTypes.length; i++) {
                // Each group row is a fresh id, an empty second field, the title and the current
                // user id.
                AppGlobals.dbHelper.insertGroup(new String[]{AppGlobals.dbHelper.newId(), "", genresTypes[i], Crypto.userId});
            }
        }

    }

    public void onResume() {
        super.onResume();

        try {
            // For example, three stored groups give a three-element tabTitles and a three-page
            // adapter. An empty result falls back to the three seeding titles, so the pager never
            // gets zero pages.
            titleList = AppGlobals.dbHelper.getGroupNames();
            tabTitles = new String[titleList.size()];
            if (titleList.size() > 0) {
                for (int i = 0; i < titleList.size(); i++) {
                    tabTitles[i] = (String) titleList.get(i);
                }
            } else {
                tabTitles = new String[]{"عام", "عملاء", "موردين"};
            }

            // A new adapter is created on every resume, so groups added elsewhere show up as tabs
            // when the user returns.
            TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabTitles.length);
            int tabCount = Constants.tabCount;
            // If anything above throws, the exception is swallowed and the pager keeps whatever
            // adapter it already had.
            pager.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }
}
