/*
 * Holds one product row from the JSON: SKU, sort, price and description strings, an int stock
 * count, an optional backup stock and a currency code. The price stays a string, and
 * getFormattedPrice turns it into display text. A missing backup stock is held as null, which
 * hasBackupStock reports, and the parcel format marks its presence with a flag byte. writeToParcel
 * and the private Parcel constructor handle the fields in the same order.
 */
package nl.galtebex.victronstock.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Product from JSON response (and parcelable)
 */
public class Product implements Parcelable {
    @SerializedName("sku")
    private final String mSku;
    @SerializedName("sort")
    private final String mSort;
    @SerializedName("price")
    private final String mPrice;
    @SerializedName("description")
    private final String mDescription;
    @SerializedName("stock")
    private final int mStock;
    @SerializedName("backup_stock")
    private Integer mBackupStock;
    @SerializedName("currency")
    private final String mCurrency;

    public Product(String sku, String sort, String price, String description, int stock, Integer backupStock, String currency) {
        mSku = sku;
        mSort = sort;
        mPrice = price;
        mDescription = description;
        mStock = stock;
        mBackupStock = backupStock;
        mCurrency = currency;
    }

    public String getSku() {
        return mSku;
    }

    public String getSort() {
        return mSort;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getFormattedPrice() {
        try {
            // Example: price "12.5" with currency "EUR" gives "EUR 12.50", using the default
            // locale's decimal separator. Text that is not a number, such as "n/a", lands in the
            // catch and is shown unchanged after the currency.
            float price = Float.valueOf(mPrice);
            return String.format("%s %.2f", mCurrency, price);
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
            return String.format("%s %s", mCurrency, mPrice);
        }
    }

    public String getDescription() {
        return mDescription;
    }

    public int getStock() {
        return mStock;
    }

    public boolean hasBackupStock() {
        return mBackupStock != null;
    }

    public Integer getBackupStock() {
        return mBackupStock;
    }

    public String getCurrency() {
        return mCurrency;
    }


    /**
     * These methods are part of Parcelable and have been implemented
     * to support it.
     */

    public static Creator<Product> CREATOR = new Creator<Product>() {
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSku);
        dest.writeString(mSort);
        dest.writeString(mPrice);
        dest.writeString(mDescription);
        dest.writeInt(mStock);
        // Flag byte 0 means there is no backup stock and no int follows. Flag 1 is followed by the
        // value, so the reader knows whether to read an int.
        if (mBackupStock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mBackupStock);
        }
        dest.writeString(mCurrency);


    }

    private Product(Parcel in) {
        mSku = in.readString();
        mSort = in.readString();
        mPrice = in.readString();
        mDescription = in.readString();
        mStock = in.readInt();
        // Any flag other than 1 leaves mBackupStock null, which matches the 0 written for a
        // missing value.
        if (in.readByte() == 1) {
            mBackupStock = in.readInt();
        }
        mCurrency = in.readString();

    }
}
