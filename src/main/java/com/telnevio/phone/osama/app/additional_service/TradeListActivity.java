/*
 * Screen for picking a trade into the purchase payment screen. When the network is available it
 * sends a TradeSearch request; otherwise LoadTradesThread fills the list from cached TradInfo
 * rows. messageHandler turns a filled rows array into saved rows and list items. A tap copies the
 * chosen trade into the PurchasesPayActivity reached through payActivityHolder and closes this
 * screen, while the search view filters the adapter once one exists.
 */
package com.telnevio.phone.osama.app.additional_service;

import callbacks.ActivityHandle;
import callbacks.OperationCallback;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;

import utils.AppUtils;

public class TradeListActivity extends AppCompatActivity{
    public RecyclerView					recyclerView;
    public String[][]					rows;
    public OperationsAdapter 			adapter;
    public ArrayList<OperationItem> 	trades;
    public DatabaseHelper 				database;
    public TradeListActivity 			activityContext;
	public static ActivityHandle 		payActivityHolder;
	private OperationsAdapter.ActionListener	tradeListener;

    @Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_list);
		activityContext		= this;
		database			= AppGlobals.networkClient;
		recyclerView		= findViewById(R.id.trad_recycler_view);
		SearchView sv 		= findViewById(R.id.search_user);
		trades      		= new ArrayList<>();
		
		if (AppGlobals.isNetworkAvailable(activityContext)) {
            try {
				// Request fields are joined by '#': the request prefix, the current time in
				// milliseconds, the TradeSearch operation and the device id.
				String data = AppUtils.requestPrefix + "#"+System.currentTimeMillis()+"#TradeSearch#" + Crypto.getDeviceId(activityContext);
				new DoOperation(data,"##",activityContext).DoOper(new OperationCallback(this));
			}catch(Exception e) {e.printStackTrace();
				AppUtils.showAlert(e.getMessage(), activityContext.getResources().getString(R.string.act_warning), activityContext);
			}
        }else {
        	new LoadTradesThread(this).start();
		}
		
		// The listener is static on OperationsAdapter, so a reference is kept here for onDestroy
		// to compare against.
		OperationsAdapter.actionListener = tradeListener = new OperationsAdapter.ActionListener() {
        @Override
        public void onItemClick( int position ){
            try{
	            String tid			= trades.get(position).userId;	
	            String tradid		= trades.get(position).mobileNo;
	            String mbl			= trades.get(position).commercialName;
	            // The cast requires payActivityHolder to be a
	            // PurchasesPayActivity.PayActivityHolder; any exception, such as a null holder or
	            // a bad position, is swallowed and the screen stays open.
	            PurchasesPayActivity payActivity = ((PurchasesPayActivity.PayActivityHolder)payActivityHolder).activity;
	            payActivity.tradePhoneText.setText(tradid);
	            payActivity.tradeIdText.setText(mbl);
	            payActivity.tradeId = tid;
	            finish();
            }catch(Exception ignored){}
        }
        @Override
        public void onItemLongClick(int position) {}
		};
        
		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {if (adapter != null) adapter.getFilter().filter(query);return false;}
			@Override
			public boolean onQueryTextChange(String newText) {if (adapter != null) adapter.getFilter().filter(newText);return false;}
		});
	}

	@Override
	protected void onDestroy() {
		// Clearing only our own listener avoids removing one that a newer screen has already
		// installed.
		if (OperationsAdapter.actionListener == tradeListener) {
			OperationsAdapter.actionListener = null;
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	public final Handler messageHandler = new Handler() {
	    @Override
	    @TargetApi(Build.VERSION_CODES.M)
		public final void handleMessage(Message msg){
	    	// The message content is unused; a null or empty rows array does nothing.
	    	if (rows != null)
            if (rows.length > 0) {

			    try {
			    	for(String[] r : rows){
			    		database.saveRows(rows);
			    		// Each row needs at least five columns, taken in the same order as the
			    		// offline query's oid, USERID, USERNAME, MobileNo and CommercialName.
			    		OperationItem c		= new OperationItem(r[0],r[1],r[2],r[3],r[4],"");
			    		trades.add(c);
			    	}
			    	// The adapter is rebuilt with the same arguments SetAdapterTask uses, so both
			    	// load paths show the list alike.
			    	adapter 		= new OperationsAdapter(trades,4,activityContext);
			    	recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    				recyclerView.setAdapter(adapter);
			    }catch (Exception ex){Toast.makeText(activityContext,ex.getMessage(),Toast.LENGTH_LONG).show();}
			}
	    }
	};
}
