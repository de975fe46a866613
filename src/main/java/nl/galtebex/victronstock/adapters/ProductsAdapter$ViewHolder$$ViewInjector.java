/*
 * Binds the four text views of a product row into a ProductsAdapter.ViewHolder by resource ID, and
 * can later null them again. inject looks each view up in source through the finder and assigns it
 * to the matching field. reset clears the same four fields so the holder no longer refers to the
 * row's views.
 */
package nl.galtebex.victronstock.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.galtebex.victronstock.R;

public class ProductsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.galtebex.victronstock.adapters.ProductsAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails if the ID is not found in source; the quoted text names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.product_textview_info, "field 'textViewInfo'");
    target.textViewInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_textview_stock_count, "field 'textViewStock'");
    target.textViewStock = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_textview_backup_stock, "field 'textViewBackupStock'");
    target.textViewBackupStock = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_textview_price, "field 'textViewPrice'");
    target.textViewPrice = (TextView) view;
  }

  public static void reset(nl.galtebex.victronstock.adapters.ProductsAdapter.ViewHolder target) {
    target.textViewInfo = null;
    target.textViewStock = null;
    target.textViewBackupStock = null;
    target.textViewPrice = null;
  }
}
