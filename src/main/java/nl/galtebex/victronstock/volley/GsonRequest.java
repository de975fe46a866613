package nl.galtebex.victronstock.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson implementation of a {@link Request}.
 * Using this request class make it easy to parse a JSON response
 * to a custom object.
 */
public class GsonRequest<T> extends Request<T> {
    private static final String LOG_TAG = GsonRequest.class.getSimpleName();

    private final String mUrl;
    private HashMap<String, String> mParams;
    private Response.ErrorListener mErrorListener;
    /**
     * Class the response is parsed into before it is sent to the {@link com.android.volley.Response.Listener<T>}.
     */
    private final Class<T> mResponseClass;
    private Response.Listener<T> mResponseListener;

    /**
     * Volley form-encodes params as the body for POST or PUT. With null params no body is sent.
     */
    public GsonRequest(int method, String url, HashMap<String, String> params, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mUrl = url;
        mParams = params;
        mResponseListener = listener;
        mErrorListener = errorListener;
        mResponseClass = responseClass;

        // Increase the response timeout to a minute and allow a single retry.
        setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Decodes the body with the platform default charset, not the one in the response headers.
        // An empty body gives a null result from Gson, which is still delivered as a success.
        try {
            // Parse the String response
            String json = new String(response.data);
            // Parse the result with GSON to the right object
            return Response.success(new Gson().fromJson(json, mResponseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // Volley hands this to the error listener passed to super.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * The listener is called only for parsed successes; failures go to the error listener instead.
     */
    @Override
    protected void deliverResponse(T response) {
        // Deliver response
        mResponseListener.onResponse(response);
    }
}
