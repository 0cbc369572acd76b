/*
 * Selection callback that copies the chosen TaggedText's tag onto the new-user screen's
 * person-type spinner; a value that is not a TaggedText makes the cast throw.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.EXT_NewUserActivity;

public final class NewUserTagSetter implements ValueCallback {

    public final EXT_NewUserActivity activity;

    public NewUserTagSetter(EXT_NewUserActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void accept(Object t) {
        TaggedText tt = (TaggedText) t;
        activity.personTypeSpinner.setTag(tt.tag);
    }
}
