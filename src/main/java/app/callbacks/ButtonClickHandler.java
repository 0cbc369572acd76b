/*
 * Routes a click by kind. With kind 0 the target is a ChangePass screen and its requestType picks
 * the path. GETCODE checks the code and password fields, encrypts a header and a payload into a
 * Gson-built JSON request, and sends it with DoOperation.SenReqDate; ChangePassFinishHandler
 * handles the reply. GETREGCODE checks only the code field and sends the header and message
 * through DoOperation.DoOper; ChangePassResultHandler handles that reply. Any other kind treats
 * the target as a CardListAdapter and the data as a CategoryItem, stores the cleaned title and
 * code in static fields, and opens a WifiCardSelectView.
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.TextUtil;

import app.wifi.ui.CardListAdapter;
import app.wifi.ui.CategoryItem;

import com.telnevio.phone.osama.app.ChangePass;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

import com.google.gson.Gson;

import utils.AppUtils;

import org.json.JSONObject;

public final class ButtonClickHandler implements View.OnClickListener {
    /**
     * Only 0 selects the change-password branch; every other value falls to the default
     * card-category branch.
     */
    public final int kind;
    /**
     * The type of target and data depends on kind. A wrong pairing fails with ClassCastException
     * at click time, not at construction.
     */
    public final Object target;
    public final Object data;

    public ButtonClickHandler(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ChangePass changePass = (ChangePass) this.target;
                String[] emaildata = (String[]) this.data;
                // Any requestType other than GETCODE or GETREGCODE makes the click do nothing.
                if (changePass.requestType.equals("GETCODE")) {
                    // All three fields must be non-empty. Each empty check goes through
                    // TextUtil.textEquals against "".
                    if (TextUtil.textEquals(changePass.codeEdit, "") || TextUtil.textEquals(changePass.newPassEdit, "") || TextUtil.textEquals(changePass.confirmPassEdit, "")) {
                        AppUtils.showAlert(changePass.context.getResources().getString(R.string.act_incorrect_info_empty), changePass.context.getResources().getString(R.string.act_error), changePass);
                        return;
                    } else if (changePass.codeEdit.getText().toString().contains("#") || changePass.newPassEdit.getText().toString().contains("#") || changePass.confirmPassEdit.getText().toString().contains("#")) {
                        AppUtils.showAlert("البيانات التي ادخلتها تحتوي على رمز (#) الرجاء إعادة إدخال البيانات بطريقة صحيحة بحيث لاتحتوي على رمز (#)", changePass.context.getResources().getString(R.string.act_error), changePass);
                        return;
                    } else if (!changePass.newPassEdit.getText().toString().equals(changePass.confirmPassEdit.getText().toString())) {
                        AppUtils.showAlert(changePass.context.getResources().getString(R.string.act_passworderror), changePass.context.getResources().getString(R.string.act_error), changePass);
                        return;
                    } else {
                        String separator = changePass.context.getResources().getString(R.string.smstext_parser);
                        // Header fields, joined by the smstext_parser resource: CHANGEPASS,
                        // 3.4.110, device id, Crypto.playerId.
                        changePass.requestHeader = "CHANGEPASS" + separator + "3.4.110" + separator + Crypto.getDeviceId(changePass.context) + separator + Crypto.playerId;
                        StringBuilder codeBuilder = new StringBuilder();
                        // The payload is whatever TextUtil.appendText writes for codeEdit and the separator,
                        // then the new password.
                        TextUtil.appendText(changePass.codeEdit, codeBuilder, separator);
                        String code = codeBuilder.append(changePass.newPassEdit.getText().toString()).toString();
                        String header = changePass.requestHeader;
                        String userId = changePass.userId;
                        try {
                            // The dialog is shown before the request. On success
                            // ChangePassFinishHandler.getValue dismisses it; the catch below
                            // dismisses it on failure.
                            AppGlobals.showProgressDialog(changePass.context);
                            Gson serializer = new Gson();
                            AppRequestTyped request = new AppRequestTyped<>();
                            request.AppId = AppUtils.appId;
                            request.UserID = userId;
                            // Both tokens go through Crypto.encrypt with the same empty second
                            // argument. UserToken carries the header and OperationToken carries
                            // the code-plus-password payload.
                            request.UserToken = Crypto.encrypt(header, "");
                            request.OperationToken = Crypto.encrypt(code, "");
                            // The request is serialized by Gson and then reparsed as a JSONObject.
                            // A failure in that step or in encryption lands in the catch and shows
                            // the exception message.
                            JSONObject json = new JSONObject(serializer.toJson(request));
                            new DoOperation(changePass.context, json, "Req").SenReqDate(new ChangePassFinishHandler(changePass));
                            return;
                        } catch (Exception ex) {
                            AppGlobals.dismissDialog();
                            ex.printStackTrace();
                            AppUtils.showAlert(ex.getMessage(), changePass.context.getResources().getString(R.string.act_warning), changePass);
                            return;
                        }
                    }
                } else if (!changePass.requestType.equals("GETREGCODE")) {
                    return;
                } else {
                    // The GETREGCODE path validates only codeEdit; the password fields are ignored
                    // here.
                    if (TextUtil.textEquals(changePass.codeEdit, "")) {
                        AppUtils.showAlert(changePass.context.getResources().getString(R.string.act_incorrect_info_empty), changePass.context.getResources().getString(R.string.act_error), changePass);
                        return;
                    } else if (changePass.codeEdit.getText().toString().contains("#")) {
                        AppUtils.showAlert("البيانات التي ادخلتها تحتوي على رمز (#) الرجاء إعادة إدخال البيانات بطريقة صحيحة بحيث لاتحتوي على رمز (#)", changePass.context.getResources().getString(R.string.act_error), changePass);
                        return;
                    } else {
                        String savedPassword = AppUtils.requestPrefix;
                        // Uses AppUtils.requestPrefix, and falls back to emaildata[1] only when that is
                        // null. In that case data needs at least two entries.
                        String prefix = savedPassword == null ? emaildata[1] : savedPassword;
                        String mobile = changePass.context.getResources().getString(R.string.smstext_parser);
                        // The header starts with what TextUtil.builderOf yields for prefix and
                        // separator, followed by the current time in milliseconds, REGDEV and the
                        // device id, each joined by the separator.
                        changePass.requestHeader = TextUtil.builderOf(prefix, mobile).append(System.currentTimeMillis()).append(mobile).append("REGDEV").append(mobile).append(Crypto.getDeviceId(changePass.context)).toString();
                        StringBuilder messageBuilder = new StringBuilder();
                        TextUtil.appendText(changePass.codeEdit, messageBuilder, mobile);
                        // The message is codeEdit's text as written by TextUtil.appendText with
                        // the separator, followed by changePass.regInfo.
                        String message = messageBuilder.append(changePass.regInfo).toString();
                        String smsText = changePass.requestHeader;
                        AppGlobals.showProgressDialog(changePass.context);
                        try {
                            // This form of DoOperation takes the header and message as separate
                            // strings and not as JSON. The reply goes to ChangePassResultHandler.
                            new DoOperation(smsText, message, changePass.context).DoOper(new ChangePassResultHandler(changePass));
                            return;
                        } catch (Exception ex) {
                            AppGlobals.dismissDialog();
                            ex.printStackTrace();
                            AppUtils.showAlert(ex.getMessage(), changePass.context.getResources().getString(R.string.act_warning), changePass);
                            return;
                        }
                    }
                }
            // Reached for every kind except 0, because every case-0 path returns first.
            default:
                CardListAdapter filter = (CardListAdapter) this.target;
                CategoryItem item = (CategoryItem) this.data;
                // Every parenthesis is removed before trimming, so " (Net A) " becomes "Net A".
                // Both values are kept as static fields on CardListAdapter.
                CardListAdapter.lastQuery = item.title.replace("(", "").replace(")", "").trim();
                CardListAdapter.lastFilter = item.code.trim();
                WifiCardSelectView selectView = new WifiCardSelectView(filter.context);
                // networkId and serviceTitle are static and are set on the class before initViews
                // runs on the new instance.
                WifiCardSelectView.networkId = CardListAdapter.lastFilter;
                WifiCardSelectView.serviceTitle = CardListAdapter.lastQuery;
                selectView.initViews();
                return;
        }
    }
}
