/*
 * Shows the products of one subcategory in a list, found by the category and subcategory IDs
 * handed in through newInstance. On each resume it reads the current Categories from the host
 * MainActivity, titles the action bar with the subcategory name and fills the ProductsAdapter.
 * onForceRefresh repeats the fill when new data is pushed in. The options item for the order
 * screen opens EOrderActivity with the category ID and, when the list has rows, the SKU of its
 * first product.
 */
package nl.galtebex.victronstock.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.activities.EOrderActivity;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.adapters.ProductsAdapter;
import nl.galtebex.victronstock.interfaces.Refreshable;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.models.Category;
import nl.galtebex.victronstock.models.Product;
import nl.galtebex.victronstock.utils.MyLog;

public class ProductsOverviewFragment extends Fragment implements Refreshable {

    private static final String LOG_TAG = "ProductsOverviewFragment";

    /**
     * Argument keys under which newInstance stores the IDs and onCreateView reads them back.
     */
    private static final String KEY_CATEGORY_ID = "KEY_CATEGORY_ID";
    private static final String KEY_SUBCATEGORY_ID = "KEY_SUBCATEGORY_ID";

    private String mCategoryId;
    private String mSubcategoryId;

    private ProductsAdapter mProductsAdapter;

    @InjectView(R.id.productsoverview_listview) ListView mListViewProducts;

    public ProductsOverviewFragment() {
    }

    /**
     * The IDs go into the arguments bundle, which the framework keeps when it rebuilds the
     * fragment. They are copied to fields only in onCreateView.
     */
    public static ProductsOverviewFragment newInstance(String categoryId, String subcategoryId) {
        ProductsOverviewFragment fragment = new ProductsOverviewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_SUBCATEGORY_ID, subcategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the fragment receive onOptionsItemSelected for menu items such as menu_open_eorder.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_productsoverview, container, false);
        ButterKnife.inject(this, rootView);

        mProductsAdapter = new ProductsAdapter(getActivity());
        // The empty view is shown while the adapter reports zero rows. That includes the time
        // before data arrives and the case where the IDs are not found.
        mListViewProducts.setEmptyView(rootView.findViewById(R.id.empty_view));
        mListViewProducts.setAdapter(mProductsAdapter);

        if (getArguments() != null) {
            mCategoryId = getArguments().getString(KEY_CATEGORY_ID);
            mSubcategoryId = getArguments().getString(KEY_SUBCATEGORY_ID);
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
        if (id == R.id.menu_open_eorder) {
            Intent intent = new Intent(getActivity(), EOrderActivity.class);
            intent.putExtra(EOrderActivity.BUNDLE_CATEGORY, mCategoryId);

            // preselect the sku number of the first product
            String sku = getSkuOfFirstProduct();
            if (sku != null) {
                intent.putExtra(EOrderActivity.BUNDLE_SKU, sku);
            }

            startActivity(intent);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MainActivity, or this cast fails. The IDs read in onCreateView are
        // already set by the time onResume runs.
        MainActivity activity = (MainActivity) getActivity();
        Categories categories = activity.getCategories();
        // The title changes only when both the category and its subcategory exist. The list is
        // filled either way, and setCategories clears it when they do not.
        if (categories.getCategory(mCategoryId) != null && categories.getCategory(mCategoryId).getSubcategory(mSubcategoryId) != null) {
            activity.setupActionBar(categories.getCategory(mCategoryId).getSubcategory(mSubcategoryId).getName(), true, true);
        }
        setCategories(categories);
    }

    @Override
    public void onForceRefresh(Categories categories) {
        MyLog.i(LOG_TAG, "onForceRefresh()");
        setCategories(categories);
    }

    /**
     * If the category id or the subcategory id is not found, the list is cleared.
     */
    private void setCategories(Categories categories) {
        Category category = categories.getCategory(mCategoryId);
        if (category != null && category.getSubcategory(mSubcategoryId) != null) {
            mProductsAdapter.setProducts(category.getSubcategory(mSubcategoryId).getProducts());
        } else  {
            mProductsAdapter.setProducts(null);
        }
    }

    private String getSkuOfFirstProduct() {
        // The adapter is null until onCreateView has run, and an empty or cleared list has count
        // zero. Both cases return null, and then no SKU extra is sent.
        if (mProductsAdapter != null && mProductsAdapter.getCount() > 0) {
            return ((Product) mProductsAdapter.getItem(0)).getSku();
        }
        return null;
    }

}
