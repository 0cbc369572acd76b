/*
 * Copies the tag of a selected TaggedText onto govrmentSpinner. Any other value type throws
 * ClassCastException at the cast.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.sys_ProfileActivity;

@SuppressWarnings("ALL")
public final class ProfileTagSetter2 implements ValueCallback {
    public final sys_ProfileActivity activity;
    public ProfileTagSetter2(sys_ProfileActivity act) { activity = act; }
    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText)value;
        activity.govrmentSpinner.setTag(item.tag);
    }
}
