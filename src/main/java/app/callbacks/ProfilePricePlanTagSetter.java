/*
 * Selection callback for the profile screen's price-plan spinner that records the tag of the
 * picked TaggedText on the spinner itself.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.sys_ProfileActivity;

public final class ProfilePricePlanTagSetter implements ValueCallback {
    public final sys_ProfileActivity activity;

    public ProfilePricePlanTagSetter(sys_ProfileActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void accept(Object t) {
        TaggedText selected = (TaggedText) t;
        activity.pricePlanSpinner.setTag(selected.tag);

    }
}
