/*
 * Collects an email and password, checks them locally, and posts them to a web service whose reply
 * is parsed as a category list; a reply without an error saves the credentials and opens
 * MainActivity with that list. onCreate fills the form from stored credentials and submits at
 * once, so a returning user skips the form. While a request runs, the form is disabled and a
 * progress bar is shown. The response and error listeners hold the activity weakly and call back
 * only if it is still reachable, and onDestroy cancels every queued request.
 */
package nl.galtebex.victronstock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import nl.galtebex.victronstock.Constants;
import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.VictronStock;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.utils.MyLog;
import nl.galtebex.victronstock.utils.UserUtils;
import nl.galtebex.victronstock.volley.GsonRequest;

public class LoginActivity extends Activity implements TextView.OnEditorActionListener {

    private static final String LOG_TAG = "LoginActivity";

    @InjectView(R.id.login_edittext_email)
    EditText mEditTextEmail;

    @InjectView(R.id.login_edittext_password)
    EditText mEditTextPassword;

    @InjectView(R.id.login_button_login)
    Button mButtonLogin;

    @InjectView(R.id.login_progressbar)
    ProgressBar mProgressBarLogin;

    @InjectView(R.id.login_textview_error)
    TextView mTextViewError;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        // Lets the keyboard's done action on the password field submit the form.
        mEditTextPassword.setOnEditorActionListener(this);


        // The stored values go into the fields first because onLoginButtonClick and
        // checkLoginResponse read the credentials from there.
        if ( UserUtils.areCredentialsStored(this) ) {
            mEditTextEmail.setText(UserUtils.getUserName(this));
            mEditTextPassword.setText(UserUtils.getPassword(this));
            onLoginButtonClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The filter accepts every request, so this cancels everything in the shared queue, not
        // only the login request.
        VictronStock.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(final Request<?> request) {
                return true;
            }
        });
    }

    @OnClick(R.id.login_button_login)
    public void onLoginButtonClick() {
        if (!isEmailAddressValid(mEditTextEmail.getText().toString())) {
            mTextViewError.setText(R.string.error_invalid_email);
        } else if (TextUtils.isEmpty(mEditTextPassword.getText().toString())) {
            mTextViewError.setText(R.string.error_password_required);
        } else {
            setLoginFormEnabled(false);
            callLoginWebservice(mEditTextEmail.getText().toString(), mEditTextPassword.getText().toString());
        }
    }

    private boolean isEmailAddressValid(final CharSequence email) {
        // Matches the platform email pattern against the whole string, so surrounding spaces make
        // the check fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends the credentials as POST parameters and expects the reply parsed into Categories;
     * caching is off so each attempt reaches the server.
     */
    private void callLoginWebservice(final String emailAddress, final String password) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.WEBSERVICE.POST_USERNAME, emailAddress);
        params.put(Constants.WEBSERVICE.POST_PASSWORD, password);

        final GsonRequest<Categories> allDataRequest = new GsonRequest<Categories>(Request.Method.POST, Constants.WEBSERVICE.GET_ALL.URI, params, Categories.class,
                new AllDataResponseListener(this), new AllDataErrorListener(this));
        allDataRequest.setShouldCache(false);

        VictronStock.getRequestQueue().add(allDataRequest);
    }

    private void checkLoginResponse(final Categories response) {
        // A parsed reply can still carry a server-side error, which is shown with its text while
        // the form is unlocked for another try.
        if (response.hasError()) {
            mTextViewError.setText(getString(R.string.error_login_failed, response.getError()));
            setLoginFormEnabled(true);
        } else {
            // Credentials are stored only after the server accepts them; the activity then
            // finishes so that back does not return to the login form.
            UserUtils.saveUserCredentials(this, mEditTextEmail.getText().toString(), mEditTextPassword.getText().toString());

            final Intent mainActivityIntent = new Intent(this, MainActivity.class);
            // Passes the whole parsed reply on, so MainActivity starts with the data fetched at
            // login.
            mainActivityIntent.putExtra(Constants.BUNDLE_KEY.CATEGORIES, response);
            startActivity(mainActivityIntent);
            finish();
        }
    }

    /**
     * Reached through AllDataErrorListener on a request error; shows a connection message and
     * unlocks the form.
     */
    private void loginFailed() {
        mTextViewError.setText(getString(R.string.error_unable_to_connect));
        setLoginFormEnabled(true);
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int id, final KeyEvent keyEvent) {

        if (id == EditorInfo.IME_ACTION_DONE) {
            onLoginButtonClick();
        }

        // Returning false also lets the default handling of the editor action run.
        return false;
    }

    /**
     * True unlocks the form and shows the error text; false locks it, clears and hides the error
     * text while keeping its space, and shows the progress bar.
     */
    private void setLoginFormEnabled(final boolean showInputFields) {
        mEditTextEmail.setEnabled(showInputFields);
        mEditTextPassword.setEnabled(showInputFields);
        mButtonLogin.setEnabled(showInputFields);

        if (showInputFields) {
            mTextViewError.setVisibility(View.VISIBLE);
            mProgressBarLogin.setVisibility(View.GONE);
        } else {
            mTextViewError.setText("");
            mTextViewError.setVisibility(View.INVISIBLE);
            mProgressBarLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a destroyed activity alive; if
     * the activity is gone, the error is only logged.
     */
    private static final class AllDataErrorListener implements Response.ErrorListener {

        private final WeakReference<LoginActivity> mLoginActivityWeakReference;

        private AllDataErrorListener(final LoginActivity loginActivity) {
            mLoginActivityWeakReference = new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void onErrorResponse(final VolleyError error) {
            final LoginActivity loginActivity = mLoginActivityWeakReference.get();
            MyLog.i(LOG_TAG, "AllDataErrorResponse");

            if (loginActivity != null) {
                loginActivity.loginFailed();
            }
        }
    }

    /**
     * Holds the activity weakly in the same way, so a response that arrives after the activity is
     * gone is dropped.
     */
    private static final class AllDataResponseListener implements Response.Listener<Categories> {

        private final WeakReference<LoginActivity> mLoginActivityWeakReference;

        private AllDataResponseListener(final LoginActivity loginActivity) {
            mLoginActivityWeakReference = new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void onResponse(final Categories response) {
            final LoginActivity loginActivity = mLoginActivityWeakReference.get();

            if (loginActivity != null) {
                loginActivity.checkLoginResponse(response);
            }
        }
    }

}
