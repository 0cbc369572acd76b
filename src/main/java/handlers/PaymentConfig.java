package handlers;

/**
 * Hook type of BasePaySBA.sharedRef, told after a successful SBA payment.
 */
public interface PaymentConfig {
    /** The reply has already refreshed the balance through AppUtils.balanceCallback. */
    default void update() {
    }
}
