/*
 * Runs when the add-network form is submitted: checks fields in a fixed order and stops at the
 * first failure, showing one message. When every check passes it shows a progress dialog, builds
 * two delimiter-joined strings, encrypts both with the shared key, attaches the two picked images
 * as Base64 and sends the request, handing AddNetWorkResponseHandler the reply. The image fields
 * and modeSpinner tag it reads are filled by ImagePickCallback.
 */
package app.wifi.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.TextUtil;

import aavax.xml.stream.DialogUtils;

import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.RequestModel;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.Add_NetWork_Activity;

import com.google.gson.Gson;
import utils.AppUtils;

import org.json.JSONObject;

/**
 * Validates the add-network form and submits it to the server.
 * Checks all required fields, builds the request and sends it.
 */
public final class NetworkSubmitListener implements View.OnClickListener {
    public final Add_NetWork_Activity activity;

    public NetworkSubmitListener(Add_NetWork_Activity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        Add_NetWork_Activity a = this.activity;
        String name = a.networkNameInput.getText().toString();
        String code = a.passwordInput.getText().toString();
        Context context = a.context;
        boolean valid = true;

        // Only the first failing check in this else-if chain reports, so a form with several
        // problems shows them one at a time; the two text checks also move focus to their field.
        if (name.length() == 0 || TextUtil.textEquals(a.networkNameInput, "")) {
            DialogUtils.showMessage(context, R.string.act_error,
                    "\u0627\u0633\u0645 \u0627\u0644\u062e\u062f\u0645\u0629 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u062a\u0623\u0643\u062f \u0645\u0646 \u062a\u0639\u0628\u0626\u0629 \u0627\u0644\u062d\u0642\u0644!", context);
            a.networkNameInput.requestFocus();
            valid = false;
        }
        else if (code.length() == 0 || TextUtil.textEquals(a.passwordInput, "") || DialogUtils.textLength(a.passwordInput) != 9 || !code.startsWith("7")) {
            // The second field must pass DialogUtils.textLength equal to 9 and start with "7";
            // text starting with "8" fails on the prefix even at the right length.
            DialogUtils.showMessage(context, R.string.act_error,
                    "\u0631\u0642\u0645 \u0627\u0644\u0647\u0627\u062a\u0641 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062f\u062e\u0627\u0644 \u0631\u0642\u0645 \u0647\u0627\u062a\u0641 \u0645\u062d\u0645\u0648\u0644 !", context);
            a.passwordInput.requestFocus();
            valid = false;
        }
        else if (DialogUtils.tagEquals(a.typeSpinner, "")) {
            // An empty tag means no selection was recorded; the two spinner checks move no focus.
            DialogUtils.showMessage(context, R.string.act_error,
                    context.getResources().getString(R.string.act_incorrect_user_province), context);
            valid = false;
        }
        else if (DialogUtils.tagEquals(a.modeSpinner, "")) {
            DialogUtils.showMessage(context, R.string.act_error,
                    context.getResources().getString(R.string.act_incorrect_user_gove), context);
            valid = false;
        }
        else if (a.imageUri == null || a.thumbUri == null) {
            // Both image slots must be filled; either URI missing blocks the submit.
            DialogUtils.showMessage(context, R.string.act_error,
                    context.getResources().getString(R.string.act_sim_wrong_imgs), context);
            valid = false;
        }

        if (valid) {
            AppGlobals.showProgressDialog(context);
            // The separator comes from a string resource, the same one the reply callbacks use to
            // split server responses.
            String delim = context.getResources().getString(R.string.smstext_parser);
            StringBuilder sb = new StringBuilder();
            // The user token starts with the request prefix and operation name, with delim passed
            // twice to appendParts, then the device id after one more delim.
            TextUtil.appendParts(sb, AppUtils.requestPrefix, delim, delim, "MANAGEWIFINET");
            sb.append(delim).append(Crypto.getDeviceId(context));
            String userTokenString = sb.toString();

            StringBuilder op = new StringBuilder();
            // The operation token has six fields: "1", the trimmed name, second and third inputs,
            // then both spinner tags; their order is the request layout, so reordering changes
            // what is sent.
            op.append("1").append(delim)
              .append(a.networkNameInput.getText().toString().trim()).append(delim)
              .append(a.passwordInput.getText().toString().trim()).append(delim)
              .append(a.keyInput.getText().toString().trim()).append(delim)
              .append(a.typeSpinner.getTag().toString()).append(delim)
              .append(a.modeSpinner.getTag().toString());
            String operationTokenString = op.toString();

            // Images are encoded from the bitmaps stored at pick time, not re-read from the URIs
            // checked above.
            String iconBase64 = ImageUtils.encodeBitmapToBase64(a.imageBitmap);
            String thumbBase64 = ImageUtils.encodeBitmapToBase64(a.thumbBitmap);
            String[] images = new String[]{iconBase64, thumbBase64};

            try {
                AppRequestTyped networkRequest = new AppRequestTyped();
                Gson serializer = new Gson();

                networkRequest.AppId = AppUtils.appId;
                // A non-numeric user id makes parseLong throw; that, an encryption error or a JSON
                // error lands in the catch below.
                networkRequest.UserOID = Long.parseLong(AppUtils.userOid);
                networkRequest.UserToken = Crypto.encrypt(userTokenString, AppUtils.cryptoKey);
                networkRequest.OperationToken = Crypto.encrypt(operationTokenString, AppUtils.cryptoKey);
                RequestModel req = new RequestModel();
                networkRequest.RequestData = req;
                req.setImages(images);
                JSONObject requestData = new JSONObject(serializer.toJson(networkRequest));
                new DoOperation(context, requestData, "DoReqOp")
                        .SenReqDate(new AddNetWorkResponseHandler(a));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or sending is shown as a warning carrying the
                // exception message.
                DialogUtils.showMessage(context, R.string.act_warning,
                        e.getMessage(), context);
            }
        }
    }
}
