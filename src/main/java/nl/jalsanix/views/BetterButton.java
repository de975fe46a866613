/*
 * Button that reads two custom XML attributes when it is inflated. fontFace names a font file that
 * is loaded through the shared FontLoader cache. previewText is placeholder text shown only in the
 * layout editor.
 */
package nl.jalsanix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import nl.jalsanix.R;

public class BetterButton extends Button {
    public BetterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customize(context, attrs);
    }

    public BetterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        customize(context, attrs);
    }

    public BetterButton(Context context) {
        // There is no AttributeSet here, so customize is skipped and the default typeface stays.
        super(context);
    }

    private void customize(Context context, AttributeSet set) {
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.BetterButton);
        if (a == null) {
            return;
        }

        // getIndexCount and getIndex cover only the attributes actually set in XML, so unset ones
        // are never visited.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.BetterButton_fontFace) {
                String font = a.getString(attr);
                // isInEditMode is true while a layout editor renders the view, and font loading is
                // skipped there.
                if (!TextUtils.isEmpty(font) && !isInEditMode()) {
                    setTypeface(FontLoader.getInstance().getFont(font, context));
                }
            } else if (attr == R.styleable.BetterButton_previewText) {
                if (isInEditMode() && TextUtils.isEmpty(getText())) {
                    setText(a.getString(attr));
                }
            }
        }
        // Returns the array for reuse, so it must not be read after this call.
        a.recycle();
    }
}
