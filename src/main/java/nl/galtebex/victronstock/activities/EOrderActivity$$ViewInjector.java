/*
 * Binds the two views of EOrderActivity to its fields and connects a click on the error view to
 * its retry method, with a matching reset that clears both fields.
 */
package nl.galtebex.victronstock.activities;

import android.view.View;

import butterknife.ButterKnife;

public class EOrderActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks the id up in source and throws with the given description if
   * it is absent; the debouncing listener drops repeat taps that arrive before the first one is
   * handled.
   */
  public static void inject(ButterKnife.Finder finder, final nl.galtebex.victronstock.activities.EOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, nl.galtebex.victronstock.R.id.eorder_webview, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, nl.galtebex.victronstock.R.id.eorder_error, "field 'mViewError' and method 'onRetryClicked'");
    target.mViewError = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRetryClicked();
        }
      });
  }

  /**
   * Nulls only the field references; the click listener set on the error view stays attached.
   */
  public static void reset(nl.galtebex.victronstock.activities.EOrderActivity target) {
    target.mWebView = null;
    target.mViewError = null;
  }
}
