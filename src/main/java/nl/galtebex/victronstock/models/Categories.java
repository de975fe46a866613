/*
 * Holds the top-level category array that Gson parses from the "categories" key, together with the
 * inherited error field, and lets it travel through a Parcel. Lookups go either by position or by
 * id. writeToParcel writes the array length and then the typed array, and the private Parcel
 * constructor reads them back in that order. The inherited error string is not written, so it is
 * null after unparceling.
 */
package nl.galtebex.victronstock.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Categories from JSON response (and Parcelable)
 */
public class Categories extends BaseResponse implements Parcelable {
    @SerializedName("categories")
    private Category[] mCategories;

    public int getCategoryCount() {
        return mCategories != null ? mCategories.length : 0;
    }

    public Category getCategory(int index) {
        return mCategories[index];
    }

    /**
     * Linear scan that returns the first category whose id equals categoryId, or null if none
     * does.
     */
    public Category getCategory(String categoryId) {
        for (Category category : mCategories) {
            if (category.getId().equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    public Category[] getCategories() {
        return mCategories;
    }



    public static Creator<Categories> CREATOR = new Creator<Categories>() {
        public Categories createFromParcel(Parcel source) {
            return new Categories(source);
        }

        public Categories[] newArray(int size) {
            return new Categories[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCategories.length);
        dest.writeTypedArray(mCategories, flags);
    }

    public Categories() {
    }

    private Categories(Parcel in) {
        mCategories = new Category[in.readInt()];
        in.readTypedArray(mCategories, Category.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
