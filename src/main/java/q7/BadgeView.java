package q7;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge on a target view (the shrunk name of android-viewbadger's BadgeView): the target is
 * wrapped in a FrameLayout in its place, and the badge sits hidden on its top-right corner.
 */
public class BadgeView extends TextView {

    public final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target.getParent();
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(context);
            group.addView(container, index, params);
            container.addView(target);
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
