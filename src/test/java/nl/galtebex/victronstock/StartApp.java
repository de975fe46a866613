/*
 * Runs the app under Robolectric the way a phone would start it, against the local HTTPS e-order
 * server from TestSupport, and prints what the screens show instead of asserting anything. It
 * prints the visible texts of the login screen. If an email property is given, it fills in the
 * form, clicks login and runs the main looper until the login screen is finishing or its button is
 * enabled. When login has started another activity, MainActivity is built from that intent and its
 * last-update text and category rows are printed. The server is stopped in the finally block
 * however the run ends.
 */
package nl.galtebex.victronstock;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import nl.galtebex.victronstock.activities.LoginActivity;
import nl.galtebex.victronstock.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app as the phone would, from the manifest's launcher activity
 * with its Application, against the e-order stand-in, and prints what the screens show.
 *   mvn -q test -Dtest=StartApp [-Demail=... -Dpassword=...]
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpsServer server = TestSupport.startServer();
        try {
            // The package manager resolves the manifest's launcher activity, so LoginActivity
            // receives the same intent it gets from a home screen.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("nl.galtebex.victronstock");
            // setup() drives the activity through create, start, resume and visible, so its views
            // are laid out before they are read.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
            System.out.println("Login screen:" + texts(login.getWindow().getDecorView()));
            String email = System.getProperty("email");
            // Without an email property the run stops after printing the login screen.
            if (email == null) {
                return;
            }
            ((EditText) login.findViewById(R.id.login_edittext_email)).setText(email);
            ((EditText) login.findViewById(R.id.login_edittext_password)).setText(System.getProperty("password", ""));
            TestSupport.click(login.findViewById(R.id.login_button_login));
            // waitFor idles the main looper, where the network response is delivered, and fails
            // with "timed out" after 10 seconds.
            TestSupport.waitFor(() -> login.isFinishing() || login.findViewById(R.id.login_button_login).isEnabled());
            System.out.println("Login screen:" + texts(login.getWindow().getDecorView()));
            // This returns the intent LoginActivity passed to startActivity, or null if login
            // started nothing, for example after a refused password.
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                // Building MainActivity from that intent gives it the extras LoginActivity
                // attached.
                MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                ListView list = (ListView) main.findViewById(R.id.categories_listview);
                System.out.println("Main screen:" + texts(main.findViewById(R.id.main_textview_last_update)));
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Each row is built fresh with no recycled view and cast to TextView, so a row
                    // layout whose root is not a TextView would throw here.
                    System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
                }
            }
        } finally {
            server.stop(0);
        }
    }

    /** The texts and hints of the visible text views under the view, in order. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // An invisible or gone view yields nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field shows its hint instead, so an empty EditText with hint "Email" prints
            // " [Email]". When both text and hint are empty or null, nothing is added.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null) {
                texts.append(" [").append(shown).append(']');
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
