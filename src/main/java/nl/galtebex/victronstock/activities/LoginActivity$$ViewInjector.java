/*
 * Binds the login form's five views to LoginActivity's fields, connects the login button's click
 * to onLoginButtonClick, and provides a reset that nulls those fields.
 */
package nl.galtebex.victronstock.activities;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector {
  /**
   * Looks each view up by id in source and casts it to the field's type; a missing id makes
   * findRequiredView throw with the given description.
   */
  public static void inject(ButterKnife.Finder finder, final nl.galtebex.victronstock.activities.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, nl.galtebex.victronstock.R.id.login_edittext_email, "field 'mEditTextEmail'");
    target.mEditTextEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, nl.galtebex.victronstock.R.id.login_edittext_password, "field 'mEditTextPassword'");
    target.mEditTextPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, nl.galtebex.victronstock.R.id.login_button_login, "field 'mButtonLogin' and method 'onLoginButtonClick'");
    target.mButtonLogin = (android.widget.Button) view;
    // The button is both a field and a click target; the debouncing listener drops repeat taps
    // until the first one is handled, so a quick double tap starts one login.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLoginButtonClick();
        }
      });
    view = finder.findRequiredView(source, nl.galtebex.victronstock.R.id.login_progressbar, "field 'mProgressBarLogin'");
    target.mProgressBarLogin = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, nl.galtebex.victronstock.R.id.login_textview_error, "field 'mTextViewError'");
    target.mTextViewError = (android.widget.TextView) view;
  }

  /**
   * Clears only the field references, leaving the button's click listener in place.
   */
  public static void reset(nl.galtebex.victronstock.activities.LoginActivity target) {
    target.mEditTextEmail = null;
    target.mEditTextPassword = null;
    target.mButtonLogin = null;
    target.mProgressBarLogin = null;
    target.mTextViewError = null;
  }
}
