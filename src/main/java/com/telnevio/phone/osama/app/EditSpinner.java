package com.telnevio.phone.osama.app;

public class EditSpinner extends androidx.appcompat.widget.AppCompatEditText {
}
