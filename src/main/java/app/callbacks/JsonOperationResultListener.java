/*
 * Handles a JSON reply to an operation. After closing the progress dialog it branches on ResCode:
 * codes 1 and 9 apply the fifth '#' field of ResObject to the holder and then refresh it, 2
 * handles an invalid session and 7 redirects. Other codes and any exception do nothing further.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.VollyReq.getJsonResult;

import org.json.JSONObject;

public final class JsonOperationResultListener implements getJsonResult {

    public final ResultHolder holder;

    public final boolean notify;

    public JsonOperationResultListener(final ResultHolder h, final boolean n) {

        holder = h;
        notify = n;

    }

    @Override
    public final void getObjValue(final JSONObject response) {
        try {
            AppGlobals.dismissDialog();
            response.getString("ResMsg");
            final int resCode = response.getInt("ResCode");

            switch (resCode) {
                case 1:
                case 9:
                    final String[] data = response.getString("ResObject").split("#");
                    // The status is compared ignoring case; e.g. "ok#a#b#c#42" passes "42" to the
                    // holder, while a first field of "FAIL" changes nothing.
                    if (data[0].equalsIgnoreCase("OK") || data[0].equalsIgnoreCase("HOLD")) {
                        holder.applyResult(data[4], notify);
                        holder.refresh();
                    }
                    break;
                case 2:
                    utils.AppUtils.handleInvalidSession(holder.context);
                    break;
                case 7:
                    utils.AppUtils.redirect(holder.context, true);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
