/*
 * Selection callback for the remittance account spinners: accept casts the chosen value to
 * TaggedText and stores its tag on the spinner, which processStep then sends.
 */
package com.telnevio.phone.osama.app.MangmentOper;

import com.telnevio.phone.osama.app.EditSpinner;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

public final class SpinnerTagUpdater implements ValueCallback {
    public final EditSpinner spinner;

    public SpinnerTagUpdater(EditSpinner sp) {
        spinner = sp;
    }

    @Override
    public final void accept(Object o) {
        TaggedText tt = (TaggedText)o;
        spinner.setTag(tt.tag);
    }
}
