/*
 * Binds the products list view of a ProductsOverviewFragment from its layout by ID. reset clears
 * that field again so the fragment drops its reference to the view.
 */
package nl.galtebex.victronstock.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import nl.galtebex.victronstock.R;

public class ProductsOverviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.galtebex.victronstock.fragments.ProductsOverviewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.productsoverview_listview, "field 'mListViewProducts'");
    target.mListViewProducts = (ListView) view;
  }

  public static void reset(nl.galtebex.victronstock.fragments.ProductsOverviewFragment target) {
    target.mListViewProducts = null;
  }
}
