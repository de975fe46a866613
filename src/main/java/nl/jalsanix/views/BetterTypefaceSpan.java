/*
 * Text span that measures and draws its text range in a font loaded by name through FontLoader.
 */
package nl.jalsanix.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BetterTypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public BetterTypefaceSpan(Context context, String font) {
        mTypeface = FontLoader.getInstance().getFont(font, context);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        ds.setTypeface(mTypeface);
        // Uses the same typeface and flag as updateDrawState, so measured width matches the drawn
        // text; the OR keeps the existing paint flags.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
