/*
 * Drives MainActivity through browsing the TestSupport catalogue: top categories, subcategories,
 * product rows and search, checking what lists, rows and the action bar title show. Each test gets
 * a fresh activity from startMain. The helpers first idle the main looper so pending fragment
 * changes finish, then find the fragment in frame_content and its list. open builds the wanted row
 * from the adapter and passes it to performItemClick, which reaches the fragment's click listener
 * as a tap would.
 */
package nl.galtebex.victronstock;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.fragments.CategoriesFragment;
import nl.galtebex.victronstock.fragments.ProductsOverviewFragment;
import nl.galtebex.victronstock.fragments.SearchFragment;
import nl.galtebex.victronstock.fragments.SubcategoriesFragment;
import nl.galtebex.victronstock.models.Categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private MainActivity mMain;

    @Before
    public void startMain() throws Exception {
        mMain = Robolectric.buildActivity(MainActivity.class, TestSupport.mainIntent(TestSupport.catalogue())).setup().get();
    }

    private Fragment visible() {
        // Fragment replacements are posted to the main looper; idling runs them so the lookup sees
        // the screen the last click or key opened.
        shadowOf(Looper.getMainLooper()).idle();
        return mMain.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    private ListView list() {
        Fragment fragment = visible();
        // Products and search lists have their own ids; the subcategory screen uses
        // categories_listview like the root list, so the last branch serves both.
        return (ListView) fragment.getView().findViewById(fragment instanceof ProductsOverviewFragment
                ? R.id.productsoverview_listview
                : fragment instanceof SearchFragment ? R.id.search_listview : R.id.categories_listview);
    }

    private View row(int position) {
        ListView list = list();
        // Builds a new row with no convertView, so any position can be checked whether or not it
        // is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String title() {
        // The title is a custom TextView set as the action bar's custom view, not the standard
        // title.
        return ((TextView) mMain.getSupportActionBar().getCustomView()).getText().toString();
    }

    private void open(int position) {
        ListView list = list();
        // The position is also passed as the item id.
        list.performItemClick(row(position), position, position);
    }

    @Test
    public void categoriesShowInCapitalsInAlternatingColours() {
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("INVERTERS", ((TextView) row(0)).getText().toString());
        assertEquals("BATTERIES", ((TextView) row(1)).getText().toString());
        // Position 0 gets the odd colour and position 1 the even one, so the colours count rows
        // from one.
        assertEquals(mMain.getResources().getColor(R.color.color_list_odd), ((ColorDrawable) row(0).getBackground()).getColor());
        assertEquals(mMain.getResources().getColor(R.color.color_list_even), ((ColorDrawable) row(1).getBackground()).getColor());
        assertEquals(mMain.getString(R.string.app_name), title());
    }

    @Test
    public void aCategoryOpensItsSubcategoriesAndEachWayBackReturns() {
        // Category 0 has three subcategories, so a SubcategoriesFragment opens, titled with the
        // category's name in normal case.
        open(0);
        assertTrue(visible() instanceof SubcategoriesFragment);
        assertEquals("Inverters", title());
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("INVERTERS 12V", text(row(0), R.id.subcategory_textview_name));
        assertEquals("2 products", text(row(0), R.id.subcategory_textview_product_count));

        // Opening a subcategory shows its products, titled with the subcategory's name.
        open(1);
        assertTrue(visible() instanceof ProductsOverviewFragment);
        assertEquals("Inverters 24V", title());

        // Up returns one level to the subcategories; then a tap on the custom title view goes on
        // to the root list and restores the app name as title.
        mMain.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(visible() instanceof SubcategoriesFragment);
        mMain.getSupportActionBar().getCustomView().performClick();
        assertTrue(visible() instanceof CategoriesFragment);
        assertEquals(mMain.getString(R.string.app_name), title());

        open(0);
        // Idles so the subcategory screen is showing before back is pressed.
        visible();
        mMain.onBackPressed();
        assertTrue(visible() instanceof CategoriesFragment);
    }

    @Test
    public void aCategoryWithOneSubcategoryOpensItsProducts() {
        // Category 1 has a single subcategory, so its subcategory list is skipped and its products
        // open at once, titled with that subcategory's name.
        open(1);
        assertTrue(visible() instanceof ProductsOverviewFragment);
        assertEquals("AGM batteries", title());
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void aCategoryWithNoSubcategoriesOpensAnEmptyList() {
        // Gson reads the single-quoted JSON leniently; an empty subcategory array still opens the
        // subcategory screen, just with no rows.
        Categories empty = new Gson().fromJson("{'categories':[{'id':'empty','name':'Empty','sort':'1','categories':[]}]}", Categories.class);
        mMain = Robolectric.buildActivity(MainActivity.class, TestSupport.mainIntent(empty)).setup().get();
        open(0);
        assertTrue(visible() instanceof SubcategoriesFragment);
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void productRowsShowStockBackupStockAndPrice() {
        // First category, then its first subcategory, reaching that subcategory's product list.
        open(0);
        open(0);
        View row = row(0);
        Spanned info = (Spanned) ((TextView) row.findViewById(R.id.product_textview_info)).getText();
        assertEquals("Sine wave inverter 12V 500VA\nINV12-0500", info.toString());
        // The SKU after the newline is coloured: the span starts at the newline and runs to the
        // end.
        ForegroundColorSpan sku = info.getSpans(0, info.length(), ForegroundColorSpan.class)[0];
        assertEquals(info.toString().indexOf('\n'), info.getSpanStart(sku));
        assertEquals(info.length(), info.getSpanEnd(sku));
        assertEquals(mMain.getResources().getColor(R.color.color_text_product_articale_number), sku.getForegroundColor());
        assertEquals("Stock: 14", text(row, R.id.product_textview_stock_count));
        assertEquals("Backup stock: 6", text(row, R.id.product_textview_backup_stock));
        assertEquals(View.VISIBLE, row.findViewById(R.id.product_textview_backup_stock).getVisibility());
        assertEquals("EUR 249.50", text(row, R.id.product_textview_price));

        row = row(1);
        TextView stock = (TextView) row.findViewById(R.id.product_textview_stock_count);
        // Zero stock reads out of stock in red, and the backup stock line is hidden entirely.
        assertEquals("out of stock", stock.getText().toString());
        assertEquals(mMain.getResources().getColor(R.color.red), stock.getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.product_textview_backup_stock).getVisibility());
        assertEquals("EUR 489.00", text(row, R.id.product_textview_price));

        mMain.onBackPressed();
        // Back to the subcategories, then the third one, whose product has no price and shows on
        // request.
        open(2);
        assertEquals("EUR on request", text(row(0), R.id.product_textview_price));
    }

    @Test
    public void searchListsMatchingProductsIgnoringCase() {
        Menu menu = shadowOf(mMain).getOptionsMenu();
        MenuItem search = menu.findItem(R.id.menu_search);
        // Expanding the search action swaps SearchFragment into the frame; collapsing it later
        // brings the categories back.
        search.expandActionView();
        assertTrue(visible() instanceof SearchFragment);

        SearchView searchView = (SearchView) search.getActionView();
        // Results update on each query change without submitting; matching ignores case, as the
        // mixed-case query still finds two products.
        searchView.setQuery("Deep CYCLE", false);
        assertEquals(2, list().getAdapter().getCount());
        // Submitting also filters, here leaving one product, checked by its SKU.
        searchView.setQuery("inv24", true);
        ListAdapter results = list().getAdapter();
        assertEquals(1, results.getCount());
        assertEquals("INV24-0800", ((nl.galtebex.victronstock.models.Product) results.getItem(0)).getSku());

        search.collapseActionView();
        assertTrue(visible() instanceof CategoriesFragment);
    }
}
