package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows one layout along the bottom of the screen, full width, in the given style.
 * The layout is set at once, so its views can be looked up before show().
 */
public class StyledDialog extends Dialog {

    public StyledDialog(Context context, int layoutRes, int themeRes) {
        super(context, themeRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
