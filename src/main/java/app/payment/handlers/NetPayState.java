package app.payment.handlers;

/**
 * Hook type of BaseNetPay.sharedState: the main payment screen puts its holder here, so the
 * NetPay replies can reach it. Declares no methods.
 */
public interface NetPayState {
}
