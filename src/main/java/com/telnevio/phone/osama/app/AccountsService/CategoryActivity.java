/*
 * Lists either groups or currencies, chosen by the static mode (1 or 2), each with the number of
 * accounts that reference it. The list is rebuilt in onResume and also whenever
 * NewAccountOperActivity invokes the refresh listener registered here. Each load reads the
 * category table through the shared AppGlobals.dbHelper, then runs one count query per row against
 * AccountsTable. The floating add button opens AddCategoryDialog in the matching add mode, and the
 * list shows the new entry when this page resumes.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;

import app.accounts.ui.OperationsAdapter;
import app.accounts.ui.OperationItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.TaggedText;
import app.callbacks.AppGlobals;

import data.DataHelper;

import core.ListRefreshListener;

public class CategoryActivity  extends AppCompatActivity {

    /**
     * Category (Group, currencies) page Activity
     */
    public  CategoryActivity    activity;
    public ArrayList<OperationItem> items;
    public RecyclerView           recyclerView;
    public TextView               titleText;
    public Toolbar                toolbar;
    /**
     * Set by the launching screen before start. Values other than 1 or 2 leave the title unset and
     * the list empty.
     */
    public static int mode;

    //////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity     = this;
        setContentView(R.layout.accounts_category_activity);

        recyclerView = (RecyclerView) findViewById(R.id.category_recyclerview);
        items        = new ArrayList <OperationItem> ();

        toolbar      = (Toolbar) findViewById(R.id.toolbar);
        titleText    = (TextView) toolbar.findViewById(R.id.title_text);

        ((ImageButton)toolbar.findViewById(R.id.action_bar_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ///////////////////////////
        NewAccountOperActivity.listRefreshListener = new ListRefreshListener() {
            @Override
                public void onOperationResult(String mod) {
                    try {
                        if(mode == 1) {
                            titleText.setText("التصنيفـات");
                            loadGroups();
                        }else if(mode == 2) {
                            titleText.setText("العمــلات");
                            loadCurrencies();
                        }
                    } catch (Exception e) { }
            }
        };
        ///////////////////////////
        findViewById(R.id.add_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent    = new Intent(activity, AddCategoryDialog.class);
                // Any mode other than 1 opens the dialog in add-currency mode.
                AddCategoryDialog.mode = mode == 1 ? 1 : 2;

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        ////////////// end view

    }// onCreate

    /**
     * Load group function
     */
    public final void loadGroups(){
        // Clearing the item list and child views first keeps repeated loads (every onResume) from
        // duplicating entries.
        items.clear();
        recyclerView.removeAllViews();
        /////////////////////////////////////////////////////////////

        DataHelper dataHelper = AppGlobals.dbHelper;
        // The helper's shared db field is replaced with a readable database, which the queries
        // below use.
        dataHelper.db = dataHelper.getReadableDatabase();

        dataHelper.db = dataHelper.getReadableDatabase();
        ArrayList<TaggedText> groups  = new ArrayList<>();
        String groupDesc                            = "";
        // Each row becomes a TaggedText whose tag is the GUID and whose label is the group name.
        Cursor      cursor  = dataHelper.db.rawQuery("SELECT * FROM GroupsTable",null);

        if(cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){

                groupDesc = cursor.getString(cursor.getColumnIndex("groupName"));
                groups.add(new TaggedText(cursor.getString(cursor.getColumnIndex("GUID")),groupDesc));
            }
        }
        if(cursor != null) cursor.close();

        String[][] rp   = new String[][] { };
        // One row per group, laid out as name, account count and GUID. The index i always matches
        // j here.
        rp              = new String [groups.size()] [3];
        int i           = 0;

        for(int j = 0; j < groups.size(); j++){
            String query = "SELECT  * FROM AccountsTable where GroupGUID = ?";
            // The number of accounts is found by stepping through every matching row. For example,
            // three accounts with this GroupGUID give "3".
            Cursor      c  = dataHelper.db.rawQuery(query, new String[]{String.valueOf(groups.get(j).tag)});

            int bcount = 0;

            while (c.moveToNext()) { /////// count accounts
                bcount++;
            }
            c.close();

            rp[i][0]    = groups.get(j).label;
            rp[i][1]    = String.valueOf(bcount);
            rp[i][2]    = groups.get(j).tag;
            i++;
        }

        // When the table has no groups, no adapter or layout manager is set by this call.
        if(rp.length > 0) {

            for(String[] row : rp){
                // OperationItem receives GUID, name, count, and "1" marking a group;
                // loadCurrencies passes "2" instead.
                items.add(new OperationItem(row[2], row[0], row[1], "1"));
            }

            RecyclerView.Adapter adapter = new OperationsAdapter(items, 15, activity);

            // use a linear layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // set recyclerView adapter
            recyclerView.setAdapter(adapter);


        }
        /////////////////////////////////////////////////////////////////
    }

    /**
     * Load currencies function
     */
    public final void loadCurrencies(){
        // Mirrors loadGroups, but reads CurrenciesTable and its currencyName column and counts
        // accounts by CurrGUID.
        items.clear();
        recyclerView.removeAllViews();
        /////////////////////////////////////////////////////////////

        DataHelper dataHelper = AppGlobals.dbHelper;
        dataHelper.db = dataHelper.getReadableDatabase();

        dataHelper.db                                    = dataHelper.getReadableDatabase();
        ArrayList<TaggedText> curr  = new ArrayList<>();

        String groupDesc = "";

        Cursor      cursor  = dataHelper.db.rawQuery("SELECT * FROM CurrenciesTable",null);

        if(cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){

                groupDesc = cursor.getString(cursor.getColumnIndex("currencyName"));
                curr.add(new TaggedText(cursor.getString(cursor.getColumnIndex("GUID")),groupDesc));
            }
        }
        if(cursor != null) cursor.close();

        String[][] rp   = new String[][] { };
        rp              = new String [curr.size()] [3];
        int i           = 0;

        for(int j = 0; j < curr.size(); j++){                    ///// AccountsTable
            String query = "SELECT  * FROM AccountsTable where CurrGUID = ?";
            // The per-currency account count comes from stepping through each matching
            // AccountsTable row.
            Cursor c     = dataHelper.db.rawQuery(query, new String[]{String.valueOf(curr.get(j).tag)});

            int bcount = 0;

            while (c.moveToNext()){

                bcount++;
            }
            c.close();

            rp[i][0]    = curr.get(j).label;
            rp[i][1]    = String.valueOf(bcount);
            rp[i][2]    = curr.get(j).tag;
            i++;
        }

        if(rp.length > 0) {

            for(String[] row : rp){
                // "2" tags these items as currencies for the shared OperationsAdapter.
                items.add(new OperationItem(row[2], row[0], row[1], "2"));
            }

            RecyclerView.Adapter adapter = new OperationsAdapter(items, 15, activity);

            // use a linear layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // set recyclerView adapter
            recyclerView.setAdapter(adapter);

        }
        /////////////////////////////////////////////////////////////////
    }

    ////////////////////////// onResume
    @Override
    public void onResume(){
        // Reloading on every resume is what makes additions and renames from AddCategoryDialog
        // appear after it closes.
        super.onResume();

        if(mode == 1) {
            titleText.setText("التصنيفـات");
            loadGroups();
        }else if(mode == 2) {
            titleText.setText("العمــلات");
            loadCurrencies();
        }
    }


}// Activity
