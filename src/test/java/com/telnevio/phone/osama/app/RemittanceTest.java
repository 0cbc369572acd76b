/*
 * Drives the remittance screens against the local AppServer: a send, a send refused for its
 * amount, two pay-outs and a remittance notice. Each test registers the seeded agent, opens a form
 * from the home screen and fills it. It then answers the confirmation dialogs and checks the
 * result text and the balance shown on the form. sendForm and receiveForm fill every field a
 * submit needs, so a test varies only the amount, network or identity. The expected balances start
 * from the agent's 50000 and add or subtract the amount and the commission.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static com.telnevio.phone.osama.app.SubUsersTest.clickAndWait;
import static com.telnevio.phone.osama.app.SubUsersTest.confirm;
import static com.telnevio.phone.osama.app.SubUsersTest.dialog;
import static com.telnevio.phone.osama.app.SubUsersTest.pick;
import static com.telnevio.phone.osama.app.SubUsersTest.text;
import static com.telnevio.phone.osama.app.SubUsersTest.type;
import static com.telnevio.phone.osama.app.SubUsersTest.yes;
import static com.telnevio.phone.osama.app.WifiSimTestBase.attachPhoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37-39: send and receive a remittance, and a remittance notice. */
public class RemittanceTest extends OpLogTestSupport {

    /** Opens the remittance card of the home screen and one of its two choices. */
    Activity openRemittances(int choice) throws Exception {
        Activity home = registerAndOpenHome();
        home.findViewById(R.id.exchange_cards).performClick();
        // The card shows a dialog with the send and receive choices; clicking the given id starts
        // the remittance screen, which nextStarted then catches on home.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return open(nextStarted(home));
    }

    /**
     * Fills a send form with the given amount and fixed beneficiary and sender details; the 1 and
     * 0 are spinner positions, and the form is left unsubmitted.
     */
    Activity sendForm(String amount) throws Exception {
        Activity send = openRemittances(R.id.remmittanceSendID);
        type(send, R.id.txt_remmit_amount, amount);
        pick(send, R.id.spn_remmit_network, 1);
        pick(send, R.id.spn_remmit_purpose, 0);
        type(send, R.id.txt_benf_name, "خالد محمد عبده");
        type(send, R.id.txt_benf_phone, "777888999");
        type(send, R.id.txt_benf_adrs, "عدن");
        type(send, R.id.txt_sender_name, "سعيد علي");
        type(send, R.id.txt_sender_phone, "733222111");
        return send;
    }

    @Test
    public void sendRemittance() throws Exception {
        Activity send = sendForm("10000");
        send.findViewById(R.id.btn_submit).performClick();
        // The commission dialog comes only after the server answers, so the test waits for it
        // before asserting.
        idleUntil(() -> dialog().contains("عمولة"));
        // For 10000 the commission is 200.0, the same 200 that comes off the balance below.
        assertTrue(dialog(), dialog().contains("200.0"));
        yes();
        assertEquals("تمت العملية بنجاح", dialog());
        // 50000 - 10000 - 200 = 39800: both the amount and the commission are taken from the
        // agent's balance.
        assertEquals("الرصيد: (39800)", text(send, R.id.txt_balance));
    }

    @Test
    public void amountBelowMinimumIsRefused() throws Exception {
        Activity send = sendForm("500");
        send.findViewById(R.id.btn_submit).performClick();
        // The refusal is there right after the click, with no idling, so the 1000 floor is applied
        // before any server reply.
        assertEquals("يجب ان لا يقل مبلغ الحوالة عن 1000 ريال", dialog());
    }

    /**
     * Fills a pay-out form; the number, network, amount and beneficiary must match a remittance
     * the server holds, such as 5001200 for 20000 on network 0.
     */
    Activity receiveForm(String no, int network, String amount, String name, String phone) throws Exception {
        Activity receive = openRemittances(R.id.remmittanceRecieveID);
        type(receive, R.id.txt_remmit_no, no);
        pick(receive, R.id.spn_remmit_network, network);
        type(receive, R.id.txt_remmit_amount, amount);
        type(receive, R.id.txt_benf_name, name);
        type(receive, R.id.txt_benf_phone, phone);
        type(receive, R.id.txt_benf_adrs, "صنعاء");
        pick(receive, R.id.spn_pers_type, 0);
        type(receive, R.id.txt_pers_no, "01010123456");
        attachPhoto(receive, R.id.sim_btn_image);
        return receive;
    }

    @Test
    public void receiveRemittanceWithoutDocumentsOnce() throws Exception {
        Activity receive = receiveForm("5001200", 0, "20000", "محمد علي أحمد", "777555444");
        receive.findViewById(R.id.btn_submit).performClick();
        yes();
        // The second confirmation reports a 200.0 commission for this 20000 pay-out.
        assertTrue(dialog(), dialog().contains("عمولة الحوالة:   200.0"));
        yes();
        assertEquals("تمت العملية بنجاح", dialog());
        // 50000 + 20000 + 200 = 70200: paying out credits both the amount and the commission.
        assertEquals("الرصيد: (70200)", text(receive, R.id.txt_balance));
        // Submitting the same form again must fail, since the remittance was already paid out: the
        // server's 0x501 message arrives as a toast.
        receive.findViewById(R.id.btn_submit).performClick();
        confirm();
        idleUntil(() -> ShadowToast.showedToast("(0x501) الحوالة غير موجودة أو تم صرفها"));
        assertTrue(ShadowToast.showedToast("(0x501) الحوالة غير موجودة أو تم صرفها"));
    }

    @Test
    public void receiveRemittanceWithDocuments() throws Exception {
        // Network 1 and 40000 take the path where a documents screen is started after the
        // confirmations, instead of the success dialog.
        Activity receive = receiveForm("5001300", 1, "40000", "عبدالله سعيد قاسم", "777666333");
        receive.findViewById(R.id.btn_submit).performClick();
        yes();
        confirm();
        Activity docs = open(nextStarted(receive));
        pick(docs, R.id.doc_type, 1);
        type(docs, R.id.txt_pers_no, "A1234567");
        attachPhoto(docs, R.id.sim_btn_image);
        attachPhoto(docs, R.id.sim_btn_image);
        docs.findViewById(R.id.btn_submit).performClick();
        // The documents screen finishes once its upload is accepted; only then does the receive
        // form show the result.
        idleUntil(docs::isFinishing);
        assertEquals("تمت العملية بنجاح", dialog());
        // 90400 is 50000 plus the 40000 paid out and 400 more.
        assertEquals("الرصيد: (90400)", text(receive, R.id.txt_balance));
    }

    @Test
    public void remittanceNoticeWithItemLinesAndPhoto() throws Exception {
        Activity home = registerAndOpenHome();
        // The money button opens the remittance notice screen rather than the remittance card.
        home.findViewById(R.id.btn_money).performClick();
        Activity notice = open(nextStarted(home));
        type(notice, R.id.txt_remmit_no, "5001200");
        type(notice, R.id.txt_remmit_amount_mut, "20000");
        ListView lines = notice.findViewById(R.id.list_remm);
        // populateItems lays out the list's rows so getChildAt(1) returns the second item line.
        shadowOf(lines).populateItems();
        View line = lines.getChildAt(1);
        line.findViewById(R.id.chk_remit_item).performClick();
        ((EditText) line.findViewById(R.id.txt_remit_amount)).setText("19500");
        ((EditText) line.findViewById(R.id.txt_remit_notes)).setText("صافي الحوالة");
        attachPhoto(notice, R.id.osr_btn_image);
        notice.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> dialog().equals("تم تقديم الطلب بنجاح"));
        // the notice reached the server with its line and photo: the requests list's row holds them in its notes
        OperationAppActivity requests = (OperationAppActivity) openFromDrawer(home, 3);
        idleUntil(() -> requests.operationRows != null);
        // Column 11 of the newest row holds the notes the notice was sent with.
        String notes = requests.operationRows[0][11];
        assertTrue(notes, notes.contains("5001200") && notes.contains("19500 صافي الحوالة") && notes.contains("1 صور"));
        // "new" clears the item lines too: a smaller notice without lines is not checked against the last one's
        notice.findViewById(R.id.btn_reset).performClick();
        type(notice, R.id.txt_remmit_no, "5001201");
        type(notice, R.id.txt_remmit_amount_mut, "8000");
        attachPhoto(notice, R.id.osr_btn_image);
        // Cleared so that the null check below sees only toasts raised by this submit.
        ShadowToast.reset();
        clickAndWait(notice.findViewById(R.id.btn_submit));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("تم تقديم الطلب بنجاح", dialog());
    }
}
