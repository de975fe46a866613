/*
 * Feeds a list view with product rows taken from a list of Product objects, each showing
 * description and SKU, stock count, optional backup stock and formatted price. Rows are recycled
 * through a ViewHolder kept in the row's tag, so getView resets every text, colour and visibility
 * it may have changed for an earlier product. Colours are resolved once in the constructor from
 * the given context. The product list is swapped in with setProducts, and passing null empties the
 * list.
 */
package nl.galtebex.victronstock.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import nl.galtebex.victronstock.R;
import nl.galtebex.victronstock.models.Product;

public class ProductsAdapter extends BaseAdapter {

    private static final String LOG_TAG = "ProductsAdapter";

    /**
     * Null until setProducts is called, and null again when a caller clears the list; getCount
     * treats null as zero rows.
     */
    private ArrayList<Product> mProducts;

    /**
     * These are resolved colour values rather than resource IDs, because setTextColor and
     * ForegroundColorSpan take colour integers.
     */
    private final int mColorRed, mColorOrange, mColorStockDefault;

    public ProductsAdapter(Context context) {
        super();
        mColorRed = context.getResources().getColor(R.color.red);
        mColorOrange = context.getResources().getColor(R.color.color_text_product_articale_number);
        mColorStockDefault = context.getResources().getColor(R.color.color_text_product_stock);
    }

    @Override
    public int getCount() {
        if (mProducts != null) {
            return mProducts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView != null) {
            // A recycled row was inflated by the branch below, so its tag already holds its
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if ((position & 1) == 1) {
            convertView.setBackgroundResource(R.color.color_list_even);
        } else {
            convertView.setBackgroundResource(R.color.color_list_odd);
        }

        Product product = mProducts.get(position);
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
        // relies on.
        viewHolder.textViewInfo.setText(product.getDescription() + "\n" + product.getSku(), TextView.BufferType.SPANNABLE);
        Spannable spannableText = (Spannable) viewHolder.textViewInfo.getText();
        // The span starts at the newline and runs to the end of the text. With description
        // "Inverter" (8 chars) and SKU "AB12" (4), start is 8 and end is 12, so the span covers
        // indices 8 to 12: the newline and the whole SKU, coloured mColorOrange.
        int start = product.getDescription().length();
        int end = start + product.getSku().length();
        spannableText.setSpan(new ForegroundColorSpan(mColorOrange), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.textViewStock.setText(parent.getContext().getString(R.string.product_stock, product.getStock()));
        viewHolder.textViewPrice.setText(product.getFormattedPrice());

        // Zero stock replaces the count text set above with the out-of-stock message in red. The
        // else branch restores the default colour so that a recycled row which once showed red is
        // reset.
        if (product.getStock() == 0) {
            viewHolder.textViewStock.setText(R.string.product_out_of_stock);
            viewHolder.textViewStock.setTextColor(mColorRed);
        } else {
            viewHolder.textViewStock.setTextColor(mColorStockDefault);
        }

        // Backup stock is shown only when the product has it and it is above zero. Otherwise the
        // view is hidden with GONE, so it takes no space and no stale value from a recycled row
        // appears.
        if (product.hasBackupStock() && product.getBackupStock() > 0) {
            viewHolder.textViewBackupStock.setText(parent.getContext().getString(R.string.product_backup_stock, product.getBackupStock()));
            viewHolder.textViewBackupStock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textViewBackupStock.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the four text views of one row so getView does not search the layout on every call;
     * ButterKnife fills the annotated fields from the row view in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.product_textview_info) TextView textViewInfo;
        @InjectView(R.id.product_textview_stock_count) TextView textViewStock;
        @InjectView(R.id.product_textview_backup_stock) TextView textViewBackupStock;
        @InjectView(R.id.product_textview_price) TextView textViewPrice;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void setProducts(ArrayList<Product> products) {
        mProducts = products;
        notifyDataSetChanged();
    }

}
