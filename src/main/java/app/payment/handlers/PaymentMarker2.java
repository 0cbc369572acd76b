/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.payment.handlers;

public interface PaymentMarker2 {}
