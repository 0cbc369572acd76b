/*
 * Province selection callback for the profile screen. It stores the province tag, refills
 * govrmentSpinner with the "GOVE" items for that tag, and attaches ProfileTagSetter2 as that
 * spinner's listener.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.sys_ProfileActivity;

import java.util.ArrayList;

public final class ProfileSpinnerLoader implements ValueCallback {

    public final sys_ProfileActivity activity;

    public ProfileSpinnerLoader(sys_ProfileActivity owner) {
        this .activity = owner;
    }

    @Override
    public void accept(Object t) {
        TaggedText ttext = (TaggedText) t;
        activity.provinceNameSpinner.setTag(ttext.tag);
        ArrayList cities = AppGlobals.networkClient.getItems("GOVE", ttext.tag);
        // When getItems returns null, the old list stays in place, but the tag and text are still
        // reset below.
        if ((cities != null)) {
            activity.spinnerHelper.populate(activity.govrmentSpinner, cities, activity.activity);
        }

        activity.govrmentSpinner.selectionListener = new ProfileTagSetter2(activity);
        activity.govrmentSpinner.setTag("0");
        activity.govrmentSpinner.setText("");
    }
}
