/*
 * Shows the details of one order that has been reserved for manual execution, and releases the
 * reservation when the user leaves. onCreate reads the OrTransOID extra and sends a
 * ManualOpsReserve request through DoOperation, with an OrdersDetailsCallback built on this
 * activity. The handler turns each 24-column row in rows into an OperationItem, shows them through
 * an OperationsAdapter and hides the progress indicator. The back key and the header back button
 * both call cancelOrder first, which sends status 3 for the last orderId. orderId, title and
 * sourceOid are static, so they are shared with other code that sets them before this screen
 * opens.
 */
package com.telnevio.phone.osama.app.OrdersOper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;
import app.orders.OrdersDetailsCallback;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_Service.SIM_ImagePriview;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import java.util.ArrayList;

/**************** Activity for orders operations Details ************************/
public class OrdersDetailsActivity extends BaseActivity {

    /**
     * Overwritten for each row the handler reads, so after a batch it holds the last row's id,
     * which cancelOrder then releases.
     */
    public static String orderId;//the id of current order
    public static String title ="" ;//title for order operation 
    public static String sourceOid ="" ;//trasactio oid for order operation
    public OrdersDetailsActivity context;
    public ArrayList<OperationItem> orders;
    public KProgressHUD progressHud;
    public RecyclerView ordersRecycler;
    public LinearLayout imageLayout; //layout contains the images of operation order
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    /**
     * Each row must have at least 24 entries, from index 0 to 23, or the handler's read throws and
     * is shown as a toast.
     */
    public String[][] rows;//two-dimensional array of string
    private OperationsAdapter.SelectionListener selectionListener;
    
    /**
    * show the orders details to be processed 
    * displayed by reciling
    */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        // The handler is created on the thread that builds the activity, so its messages are
        // handled on that thread's looper.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {

            if (rows != null) {

                try {

                    if (rows.length > 0) {
                        for (String[] row : rows) {
                            OrdersDetailsActivity.orderId = row[0];

                            // Columns 0 to 23 map one to one onto the constructor, and the static
                            // sourceOid is added last to every item.
                            orders.add(new OperationItem(OrdersDetailsActivity.orderId, row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8],
                                    row[9], row[10], row[11], row[12], row[13], row[14], row[15], row[16], row[17],
                                    row[18], row[19], row[20], row[21], row[22],row[23],sourceOid
                            ));
                        }
                        // orders is never cleared, so a second message would append its rows to
                        // those already shown.
                        OperationsAdapter adapter;
                        adapter = new OperationsAdapter(orders , 12,context);
                        ordersRecycler.setLayoutManager(new LinearLayoutManager(ordersRecycler.getContext()));
                        ordersRecycler.setAdapter(adapter);



                    }

                }catch (Exception ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

           // Runs whether rows was null, empty or failed, so the progress indicator never stays on
           // after a message.
           AppUtils.hideProgress(context);

        }


    };
    @Override
    public void onBackPressed() {
        // The cancel request is sent before the default back handling, and its reply may arrive
        // after the screen has closed.
        cancelOrder();
        super.onBackPressed();


    }
    /*********function to cancel order holding ****************/
    public void cancelOrder()
    {
        try {
            String url_path = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#ManualOpsExec#" + Crypto.getDeviceId(context);
            // Same eleven-field layout as the reject string, with status 3, empty reason and form
            // fields, and a final 0.
            String s1 = orderId + "#3#########0";
            new DoOperation(url_path,s1,context).DoOper(new getReqResult() {
                @Override public void getValue(String rows) {
                    String[] test = rows.split("#");
                    // Both a success status and HOLD count as released; the comparison uppercases
                    // the first field, so the resource string must be uppercase to match.
                    if (test[0].toUpperCase().equals(context.getResources().getString(R.string.act_status_success))||test[0].toUpperCase().equals("HOLD")) {

                        Toast.makeText(context, "تم الغاء حجز تنفيذ الطلب", Toast.LENGTH_LONG).show();

                    } else {
                        // For example, a reply of FAIL#12#Busy shows "(12): Busy", while a reply
                        // with fewer than three fields is shown whole.
                        if (test.length >= 3) {
                            AppUtils.showAlert("(" + test[1] + "): " + test[2], context.getResources().getString(R.string.act_fail), context);

                        } else {
                            AppUtils.showAlert(rows, context.getResources().getString(R.string.act_fail), context);

                        }
                    }
                }
                // Network errors from the cancel request are ignored, so the user gets no message.
                @Override public void  getErrorValue(String err) {
                }
            });

        } catch (Exception ex) {

        }
    }

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_activity);



        context = this;
        TextView tv = headerView.findViewById(R.id.title_text);
        tv.setText(title);

        ImageButton b = headerView.findViewById(R.id.btn_back);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
                finish();
            }
        });


        progressHud = new KProgressHUD(context);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setWindowColor(getResources().getColor(R.color.dialog));
        progressHud.setAnimationSpeed(2);


        orders = new ArrayList<>();
        ordersRecycler = findViewById(R.id.orders_recycler);
        imageLayout = findViewById(R.id.img_lay);
        firstImage = findViewById(R.id.img1);
        secondImage = findViewById(R.id.img2);
        thirdImage = findViewById(R.id.img3);
        // Get arguments from intent
        final String transactionOid = getIntent().getExtras().getString("OrTransOID");
        /**********click listener for  1st image*************/
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The preview screen reads the drawable from this static field, so it must be set
                // before the activity starts.
                SIM_ImagePriview.previewDrawable = firstImage.getDrawable();
                context.getResources().getString(R.string.sim_image_priview_title);
                Intent i = new Intent(context, SIM_ImagePriview.class);
                context.startActivity(i);
            }
        });
        /**********click listener for  2nd image*************/
        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SIM_ImagePriview.previewDrawable = secondImage.getDrawable();
                context.getResources().getString(R.string.sim_image_priview_title);
                Intent i = new Intent(context, SIM_ImagePriview.class);
                context.startActivity(i);
            }
        });
        /**********click listener for  3rd image*************/
        thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SIM_ImagePriview.previewDrawable = thirdImage.getDrawable();
                context.getResources().getString(R.string.sim_image_priview_title);
                Intent i = new Intent(context, SIM_ImagePriview.class);
                context.startActivity(i);
            }
        });

        progressHud.show();
        String Tag = context.getResources().getString(R.string.smstext_parser);
        // reserve the order for manual execution
        String url_path = AppUtils.requestPrefix;
        // Tag is added twice, which leaves an empty field between the prefix and the operation
        // name where cancelOrder places a timestamp.
        url_path += Tag;
        url_path += Tag;
        String operationName = "ManualOpsReserve";
        url_path += operationName;
        url_path += Tag;
        url_path += Crypto.getDeviceId(context);
        final String url = url_path;

        // The reply is handled by OrdersDetailsCallback, which gets this activity; rows are only
        // shown when the handler receives a message.
        new DoOperation(url,transactionOid,context).DoOper(new OrdersDetailsCallback(this));

        // A selection closes this screen and opens OrdersQueryActivity in a new task.
        selectionListener = new OperationsAdapter.SelectionListener() {
            @Override public void onSelected(final int selected) {
                context.finish();
                Intent ServicelActivity = new Intent(context, OrdersQueryActivity.class);
                ServicelActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ServicelActivity);
            }
        };
        OperationsAdapter.selectionCallback = selectionListener;

    }

    @Override
    protected void onDestroy() {
        // Clears the static callback only if it is still this screen's, so a newer details screen
        // keeps its own.
        if (OperationsAdapter.selectionCallback == selectionListener) {
            OperationsAdapter.selectionCallback = null;
        }
        super.onDestroy();
    }


}
