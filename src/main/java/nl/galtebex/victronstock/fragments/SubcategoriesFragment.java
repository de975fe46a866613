/*
 * Lists the subcategories of one category, given by the ID passed to newInstance, and reports a
 * tapped row to the host activity through OnSubcategoryClickedListener. On each resume it reads
 * Categories from the host MainActivity, titles the action bar with the category name and fills
 * the SubcategoriesAdapter. onForceRefresh and setCategories refill the list from data pushed in.
 * The host must be both a MainActivity and a listener: onAttach checks the listener, and the cast
 * in onResume checks the activity type.
 */
package nl.galtebex.victronstock.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.activities.EOrderActivity;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.adapters.SubcategoriesAdapter;
import nl.galtebex.victronstock.interfaces.Refreshable;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.models.Category;
import nl.galtebex.victronstock.utils.MyLog;

public class SubcategoriesFragment extends Fragment implements Refreshable, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "CategoriesFragment";

    private static final String KEY_CATEGORY_ID = "KEY_CATEGORY_ID";
    private String mCategoryId;

    private SubcategoriesAdapter mSubcategoriesAdapter;
    /**
     * Set in onAttach, which runs before the view exists, so it is in place before any row can be
     * clicked.
     */
    private OnSubcategoryClickedListener mOnSubcategoryClickedListener;

    @InjectView(R.id.categories_listview) ListView listViewSubcategories;

    public SubcategoriesFragment() {
    }

    public static SubcategoriesFragment newInstance(String categoryId) {
        SubcategoriesFragment fragment = new SubcategoriesFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The inflated layout must contain categories_listview, bound by inject below, and
        // empty_view.
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.inject(this, rootView);

        mSubcategoriesAdapter = new SubcategoriesAdapter();
        listViewSubcategories.setEmptyView(rootView.findViewById(R.id.empty_view));
        listViewSubcategories.setAdapter(mSubcategoriesAdapter);
        listViewSubcategories.setOnItemClickListener(this);

        if (getArguments() != null) {
            mCategoryId = getArguments().getString(KEY_CATEGORY_ID);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the category ID is passed on here, with no SKU preselected.
        if (id == R.id.menu_open_eorder) {
            Intent intent = new Intent(getActivity(), EOrderActivity.class);
            intent.putExtra(EOrderActivity.BUNDLE_CATEGORY, mCategoryId);

            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        Categories categories = activity.getCategories();
        if (categories.getCategory(mCategoryId) != null) {
            activity.setupActionBar(categories.getCategory(mCategoryId).getName(), true, true);
        }
        setCategories(categories);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here, at attach time, with a message
        // naming the interface, rather than later on the first click.
        try {
            mOnSubcategoryClickedListener = (OnSubcategoryClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSubcategoryClickedListener");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are Category objects from SubcategoriesAdapter.getItem. The listener gets this
        // fragment's category ID together with the tapped subcategory's ID.
        Category itemAtPosition = (Category) parent.getItemAtPosition(position);
        mOnSubcategoryClickedListener.onSubcategoryClicked(mCategoryId, itemAtPosition.getId());
    }

    @Override
    public void onForceRefresh(Categories categories) {
        MyLog.i(LOG_TAG, "onForceRefresh()");
        setCategories(categories);
    }

    /**
     * Public so callers can push new data directly. A category ID that is not found clears the
     * list instead of keeping old rows.
     */
    public void setCategories(Categories categories) {
        Category category = categories.getCategory(mCategoryId);
        if (category != null) {
            mSubcategoriesAdapter.setSubcategories(category.getSubcategories());
        } else {
            mSubcategoriesAdapter.setSubcategories(null);
        }
    }

    /**
     * Must be implemented by the hosting activity; onSubcategoryClicked receives the parent
     * category ID and the chosen subcategory ID.
     */
    public interface OnSubcategoryClickedListener {
        void onSubcategoryClicked(String categoryId, String subcategoryId);
    }

}
