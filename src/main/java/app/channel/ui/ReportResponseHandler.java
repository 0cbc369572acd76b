/*
 * Takes the reply to a receipt request. A reply that starts with "OK#", in any letter case, is cut
 * after those three characters; the rest becomes RepViewerActivity's static reportText under the
 * print title, and RepViewerActivity is started. Any other reply is shown whole in a failure
 * alert.
 */
package app.channel.ui;

import android.content.Intent;

import app.callbacks.AppGlobals;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class ReportResponseHandler implements getReqResult {
    public final ChannelsCategoryActivity activity;

    public ReportResponseHandler(ChannelsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {}

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        // Replies shorter than three characters are shown as failures. For example, "OK#text"
        // gives status "OK#" and report "text".
        String substring = str.substring(0, Math.min(3, str.length()));
        // Starting at the status length keeps short replies from throwing, so "OK" gives status
        // "OK" and an empty report.
        String substring2 = str.substring(substring.length(), str.length());
        if (substring.toUpperCase().equals("OK#")) {
            AppCompatActivity baseActivity = activity.activity;
            // The static fields are set before startActivity so the viewer can read them when it
            // opens.
            RepViewerActivity.reportText = substring2;
            RepViewerActivity.reportTitle = baseActivity.getResources().getString(R.string.act_oper_print);
            Intent intent = new Intent(activity.activity, RepViewerActivity.class);
            activity.activity.startActivity(intent);
            return;
        }
        ChannelsCategoryActivity activity2 = this.activity;
        AppCompatActivity baseActivity2 = activity2.activity;
        // The alert shows the raw reply, including its status.
        AppUtils.showAlert(str, baseActivity2.getResources().getString(R.string.act_fail), baseActivity2);
    }
}
