/*
 * Base for server responses: Gson fills mError from the "error" key, and hasError treats a null or
 * empty string as no error.
 */
package nl.galtebex.victronstock.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * BaseResponse to hold generic info from server
 */
public class BaseResponse {
    @SerializedName("error")
    public String mError;

    public String getError() {
        return mError;
    }

    public boolean hasError() {
        return !TextUtils.isEmpty(mError);
    }
}
