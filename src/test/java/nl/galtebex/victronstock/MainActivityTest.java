/*
 * Tests MainActivity's refresh and sign-out, with TestSupport's local HTTPS server as backend.
 * Refresh posts the stored credentials; no connection or a rejected request shows a toast and
 * leaves both the list and the last-update text alone, while a good reply replaces the categories
 * and empties the products of a subcategory missing from the new data. Replies arrive
 * asynchronously, so tests wait for toast counts or list sizes, and the server is stopped after
 * each test.
 */
package nl.galtebex.victronstock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import nl.galtebex.victronstock.activities.LoginActivity;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.utils.UserUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {
    private HttpsServer mServer;

    @After
    public void stopServer() {
        if (mServer != null) {
            // Stops at once, with no delay for exchanges in progress.
            mServer.stop(0);
        }
    }

    @Test
    public void refreshPostsTheStoredCredentialsAndKeepsTheDataOnErrors() throws Exception {
        UserUtils.saveUserCredentials(RuntimeEnvironment.getApplication(), TestSupport.EMAIL, TestSupport.PASSWORD);
        Categories old = new Gson().fromJson("{'categories':[{'id':'old','name':'Old','sort':'1'}]}", Categories.class);
        Intent intent = TestSupport.mainIntent(old);
        // A restored activity whose last update lies long ago
        Bundle state = new Bundle();
        // A first activity saves its state into the bundle; the timestamp is then set to 0 and a
        // second activity restored from it, so its last update looks long past and it refreshes on
        // resume.
        Robolectric.buildActivity(MainActivity.class, intent).setup().saveInstanceState(state);
        state.putLong("KEY_TIMESTAMP", 0);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup(state).get();
        final ListView list = (ListView) main.findViewById(R.id.categories_listview);
        final TextView lastUpdate = (TextView) main.findViewById(R.id.main_textview_last_update);
        final String before = lastUpdate.getText().toString();

        // The server can't be reached on resume: a toast, and the data stays
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("unable to connect", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        // Only now does a server run, so this refresh can succeed.
        mServer = TestSupport.startServer();
        View refresh = main.findViewById(R.id.main_imageview_refresh);
        refresh.performClick();
        // The refresh icon animates while the request is under way.
        assertNotNull(refresh.getAnimation());
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        final String updated = lastUpdate.getText().toString();
        assertNotEquals(before, updated);

        // A server error: a toast, and the data stays
        UserUtils.saveUserCredentials(main, TestSupport.EMAIL, "changed-password");
        TestSupport.click(refresh);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(updated, lastUpdate.getText().toString());
    }

    @Test
    public void refreshClearsTheProductsOfASubcategoryThatIsGone() throws Exception {
        UserUtils.saveUserCredentials(RuntimeEnvironment.getApplication(), TestSupport.EMAIL, TestSupport.PASSWORD);
        Categories old = new Gson().fromJson("{'categories':[{'id':'batteries','name':'Batteries','sort':'2','categories':"
                + "[{'id':'gone','name':'Gone','sort':'1','products':[{'sku':'OLD-1','description':'Old','price':'1','currency':'EUR'}]}]}]}", Categories.class);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.mainIntent(old)).setup().get();
        // Waits for one toast before any server has started.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        ListView categories = (ListView) main.findViewById(R.id.categories_listview);
        // Batteries has a single subcategory, so this click opens its product list directly.
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        TestSupport.waitFor(() -> main.findViewById(R.id.productsoverview_listview) != null);
        ListView products = (ListView) main.findViewById(R.id.productsoverview_listview);
        assertEquals(1, products.getAdapter().getCount());

        // The server's batteries hold no subcategory "gone" any more
        mServer = TestSupport.startServer();
        TestSupport.click(main.findViewById(R.id.main_imageview_refresh));
        // Two categories mean the server's data has loaded; the product list still on screen must
        // now be empty.
        TestSupport.waitFor(() -> main.getCategories().getCategoryCount() == 2);
        assertEquals(0, products.getAdapter().getCount());
    }

    @Test
    public void signOutDeletesTheCredentialsAndOpensTheLoginScreen() throws Exception {
        UserUtils.saveUserCredentials(RuntimeEnvironment.getApplication(), TestSupport.EMAIL, TestSupport.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                TestSupport.mainIntent(TestSupport.catalogue())).setup().get();
        // Signing out removes the stored credentials, starts LoginActivity and finishes this
        // activity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));

        assertFalse(UserUtils.areCredentialsStored(main));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
