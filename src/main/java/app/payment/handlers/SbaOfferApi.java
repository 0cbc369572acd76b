package app.payment.handlers;

/**
 * Hook type of BaseOfferSBA.sbaApi, told after a successful SBA offer payment.
 */
public interface SbaOfferApi {
    /** The payment screen shows the new balance of AppUtils.balance. */
    default void update() {
    }
}
