/*
 * Runs on the Handler's thread and asks for a set of operations. It builds an ApplQuery text with
 * the device id, plus a record of userId, pageKey, two empty fields, orderId and companyId joined
 * by the separator string, and sends both through DoOperation with an OperationQueryListener for
 * the activity. Failures are printed and shown as a warning alert.
 */
package com.telnevio.phone.osama.app;

import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import app.callbacks.OperationQueryListener;

public final class QueryTask implements Runnable
{
    public final OperationAppActivity activity;
    public QueryTask(DelayedPoster delayedPoster)
    {
        this.activity = delayedPoster.activity;
    }


    @Override
    public void run()
    {

        String btm = activity.thisActivity.getResources().getString(R.string.smstext_parser);
        String ApplicationText = AppUtils.requestPrefix + btm + btm +
                "ApplQuery" + btm + Crypto.getDeviceId(activity.thisActivity);


        // A blank userId falls back to AppUtils.userName and is written back to the activity.
        activity.userId = activity.userId.trim().equals("") ? AppUtils.userName : activity.userId;

        String rd = activity.userId + btm + activity.pageKey + btm + "" + btm + "" + btm + activity.orderId + btm + activity.companyId;


        try {

            final String _applicationText = ApplicationText;
            DoOperation _DoOperation = new DoOperation(_applicationText,rd,activity.thisActivity);

            _DoOperation.DoOper(new OperationQueryListener(activity));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(e.getMessage(),activity.thisActivity.getResources().getString(R.string.act_warning) , activity);
        }


    }
}
