package app.payment.handlers;

/**
 * One offer (bundle, card or price category) shown by OffersAdapter and GroupAdapter.
 */
public final class OfferItem {
    /** Drawable shown on the card; 0 hides the icon. */
    public int iconRes;
    /** CategoryOID of the offer. */
    public String id;
    public String title;
    public String price;
    public String description;
    public String moreInfo;
    /** The value sent as the amount (actual price or required balance); empty means the price. */
    public String value;
    /** JSON with the bundle values (Net, 3G, 4G, SMS, Calls, Period), or "". */
    public String details;
    /** Hides the renew and remove buttons. */
    public boolean hideButtons;

    public OfferItem(int iconRes, String id, String title, String price, String description, String moreInfo,
                     String value, String details, boolean hideButtons) {
        this.iconRes = iconRes;
        this.id = id;
        this.title = title;
        this.price = price;
        this.description = description;
        this.moreInfo = moreInfo;
        this.value = value;
        this.details = details;
        this.hideButtons = hideButtons;
    }
}
