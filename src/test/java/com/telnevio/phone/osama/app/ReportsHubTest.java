/*
 * Checks the reports hub against operations the same test makes first: two bill payments, a
 * balance transfer, and a remittance sent and one paid out. remit builds the remittance request
 * with the user's token and sends it through DoOperation, then runs the looper until either
 * callback answers. report opens a report screen from the hub, clicks the given buttons and
 * returns the text RepViewerActivity keeps of the report last shown. The other tests check the
 * operation date picker's result and a date range that is refused.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnevio.phone.osama.app.Reports.PickerActivity;
import com.telnevio.phone.osama.app.Reports.PickerDateActivity;
import com.telnevio.phone.osama.app.Reports.PickerOprationActivity;
import com.telnevio.phone.osama.app.Reports.ReportActivity;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.PersonData;
import com.telnevio.phone.osama.app.VollyReq.RemmModel;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import utils.AppUtils;

/** The reports hub (ReportActivity) and each of its reports, over operations made before. */
public class ReportsHubTest extends OpLogTestSupport {

    /** A remittance as the remittance screens send it: 75 sends to a beneficiary, 76 pays one out. */
    static String remit(Activity a, String kind, String number, double amount) throws Exception {
        AppRequestTyped<RemmModel> r = new AppRequestTyped<>();
        r.AppId = AppUtils.appId;
        r.UserOID = Long.parseLong(AppUtils.userOid);
        // The token joins the request prefix, the current time, "Remmit" and the device id with
        // "#" and is encrypted with the app's key; the time makes each token differ.
        r.UserToken = Crypto.encrypt(AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#Remmit#" + Crypto.getDeviceId(a), AppUtils.cryptoKey);
        // The kind, 75 or 76, travels encrypted as the operation token.
        r.OperationToken = Crypto.encrypt(kind, AppUtils.cryptoKey);
        r.RequestData = new RemmModel();
        r.RequestData.Remmit_Number = number;
        r.RequestData.Remmit_Network = 1;
        r.RequestData.Remmit_Amount = amount;
        r.RequestData.SenderData = new PersonData();
        r.RequestData.BenifitData = new PersonData();
        r.RequestData.BenifitData.Person_Name = "صالح أحمد علي";
        r.RequestData.BenifitData.Person_Phone = "777555444";
        // A one-element array lets the anonymous callback set the reply this method waits on.
        String[] reply = {null};
        new DoOperation(a, new JSONObject(new Gson().toJson(r)), "DoRemmit").SenReqDate(new getReqResult() {
            @Override
            public void getValue(String v) {
                reply[0] = v;
            }

            @Override
            public void getErrorValue(String v) {
                // Errors get an "ERROR#" prefix so a caller can tell them from a reply, and the
                // wait below ends either way.
                reply[0] = "ERROR#" + v;
            }
        });
        // Replies arrive through the main looper, so idleUntil runs it until a callback has set
        // the array, failing after 10 s.
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** Opens a report from the hub, asks for it with the given button and returns the report shown. */
    static String report(Activity hub, int entry, int... clicks) throws Exception {
        Activity screen = clickAndOpen(hub, entry);
        for (int id : clicks) screen.findViewById(id).performClick();
        // A PickerActivity hands its choice back and the hub starts the viewer, so the viewer is
        // caught on the hub; the other report screens start it themselves.
        Activity shownFrom = screen instanceof PickerActivity ? hub : screen;
        open(nextStarted(shownFrom));
        // reportText is static, so it holds the report of the viewer opened most recently.
        return RepViewerActivity.reportText;
    }

    @Test
    public void eachReportOfTheHubShowsWhatTheOperationsMade() throws Exception {
        Activity home = registerAndOpenHome();
        awaitCatalogue();
        pay(home, "5", "771234567", 1000);
        pay(home, "13", "100200300", 2500);                                   // fee 100
        doOp(home, "TransBal", "700101#700#دفعة");
        String sent = remit(home, "75", "", 10000);                            // OK#ref#balance, commission 200
        remit(home, "76", "5001200", 20000);                                   // the seeded remittance, paid out here
        // The reply reads OK#ref#balance, so index 1 is the new remittance's reference, looked for
        // in the remittance report below.
        String ref = sent.split("#")[1];

        Activity hub = clickAndOpen(home, R.id.btn_report);
        String totals = report(hub, R.id.btn_total_rep, R.id.setdate);
        assertTrue(totals, totals.contains("فاتورة الكهرباء") && totals.contains("2500") && totals.contains("ارسال حوالة") && totals.contains("تحويل رصيد"));
        String commission = report(hub, R.id.btn_commission_rep, R.id.setdate);
        // The commission report holds the 100 fee and the 200 commission, but nothing from the
        // first 1000 payment.
        assertTrue(commission, commission.contains("<td>100</td>") && commission.contains("<td>200</td>") && !commission.contains("يمن موبايل"));
        String received = report(hub, R.id.btn_received_amount_rep, R.id.setdate);
        assertTrue(received, received.contains("صرف حوالة") && received.contains("20000"));
        String collect = report(hub, R.id.all_pay_card, R.id.setdate);
        // The collections report holds that first 1000 payment and no remittance.
        assertTrue(collect, collect.contains("يمن موبايل") && collect.contains("1000") && !collect.contains("حوالة"));

        String detailed = report(hub, R.id.btn_detail_rep, R.id.btn_setdate);
        assertTrue(detailed, detailed.contains("100200300") && detailed.contains("771234567") && detailed.contains("تحويل رصيد"));
        String statement = report(hub, R.id.btn_reports, R.id.btn_search);
        assertTrue(statement, statement.contains("2600") && statement.contains("10200"));   // debits: bill + fee, remittance + commission
        String transfers = report(hub, R.id.btn_in_out_trans, R.id.rdo_out, R.id.setdate);
        // The outgoing transfers report holds the 700 sent to 700101.
        assertTrue(transfers, transfers.contains("700101") && transfers.contains("<td>700</td>"));
        String remittances = report(hub, R.id.btn_remm_rep, R.id.rdo_out, R.id.setdate);
        // Outgoing remittances list the one sent, by reference and amount, but not 5001200, which
        // was paid out.
        assertTrue(remittances, remittances.contains(ref) && remittances.contains("10000") && !remittances.contains("5001200"));

        // the collections list: its rows print their receipts
        Activity payments = clickAndOpen(hub, R.id.pay_rep_card);
        RecyclerView list = payments.findViewById(R.id.opration_recyview);
        // The list fills after a reply, so the test waits for its adapter to hold two rows before
        // clicking.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.getChildAt(0).findViewById(R.id.btn_print).performClick();
        open(nextStarted(payments));
        // The first row's print button opens the viewer with a receipt holding 100200300, the
        // second bill's number.
        assertTrue(RepViewerActivity.reportText, RepViewerActivity.reportText.contains("100200300"));
    }

    @Test
    public void operationDatePickerReturnsThePickedDateOrCancels() throws Exception {
        // The picker is built alone, with no calling screen, so only the result it sets is
        // checked.
        PickerOprationActivity picker = Robolectric.buildActivity(PickerOprationActivity.class).setup().get();
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(2024, Calendar.MARCH, 5);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Calendar months count from zero, so MARCH is passed in, and the picker reports the date
        // as 2024-03-05.
        assertEquals("2024-03-05", shadowOf(picker).getResultIntent().getStringExtra("date"));
        assertTrue(picker.isFinishing());

        PickerOprationActivity cancelled = Robolectric.buildActivity(PickerOprationActivity.class).setup().get();
        // Back sets RESULT_CANCELED and finishes with no date.
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void aDateRangeThatEndsBeforeItStartsIsRefused() throws Exception {
        Activity home = registerAndOpenHome();
        ReportActivity hub = (ReportActivity) clickAndOpen(home, R.id.btn_report);
        hub.findViewById(R.id.btn_detail_rep).performClick();
        PickerActivity picker = (PickerActivity) open(nextStarted(hub));
        // the end date: yesterday, picked in the date picker
        PickerDateActivity date = (PickerDateActivity) clickAndOpen(picker, R.id.End_date);
        Calendar yesterday = Calendar.getInstance();
        // An end date one day back makes the range end before it starts.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) date.findViewById(R.id.picker_date)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.btn_setdate).performClick();
        picker.findViewById(R.id.btn_setdate).performClick();
        // Runs the looper for 50 steps of 10 ms so the alert can show; with nothing started, there
        // is nothing else to wait on.
        idleFor(50);
        assertEquals(picker.getString(R.string.incorrect_period_1), lastAlert());
        assertTrue(!picker.isFinishing() && !hub.isFinishing());
        assertNull(shadowOf(hub).getNextStartedActivity());              // no report was asked for
    }
}
