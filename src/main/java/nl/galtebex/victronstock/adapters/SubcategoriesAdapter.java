/*
 * Feeds a list view with one row per subcategory from an array of Category, each showing the
 * upper-case name and a product-count line on alternating backgrounds. The array is swapped in
 * with setSubcategories, and passing null leaves the list empty.
 */
package nl.galtebex.victronstock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.models.Category;

public class SubcategoriesAdapter extends BaseAdapter {

    private static final String LOG_TAG = "CategoriesAdapter";

    private Category[] mSubcategories;

    public SubcategoriesAdapter() {
    }

    @Override
    public int getCount() {
        if (mSubcategories != null) {
            return mSubcategories.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mSubcategories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // No view holder is kept, so each call looks up both text views by ID inside the row.
        if (convertView == null) {
            convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_subcategory, null);
        }

        // Odd positions get color_list_even and even ones get color_list_odd. Setting one of them
        // every time overwrites the shade a recycled row had.
        if ((position & 1) == 1) {
            convertView.setBackgroundResource(R.color.color_list_even);
        } else {
            convertView.setBackgroundResource(R.color.color_list_odd);
        }

        Category category = mSubcategories[position];
        ((TextView)convertView.findViewById(R.id.subcategory_textview_name)).setText(category.getName().toUpperCase());
        ((TextView)convertView.findViewById(R.id.subcategory_textview_product_count)).setText(parent.getContext().getString(R.string.product_products, category.getProductCount()));

        return convertView;
    }

    public void setSubcategories(Category[] subcategories) {
        mSubcategories = subcategories;
        notifyDataSetChanged();
    }

}
