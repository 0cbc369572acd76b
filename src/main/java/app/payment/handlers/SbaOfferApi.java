package app.payment.handlers;

/**
 * Hook type of BaseOfferSBA.sbaApi, told after a successful SBA offer payment.
 */
public interface SbaOfferApi {
    /** The replies have already refreshed the balance through AppUtils.balanceCallback. */
    default void update() {
    }
}
