package offerdata;

import java.util.ArrayList;

import app.callbacks.AppGlobals;
import app.callbacks.TaggedText;
import app.payment.handlers.PaymentSummary;

/** Builds the offer groups of a service; the offers are matched to a group by its code. */
public final class StringFormatter {

    public final int groupKind;

    public StringFormatter(int groupKind) {
        this.groupKind = groupKind;
    }

    /**
     * One group per offer type listed for the service (local list "OFFERTYPE" under serviceId).
     * A service without listed types gets a single group titled title with code "99".
     */
    public static ArrayList<PaymentSummary> buildGroups(String title, String serviceId) {
        ArrayList<PaymentSummary> groups = new ArrayList<>();
        ArrayList<TaggedText> types = null;
        try {
            types = AppGlobals.networkClient.getList("OFFERTYPE", serviceId);
        } catch (Exception ignored) {
        }
        if (types != null) {
            for (TaggedText t : types) {
                PaymentSummary group = new PaymentSummary();
                group.code = t.tag;
                group.text = t.label;
                groups.add(group);
            }
        }
        if (groups.isEmpty()) {
            PaymentSummary group = new PaymentSummary();
            group.code = "99";
            group.text = title;
            groups.add(group);
        }
        return groups;
    }
}
