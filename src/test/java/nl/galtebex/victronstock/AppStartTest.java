/*
 * Checks start-up under Robolectric: the package's launch intent targets LoginActivity, the
 * application object is the app's own Application subclass with its request queue in place, and a
 * LoginActivity built from that launch intent shows a login button labelled Login.
 */
package nl.galtebex.victronstock;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.galtebex.victronstock.activities.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheLauncherActivityWithItsApplication() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("nl.galtebex.victronstock");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // Confirms the manifest's application class is the one running, so its static request
        // queue can be checked next.
        assertTrue(RuntimeEnvironment.getApplication() instanceof VictronStock);
        assertNotNull(VictronStock.getRequestQueue());

        // setup() runs create, start and resume, so the layout is inflated before the button
        // lookup.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Login", ((TextView) login.findViewById(R.id.login_button_login)).getText().toString());
    }
}
