/*
 * Posts a JSON body to base URL plus "/Mob/" plus a name with Volley, and reports the reply to a
 * VollyCallBack. postDataUsingVolley checks connectivity, builds a fresh request queue on a
 * background thread and first targets the primary URL from App. A network or timeout failure, or
 * an exception while scheduling, triggers one more attempt through makeRequest against the URL
 * picked by changeUrl, and that attempt does not switch again. Other errors reach onError and are
 * shown in a dialog.
 */
package com.telnevio.phone.osama.app.VollyReq;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;

import com.android.volley.DefaultRetryPolicy;

import utils.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import com.android.volley.toolbox.HurlStack;

import org.json.JSONObject;

import aavax.xml.stream.DialogUtils;

import app.callbacks.AppGlobals;

public class RequestOperation {

    Context ctx;
    /**
     * Shut down right after its first task, so one instance serves one postDataUsingVolley call; a
     * second call is rejected and falls into the outer catch.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Base URL; reset to the primary on each post and switched before a fallback.
     */
    String url = "";

    /**
     * Given the primary URL it returns getAppUrlmyurlu2, otherwise the primary; every caller here
     * passes the primary, so each fallback targets getAppUrlmyurlu2.
     */
    private String changeUrl(String currenturl) {
        if (currenturl.equals(App.getAppUrlmyurlu1())) {
            return App.getAppUrlmyurlu2();
        } else {
            return App.getAppUrlmyurlu1();
        }
    }

    public RequestOperation(Context context) {
        this.ctx = context;
    }

    /**
     * Fallback request using Volley's default network stack and timeout; its errors go to onError
     * and then an alert, with no further URL switch.
     */
    private void makeRequest(String myurlu12, String oprReq, JSONObject jsonObject, VollyCallBack callback) {

        String url = myurlu12 +
                "/Mob/" + oprReq;
        // A new queue per request, stopped in both listeners once its single request finishes.
        RequestQueue queue = Volley.newRequestQueue(this.ctx, null);
        JsonObjectRequest



                postReq = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();


                callback.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                try {
                    callback.onError(error);

                    // The alert follows onError; exceptions from either call are swallowed.
                    AppUtils.showAlert(error.getMessage(),
                            ctx.getResources().getString(R.string.act_fail), ctx);
                }
                catch (Exception ex)
                {}

            }
        });

        queue.add(postReq);

    }


    /**
     * Builds a TLS socket factory for the primary request's HurlStack; if setup fails, sf stays
     * null and is passed on as is.
     */
    private HurlStack checkssl() {
        SSLSocketFactory sf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            // Default trust managers: server certificates are verified by the platform
            sc.init(null, null, new java.security.SecureRandom());
            sf = sc.getSocketFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new HurlStack(null, sf);
    }

    /**
     * JsonObjectRequest sends a POST when given a non-null body and no method, and a GET when the
     * body is null.
     */
    public void postDataUsingVolley(final String OprReq, final JSONObject jsonObject, final VollyCallBack callback) {
        try {

            // Reset so every call starts from the primary URL.
            url = App.getAppUrlmyurlu1();
            if (AppGlobals.isNetworkAvailable(this.ctx)) {
                // Requests are built on the executor thread, while Volley still delivers listener
                // calls on the main thread.
                executor.execute(new Runnable() {
                    @Override public void run() {


                        String  url2 = url +
                                "/Mob/" + OprReq;

                        // Each call gets its own queue using the TLS stack from checkssl.
                        RequestQueue queue = Volley.newRequestQueue(ctx, checkssl());
                        JsonObjectRequest postReq = new JsonObjectRequest(url2, jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                queue.stop();

                                callback.onSuccess(response);

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                queue.stop();
                                String message = "";

                                // The dialog is dismissed before any retry. The caller is told of
                                // the error only when no retry follows, so it gets a single result
                                // from the same callback.
                                AppGlobals.dismissDialog();
                                if (!(error instanceof NetworkError || error instanceof TimeoutError)) callback.onError(error);

                                // Connection failures are retried once against the alternate server URL
                                if (error instanceof NetworkError) {
                                    url = changeUrl(App.getAppUrlmyurlu1());
                                    makeRequest(url, OprReq, jsonObject, callback);

                                } else if (error instanceof TimeoutError) {
                                    // Timeouts take the same single fallback as network errors, so
                                    // the callback hears of failure only from makeRequest.
                                    url = changeUrl(App.getAppUrlmyurlu1());
                                    makeRequest(url, OprReq, jsonObject, callback);
                                } else if (error instanceof AuthFailureError) {
                                    message = "AuthFailureError " + error.getMessage();
                                    // Auth, server and parse errors already reached onError above;
                                    // the dialog prefixes the error kind to the message.
                                    DialogUtils.showMessage(ctx, R.string.act_fail, message, ctx);
                                } else if (error instanceof ServerError) {
                                    message = "ServerError " + error.getMessage();
                                    DialogUtils.showMessage(ctx, R.string.act_fail, message, ctx);
                                } else if (error instanceof ParseError) {
                                    message = "ParseError " + error.getMessage();
                                    DialogUtils.showMessage(ctx, R.string.act_fail, message, ctx);
                                } else {
                                    message = error.getMessage();
                                    DialogUtils.showMessage(ctx, R.string.act_fail, message, ctx);
                                }


                            }
                        });
                        queue.add(postReq);
                        // Sets a 90000 ms (90 s) initial timeout with Volley's default retry count
                        // and backoff multiplier.
                        postReq.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    }
                }); executor.shutdown();


            } else {
                // With no connection nothing is sent and the callback is never called; only an
                // alert is shown and the dialog dismissed.
                AppUtils.showAlert(ctx.getResources().getString(R.string.act_network_disconn_alert),
                        ctx.getResources().getString(R.string.act_error), ctx);
               AppGlobals.dismissDialog();

            }


        } catch (Exception ex) {
            // Any exception while checking the network or scheduling, including a rejected execute
            // after shutdown, goes straight to makeRequest with the URL from changeUrl.
            url = changeUrl(App.getAppUrlmyurlu1());
            makeRequest(url, OprReq, jsonObject, callback);


        }


    }

}
