package callbacks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.Reports.ReportActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

/**
 * Reply to the detailed report (TRSearch) of ReportActivity: OK#TRSEARCH#rows#count, each row the
 * 16 operation columns (no, service, subscriber, ref, status, amount, date, ...). The rows are shown
 * as a table in RepViewerActivity; an ERROR#code#message reply is shown as a warning.
 */
public final class ReportResponseHandler implements getReqResult {
    public final ReportActivity activity;

    public ReportResponseHandler(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {
        AppGlobals.dismissDialog();
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        showTable(activity, str, activity.getString(R.string.lyt_report_details_title),
                new String[]{"رقم العملية", "الخدمة", "رقم المشترك", "المبلغ", "الرسوم", "الحالة", "التاريخ"},
                0, 1, 2, 5, 12, 4, 6);
    }

    /**
     * Opens the report reply as a table of the given columns under title, or shows its failure.
     */
    public static void showTable(Context context, String reply, String title, String[] headers, int... columns) {
        String table = toTable(reply, headers, columns);
        if (table == null) {
            showFailure(context, reply);
            return;
        }
        open(context, title, table);
    }

    /**
     * Turns a report reply ("OK#TAG#rows#count" or "OK#rows#count", rows split by "::" and cells by
     * "!!") into an HTML table of the given columns. Returns null when the status is not OK or HOLD.
     */
    public static String toTable(String reply, String[] headers, int... columns) {
        String[] parts = reply.split("#");
        String status = parts[0].trim().toUpperCase();
        if (!status.equals("OK") && !status.equals("HOLD")) {
            return null;
        }
        // A word after the status is the report tag ("TRSEARCH"), and the rows follow it.
        int at = parts.length > 2 && parts[1].matches("[A-Za-z]\\w*") ? 2 : 1;
        String rows = parts.length > at ? parts[at] : "";
        StringBuilder html = new StringBuilder("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\" width=\"100%\"><tr>");
        for (String h : headers) html.append("<th>").append(TextUtils.htmlEncode(h)).append("</th>");
        html.append("</tr>");
        int count = 0;
        if (!rows.trim().isEmpty()) {
            for (String row : rows.split("::")) {
                String[] cells = row.split("!!", -1);
                html.append("<tr>");
                for (int c : columns) {
                    html.append("<td>").append(c < cells.length ? TextUtils.htmlEncode(cells[c]) : "").append("</td>");
                }
                html.append("</tr>");
                count++;
            }
        }
        html.append("</table>");
        if (count == 0) {
            html.append("<p>لا توجد بيانات</p>");
        }
        return html.toString();
    }

    /** Opens the report viewer with the given title and HTML text. */
    public static void open(Context context, String title, String html) {
        RepViewerActivity.reportText = html;
        RepViewerActivity.reportTitle = title;
        Intent intent = new Intent(context, RepViewerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** ERROR#code#message shows "(code): message"; anything else is shown as it came. */
    public static void showFailure(Context context, String reply) {
        String[] parts = reply.split("#");
        String message = parts.length >= 3 ? "(" + parts[1] + "): " + parts[2] : reply;
        AppUtils.showAlert(message, context.getResources().getString(R.string.act_warning), context);
    }
}
