/*
 * Shows the user's account balances in a list. onCreate sets up the toolbar title and home button,
 * then sends a GetMyAccBal request through DoOperation with a BalancesResponseHandler. When
 * BalancesHandler receives a message, it reads balanceRows, which is public and not assigned in
 * this class. It turns each row into an OperationItem and gives the RecyclerView its layout
 * manager and adapter.
 */
package com.telnevio.phone.osama.app.OtherServices;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;
import app.ui.BalancesResponseHandler;
import utils.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Balances_Activity extends AppCompatActivity {
    
    /**
     * handleMessage ignores the message contents and works only from balanceRows.
     */
    @SuppressLint("HandlerLeak")
    public final BalancesHandler messageHandler = new BalancesHandler();
    /**
     * Each row needs at least three entries, which become the three OperationItem arguments in
     * order.
     */
    public String[][] balanceRows;
    public Balances_Activity selfActivity;
    public ArrayList<OperationItem> balances;
    public RecyclerView balancesRecycler;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.balances_activity);
        
        balancesRecycler = findViewById(R.id.bal_recycler);
        balances = new ArrayList<>();
        selfActivity = this;
        
        View appBar = findViewById(R.id.toolbar);
        Toolbar toolbar = (Toolbar) appBar;
        TextView titleText = toolbar.findViewById(R.id.title_text);
        titleText.setText("أرصدة المستخدمين");
        ImageButton homeButton = toolbar.findViewById(R.id.action_bar_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        try {
           
            
            // The token fields are joined with "#": the request prefix, the time in milliseconds,
            // the operation name and the device ID. The token is passed to DoOperation as is,
            // together with serverUrl.
            String token = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#" + "GetMyAccBal" + "#" + Crypto.getDeviceId(selfActivity);
            
            String url = AppUtils.serverUrl;
            DoOperation ao = new DoOperation(token, url, selfActivity);
            ao.DoOper(new BalancesResponseHandler(this));
            
        } catch (Exception e) {
            
            e.printStackTrace();
            AppUtils.showAlert(e.getMessage(), selfActivity.getResources().getString(R.string.act_warning), this);
        }
        
        
    }
    
    class BalancesHandler extends Handler {
        @TargetApi(23)
        @Override
        public void handleMessage(Message msg) {
           
                // A null or empty balanceRows leaves the list without an adapter. A row with fewer
                // than three entries throws, and the exception message is shown as a toast.
                if (balanceRows != null) {
                    
                    try {
                        
                        if (balanceRows.length > 0) {
                            
                            for (String[] row : balanceRows) {
                                OperationItem bi = new OperationItem(row[0], row[1], row[2]);
                                balances.add(bi);
                                
                            }
                            
                            // The adapter receives display mode 2.
                            OperationsAdapter am = new OperationsAdapter(balances, 2, selfActivity);
                            LinearLayoutManager llm = new LinearLayoutManager(Balances_Activity.this, LinearLayoutManager.VERTICAL, false);
                            balancesRecycler.setLayoutManager(llm);
                            balancesRecycler.setAdapter(am);
                            
                        }
                    } catch (Exception e) {
                       
                        
                        Toast.makeText(selfActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                        
                    }
                }
            
        }
    }
    
}
