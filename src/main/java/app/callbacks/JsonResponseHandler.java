/*
 * Handles a JSON reply for a request of the given type. For codes 1 or 9, an OK or HOLD status in
 * ResObject sends fields 2 to 4 to ResultOwner.handleSuccess. Any other status on a PRICINGPLAN
 * request whose message is the fixed Arabic no-matching-data text empties the local
 * PricePlanDetails table. Codes 2 and 7 hand off to session handling and redirect.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.VollyReq.getJsonResult;

import org.json.JSONObject;

import utils.AppUtils;

public final class JsonResponseHandler implements getJsonResult {
    public final ResultOwner owner;
    public final String requestType;

    public JsonResponseHandler(ResultOwner owner, String requestType) {
        this .owner = owner;
        this .requestType = requestType;
    }

    @Override
    public final void getObjValue(JSONObject jobject2) {
        AppGlobals.dismissDialog();
        String message = null;
        int value = 0;
        try {
            // message is kept for the PRICINGPLAN check below. A missing ResMsg or ResCode logs
            // the error and stops.
            message = jobject2.getString("ResMsg");

            value = jobject2.getInt("ResCode");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final ResultOwner p = this.owner;
        try {
            if (value == 1 || value == 9) {
                final String[] resultParts = jobject2.getString("ResObject").split("#");
                if (resultParts[0].equalsIgnoreCase("OK") || resultParts[0].equalsIgnoreCase("HOLD")) {
                    // This needs at least five '#'-separated fields. For example, "OK#a#b#c#d"
                    // passes b, c and d, while fewer fields throw and are only logged.
                    ResultOwner.handleSuccess(p, resultParts[2], resultParts[3], resultParts[4]);
                } else {

                    if (requestType.equalsIgnoreCase("PRICINGPLAN") && (message.contains("لا توجد بيانات مطابقة لعرضها"))) {
                        DatabaseHelper networkClient = AppGlobals.networkClient;
                        networkClient.database = networkClient.getWritableDatabase();
                        networkClient.database.delete("PricePlanDetails", null, null);
                    }
                    p.getClass();
                }
            } else if (value == 2) {
                AppUtils.handleInvalidSession(p.requestTag);

            } else if (value == 7) {
                AppUtils.redirect(p.requestTag, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
