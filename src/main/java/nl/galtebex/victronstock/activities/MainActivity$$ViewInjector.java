/*
 * Binds MainActivity's last-update text view and refresh image view from the given source, and
 * routes taps on the refresh view to onRefreshClick. reset sets both fields back to null so the
 * activity stops holding those views.
 */
package nl.galtebex.victronstock.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.galtebex.victronstock.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_textview_last_update, "field 'mTextViewLastUpdate'");
    target.mTextViewLastUpdate = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_imageview_refresh, "field 'mImageViewRefresh' and method 'onRefreshClick'");
    target.mImageViewRefresh = (ImageView) view;
    // DebouncingOnClickListener ignores taps that arrive right after one it has just handled, so a
    // quick double tap starts only one refresh.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onRefreshClick();
        }
      });
  }

  public static void reset(MainActivity target) {
    target.mTextViewLastUpdate = null;
    target.mImageViewRefresh = null;
  }
}
