/*
 * Main screen that shows category, subcategory, product and search fragments in frame_content and
 * keeps its category data up to date. On every resume and every refresh tap it posts the stored
 * username and password to the all-data web service. Static listeners that hold the activity only
 * weakly pass the result to setCategories or onRefreshFailed. A successful result replaces
 * mCategories, updates the last-update label and is pushed to the visible fragment through
 * Refreshable. The refresh icon keeps restarting its rotation until either result path sets
 * mIsRefreshFinished. The first category data comes from the launching intent.
 */
package nl.galtebex.victronstock.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import nl.galtebex.victronstock.Constants;
import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.VictronStock;
import nl.galtebex.victronstock.fragments.CategoriesFragment;
import nl.galtebex.victronstock.fragments.ProductsOverviewFragment;
import nl.galtebex.victronstock.fragments.SearchFragment;
import nl.galtebex.victronstock.fragments.SubcategoriesFragment;
import nl.galtebex.victronstock.interfaces.Refreshable;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.utils.MyLog;
import nl.galtebex.victronstock.utils.UserUtils;
import nl.galtebex.victronstock.volley.GsonRequest;

public class MainActivity extends AppCompatActivity implements
        Animation.AnimationListener, View.OnClickListener, SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener,
        CategoriesFragment.OnCategoryClickedListener, SubcategoriesFragment.OnSubcategoryClickedListener {

    private static final String LOG_TAG = "MainActivity";
    /**
     * Bundle key under which mTimestampLastRefresh survives recreation of the activity.
     */
    private static final String KEY_TIMESTAMP = "KEY_TIMESTAMP";
    /**
     * Shared by all instances and used to turn millisecond timestamps into the text of the
     * last-update label.
     */
    private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(Constants.DATE_FORMAT.LAST_UPDATE);

    /**
     * Only the fragment added when the search item expands carries this tag, and the query
     * callbacks look it up by this tag.
     */
    private static final String TAG_FRAGMENT_SEARCH = "TAG_FRAGMENT_SEARCH";

    /**
     * Package-private so the view injector can assign these two fields. They are null until
     * ButterKnife.inject runs in onCreate.
     */
    TextView mTextViewLastUpdate;
    ImageView mImageViewRefresh;

    private Animation mRotateAnimation;
    /**
     * Cleared by a refresh tap and set by either result path. onAnimationEnd reads it to decide
     * whether to spin the icon again.
     */
    private boolean mIsRefreshFinished;

    private TextView mTextViewActionBarTitle;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why setupActionBar checks it before use.
     */
    private MenuItem mMenuItemSearch;

    /**
     * Starts as the intent extra and is replaced only by a successful refresh. Fragments read it
     * through getCategories.
     */
    private Categories mCategories;
    /**
     * Epoch milliseconds of the last successful load, or of the first creation before any load has
     * succeeded.
     */
    private long mTimestampLastRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because the views it binds are looked up in the content
        // layout.
        ButterKnife.inject(this);

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden and replaced by an inflated TextView so that the title can
        // receive clicks, which onClick handles as back.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        mTextViewActionBarTitle = (TextView) getLayoutInflater().inflate(R.layout.actionbar_title, null);
        mTextViewActionBarTitle.setOnClickListener(this);
        actionBar.setCustomView(mTextViewActionBarTitle);

        mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Registering this activity as the listener makes onAnimationEnd run after each rotation,
        // which the refresh spinner depends on.
        mRotateAnimation.setAnimationListener(this);

        Intent intent = getIntent();
        mCategories = intent.getParcelableExtra(Constants.BUNDLE_KEY.CATEGORIES);

        // After recreation the fragment manager restores the shown fragment and its back stack by
        // itself, so the categories list is added only on first creation.
        if (savedInstanceState == null) {
            // The data handed over with the intent is labelled with the time of creation.
            mTimestampLastRefresh = System.currentTimeMillis();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_content, new CategoriesFragment());
            fragmentTransaction.commit();
        }
        else {
            // Falls back to the current time if the bundle lacks the key.
            mTimestampLastRefresh = savedInstanceState.getLong(KEY_TIMESTAMP, System.currentTimeMillis());
        }

        mTextViewLastUpdate.setText(getString(R.string.last_update, mSimpleDateFormat.format(mTimestampLastRefresh)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        getMenuInflater().inflate(R.menu.eorder, menu);

        // Expanding or collapsing this item pushes or pops the search fragment through
        // onMenuItemActionExpand and onMenuItemActionCollapse.
        mMenuItemSearch = menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(mMenuItemSearch, this);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mMenuItemSearch);
        searchView.setOnQueryTextListener(this);

        // Call super after creating the menu items
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the data from the
        // intent is reloaded at once. The spinner is not started here.
        callAllDataWebservice();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so that the label keeps showing the last load time after
        // recreation.
        outState.putLong(KEY_TIMESTAMP, mTimestampLastRefresh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow pops one back stack entry, the same as a tap on the custom title.
            case android.R.id.home:
                getSupportFragmentManager().popBackStack();
                return true;

            case R.id.menu_logout:
                UserUtils.deleteUserCredentials(MainActivity.this);
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                // Finishing removes this screen, so pressing back on the login screen does not
                // return here with the credentials already deleted.
                finish();
                return true;

            case R.id.menu_open_eorder:
                // A subcategory or product list opens the shop at its own category; otherwise the
                // shop opens at its start page. Either way one activity starts.
                if (!getSupportFragmentManager().findFragmentById(R.id.frame_content).onOptionsItemSelected(item)) {
                    startActivity(new Intent(MainActivity.this, EOrderActivity.class));
                }
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.actionbar_custom_title:
                // Back
                getSupportFragmentManager().popBackStack();
                break;

            default:
                // Only the custom title registers this activity as its click listener, so any
                // other id only gets logged.
                MyLog.e(LOG_TAG, "Unknown view clicked: " + v.getId());
        }
    }

    void onRefreshClick() {
        // The flag is cleared after the animation starts. The first onAnimationEnd then restarts
        // the rotation unless a result has come in by that time.
        mImageViewRefresh.startAnimation(mRotateAnimation);
        mIsRefreshFinished = false;
        callAllDataWebservice();
    }

    @Override
    public void onCategoryClicked(String category) {
        Fragment fragment;
        // Other than one subcategory opens the subcategory list, which shows its empty view when
        // there are none. Otherwise the products of the only subcategory are shown directly.
        if (mCategories.getCategory(category).getSubcategories().length != 1) {
            // Show subcategories
            fragment = SubcategoriesFragment.newInstance(category);
        }
        else {
            // Only 1 subcategory is available so show products
            fragment = ProductsOverviewFragment.newInstance(category, mCategories.getCategory(category).getSubcategories()[0].getId());
        }

        // The first two animations apply when moving forward and the last two when the back stack
        // pops. addToBackStack(null) lets back or the up arrow return to the category list.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.frame_content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onSubcategoryClicked(String category, String subcategory) {
        // Uses the same transaction pattern as onCategoryClicked and shows the products of the
        // chosen subcategory.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.frame_content, ProductsOverviewFragment.newInstance(category, subcategory));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The tagged fragment exists only while the search item is expanded, so a null result
        // skips filtering. A non-null result must be a SearchFragment for the cast to succeed.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SEARCH);
        if (fragment != null) {
            ((SearchFragment) fragment).setSearchQuery(mCategories, query);
        }

        // Close keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs a window token, and there is none when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Returning false leaves the SearchView free to carry on with its own default handling of
        // the submit.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change in the query text filters again against the current mCategories, so the
        // results follow every keystroke.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SEARCH);
        if (fragment != null) {
            ((SearchFragment) fragment).setSearchQuery(mCategories, newText);
        }

        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The search fragment replaces the content and goes on the back stack. Returning true lets
        // the item expand.
        fragmentTransaction.replace(R.id.frame_content, new SearchFragment(), TAG_FRAGMENT_SEARCH);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Popping the back stack undoes the transaction added on expand and brings back the
        // fragment that was shown before the search.
        getSupportFragmentManager().popBackStack();
        return true;
    }

    /**
     * Sets the title, the up arrow and the home button together. Search visibility is applied only
     * when the menu already exists and is skipped otherwise.
     */
    public void setupActionBar(String title, boolean showHomeAsUp, boolean showSearch) {
        mTextViewActionBarTitle.setText(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        getSupportActionBar().setHomeButtonEnabled(showHomeAsUp);
        if (mMenuItemSearch != null) {
            mMenuItemSearch.setVisible(showSearch);
        }
    }

    public Categories getCategories() {
        return mCategories;
    }

    private void setCategories(Categories categories) {
        // The flag is set before the error check, so the spinner also stops when the response is
        // unusable.
        mIsRefreshFinished = true;

        // A null or failed response keeps the old data and the old timestamp and only shows a
        // toast.
        if (categories == null || categories.hasError()) {
            Toast.makeText(this, getString(R.string.error_unable_to_connect), Toast.LENGTH_SHORT).show();
            return;
        }

        mTimestampLastRefresh = Calendar.getInstance().getTimeInMillis();
        mTextViewLastUpdate.setText(getString(R.string.last_update, mSimpleDateFormat.format(mTimestampLastRefresh)));
        mCategories = categories;

        // Whatever fragment sits in frame_content must implement Refreshable, or this cast throws
        // ClassCastException.
        Refreshable refreshable = (Refreshable) getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (refreshable != null) {
            // Pass the new data to the visible fragment
            refreshable.onForceRefresh(categories);
        }
    }

    public void onRefreshFailed() {
        // Leaves mCategories and the timestamp unchanged. It only stops the spinner at its next
        // cycle end and tells the user.
        mIsRefreshFinished = true;
        Toast.makeText(this, getString(R.string.error_unable_to_connect), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The icon stops only when a rotation ends, never in the middle of a turn. A result that
        // arrives mid-turn lets the current turn finish first.
        if (mIsRefreshFinished) {
            // Animation has ended and the req is finished
            mImageViewRefresh.clearAnimation();
        }
        else {
            // Animation has ended but request is not finished yet so keep animation going
            mImageViewRefresh.startAnimation(mRotateAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void callAllDataWebservice() {
        MyLog.i(LOG_TAG, "Calling categories webservice");
        // The username and password come from UserUtils and are sent as POST parameters.
        // GsonRequest parses the reply into Categories.
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.WEBSERVICE.POST_USERNAME, UserUtils.getUserName(this));
        params.put(Constants.WEBSERVICE.POST_PASSWORD, UserUtils.getPassword(this));
        GsonRequest<Categories> req = new GsonRequest<>(Request.Method.POST, Constants.WEBSERVICE.GET_ALL.URI, params, Categories.class,
                new AllDataResponseListener(this), new AllDataErrorListener(this));
        // Requests are never cancelled, so a resume and a tap can each have a request in flight.
        // Each response is applied in the order it arrives.
        VictronStock.getRequestQueue().add(req);
    }

    // Static to prevent leaking the activity
    private static final class AllDataResponseListener implements Response.Listener<Categories> {

        /**
         * Holding the activity weakly means a queued request does not keep a destroyed activity
         * alive. Once the activity is collected, get returns null and the result is dropped.
         */
        private final WeakReference<MainActivity> mMainActivityWeakReference;

        private AllDataResponseListener(MainActivity mainActivity) {
            mMainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void onResponse(Categories response) {
            MainActivity mainActivity = mMainActivityWeakReference.get();
            if (mainActivity != null) {
                // setCategories handles a null response itself, so none is checked here.
                mainActivity.setCategories(response);
            }
        }
    }

    private static final class AllDataErrorListener implements Response.ErrorListener {

        private final WeakReference<MainActivity> mMainActivityWeakReference;

        private AllDataErrorListener(MainActivity mainActivity) {
            mMainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            MainActivity mainActivity = mMainActivityWeakReference.get();
            // This logs even after the activity is gone. The VolleyError is not inspected, so
            // every kind of failure gets the same toast.
            MyLog.i(LOG_TAG, "AllDataErrorResponse");
            if (mainActivity != null) {
                mainActivity.onRefreshFailed();
            }
        }
    }
}
