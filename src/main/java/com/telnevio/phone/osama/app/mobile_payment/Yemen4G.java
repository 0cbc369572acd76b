package com.telnevio.phone.osama.app.mobile_payment;

public class Yemen4G extends android.widget.LinearLayout {
}
