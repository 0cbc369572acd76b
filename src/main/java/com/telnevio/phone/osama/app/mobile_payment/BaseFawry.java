package com.telnevio.phone.osama.app.mobile_payment;

public class BaseFawry extends android.widget.LinearLayout {
}
