// Stand-in for KProgressHUD (com.kaopiz:kprogresshud, package com.kaopiz.kprogresshud), which no
// registry here serves: a plain Dialog showing a spinner on a rounded window of the chosen colour.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Context context;
    private Dialog dialog;
    private Style style;
    // the library's defaults: translucent black window, speed 1
    private int windowColor = 0xB0000000;
    private int animateSpeed = 1;

    public KProgressHUD(Context context) {
        this.context = context;
        this.style = Style.SPIN_INDETERMINATE;
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        this.windowColor = color;
        return this;
    }

    /** 1 is the normal speed; 2 spins twice as fast. */
    public KProgressHUD setAnimationSpeed(int scale) {
        this.animateSpeed = scale;
        return this;
    }

    public KProgressHUD show() {
        if (isShowing()) {
            return this;
        }
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(windowColor);
        background.setCornerRadius(10 * density);

        FrameLayout box = new FrameLayout(context);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackground(background);
        // Where the library spins its own animated image, this stub shows the platform ProgressBar
        // and turns it with the RotateAnimation below. The speed only sets that animation's
        // duration, using integer division, with values under 1 taken as 1: speed 3 gives 1000 / 3
        // = 333 ms per turn.
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        box.addView(spinner);
        // an extra turn per 1000/speed ms, so a higher speed spins faster
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000 / Math.max(1, animateSpeed));
        turn.setInterpolator(new LinearInterpolator());
        turn.setRepeatCount(Animation.INFINITE);
        spinner.startAnimation(turn);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
