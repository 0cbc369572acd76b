/*
 * Both the measure and draw passes go through applyStyle, which sets the typeface and the shared
 * static color; the draw pass then replaces that color with the span's own. The static field holds
 * the color of the most recently created span and is shared by all instances.
 */
package app.callbacks;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws with a given typeface and sets the paint color to the color it was created with.
 */
public final class PaintTypefaceSpan extends TypefaceSpan {

    public final Typeface typeface;

    public static int color;

    private final int spanColor;

    public PaintTypefaceSpan(final Typeface t, final int c) {
        super("");
        typeface = t;
        color = c;
        spanColor = c;
    }

    public static void applyStyle(final Paint paint, final Typeface tf) {
        final Typeface oldTf = paint.getTypeface();
        final int oldStyle = oldTf == null ? Typeface.NORMAL : oldTf.getStyle();
        final int newStyle = tf.getStyle();
        // This keeps the style bits the old typeface has and the new one lacks; e.g. an old BOLD
        // and a new NORMAL turn on fake bold, while an old NORMAL and a new BOLD do not.
        final int fake = ~newStyle & oldStyle;
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        paint.setColor(color);
        paint.setTypeface(tf);
    }

    @Override
    public final void updateDrawState(final TextPaint drawState) {
        applyStyle(drawState, typeface);
        drawState.setColor(spanColor);
    }

    @Override
    public final void updateMeasureState(final TextPaint paint) {
        applyStyle(paint, typeface);
    }
}
