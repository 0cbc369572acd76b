/*
 * Immutable holder of eleven strings, each set once by the constructor with no checks, so any of
 * them may be null.
 */
package games;

/**
 * One purchasable service (a vew_CompanyTransactions row read with sql_game). The *Field values
 * say which inputs APP_Activity asks for; amountType is TransactionAmountType.
 */
public final class ServiceItem {
    public final String name;
    public final String iconUrl;
    public final String transactionOid;
    public final String bannerUrl;
    public final String mobileNumberField;
    public final String mobileTypeField;
    public final String emailField;
    public final String playerIdField;
    public final String playerNameField;
    public final String zoneIdField;
    public final String amountType;

    /**
     * Arguments map to fields in declaration order. All of them are Strings, so two swapped
     * arguments at a call site compile without complaint and land in the wrong fields.
     */
    public ServiceItem(String name, String iconUrl, String transactionOid, String bannerUrl,
                       String mobileNumberField, String mobileTypeField, String emailField,
                       String playerIdField, String playerNameField, String zoneIdField, String amountType) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.transactionOid = transactionOid;
        this.bannerUrl = bannerUrl;
        this.mobileNumberField = mobileNumberField;
        this.mobileTypeField = mobileTypeField;
        this.emailField = emailField;
        this.playerIdField = playerIdField;
        this.playerNameField = playerNameField;
        this.zoneIdField = zoneIdField;
        this.amountType = amountType;
    }
}
