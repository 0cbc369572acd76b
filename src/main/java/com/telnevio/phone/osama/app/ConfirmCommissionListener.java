/*
 * Acts on the user's answer to the commission dialog. A no does nothing, and a yes either moves on
 * to document upload or sends the remittance itself. When the check result requires images, the
 * form's values go as string extras to Add_DocumentActivity. Otherwise a DoRemmit request is built
 * from the same form fields that checkRemittance reads, and its reply goes to
 * RemittanceReceiveHandler. Every value is read from callback.activity when the user confirms, not
 * copied from the check, so whatever the fields hold at that moment is what is sent.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;

import com.telnevio.phone.osama.app.OtherServices.Add_DocumentActivity;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.CheckRemmitResult;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.PersonData;
import com.telnevio.phone.osama.app.VollyReq.RemmModel;
import com.telnevio.phone.osama.app.web.Crypto;

import com.google.gson.Gson;

import org.json.JSONObject;

import app.callbacks.AppGlobals;
import app.callbacks.RemittanceReceiveHandler;

import dialogs.ConfirmCallback;
import utils.AppUtils;

public final class ConfirmCommissionListener implements ConfirmCallback {
    /**
     * Route to the activity whose form, views and thisActivity context this listener reads.
     */
    public final CommissionCallback callback;
    /**
     * Parsed commission-check reply. Only its images-required flag is consulted here.
     */
    public final CheckRemmitResult checkResult;

    @Override
    public void onResult(boolean value) {
        if (value) {
            if (checkResult.isImagesRequired()) {
                Intent intent = new Intent(callback.activity.thisActivity, Add_DocumentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // All extras are strings. The network extra is the spinner's tag, the same value
                // that the request branch below parses as Remmit_Network.
                intent.putExtra("TransType", String.valueOf(RemmittanceRecieverActivity.transType));
                intent.putExtra("remmNum", callback.activity.txtRemmitNo.getText().toString());
                intent.putExtra("remmNetwork", callback.activity.spnRemmitNetwork.getTag().toString());

                intent.putExtra("BeniftName", callback.activity.txtBenfName.getText().toString());
                intent.putExtra("BenfitPhone", callback.activity.txtBenfPhone.getText().toString());
                intent.putExtra("BenfitAdress", callback.activity.txtBenfAdrs.getText().toString());
                intent.putExtra("amount", callback.activity.txtRemmitAmount.getText().toString());
                // The currency is fixed at "1", matching the Remmit_Currency sent in both
                // requests.
                intent.putExtra("Currencytype", "1");

                callback.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                callback.activity.thisActivity.startActivity(intent);
            } else {
                try {
                    AppGlobals.showProgressDialog(callback.activity.thisActivity);

                    String smsSeprt = callback.activity.thisActivity.getResources().getString(R.string.smstext_parser);
                    String smsPref = AppUtils.requestPrefix;
                    // The user token is the prefix, the time in milliseconds, the literal Remmit
                    // and the device id, joined by the smstext_parser string and then encrypted
                    // with cryptoKey. The timestamp makes the token differ between sends made at
                    // different milliseconds.
                    String smsText = smsPref + smsSeprt + System.currentTimeMillis() + smsSeprt + "Remmit" + smsSeprt + Crypto.getDeviceId(callback.activity.thisActivity);

                    String TrnsType = String.valueOf(RemmittanceRecieverActivity.transType);

                    AppRequestTyped<RemmModel> appreq = new AppRequestTyped<>();

                    Gson OrderSerializer = new Gson();

                    appreq.AppId = AppUtils.appId;
                    appreq.UserOID = Long.parseLong(AppUtils.userOid);
                    appreq.UserToken = Crypto.encrypt(smsText, AppUtils.cryptoKey);
                    // The operation token is the transaction type as text, encrypted with the same
                    // key. For example, transType 5 is encrypted as "5".
                    appreq.OperationToken = Crypto.encrypt(TrnsType, AppUtils.cryptoKey);
                    appreq.RequestData = new RemmModel();
                    appreq.RequestData.SenderData = new PersonData();
                    appreq.RequestData.BenifitData = new PersonData();
                    appreq.RequestData.Remmit_Number = callback.activity.txtRemmitNo.getText().toString();
                    // parseLong throws if the network tag is empty or not numeric. The catch below
                    // turns that into a warning alert.
                    appreq.RequestData.Remmit_Network = Long.parseLong(callback.activity.spnRemmitNetwork.getTag().toString());
                    appreq.RequestData.BenifitData.Person_Name = callback.activity.txtBenfName.getText().toString();
                    appreq.RequestData.BenifitData.Person_Phone = callback.activity.txtBenfPhone.getText().toString();
                    appreq.RequestData.BenifitData.Person_Address = callback.activity.txtBenfAdrs.getText().toString();
                    // Commas are stripped before parsing, so "1,500" becomes 1500.0. Any other
                    // non-numeric text throws into the catch.
                    appreq.RequestData.Remmit_Amount = Double.parseDouble(callback.activity.txtRemmitAmount.getText().toString().replace(",", ""));
                    appreq.RequestData.Remmit_Currency = Integer.parseInt("1");
                    appreq.RequestData.Remmit_Purpose = 1;

                    // Gson writes the JSON text and JSONObject parses it again, because
                    // DoOperation is given a JSONObject.
                    JSONObject jsonObject = new JSONObject(OrderSerializer.toJson(appreq));

                    new DoOperation(callback.activity.thisActivity, jsonObject, "DoRemmit").SenReqDate(new RemittanceReceiveHandler(callback.activity));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showAlert(e.getMessage(), callback.activity.thisActivity.getResources().getString(R.string.act_warning), callback.activity.thisActivity);
                }
            }
        }
    }

    public ConfirmCommissionListener(CommissionCallback Callback, CheckRemmitResult rs) {
        callback = Callback;
        checkResult = rs;
    }
}
