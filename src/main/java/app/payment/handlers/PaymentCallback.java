package app.payment.handlers;

/**
 * Callback without arguments.
 */
public interface PaymentCallback {
    /**
     * No result is passed, so implementations read what they need from shared state.
     */
    void onComplete();
}
