package app.payment.handlers;

import java.util.ArrayList;

/**
 * Holder for a labelled group of offer items.
 */
public final class PaymentSummary {
    /**
     * Defaults are empty, zero and false, so a new group can be used without further setup.
     */
    public String text = "";
    public int count = 0;
    public String code = "";
    public ArrayList<OfferItem> items = new ArrayList<>();
    public boolean selected = false;
}
