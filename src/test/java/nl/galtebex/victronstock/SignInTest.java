/*
 * Tests LoginActivity against TestSupport's local HTTPS server. Accepted credentials, typed or
 * already stored, open MainActivity with the loaded categories and get saved; a bad email or empty
 * password is refused before any request with a message, and the form stays usable; a wrong
 * password or no server shows the reported error and unlocks the form again. While a request runs
 * the login button is disabled and the progress bar shown. Replies arrive asynchronously, so tests
 * wait for a started activity or a re-enabled button.
 */
package nl.galtebex.victronstock;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import nl.galtebex.victronstock.activities.LoginActivity;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.utils.UserUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTest {
    private HttpsServer mServer;

    @After
    public void stopServer() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /**
     * setup() inflates and resumes the screen, then the fields are filled and the button clicked.
     */
    private LoginActivity typeAndLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
        TestSupport.click(login.findViewById(R.id.login_button_login));
        return login;
    }

    private static String error(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.login_textview_error)).getText().toString();
    }

    private static void assertOpensMain(LoginActivity login) throws Exception {
        final ShadowActivity shadow = shadowOf(login);
        // Peeks so the wait does not consume the intent read on the next line.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The categories travel as a Parcelable extra under CATEGORIES; the test server's data has
        // two.
        assertEquals(2, ((Categories) main.getParcelableExtra("CATEGORIES")).getCategoryCount());
        // LoginActivity finishes itself after starting MainActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void knownAccountOpensTheCategoriesAndStoresTheCredentials() throws Exception {
        mServer = TestSupport.startServer();
        LoginActivity login = typeAndLogin(TestSupport.EMAIL, TestSupport.PASSWORD);
        // Checked right after the click, before any reply: the form is locked and the progress bar
        // visible.
        assertFalse(login.findViewById(R.id.login_button_login).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_progressbar).getVisibility());

        assertOpensMain(login);
        assertEquals(TestSupport.EMAIL, UserUtils.getUserName(login));
        assertEquals(TestSupport.PASSWORD, UserUtils.getPassword(login));
    }

    @Test
    public void storedCredentialsSignInByThemselves() throws Exception {
        mServer = TestSupport.startServer();
        UserUtils.saveUserCredentials(RuntimeEnvironment.getApplication(), TestSupport.EMAIL, TestSupport.PASSWORD);
        // With credentials stored, setup alone fills in the email and signs in, with no click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TestSupport.EMAIL, ((EditText) login.findViewById(R.id.login_edittext_email)).getText().toString());
        assertOpensMain(login);
    }

    @Test
    public void keyboardDoneSignsInAsTheLoginButton() throws Exception {
        mServer = TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = (EditText) login.findViewById(R.id.login_edittext_email);
        EditText password = (EditText) login.findViewById(R.id.login_edittext_password);
        email.setText("no-email-address");
        // IME Done on the password field runs the same checks as the button, so the invalid email
        // is refused before any request.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(login.getString(R.string.error_invalid_email), error(login));

        email.setText(TestSupport.EMAIL);
        password.setText(TestSupport.PASSWORD);
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(login.findViewById(R.id.login_button_login).isEnabled());
        assertOpensMain(login);
    }

    @Test
    public void rejectedInputShowsItsMessageAndUnlocksTheForm() throws Exception {
        mServer = TestSupport.startServer();
        final LoginActivity wrong = typeAndLogin(TestSupport.EMAIL, "not-the-password");
        // The button turns enabled again once the server's rejection has been handled.
        TestSupport.waitFor(() -> wrong.findViewById(R.id.login_button_login).isEnabled());
        assertEquals("login failed: wrong password", error(wrong));
        assertEquals(View.GONE, wrong.findViewById(R.id.login_progressbar).getVisibility());

        LoginActivity invalid = typeAndLogin("no-email-address", TestSupport.PASSWORD);
        assertEquals(invalid.getString(R.string.error_invalid_email), error(invalid));
        // A locally refused input never disables the button.
        assertTrue(invalid.findViewById(R.id.login_button_login).isEnabled());

        LoginActivity empty = typeAndLogin(TestSupport.EMAIL, "");
        assertEquals(empty.getString(R.string.error_password_required), error(empty));
        assertTrue(empty.findViewById(R.id.login_button_login).isEnabled());
        // Nothing is stored after any refused sign-in here, including the wrong password earlier
        // in this test.
        assertNull(UserUtils.getUserName(empty));
    }

    @Test
    public void noConnectionShowsUnableToConnect() throws Exception {
        // No server is started, so the request cannot connect.
        final LoginActivity login = typeAndLogin(TestSupport.EMAIL, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> login.findViewById(R.id.login_button_login).isEnabled());
        assertEquals("unable to connect", error(login));
    }
}
