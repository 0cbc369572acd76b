/*
 * Shows a forgot-password screen whose toolbar displays the static title. The toolbar home button
 * closes the screen, and the toolbar refresh button's listener does nothing. The request-code
 * button's listener relies on the static instance that onCreate assigns here. That instance gives
 * it the resources and context to launch RequstCode.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class ForgetPwdActivity  extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * Set by the caller before launch and read once in onCreate.
     */
    public static String title;
    /**
     * Points to the most recently created screen. RequestCodeClickListener reads it for string
     * resources and to start the next activity.
     */
    public static ForgetPwdActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pwd);
        instance = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // finish() only schedules the close, so the toolbar and button setup below still runs.
        if (this.getIntent().getBooleanExtra("EXIT", false)) {
            this.finish();
        }
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.title_text);
        titleTextView.setText(title);

        final ImageButton action_bar_refresh = (ImageButton) toolbar.findViewById(R.id.action_bar_refresh);
      

      
		
        action_bar_refresh.setOnClickListener(new RefreshClickListener());
        
        //overide events for actions on toolabar items

        final ImageButton action_bar_home = (ImageButton) toolbar.findViewById(R.id.action_bar_home);

        action_bar_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnRequstCode = (Button) findViewById(R.id.btn_requst_code);
        
        btnRequstCode.setVisibility(View.VISIBLE);
		

        btnRequstCode.setOnClickListener(new RequestCodeClickListener());
		

      
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

  
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
