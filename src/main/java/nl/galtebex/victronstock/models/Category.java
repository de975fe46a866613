/*
 * Models one category node from the JSON tree. Each node has id, name and sort strings, an
 * optional nested array of subcategories under the "categories" key, and a list of products.
 * Subcategories are rebuilt through this same CREATOR, so a whole tree can be parceled in one
 * call. writeToParcel and the private Parcel constructor must keep the same field order: the
 * subcategory count and array, then sort, id and name, then the product list.
 */
package nl.galtebex.victronstock.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Category from JSON response (and parcelable)
 */
public class Category implements Parcelable {
    @SerializedName("id")
    private final String mId;
    @SerializedName("name")
    private final String mName;
    @SerializedName("sort")
    private final String mSort;
    @SerializedName("categories")
    private Category[] mSubcategories;

    @SerializedName("products")
    private ArrayList<Product> mProducts = new ArrayList<>();

    private Category(Parcel in) {
        int arraySize = in.readInt();
        // A count of -1 leaves mSubcategories null; an empty subcategory array comes back empty.
        if (arraySize >= 0) {
            mSubcategories = new Category[arraySize];
            in.readTypedArray(mSubcategories, Category.CREATOR);
        }
        // The strings are read in exactly the order writeToParcel writes them; swapping any two
        // would put the wrong value in each field.
        mSort = in.readString();
        mId = in.readString();
        mName = in.readString();
        in.readTypedList(mProducts, Product.CREATOR);
    }

    public Category(String sort, String id, String name) {
        mSort = sort;
        mId = id;
        mName = name;
    }


    public String getSort() {
        return mSort;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Category[] getSubcategories() {
        return mSubcategories;
    }

    /**
     * Searches direct children only, not deeper levels, and returns null when there are no
     * subcategories or no id matches.
     */
    public Category getSubcategory(String categoryId) {
        if (mSubcategories == null) {
            return null;
        }
        for (Category category : mSubcategories) {
            if (category.getId().equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    public int getProductCount() {
        return mProducts.size();
    }

    public Product getProduct(int index) {
        return mProducts.get(index);
    }


    public ArrayList<Product> getProducts() {
        return mProducts;
    }


    /**
     * These methods are part of Parcelable and have been implemented
     * to support it.
     */

    public static Creator<Category> CREATOR = new Creator<Category>() {
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is written as count -1 with no array, which the reader's size check relies on.
        if (mSubcategories != null) {
            dest.writeInt(mSubcategories.length);
            dest.writeTypedArray(mSubcategories, flags);
        } else {
            dest.writeInt(-1);
        }
        dest.writeString(mSort);
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeTypedList(mProducts);
    }
}
