package nl.galtebex.victronstock.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import nl.galtebex.victronstock.R;

/**
 * Binds the category list. The lookup is required, so inject fails if the layout lacks
 * categories_listview.
 */
public class CategoriesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.galtebex.victronstock.fragments.CategoriesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categories_listview, "field 'listViewCategories'");
    target.listViewCategories = (ListView) view;
  }

  /**
   * Clears the reference that inject set.
   */
  public static void reset(nl.galtebex.victronstock.fragments.CategoriesFragment target) {
    target.listViewCategories = null;
  }
}
