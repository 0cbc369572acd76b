package handlers;

/**
 * Hook type of BaseTelPay.sharedHelper: the main payment screen puts its holder here, so the
 * TelPay replies can reach it. Declares no methods.
 */
public interface PaymentHelper {
}
