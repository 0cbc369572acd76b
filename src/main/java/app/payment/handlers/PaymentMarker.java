/*
 * Declares an interface with no methods, so implementing it adds a type and no behaviour.
 */
package app.payment.handlers;

public interface PaymentMarker {
}
