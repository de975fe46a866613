/*
 * Binds the search result list view of a SearchFragment by ID, and clears that field on reset so
 * the fragment no longer holds the view.
 */
package nl.galtebex.victronstock.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import nl.galtebex.victronstock.R;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final nl.galtebex.victronstock.fragments.SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_listview, "field 'mListViewSearchResults'");
    target.mListViewSearchResults = (ListView) view;
  }

  public static void reset(nl.galtebex.victronstock.fragments.SearchFragment target) {
    target.mListViewSearchResults = null;
  }
}
