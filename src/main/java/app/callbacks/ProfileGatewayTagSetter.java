/*
 * Selection callback that stores the chosen TaggedText's tag on the profile screen's gateway
 * spinner, so it can be read back from there later.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.sys_ProfileActivity;

public final class ProfileGatewayTagSetter implements ValueCallback {
    public final sys_ProfileActivity activity;

    public ProfileGatewayTagSetter(sys_ProfileActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void accept(Object t) {
        TaggedText selected = (TaggedText) t;
        activity.gatewaySpinner.setTag(selected.tag);

    }
}
