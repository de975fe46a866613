/*
 * Callback contract for receiving a Categories object when a forced refresh happens.
 */
package nl.galtebex.victronstock.interfaces;

import nl.galtebex.victronstock.models.Categories;

public interface Refreshable {
    void onForceRefresh(Categories categories);
}
