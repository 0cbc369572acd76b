/*
 * Sends JSON posts through RequestOperation and turns the server's reply into getReqResult or
 * getJsonResult callbacks. The first constructor stores a ready body and endpoint name for
 * SenDataWithJsonRes and SenReqDate, and the second stores the two tokens for DoOper. Each
 * constructor leaves the other's fields null, so a method must be paired with the matching
 * constructor. DoOper and SenReqDate read ResCode and ResMsg, copy Balance and Loan into AppUtils
 * and the preferences on codes 1 and 9, and hand ResObject to the caller.
 */
package com.telnevio.phone.osama.app.VollyReq;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.web.Crypto;

import com.google.gson.Gson;

import utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.AppGlobals;

public class DoOperation {
    /**
     * Passed to RequestOperation and used inside callbacks for toasts, session handling and
     * redirects.
     */
    Context ctx;
    private String userToken;
    private String operToken;
    /**
     * Endpoint name appended after /Mob/ by RequestOperation; it and jsonObject are set only by
     * the first constructor.
     */
    private String reqNAme;
    private JSONObject jsonObject;


    public DoOperation(Context context, JSONObject jsonObj, String reqName) {
        this.jsonObject = jsonObj;
        this.reqNAme = reqName;
        this.ctx = context;
    }


    /**
     * Prepares an instance for DoOper only; reqNAme and jsonObject stay null.
     */
    public DoOperation(String usertoken, String operToken, Context context)
    {
        userToken = usertoken;
        this.operToken = operToken;
        ctx = context;
    }

    /**
     * Builds the envelope from AppUtils globals and the stored tokens, posts it to the DoOp
     * endpoint, and reports ResObject through getValue or ResMsg through getErrorValue.
     */
    public void DoOper(final getReqResult post)
    {
        try {

            Gson serializer = new Gson();

            // RequestData is never set, and a default Gson skips null fields, so it is left out of
            // the body.
            AppRequestTyped appRequestTyped = new AppRequestTyped();
            appRequestTyped.AppId = AppUtils.appId;

            // A userOid that is not a decimal long throws NumberFormatException; the outer catch
            // logs it, nothing is sent and post is never called.
            appRequestTyped.UserOID = Long.parseLong(AppUtils.userOid);
            // Both tokens are encrypted with the shared AppUtils.cryptoKey before sending.
            appRequestTyped.UserToken = Crypto.encrypt(userToken,AppUtils.cryptoKey);
            appRequestTyped.OperationToken =Crypto.encrypt(operToken,AppUtils.cryptoKey);
            JSONObject requestObject = new JSONObject(serializer.toJson(appRequestTyped));

            new RequestOperation(ctx).postDataUsingVolley("DoOp", requestObject, new VollyCallBack() {
                String obResult = "";
                String state = "";
                String userBalance = "", userLoan = "";
                int result;

                @Override
                public void onSuccess(JSONObject response) {
                    // Dismissed first so the dialog closes whatever ResCode follows, even when
                    // parsing then throws.
                    AppGlobals.dismissDialog();

                    try {
                        state = response.getString("ResMsg");
                        this.result = response.getInt("ResCode");
                        // Codes 1 and 9 both count as success; 2 and 7 end without calling post,
                        // so the caller gets no callback for them.
                        switch (result) {


                            case 1:
                            case 9:

                                // AppUtils and preferences are updated before getValue, so the
                                // caller already sees the new values; a missing Balance, Loan or
                                // ResObject key throws before getValue.
                                userBalance = response.getString("Balance");
                                userLoan = response.getString("Loan");
                                AppUtils.balance = userBalance;
                                App.prefs.putString("USERBALANC", userBalance);
                                AppUtils.lentBalance = userLoan;
                                App.prefs.putString("LentBal", userLoan);
                                obResult = response.getString("ResObject");
                                AppUtils.completePayment(obResult);
                                post.getValue(obResult);
                                break;
                            case 2:
                                AppUtils.handleInvalidSession(ctx);

                                break;


                            case 7:
                                AppUtils.redirect(ctx, true);
                                break;

                            default:
                                post.getErrorValue(state);
                                // For example "E#105#No funds" splits into three parts and shows
                                // "(105) No funds"; parts after the third are ignored, and with
                                // fewer than three the raw message is shown.
                                String[] splitedError = state.split("#");
                                if (splitedError.length > 2) {
                                    Toast.makeText(ctx, "(" + splitedError[1] + ") " + splitedError[2],
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ctx, state, Toast.LENGTH_LONG).show();
                                }

                        }

                    } catch (Exception e) {
                        // Covers JSON errors and anything thrown by the branch handlers; it is
                        // only logged, so post gets no callback.
                        Log.v("DoOpExp", e.getMessage());

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    AppGlobals.dismissDialog();
                    post.getErrorValue(error.toString());
                }
            });
        }
        catch (Exception ex)
        {
            Log.v("doOpexp",ex.getMessage());
        }
    }

    /**
     * Passes the whole response to getObjValue without checking ResCode; on a transport error only
     * the dialog is dismissed and post is not called.
     */
    public void SenDataWithJsonRes(final getJsonResult post)
    {
        try
        {
            new RequestOperation(ctx).postDataUsingVolley(
                    reqNAme, jsonObject, new VollyCallBack() {

                @Override
                public void onSuccess(JSONObject response) {
                    // success response
                    try {
                        // Exceptions thrown by the caller's handler are swallowed here.
                        post.getObjValue(response);
                    }
                    catch (Exception ex)
                    {}

                }

                @Override
                public void onError(VolleyError error) {
                    AppGlobals.dismissDialog();
                }
            });

        }
        catch (Exception ex)
        {}
    }


    /**
     * Same ResCode handling as DoOper, but posts the stored body to reqNAme; the dialog is
     * dismissed only in the default branch and on transport error, not for codes 1, 9, 2 or 7.
     */
    public void SenReqDate(final getReqResult post)
    {
        try
        {
            new RequestOperation(ctx).postDataUsingVolley(
                    reqNAme, jsonObject, new VollyCallBack() {

                @Override
                public void onSuccess(JSONObject response) {
                    // success response
                    try {
                        String state;
                        // ResCode is read before ResMsg; a missing key throws JSONException, which
                        // is swallowed, so post is not called.
                        int resultCode = response.getInt("ResCode");
                        state = response.getString("ResMsg");
                        switch (resultCode) {

                            case 1:
                            case 9:
                                String userBalance = response.getString("Balance");
                                String userLoan = response.getString("Loan");
                                AppUtils.balance = userBalance;
                                App.prefs.putString("USERBALANC", userBalance);
                                AppUtils.lentBalance = userLoan;
                                App.prefs.putString("LentBal", userLoan);
                                String obResult = response.getString("ResObject");
                                AppUtils.completePayment(obResult);
                                post.getValue(obResult);
                                break;
                            case 2:
                                AppUtils.handleInvalidSession(ctx);
                                break;

                            case 7:
                                AppUtils.redirect(ctx, true);
                                break;

                            default:
                                post.getErrorValue(state);
                                String[] splitedError = state.split("#");
                                // Unlike DoOper, a ResMsg with fewer than three #-separated parts
                                // shows no toast.
                                if (splitedError.length >2)
                                {
                                    Toast.makeText(ctx, "("+splitedError[1]+") "+splitedError[2],
                                            Toast.LENGTH_LONG).show();
                                }
                                AppGlobals.dismissDialog();

                        }


                    } catch (JSONException je)
                    {

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    AppGlobals.dismissDialog();
                    post.getErrorValue(error.toString());
                }
            });
        }
        catch (Exception ex)
        {}
    }

}
