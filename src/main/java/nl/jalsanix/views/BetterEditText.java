/*
 * EditText that applies a font from its XML fontFace attribute through FontLoader. In the layout
 * editor only, it shows previewText when no text is set.
 */
package nl.jalsanix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import nl.jalsanix.R;

public class BetterEditText extends EditText {

    public BetterEditText(Context context) {
        super(context);
    }

    public BetterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customize(context, attrs);
    }

    public BetterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        customize(context, attrs);
    }

    private void customize(Context context, AttributeSet set) {
        // Reads the BetterTextView attribute set, whose indices are fakeFocused 0, fontFace 1 and
        // previewText 2. The loop visits fakeFocused but no branch matches it, so it has no effect
        // here.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.BetterTextView);
        if (a == null) {
            return;
        }

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.BetterTextView_fontFace) {
                String font = a.getString(attr);
                if (!TextUtils.isEmpty(font) && !isInEditMode()) {
                    setTypeface(FontLoader.getInstance().getFont(font, context));
                }
            } else if (attr == R.styleable.BetterTextView_previewText) {
                // Preview text never replaces text already given in the layout.
                if (isInEditMode() && TextUtils.isEmpty(getText())) {
                    setText(a.getString(attr));
                }
            }
        }
        a.recycle();
    }
}
