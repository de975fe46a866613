/*
 * Shows the top-level categories in a ListView and passes the id of a tapped category to the host
 * activity. onCreateView inflates the layout, has ButterKnife bind the list, and installs a new
 * adapter, the empty view and this fragment as click listener. onResume then titles the action bar
 * and loads the activity's current categories into that adapter, and onForceRefresh swaps in new
 * categories when the host pushes them. onAttach keeps the activity as OnCategoryClickedListener,
 * which onItemClick later calls.
 */
package nl.galtebex.victronstock.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.adapters.CategoriesAdapter;
import nl.galtebex.victronstock.interfaces.Refreshable;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.models.Category;
import nl.galtebex.victronstock.utils.MyLog;

/**
 * Lists the top-level categories and forwards clicks on them to the host activity.
 */
public class CategoriesFragment extends Fragment implements Refreshable, AdapterView.OnItemClickListener {

    /**
     * Tag passed to MyLog for this fragment's log lines.
     */
    private static final String LOG_TAG = "CategoriesFragment";

    /**
     * Created in onCreateView, so onResume and onForceRefresh must not run before the view exists.
     */
    private CategoriesAdapter mCategoriesAdapter;
    private OnCategoryClickedListener mOnCategoryClickedListener;

    @InjectView(R.id.categories_listview) ListView listViewCategories;

    public CategoriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // Must come before the list calls below, since it is what sets listViewCategories from
        // rootView.
        ButterKnife.inject(this, rootView);

        mCategoriesAdapter = new CategoriesAdapter();
        // The empty view shows in place of the list whenever the adapter has no rows.
        listViewCategories.setEmptyView(rootView.findViewById(R.id.empty_view));
        listViewCategories.setAdapter(mCategoriesAdapter);
        listViewCategories.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) getActivity();
        // The root list has the app name as title and no Up button.
        activity.setupActionBar(getString(R.string.app_name), false, true);
        // Reloads on every resume, so coming back from a deeper screen shows whatever categories
        // the activity holds at that moment.
        mCategoriesAdapter.setCategories(activity.getCategories());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here, at attach time, with a message naming the
            // activity, instead of on the first click.
            mOnCategoryClickedListener = (OnCategoryClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCategoryClickedListener");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are Category objects; the listener receives the clicked category's id.
        Category itemAtPosition = (Category) parent.getItemAtPosition(position);
        mOnCategoryClickedListener.onCategoryClicked(itemAtPosition.getId());
    }

    @Override
    public void onForceRefresh(Categories categories) {
        MyLog.i(LOG_TAG, "onForceRefresh()");
        mCategoriesAdapter.setCategories(categories);
    }

    /**
     * Implemented by the host activity; onItemClick hands it only the category id, not the
     * Category object.
     */
    public interface OnCategoryClickedListener {
        void onCategoryClicked(String categoryId);
    }

}
