package app.wifi.ui;

/**
 * Marker for the owner of a Wi-Fi payment form, kept in Wifi_PaymentActivity.pickerCallback so the
 * contact picked for request 9 reaches that form's phone field (see PaymentForm.ContactPickListener).
 */
public interface PaymentListener {
}
