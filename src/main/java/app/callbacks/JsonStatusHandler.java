/*
 * Handles a JSON status reply shaped like the balance reply. For codes 1 or 9, an OK or HOLD
 * status in ResObject passes its second field to ResultOwner.handleResult with kind "1". Code 2
 * triggers invalid-session handling and code 7 a redirect.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.VollyReq.getJsonResult;

import org.json.JSONObject;

import utils.AppUtils;

public final class JsonStatusHandler implements getJsonResult {
    public final ResultOwner owner;

    public JsonStatusHandler(ResultOwner owner) {
        this .owner = owner;
    }

    @Override
    public final void getObjValue(JSONObject value) {
        // The progress dialog is closed first, so it goes away even when the reply cannot be
        // parsed.
        AppGlobals.dismissDialog();

        int r = 0;
        try {
            value.getString("ResMsg");

            r = value.getInt("ResCode");
        } catch (Exception e) {
            return;
        }
        final ResultOwner p = this.owner;
        try {
            if (r == 1 || r == 9) {
                String[] resultParts = value.getString("ResObject").split("#");
                if (resultParts[0].toUpperCase().equals("OK") || resultParts[0].toUpperCase().equals("HOLD")) {
                    // An empty second field is skipped. A ResObject without '#' has no second
                    // field, and the resulting index error is caught and ignored.
                    if (!(resultParts[1].equals("") && (resultParts[1].length() == 0))) {
                        ResultOwner.handleResult(p, "1", resultParts[1], "");
                    }
                } else if (resultParts[0].toUpperCase().equals("ERROR")) {


                }
            } else if (r == 2) {
                AppUtils.handleInvalidSession(p.requestTag);

            } else if (r == 7) {
                AppUtils.redirect(p.requestTag, true);
            }
        } catch (Exception e) {
            return;
        }
    }

}
