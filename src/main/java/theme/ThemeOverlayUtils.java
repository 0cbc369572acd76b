/*
 * Returns a context that applies the materialThemeOverlay read from the attributes and default
 * style. On top of that overlay it applies android:theme, or else the app theme attribute. The
 * original context comes back unchanged when there is no overlay, or when the context is already a
 * ContextThemeWrapper with that overlay.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telnevio.phone.osama.app.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayUtils {
    /**
     * Index 0 is android:theme and index 1 is the app theme attribute; the reads below depend on
     * this order.
     */
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    public static Context wrapWithOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray themeArray;
        TypedArray overlayArray = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        // The overlay's resource id; 0 means no overlay.
        int overlayId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        boolean alreadyWrapped = false;
        // This check stops a context that already uses the overlay from being wrapped a second
        // time.
        if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId) {
            alreadyWrapped = true;
        }
        if (overlayId != 0) {
            if (!alreadyWrapped) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
                // The theme attributes are read from the original context without a default style.
                themeArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
                int resourceId = themeArray.getResourceId(0, 0);
                int appThemeId = themeArray.getResourceId(1, 0);
                themeArray.recycle();
                // Fall back to the app theme attribute when android:theme is not set
                if (resourceId == 0) {
                    resourceId = appThemeId;
                }
                if (resourceId != 0) {
                    // Forcing the style lets the view's own theme override values set by the
                    // overlay.
                    wrapper.getTheme().applyStyle(resourceId, true);
                }
                return wrapper;
            }
        }
        return context;
    }
}
