/*
 * Collects filter criteria from a form and hands them to the static callback once the screen has
 * closed. The criteria are a username, a mobile number and a balance comparison. The spinner
 * position chooses the comparison prefix that is added to the balance text. The confirm button,
 * the cancel button and the back key all go through doTransfer, which differ only in the flag they
 * pass. An "EXIT" extra makes the activity finish at once.
 */
package com.telnevio.phone.osama.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import callbacks.BaseCallback;

public class FilterActivity extends Activity {
	  /**
	   * Receiver of the filter result. It is static and is called directly inside the delayed
	   * runnable, so it must be assigned before doTransfer runs.
	   */
	  public static BaseCallback callback;

	    public FilterActivity context;
	    public EditText usernameField, mobileField, balanceField;
	    public Spinner operationSpinner;
	    /**
	     * Holds the last spinner position. It stays -1 until the listener fires, and doTransfer
	     * treats -1 like position 0, as no balance filter.
	     */
	    public int operation = -1;

	    @Override
	    public final void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_filter);
	        context = this;

	        // Leaves before any view is looked up, so none of the fields or listeners below get
	        // set up.
	        if (this.getIntent().getBooleanExtra("EXIT", false)) {
	            this.finish();
	            return;
	        }

	        usernameField = (EditText) findViewById(R.id.txt_fusername);
	        mobileField = (EditText) findViewById(R.id.txt_fusermobile);
	        balanceField = (EditText) findViewById(R.id.txt_fuserbal);
	        operationSpinner = (Spinner) findViewById(R.id.spnr_operation);

	        // Setup spinner options
	        String[] options = new String[]{
	                context.getResources().getString(R.string.act_operation_0),
	                context.getResources().getString(R.string.act_operation_1),
	                context.getResources().getString(R.string.act_operation_2),
	                context.getResources().getString(R.string.act_operation_3)
	        };
	        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, options);
	        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	        operationSpinner.setAdapter(adapter);
	        operationSpinner.setEnabled(true);
	        // Position 0 is the initial choice, and it produces an empty balance filter.
	        operationSpinner.setSelection(0);

	        operationSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
	                operation = position;
	            }

	            @Override
	            public void onNothingSelected(android.widget.AdapterView<?> parent) {
	            }
	        });

	        Button btnTransfer = (Button) findViewById(R.id.btn_dotransfer);
	        btnTransfer.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Confirm passes true. Cancel passes false but still sends whatever the fields
	                // currently hold.
	                doTransfer(true);
	            }
	        });

	        Button btnCancel = (Button) findViewById(R.id.btn_docancel);
	        btnCancel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                doTransfer(false);
	            }
	        });
	        ImageButton btnContact = (ImageButton) findViewById(R.id.btn_load_contacts);
	     

	        btnContact.setOnClickListener(new LoadContactsClickListener());
	        
	    }

	    @Override
	    public final void onBackPressed() {
	        // When hardware back is pressed, treat as cancel
	        doTransfer(false);
	    }

	    /**
	     * Finishes the activity first, then posts a runnable to run 10 ms later. That runnable
	     * reads the fields and calls the callback. For example, position 2 with balance "50" sends
	     * "L50", while position 0 or -1 sends "". The catch only covers finish() and postDelayed.
	     * Exceptions thrown inside run() are raised later and are not caught here.
	     */
	    public final void doTransfer(boolean isOK) {
	        try {
	            this.finish();

	            new Handler().postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    // Build balance filter string based on selected operation
	                    String balFilter = "";
	                    switch (operation) {
	                        case 1: balFilter = "E" + balanceField.getText().toString(); break;
	                        case 2: balFilter = "L" + balanceField.getText().toString(); break;
	                        case 3: balFilter = "G" + balanceField.getText().toString(); break;
	                        default: balFilter = ""; break; // none or default
	                    }
	                    callback.onFilter(usernameField.getText().toString(),
	                            mobileField.getText().toString(),
	                            balFilter,
	                            isOK);
	                }
	            }, 10);

	        } catch (Exception ignore) {
	        }
	    }

	    @Override
	    public final void onResume() {
	        super.onResume();
	        // Repeats the EXIT check on every resume, not only on creation.
	        if (this.getIntent().getBooleanExtra("EXIT", false)) {
	            this.finish();
	        }
	    }

	    
	    @Override
	    public final void onStart() {
	        super.onStart();
	    }
	    
	    @Override
	    public final void onStop() {
	        super.onStop();
	    }
}
