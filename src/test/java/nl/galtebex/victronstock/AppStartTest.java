package nl.galtebex.victronstock;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.galtebex.victronstock.activities.LoginActivity;
import nl.galtebex.victronstock.activities.MainActivity;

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
        assertTrue(RuntimeEnvironment.getApplication() instanceof VictronStock);
        assertNotNull(VictronStock.getRequestQueue());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Login", ((TextView) login.findViewById(R.id.login_button_login)).getText().toString());
    }

    @Test
    public void mainActivityListsTheTopLevelCategoriesInCapitals() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                TestSupport.mainIntent(TestSupport.catalogue())).setup().get();
        ListView list = (ListView) main.findViewById(R.id.categories_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("INVERTERS", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("BATTERIES", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals(main.getString(R.string.app_name),
                ((TextView) ((AppCompatActivity) main).getSupportActionBar().getCustomView()).getText().toString());
    }
}
