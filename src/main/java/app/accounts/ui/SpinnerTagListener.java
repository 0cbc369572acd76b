/*
 * Writes the chosen entry's TaggedText tag onto the spinner's tag; a value of any other type fails
 * the cast.
 */
package app.accounts.ui;

import com.telnevio.phone.osama.app.EditSpinner;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

final class SpinnerTagListener implements ValueCallback {
    public final EditSpinner spinner;

    SpinnerTagListener(EditSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void accept(Object v) {
        TaggedText selected = (TaggedText) v;
        spinner.setTag(selected.tag);
    }
}
