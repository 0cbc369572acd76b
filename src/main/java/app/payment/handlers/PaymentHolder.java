package app.payment.handlers;

/**
 * Hook type of BaseOfferMTN.offerApi: the main payment screen puts its holder here, so the MTN
 * offer replies can reach it. Declares no methods.
 */
public interface PaymentHolder {
}
