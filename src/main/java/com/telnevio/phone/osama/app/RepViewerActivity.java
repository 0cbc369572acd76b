package com.telnevio.phone.osama.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a receipt or report that the server sent after "OK#" (HTML, or plain lines) and can print
 * or share it. The text and title are set in the static fields before the screen is started.
 */
public class RepViewerActivity extends AppCompatActivity {
    public static String reportText = "";
    public static String reportTitle = "";

    public WebView webView;
    public String content = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rep_viewer_activity);
        ((TextView) findViewById(R.id.title_text)).setText(reportTitle);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        content = reportText == null ? "" : reportText;
        webView = (WebView) findViewById(R.id.web_report);
        webView.loadDataWithBaseURL(null, toHtml(content), "text/html", "UTF-8", null);
        ((ImageButton) findViewById(R.id.btn_print)).setOnClickListener(v -> print());
        ((ImageButton) findViewById(R.id.btn_share)).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(toHtml(content)).toString());
            startActivity(Intent.createChooser(send, null));
        });
    }

    /** Plain text is escaped and its line breaks kept; HTML is used as it is. */
    public static String toHtml(String text) {
        String body = text.contains("<") && text.contains(">") ? text
                : TextUtils.htmlEncode(text).replace("\r", "").replace("\n", "<br/>");
        return "<html dir=\"rtl\"><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>";
    }

    public final void print() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String job = reportTitle == null || reportTitle.equals("") ? getString(R.string.app_name) : reportTitle;
        printManager.print(job, webView.createPrintDocumentAdapter(job), new PrintAttributes.Builder().build());
    }
}
