package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telnevio.phone.osama.app.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayUtils {
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    /**
     * Wraps context in the overlay theme taken from the attributes. Returns context unchanged when
     * no overlay is set or when context already wraps that same overlay.
     */
    public static Context wrapWithOverlay(Context context, AttributeSet attributeSet, int i, int i2) {
        TypedArray obtainStyledAttributes;
        Context context2 = context;
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, overlayAttrs, i, i2);
        // i is reused to hold the overlay resource id; 0 means no overlay.
        i = obtainStyledAttributes2.getResourceId(0, 0);
        obtainStyledAttributes2.recycle();
        boolean z = false;
        if ((context2 instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context2).getThemeResId() == i) {
            z = true;
        }
        if (i != 0) {
            if (!z) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(context2, i);
                obtainStyledAttributes = context2.obtainStyledAttributes(attributeSet, themeAttrs);
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
                obtainStyledAttributes.recycle();
                // Fall back to the app theme attribute when android:theme is not set
                if (resourceId == 0) {
                    resourceId = resourceId2;
                }
                if (resourceId != 0) {
                    // Applies the view's own theme on top of the overlay, with force so it
                    // overrides the overlay's values.
                    wrapper.getTheme().applyStyle(resourceId, true);
                }
                return wrapper;
            }
        }
        return context2;
    }
}
