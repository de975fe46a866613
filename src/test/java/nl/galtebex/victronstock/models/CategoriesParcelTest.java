/*
 * Checks that the catalogue models survive a Parcel round trip. Each test writes a model, rewinds
 * the parcel and rebuilds the model through its CREATOR.
 */
package nl.galtebex.victronstock.models;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.galtebex.victronstock.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CategoriesParcelTest {

    @Test
    public void theCatalogueComesBackEqualFromAParcel() throws Exception {
        Categories categories = TestSupport.catalogue();
        Parcel parcel = Parcel.obtain();
        categories.writeToParcel(parcel, 0);
        // Rewinding matters here: without it, the read would start after the written data.
        parcel.setDataPosition(0);
        Categories copy = Categories.CREATOR.createFromParcel(parcel);

        // Comparing the Gson JSON of both objects covers every field Gson sees, without relying on
        // equals.
        assertEquals(new Gson().toJson(categories), new Gson().toJson(copy));
        Category inverters12v = copy.getCategory("inverters").getSubcategory("inverters-12v");
        assertEquals(Integer.valueOf(6), inverters12v.getProduct(0).getBackupStock());
        assertFalse(copy.getCategory("inverters").getSubcategory("inverters-24v").getProduct(0).hasBackupStock());
    }

    @Test
    public void anEmptySubcategoryArrayComesBackEmptyWithTheFieldsAfterIt() {
        // Gson's lenient string parsing accepts the single-quoted JSON.
        Category empty = new Gson().fromJson("{'id':'empty','name':'Empty','sort':'3','categories':[],'products':[]}", Category.class);
        Parcel parcel = Parcel.obtain();
        empty.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Category copy = Category.CREATOR.createFromParcel(parcel);

        // The id and name checks fail if reading the empty array leaves the reader out of step
        // with what was written.
        assertEquals(0, copy.getSubcategories().length);
        assertEquals("empty", copy.getId());
        assertEquals("Empty", copy.getName());
    }
}
