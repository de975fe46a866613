/*
 * Tests the custom text views, the typeface span and FontLoader. Each Better view must take the
 * typeface FontLoader returns for its fontFace attribute and must not show previewText at runtime.
 * fakeFocused decides what isFocused reports. The span must set the font and the subpixel flag on
 * both the measuring and the drawing paint. FontLoader must return a cached instance for a known
 * font and Typeface.DEFAULT for an unknown one.
 */
package nl.jalsanix.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.jalsanix.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private static final String FONT = "DejaVuSansMono.ttf";
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Takes alternating name and value arguments. Any name other than fontFace or fakeFocused maps
     * to previewText, and an odd argument count throws. For example, attrs("fontFace", FONT,
     * "previewText", "Preview") builds two attributes.
     */
    private static AttributeSet attrs(String... attributes) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attributes.length; i += 2) {
            builder.addAttribute(attributes[i].equals("fontFace") ? R.attr.fontFace
                    : attributes[i].equals("fakeFocused") ? R.attr.fakeFocused : R.attr.previewText, attributes[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void eachViewTakesTheTypefaceOfItsFontFace() {
        Typeface font = FontLoader.getInstance().getFont(FONT, mContext);
        // This guards against a font asset that failed to load; the identity checks below would
        // otherwise pass with the default typeface.
        assertNotEquals(Typeface.DEFAULT, font);
        AttributeSet attrs = attrs("fontFace", FONT, "previewText", "Preview");
        TextView[] views = {new BetterTextView(mContext, attrs), new BetterButton(mContext, attrs),
                new BetterEditText(mContext, attrs), new BetterRadioButton(mContext, attrs)};
        for (TextView view : views) {
            // assertSame requires the very instance FontLoader cached. The message names the view
            // class that failed.
            assertSame(view.getClass().getSimpleName(), font, view.getTypeface());
            assertEquals("previewText shows only in the layout editor", "", view.getText().toString());
        }
        // With no attributes the view keeps the platform's default typeface.
        assertEquals(new TextView(mContext).getTypeface(), new BetterTextView(mContext, attrs()).getTypeface());
    }

    @Test
    public void fakeFocusedAlwaysReportsFocus() {
        assertTrue(new BetterTextView(mContext, attrs("fakeFocused", "true")).isFocused());
        // A fresh view has no real focus, so isFocused follows the attribute's value both ways.
        assertFalse(new BetterTextView(mContext, attrs("fakeFocused", "false")).isFocused());
    }

    @Test
    public void typefaceSpanSetsItsFontForMeasuringAndDrawing() {
        BetterTypefaceSpan span = new BetterTypefaceSpan(mContext, FONT);
        TextPaint measure = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        span.updateMeasureState(measure);
        TextPaint draw = new TextPaint(Paint.UNDERLINE_TEXT_FLAG);
        span.updateDrawState(draw);
        assertSame(FontLoader.getInstance().getFont(FONT, mContext), measure.getTypeface());
        assertSame(measure.getTypeface(), draw.getTypeface());
        // Only the two flags are masked in: the anti-alias flag set beforehand must survive and
        // the subpixel flag must be added.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG, measure.getFlags() & (Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG));
        // The drawing paint keeps its underline flag in the same way.
        assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG, draw.getFlags() & (Paint.UNDERLINE_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG));
    }

    @Test
    public void fontLoaderCachesAndFallsBackToTheDefault() {
        assertSame(FontLoader.getInstance().getFont(FONT, mContext), FontLoader.getInstance().getFont(FONT, mContext));
        // A missing asset gives Typeface.DEFAULT rather than an exception.
        assertSame(Typeface.DEFAULT, FontLoader.getInstance().getFont("Missing.ttf", mContext));
    }
}
