/*
 * Province selection callback for the new-user screen. It records the province tag, refills the
 * governorate spinner with the items fetched under "GOVE" for that tag, and resets that spinner.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.EXT_NewUserActivity;

import java.util.ArrayList;

public final class NewUserListLoader implements ValueCallback {

    public final EXT_NewUserActivity activity;

    public NewUserListLoader(EXT_NewUserActivity owner) {
        this .activity = owner;
    }

    @Override
    public void accept(Object t) {
        TaggedText ttext = (TaggedText) t;
        activity.provinceSpinner.setTag(ttext.tag);
        ArrayList cities = AppGlobals.networkClient.getItems("GOVE", ttext.tag);
        if ((cities != null)) {
            activity.spinnerHelper.populate(activity.governorateSpinner, cities, activity.hostActivity);
        }

        activity.governorateSpinner.selectionListener = new NewUserGovernorateTagSetter(activity);
        // Resetting the tag to "0" and the text to empty clears any governorate chosen under the
        // previous province.
        activity.governorateSpinner.setTag("0");
        activity.governorateSpinner.setText("");
    }
}
