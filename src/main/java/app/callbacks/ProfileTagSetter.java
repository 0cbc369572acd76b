/*
 * Selection callback that stores the tag of the chosen TaggedText on the profile screen's agent
 * spinner; a value that is not a TaggedText fails the cast.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.sys_ProfileActivity;

public final class ProfileTagSetter implements ValueCallback {
    public final sys_ProfileActivity activity;

    public ProfileTagSetter(sys_ProfileActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void accept(Object t) {
        TaggedText selected = (TaggedText) t;
        activity.agentSpinner.setTag(selected.tag);
    }
}
