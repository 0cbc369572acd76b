package listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.OperAdapter;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.Reports.TotalPaymentActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

import app.callbacks.AppGlobals;
import callbacks.ReportResponseHandler;
import utils.AppUtils;

/**
 * Click listener shared by several screens; type picks the branch and target is cast to what that
 * branch expects: 2 closes the image picker, 3 prints the operation of a row (the adapter's
 * listener gets the click), 4 asks for the totals report of TotalPaymentActivity, 6 opens the SIM
 * store's ready requests, 7 picks the Wi-Fi card buyer's number from the contacts.
 */
public final class ClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 2:
                ((GalleryActivity) target).finish();
                break;
            case 3:
                OperAdapter.listener.onItemClick(((OperAdapter.OperViewHolder) target).getAdapterPosition());
                break;
            case 4:
                requestTotals((TotalPaymentActivity) target);
                break;
            case 6:
                // The SIM store's "ready" card: its requests of status 5.
                ((Sim_StoreActivity) target).openOperation("5");
                break;
            case 7:
            default: {
                // Wifi_PaymentActivity takes request 9 and puts the number in the view's phone field.
                Activity activity = (Activity) ((WifiCardSelectView) target).context;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("vnd.android.cursor.dir/phone_v2");
                    activity.startActivityForResult(intent, 9);
                } else {
                    Intent intent = new Intent(activity, PermLay.class);
                    intent.putExtra("PermType", 3);
                    intent.putExtra("PermDetail", "لغرض  عرض اسماء العملاء الرجاء السماح للتطبيق الوصول الى جهات الاتصال");
                    PermLay.appContext = activity;
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Sends the report named by TotalPaymentActivity.reportType as P#millis#reportType#DEV with
     * account#from#to#service#kind (dates yyyy-MM-dd, kind 1 deposit / 2 deduction / "" all) and
     * shows the rows (service, name, count, amount, fee) in the report viewer.
     */
    static void requestTotals(final TotalPaymentActivity a) {
        String s = a.getString(R.string.smstext_parser);
        String account = TotalPaymentActivity.accountFilter.equals("") ? AppUtils.userName : TotalPaymentActivity.accountFilter;
        String header = AppUtils.requestPrefix + s + System.currentTimeMillis() + s + TotalPaymentActivity.reportType + s + Crypto.getDeviceId(a);
        String params = account + s + a.start_date.getText().toString().replace("/", "-") + s + a.end_date.getText().toString().replace("/", "-")
                + s + a.serviceSpinner.getTag() + s + a.transactionKind;
        AppGlobals.showProgressDialog(a);
        try {
            new DoOperation(header, params, a).DoOper(new getReqResult() {
                @Override
                public void getValue(String reply) {
                    AppGlobals.dismissDialog();
                    String table = ReportResponseHandler.toTable(reply, new String[]{"رمز الخدمة", "الخدمة", "عدد العمليات", "المبلغ", "الرسوم"},
                            0, 1, 2, 3, 4);
                    if (table == null) ReportResponseHandler.showFailure(a, reply);
                    else ReportResponseHandler.open(a, TotalPaymentActivity.reportTitle, table);
                }

                @Override
                public void getErrorValue(String error) {
                    AppGlobals.dismissDialog();
                }
            });
        } catch (Exception e) {
            AppGlobals.dismissDialog();
            AppUtils.showAlert(e.getMessage(), a.getString(R.string.act_warning), a);
        }
    }
}
