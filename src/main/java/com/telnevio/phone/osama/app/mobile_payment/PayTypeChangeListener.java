package com.telnevio.phone.osama.app.mobile_payment;

import android.widget.RadioGroup;

import com.telnevio.phone.osama.app.R;

/**
 * Switch between SMS and direct payments
 */
public final class PayTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any selection other than DirectPayServ counts as SMS payment.
        if (checkedId != R.id.DirectPayServ) {
            YMDialog.paymentService = "1"; // تعريف نوع الدفع بالرسالة
        } else {
            YMDialog.paymentService = "2"; // تعريف نوع الدفع مباشر
        }
    }
}
