/*
 * Selection callback for the new-user governorate spinner: it stores the chosen TaggedText's tag
 * on the spinner so the selected item's tag can be read back from it.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.EXT_NewUserActivity;

public final class NewUserGovernorateTagSetter implements ValueCallback {

    public final EXT_NewUserActivity activity;

    public NewUserGovernorateTagSetter(EXT_NewUserActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void accept(Object t) {
        activity.governorateSpinner.setTag(((TaggedText) t).tag);
    }
}
