/*
 * Feeds a list view with one row per top-level category held in a Categories object, showing each
 * name in upper case on alternating row backgrounds. The list stays empty until setCategories
 * supplies data. After that, getCount and getView read straight from that object, and the list is
 * told to redraw.
 */
package nl.galtebex.victronstock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.models.Categories;
import nl.galtebex.victronstock.models.Category;

public class CategoriesAdapter extends BaseAdapter {

    private static final String LOG_TAG = "CategoriesAdapter";

    private Categories mCategories;

    public CategoriesAdapter() {
    }

    @Override
    public int getCount() {
        // Before setCategories has been called the count is zero, so the list asks for no rows.
        if (mCategories != null) {
            return mCategories.getCategoryCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mCategories.getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The whole row view is cast to a TextView below, so list_item_category must have a
            // TextView as its root.
            convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, null);
        }

        // Odd positions (1, 3, ...) get color_list_even and even positions get color_list_odd.
        // Both branches set a background, so a recycled row never keeps its previous shade.
        if ((position & 1) == 1) {
            convertView.setBackgroundResource(R.color.color_list_even);
        } else {
            convertView.setBackgroundResource(R.color.color_list_odd);
        }

        Category category = mCategories.getCategory(position);
        ((TextView)convertView).setText(category.getName().toUpperCase());

        return convertView;
    }

    public void setCategories(Categories categories) {
        mCategories = categories;
        notifyDataSetChanged();
    }

}
