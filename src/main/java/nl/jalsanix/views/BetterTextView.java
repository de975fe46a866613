/*
 * TextView with the same fontFace and previewText XML handling as the other Better views, plus a
 * fakeFocused flag. When that flag is set, the three focus overrides report focus to the base
 * class and to callers whatever the real focus state is. The view therefore behaves as if it
 * always holds focus.
 */
package nl.jalsanix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import nl.jalsanix.R;

public class BetterTextView extends TextView {
    /**
     * Set only from the fakeFocused attribute during inflation, and false for the Context-only
     * constructor.
     */
    private boolean mFakeFocused;

    public BetterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customize(context, attrs);
    }

    public BetterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        customize(context, attrs);
    }

    public BetterTextView(Context context) {
        super(context);
    }

    private void customize(Context context, AttributeSet set) {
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
            } else if (attr == R.styleable.BetterTextView_fakeFocused) {
                mFakeFocused = a.getBoolean(attr, false);
                // Runs whenever the attribute is present, even when its value is false.
                requestFocus();
            } else if (attr == R.styleable.BetterTextView_previewText) {
                if (isInEditMode() && TextUtils.isEmpty(getText())) {
                    setText(a.getString(attr));
                }
            }
        }
        a.recycle();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (mFakeFocused) {
            // Passes true in place of the real value, so TextView never sees a focus loss.
            super.onFocusChanged(true, direction, previouslyFocusedRect);
        } else {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (mFakeFocused) {
            // Applies the same substitution to window focus, so losing window focus still reports
            // true.
            super.onWindowFocusChanged(true);
        } else {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        if (mFakeFocused) {
            // Returns true regardless of the real state, so any caller checking isFocused sees
            // this view as focused.
            return true;
        } else {
            return super.isFocused();
        }
    }
}
