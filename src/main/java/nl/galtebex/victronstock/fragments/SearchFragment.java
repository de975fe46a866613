/*
 * Lists products whose description or SKU contains a search query, scanning every subcategory of
 * every category. The query arrives through setSearchQuery and is kept in a field, and onResume
 * and onForceRefresh rerun the search against the latest Categories. An empty or null query never
 * runs a search and leaves the previous results in the list.
 */
package nl.galtebex.victronstock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.activities.MainActivity;
import nl.galtebex.victronstock.adapters.ProductsAdapter;
import nl.galtebex.victronstock.interfaces.Refreshable;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.models.Category;
import nl.galtebex.victronstock.models.Product;

public class SearchFragment extends Fragment implements Refreshable {

    private static final String LOG_TAG = "SearchFragment";

    private static final String KEY_SEARCH_QUERY = "KEY_SEARCH_QUERY";
    private String mSearchQuery;

    private ProductsAdapter mProductSearchAdapter;

    @InjectView(R.id.search_listview) ListView mListViewSearchResults;

    public SearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.inject(this, rootView);

        mProductSearchAdapter = new ProductsAdapter(getActivity());
        mListViewSearchResults.setEmptyView(rootView.findViewById(R.id.empty_view));
        mListViewSearchResults.setAdapter(mProductSearchAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        // The host must be a MainActivity for this cast. With no stored query, the list keeps
        // whatever it last showed.
        if (!TextUtils.isEmpty(mSearchQuery)) {
            mProductSearchAdapter.setProducts(searchProducts(activity.getCategories(), mSearchQuery));
        }
    }

    @Override
    public void onForceRefresh(Categories categories) {
        if (!TextUtils.isEmpty(mSearchQuery)) {
            mProductSearchAdapter.setProducts(searchProducts(categories, mSearchQuery));
        }
    }

    /**
     * This calls setProducts on the adapter created in onCreateView. For a non-empty query it must
     * therefore only be called once the fragment's view exists.
     */
    public void setSearchQuery(Categories categories, String query) {
        mSearchQuery = query;
        if (!TextUtils.isEmpty(query)) {
            mProductSearchAdapter.setProducts(searchProducts(categories, mSearchQuery));
        }
    }

    /**
     * Matching is a case-insensitive substring test on description and SKU: query "Ab1" becomes
     * "ab1" and matches SKU "XAB12" because "xab12" contains it. Results keep category,
     * subcategory and product order, and each call returns a new list.
     */
    private ArrayList<Product> searchProducts(Categories categories, String query) {
        query = query.toLowerCase();
        String productText, productSku;
        ArrayList<Product> resultList = new ArrayList<>();
        for (Category category : categories.getCategories()) {
            for (Category subcategory : category.getSubcategories()) {
                for (Product product : subcategory.getProducts()) {
                    productText = product.getDescription().toLowerCase();
                    productSku = product.getSku().toLowerCase();
                    if (productText.contains(query) || productSku.contains(query)) {
                        resultList.add(product);
                    }
                }
            }
        }
        return resultList;
    }

}
