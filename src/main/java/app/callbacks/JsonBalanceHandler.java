/*
 * Handles a JSON balance reply. For ResCode 1 or 9 it splits ResObject on '#', and an OK or HOLD
 * status passes the second field to ResultOwner.handleResult with kind "3". Code 2 goes to
 * invalid-session handling and code 7 to a redirect.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.VollyReq.getJsonResult;

import org.json.JSONObject;

import utils.AppUtils;

public final class JsonBalanceHandler implements getJsonResult {
    public final ResultOwner owner;

    public JsonBalanceHandler(ResultOwner owner) {
        this .owner = owner;
    }

    @Override
    public final void getObjValue(JSONObject value) {
        AppGlobals.dismissDialog();
        int r = 0;
        try {
            // Reading ResMsg only checks that the key exists; a reply missing ResMsg or ResCode
            // throws, and the handler returns without doing anything.
            value.getString("ResMsg");

            r = value.getInt("ResCode");
        } catch (Exception e) {
            return;
        }
        final ResultOwner p = this.owner;
        try {
            if (r == 1 || r == 9) {
                String[] resultParts = value.getString("ResObject").split("#");

                AppGlobals.dismissDialog();
                // Example: ResObject "ok#1500" splits into ["ok","1500"], and "ok" upper-cases to
                // OK, so "1500" is passed on. A ResObject with no '#' throws an index error, which
                // is caught below and ignored.
                if (resultParts[0].toUpperCase().equals("OK") || resultParts[0].toUpperCase().equals("HOLD")) {
                    if (!resultParts[1].equals("") || resultParts[1].length() > 0) {

                        ResultOwner.handleResult(p, "3", resultParts[1], "");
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
