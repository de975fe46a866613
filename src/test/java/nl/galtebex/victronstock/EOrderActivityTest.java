/*
 * Tests EOrderActivity, the web shop screen, and the MainActivity menu item that opens it. A
 * WebView shadow records each postUrl call as the URL plus the UTF-8 body, so tests can read the
 * sign-in request the activity sends. openedFrom clicks down the category list, fires the menu
 * item and returns the single started intent; shop saves credentials and launches the activity
 * with category and SKU extras. Other tests drive the WebViewClient's error and page-start
 * callbacks and the back key.
 */
package nl.galtebex.victronstock;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nl.galtebex.victronstock.activities.EOrderActivity;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.utils.UserUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the recording shadow for every WebView created in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EOrderActivityTest.PostRecordingWebView.class)
public class EOrderActivityTest {

    /** Records postUrl, which Robolectric's WebView shadow does not. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * One entry per postUrl on this WebView, in call order.
         */
        final List<String> mPosts = new ArrayList<>();

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            mPosts.add(url + " " + new String(postData, StandardCharsets.UTF_8));
        }
    }

    private static Intent openedFrom(MainActivity main, int... positions) {
        for (int position : positions) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.frame_content)
                    .getView().findViewById(R.id.categories_listview);
            // A null row view is enough; the list reaches the fragment's listener by position.
            list.performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        menu.performIdentifierAction(R.id.menu_open_eorder, 0);
        ShadowActivity shadow = shadowOf(main);
        Intent intent = shadow.getNextStartedActivity();
        // Draining the queue checks that exactly one activity started and leaves it empty for the
        // next openedFrom call on the same activity.
        assertNull("one activity starts", shadow.getNextStartedActivity());
        assertEquals(EOrderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theMenuItemOpensTheShopAtTheListsCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.mainIntent(TestSupport.catalogue())).setup().get();
        // No clicks: from the root list the shop intent carries no category.
        Intent fromCategories = openedFrom(main);
        assertNull(fromCategories.getStringExtra(EOrderActivity.BUNDLE_CATEGORY));

        // The fragment stack carries over between calls: this click opens category 0's
        // subcategories, and the next call clicks subcategory 0 to reach its products.
        Intent fromSubcategories = openedFrom(main, 0);
        assertEquals("inverters", fromSubcategories.getStringExtra(EOrderActivity.BUNDLE_CATEGORY));
        assertNull(fromSubcategories.getStringExtra(EOrderActivity.BUNDLE_SKU));

        Intent fromProducts = openedFrom(main, 0);
        assertEquals("inverters", fromProducts.getStringExtra(EOrderActivity.BUNDLE_CATEGORY));
        // From a product list the first product's SKU is passed as well, with the top category id
        // kept.
        assertEquals("INV12-0500", fromProducts.getStringExtra(EOrderActivity.BUNDLE_SKU));
    }

    private static EOrderActivity shop(String category, String sku) {
        // Credentials with a plus sign, at sign, space and ampersand show how each gets
        // form-encoded in the posted body.
        UserUtils.saveUserCredentials(RuntimeEnvironment.getApplication(), "dealer+1@example.com", "Pa55 w&rd");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EOrderActivity.class)
                .putExtra(EOrderActivity.BUNDLE_CATEGORY, category).putExtra(EOrderActivity.BUNDLE_SKU, sku);
        return Robolectric.buildActivity(EOrderActivity.class, intent).setup().get();
    }

    private static List<String> posts(String category, String sku) {
        // Shadow.extract returns the recording shadow attached to this WebView, giving access to
        // its posts.
        return ((PostRecordingWebView) Shadow.extract(shop(category, sku).findViewById(R.id.eorder_webview))).mPosts;
    }

    @Test
    public void postsTheStoredCredentialsEncodedWithTheRedirect() {
        // In the body '+' and '@' become %2B and %40, space becomes '+', and '&' becomes %26.
        String login = "https://eorder.shop.example/customer/login/ email=dealer%2B1%40example.com&password=Pa55+w%26rd";
        assertEquals(login + "&redirect=/", posts(null, null).get(0));
        // With a category, the redirect path repeats the category id twice, encoded like the body;
        // without one it is just '/'.
        assertEquals(login + "&redirect=/category/bat+%26+agm/bat+%26+agm/", posts("bat & agm", null).get(0));
        // The SKU follows a '#' in the redirect, with its own '#' encoded as %23.
        assertEquals(login + "&redirect=/category/inverters/inverters/#INV%2312", posts("inverters", "INV#12").get(0));
    }

    @Test
    public void aLoadErrorShowsTheErrorViewWhoseTapRetries() {
        EOrderActivity activity = shop("inverters", null);
        WebView webView = (WebView) activity.findViewById(R.id.eorder_webview);
        View error = activity.findViewById(R.id.eorder_error);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A connection error hides the WebView and shows the error view in its place.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "unreachable", "https://eorder.shop.example/");
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        TestSupport.click(error);
        // Tapping the error view retries by posting the sign-in again, giving a second recorded
        // post.
        assertEquals(2, ((PostRecordingWebView) Shadow.extract(webView)).mPosts.size());
        // Only a new page start brings the WebView back and hides the error view.
        client.onPageStarted(webView, "https://eorder.shop.example/", null);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void theBackKeyGoesBackInTheWebViewFirst() {
        EOrderActivity activity = shop(null, null);
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.eorder_webview));
        // While the WebView can go back, back navigates within it and keeps the activity; once it
        // cannot, back finishes the activity and goBack is not called again.
        webView.setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        webView.setCanGoBack(false);
        pressBack(activity);
        assertEquals(1, webView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(EOrderActivity activity) {
        // Sends both down and up as a real key press does; idling then runs anything the press
        // posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
