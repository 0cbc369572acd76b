package listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.OperAdapter;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.Reports.TotalPaymentActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.additional_service.Buy_Sale_CurrencyActivity;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

import app.callbacks.AppGlobals;
import callbacks.ReportResponseHandler;
import utils.AppUtils;

/**
 * Click listener shared by several screens; type picks the branch and target is cast to what that
 * branch expects: 2 closes the image picker, 3 prints the operation of a row (the adapter's
 * listener gets the click), 4 asks for the totals report of TotalPaymentActivity, 5 prices the
 * amount of Buy_Sale_CurrencyActivity, 6 opens the SIM store's ready requests, 7 picks the Wi-Fi card
 * buyer's number from the contacts.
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
            case 3: {
                int position = ((OperAdapter.OperViewHolder) target).getAdapterPosition();
                if (position < 0) {
                    break;
                }
                OperAdapter.listener.onItemClick(position);
                break;
            }
            case 4:
                requestTotals((TotalPaymentActivity) target);
                break;
            case 5:
                queryRate((Buy_Sale_CurrencyActivity) target);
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
     * Body: account#startDate#endDate#service#kind, dates as yyyy-MM-dd. The account is the picked
     * user, or the own account when none was picked; kind is "1" deposits, "2" deductions, "" all.
     */
    public static void requestTotals(final TotalPaymentActivity a) {
        String s = a.getResources().getString(R.string.smstext_parser);
        String account = TotalPaymentActivity.accountFilter == null || TotalPaymentActivity.accountFilter.equals("")
                ? AppUtils.userName : TotalPaymentActivity.accountFilter;
        String service = a.serviceSpinner.getTag() == null ? "" : a.serviceSpinner.getTag().toString();
        String header = AppUtils.requestPrefix + s + System.currentTimeMillis() + s + TotalPaymentActivity.reportType + s + Crypto.getDeviceId(a);
        String body = account + s + a.start_date.getText().toString().replace("/", "-") + s + a.end_date.getText().toString().replace("/", "-")
                + s + service + s + a.transactionKind;
        try {
            AppGlobals.showProgressDialog(a);
            new DoOperation(header, body, a).DoOper(new getReqResult() {
                @Override
                public void getValue(String reply) {
                    AppGlobals.dismissDialog();
                    // OK#TOTALS#rows#count, each row service!!name!!count!!amount!!fee.
                    ReportResponseHandler.showTable(a, reply, TotalPaymentActivity.reportTitle,
                            new String[]{"الخدمة", "عدد العمليات", "المبلغ", "الرسوم"}, 1, 2, 3, 4);
                }

                @Override
                public void getErrorValue(String reply) {
                    AppGlobals.dismissDialog();
                }
            });
        } catch (Exception e) {
            AppGlobals.dismissDialog();
            AppUtils.showAlert(e.getMessage(), a.getResources().getString(R.string.act_warning), a);
        }
    }

    /**
     * Prices the typed amount with the local rate of the picked currency (our sell price when the
     * customer buys, selectedCurrency "2"; our buy price when the customer sells, "1") and keeps the
     * rate for the Exchange request.
     */
    public static void queryRate(Buy_Sale_CurrencyActivity a) {
        double amount;
        try {
            amount = Double.parseDouble(a.amountInput.getText().toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            Toast.makeText(a, "المبلغ الذي ادخلتة غير صحيح ", Toast.LENGTH_LONG).show();
            a.amountInput.setFocusable(true);
            return;
        }
        // [CurrencyOID, CurrencyName, CurrencyCode, BuyPrice, SellPrice, Status]
        a.rates = a.rateService.getCurrencyPrices(a.selectedCurrencyId);
        boolean customerBuys = "2".equals(Buy_Sale_CurrencyActivity.selectedCurrency);
        try {
            a.rate = Double.parseDouble(a.rates[customerBuys ? 4 : 3]);
        } catch (RuntimeException e) {
            Toast.makeText(a, "لم يتم تحديد اسعار العملات", Toast.LENGTH_LONG).show();
            return;
        }
        double value = amount * a.rate;
        String rial = a.getResources().getString(R.string.act_rial);
        a.exchangePriceText.setText(String.valueOf(a.rate));
        a.exchangeQueryText.setText(amount + " " + a.rates[1] + " = " + value + " " + rial);
    }
}
