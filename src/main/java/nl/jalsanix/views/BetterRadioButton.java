/*
 * RadioButton that styles itself from XML. fontFace picks a typeface file that FontLoader loads
 * and caches, and previewText fills in placeholder text in the layout editor only.
 */
package nl.jalsanix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import nl.jalsanix.R;

public class BetterRadioButton extends RadioButton {

    public BetterRadioButton(Context context) {
        // Instances created in code have no attributes, so customize is not called.
        super(context);
    }

    public BetterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        customize(context, attrs);
    }

    public BetterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customize(context, attrs);
    }

    private void customize(Context context, AttributeSet set) {
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.BetterRadioButton);
        // Returns before the loop, so nothing is changed and there is nothing to recycle.
        if (a == null) {
            return;
        }

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.BetterRadioButton_fontFace) {
                String font = a.getString(attr);
                // An empty or missing font name leaves the RadioButton's default typeface in
                // place.
                if (!TextUtils.isEmpty(font) && !isInEditMode()) {
                    setTypeface(FontLoader.getInstance().getFont(font, context));
                }
            } else if (attr == R.styleable.BetterRadioButton_previewText) {
                if (isInEditMode() && TextUtils.isEmpty(getText())) {
                    setText(a.getString(attr));
                }
            }
        }
        // Runs after the loop so that every attribute is read before the array is released.
        a.recycle();
    }
}
