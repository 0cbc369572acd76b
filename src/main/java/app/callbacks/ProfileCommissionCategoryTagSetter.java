/*
 * Selection callback for the profile screen's commission-category spinner: it stores the chosen
 * TaggedText's tag on the spinner, and any other value type makes the cast throw.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.sys_ProfileActivity;

public final class ProfileCommissionCategoryTagSetter implements ValueCallback {
    public final sys_ProfileActivity activity;

    public ProfileCommissionCategoryTagSetter(sys_ProfileActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void accept(Object t) {
        TaggedText selected = (TaggedText) t;
        activity.commissionCategorySpinner.setTag(selected.tag);

    }
}
