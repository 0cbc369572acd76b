/*
 * Parses a query response for a BaseNetPay screen and fills its detail views. The reply is
 * uppercased, GIGABYTES and MEGABYTES are shortened, and the result is split on the smstext_parser
 * separator. A first field of OK or HOLD takes the success path; anything else shows a failure
 * dialog and disables the buttons. On success, userToken "025" selects a layout that also reloads
 * the offer list through a BalanceQueryThread, while other tokens clear the offers and show a
 * simpler summary. Both success paths store the parsed balance in payment.balance and put it, or a
 * minimum collect setting, into the amount hint.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;

public final class NetPayResultHandler implements getReqResult {
    public final BaseNetPay payment;

    public NetPayResultHandler(BaseNetPay payment) {
        this.payment = payment;
    }

    @Override
    public void getValue(String responseValue) {
        // The progress dialog is dismissed before parsing, so it closes on both success and
        // failure.
        AppGlobals.dismissDialog();
        String separator = payment.context.getResources().getString(R.string.smstext_parser);
        String upper = payment.context.getResources().getString(R.string.act_serv_pstpid);
        String lower = payment.context.getResources().getString(R.string.act_serv_prepid);

        // All three detail lines are coloured red up front, whichever branch fills them.
        payment.detailView1.setTextColor(payment.getResources().getColor(R.color.text_red));
        payment.detailView2.setTextColor(payment.getResources().getColor(R.color.text_red));
        payment.detailView3.setTextColor(payment.getResources().getColor(R.color.text_red));

        // Uppercasing comes before the split, so "ok" matches the status test and every field
        // shown later is uppercase.
        responseValue = responseValue.toUpperCase().replace("GIGABYTES", "GB").replace("MEGABYTES", "MB");
        String[] parts = responseValue.split(separator);

        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            // Field 9, when present, is the new account balance. It goes into AppUtils.balance,
            // and the main activity is asked to redraw it, which requires sharedState to be a
            // NetPayBalanceListener for the cast to succeed.
            if (parts.length > 9) {
                AppUtils.balance = parts[9];
                MainPaymentActivity.refreshBalance(((MainPaymentActivity.NetPayBalanceListener) BaseNetPay.sharedState).activity);
            }

            double currentBalance;
            String displayAmount;

            if (payment.userToken.equals("025")) {
                String minimumAmountStr = AppGlobals.networkClient.getSetting("MinmumADSLCollectAmount", "600");
                // Field 1 is written first and is replaced by field 3 when more than four fields
                // arrive.
                payment.detailView1.setText(parts[1]);

                if (parts.length > 4) {
                    if (parts.length > 3) {
                        payment.detailView1.setText(parts[3]);
                    }
                    if (parts.length > 1) {
                        payment.detailView2.setText(parts[1]);
                        payment.detailView2.setVisibility(View.VISIBLE);
                        payment.detailView5.setVisibility(View.VISIBLE);
                    }
                    if (parts.length > 4) {
                        payment.detailView3.setText(parts[4]);
                        payment.detailView6.setText(payment.context.getResources().getString(R.string.act_expire_date));
                    }
                } else {
                    // With four or fewer fields, field 2 picks the type label: "1" shows
                    // act_serv_pstpid, "2" shows act_serv_prepid, and any other value leaves
                    // detailView3 as it was.
                    payment.detailView2.setVisibility(View.INVISIBLE);
                    payment.detailView5.setVisibility(View.INVISIBLE);
                    DialogUtils.setTextRes(payment.context, R.string.lyt_query_title2, payment.detailView4);
                    DialogUtils.setTextRes(payment.context, R.string.act_mobile_type, payment.detailView6);
                    if (parts[2].equals("1")) {
                        payment.detailView3.setText(upper);
                    } else if (parts[2].equals("2")) {
                        payment.detailView3.setText(lower);
                    }
                }

                // Field 6 is the balance with thousands commas removed, so "1,250.5" becomes
                // 1250.5; a missing or blank field gives 0.0.
                currentBalance = parts.length <= 6 || parts[6].trim().equals("") ? 0.0 : Double.parseDouble(parts[6].replace(",", ""));
                payment.balance = currentBalance;

                // A positive balance puts the raw field 6, commas kept, into the XXXX slot of the
                // hint; otherwise the MinmumADSLCollectAmount setting, defaulting to "600", is
                // used.
                if (currentBalance > 0.0) {
                    payment.amountField.setHint(payment.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", parts[6]));
                } else {
                    payment.amountField.setHint(payment.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", minimumAmountStr));
                }

                if (parts.length > 7) {
                    displayAmount = parts[7];
                }

                // Field 1 without commas is substituted into sql_offer_adsl, and the offer list
                // and recycler views are cleared before the thread is started.
                String query = parts[1];
                DatabaseHelper dbHelper = AppGlobals.networkClient;
                payment.offers.clear();
                payment.recycler.removeAllViews();
                String sql = payment.context.getResources().getString(R.string.sql_offer_adsl).replace("XXXX", query.replace(",", ""));
                new BalanceQueryThread(payment, dbHelper, sql).start();
            } else {
                // For other tokens, detailView1 shows field 2, the second line is hidden, and the
                // minimum comes from MinmumLLCollectAmount, which defaults to "600".
                payment.offers.clear();
                payment.recycler.removeAllViews();
                String minimumAmountStr = AppGlobals.networkClient.getSetting("MinmumLLCollectAmount", "600");
                payment.detailView1.setText(parts[2]);
                payment.detailView2.setVisibility(View.INVISIBLE);
                payment.detailView5.setVisibility(View.INVISIBLE);
                DialogUtils.setTextRes(payment.context, R.string.act_query_title3, payment.detailView6);

                if (parts.length > 1) {
                    payment.detailView3.setText(parts[1]);
                }

                currentBalance = parts.length <= 6 || parts[6].trim().equals("") ? 0.0 : Double.parseDouble(parts[6].replace(",", ""));
                payment.balance = currentBalance;

                if (currentBalance > 0.0) {
                    payment.amountField.setHint(payment.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", parts[6]));
                } else {
                    payment.amountField.setHint(payment.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", minimumAmountStr));
                }

                if (parts.length > 7) {
                    displayAmount = parts[7];
                }
            }

            // Only a successful parse re-enables the buttons and moves focus to the amount field
            // for entry.
            payment.setButtonsEnabled(true);
            payment.amountField.requestFocus();
        } else {
            // With three or more fields, the failure reads "(code): message" from fields 1 and 2;
            // for example, fields ERR, 12, DENIED show "(12): DENIED".
            if (parts.length >= 3) {
                DialogUtils.showMessage(payment.context, R.string.act_fail, "(" + parts[1] + "): " + parts[2], payment.context);
            } else {
                DialogUtils.showMessage(payment.context, R.string.act_fail, responseValue, payment.context);
            }
            payment.setButtonsEnabled(false);
        }
    }

    @Override
    public void getErrorValue(String errorValue) {
    }
}
