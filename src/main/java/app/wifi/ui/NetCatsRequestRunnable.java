/*
 * Sends the GetWiFiNetCats request for WifiCardSelectView. When run on any thread, it waits 1 ms
 * and then posts the real work to the given handler, so the request is built and started on that
 * handler's thread. The reply goes to a WifiPaymentCallback for the same view. If starting the
 * request throws, the error is shown as a warning dialog instead of being rethrown.
 */
package app.wifi.ui;

import android.content.Context;
import android.os.Handler;

import utils.AppUtils;
import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

public final class NetCatsRequestRunnable
        implements Runnable {
    public final WifiCardSelectView activity;
    public final Handler handler;

    public NetCatsRequestRunnable(WifiCardSelectView activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException interruptedException) {
            // An interrupt is only logged, and the request is posted anyway.
            interruptedException.printStackTrace();
        }
        // The request itself is sent on the handler's thread
        handler.post(new Runnable() {
            @Override
            public final void run() {
                NetCatsRequestRunnable outer = NetCatsRequestRunnable.this;
                String symbol = outer.activity.context.getResources().getString(R.string.smstext_parser);
                // The fields are joined with the smstext_parser separator in this order: the
                // prefix, a stamp from AppUtils.requestStamp, the command name, then the device
                // id.
                final String request = AppUtils.requestPrefix + symbol + AppUtils.requestStamp() + symbol + "GetWiFiNetCats" + symbol + Crypto.getDeviceId(outer.activity.context);
                // networkId is a static field of WifiCardSelectView and is read when the posted
                // code runs, not when this runnable was created.
                final String networkId = WifiCardSelectView.networkId;
                final WifiCardSelectView cardSelectView = outer.activity;
                final Context context = cardSelectView.context;
                try {
                    new DoOperation(request, networkId, context).DoOper(new WifiPaymentCallback(cardSelectView));
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // The exception's message becomes the dialog body under the act_warning title.
                    DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
                    return;
                }
            }
        });
    }
}
