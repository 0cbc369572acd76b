/*
 * Sends the values shown in Read_From_Excle.dataText to the server as one request. The text is
 * split into lines and a progress dialog is shown. A private token is built from the request
 * prefix, "MANAGEWIFICATCARDS" and the device id, and a public token from "1", the categoryId and,
 * if entered, the note. Both tokens pass through Crypto.encrypt with AppUtils.cryptoKey into an
 * AppRequestTyped, whose RequestData carries the lines. Gson turns it into JSON, DoOperation sends
 * it, and SendRequestCallback handles the reply.
 */
package app.wifi.ui;

import android.view.View;

import app.callbacks.AppGlobals;
import androidx.fragment.app.TextUtil;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.RequestModel;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.Read_From_Excle;
import utils.AppUtils;
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONObject;

public final class ReadExcelSubmitListener implements View.OnClickListener {
    public final Read_From_Excle activity;

    public ReadExcelSubmitListener(Read_From_Excle read_From_Excle) {
        this.activity = read_From_Excle;
    }

    @Override
    public final void onClick(View view) {
        String str = Read_From_Excle.filePath;
        Read_From_Excle read_From_Excle = this.activity;
        // Each line becomes one entry; split drops trailing empty lines, but empty lines between
        // values stay as empty entries.
        String[] split = read_From_Excle.dataText.getText().toString().split("\n");
        AppGlobals.showProgressDialog(read_From_Excle.context);
        String separator = read_From_Excle.context.getResources().getString(R.string.smstext_parser);
        StringBuilder privateToken = new StringBuilder();
        TextUtil.appendParts(privateToken, AppUtils.requestPrefix, separator, separator, "MANAGEWIFICATCARDS");
        String privateToken2 = privateToken.append(separator).append(Crypto.getDeviceId(read_From_Excle.context)).toString();
        // Example with separator "#": categoryId 7 and note "abc" give "1#7#abc", while an empty
        // note gives "1#7" with no trailing separator.
        String publicToken = new StringBuilder("1").append(separator).append(read_From_Excle.categoryId).append(!TextUtil.textEquals(read_From_Excle.noteInput, "") ? TextUtil.builderOf(separator).append(read_From_Excle.noteInput.getText().toString()).toString() : "").toString();
        Arrays.asList(split);
        try {
            AppRequestTyped typed = new AppRequestTyped();
            Gson serializer = new Gson();
            typed.AppId = AppUtils.appId;
            // A non-numeric userId throws here; the catch below closes the progress dialog, shows
            // the message and no request is sent.
            typed.UserOID = Long.parseLong(AppUtils.userOid);
            typed.UserToken = Crypto.encrypt(privateToken2, AppUtils.cryptoKey);
            typed.OperationToken = Crypto.encrypt(publicToken, AppUtils.cryptoKey);
            RequestModel requestModel = new RequestModel();
            typed.RequestData = requestModel;
            // The split lines travel in the request model through setImages.
            requestModel.setImages(split);
            // The request goes out only if every step above succeeded, and its reply is handled by
            // SendRequestCallback for this activity.
            new DoOperation(read_From_Excle.context, new JSONObject(serializer.toJson(typed)), "DoReqOp").SenReqDate(new SendRequestCallback(read_From_Excle));
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.dismissDialog();
            Read_From_Excle read_From_Excle2 = read_From_Excle.context;
            AppUtils.showAlert(e.getMessage(), read_From_Excle.context.getResources().getString(R.string.act_warning), read_From_Excle2);
        }
    }
}
