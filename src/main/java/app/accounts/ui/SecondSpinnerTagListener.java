/*
 * When an entry is chosen in a spinner, copies that entry's TaggedText tag onto the spinner's own
 * tag, so the view keeps the selection.
 */
package app.accounts.ui;

import com.telnevio.phone.osama.app.EditSpinner;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

final class SecondSpinnerTagListener implements ValueCallback {
    public final EditSpinner spinner;

    SecondSpinnerTagListener(EditSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void accept(Object value) {
        TaggedText item = (TaggedText) value;
        spinner.setTag(item.tag);
    }

}
