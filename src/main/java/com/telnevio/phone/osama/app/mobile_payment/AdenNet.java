package com.telnevio.phone.osama.app.mobile_payment;

public class AdenNet extends android.widget.LinearLayout {
}
