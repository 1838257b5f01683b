/*
 * Static helpers for the network layer: a connectivity check, and the encoding of RequestParams
 * into name=value text that NetworkManager uses both as a GET query and as a POST body.
 */
package pitb.gov.pk.pestiscan.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;

public class NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline rather than causing a throw.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is present but not connected, such as one still connecting, counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The URL with the parameters appended as a URL-encoded query, e.g.
     * "https://api.example/api_v9/get_structure?imei=490154203237518&app_version=9". A null value
     * is sent as an empty one.
     */
    public static String getGetURL(String url, RequestParams requestParams) {
        String query = encode(requestParams);
        // With no parameters or a null RequestParams the URL comes back unchanged, so no lone '?'
        // is added.
        if (query.isEmpty()) {
            return url;
        }
        // A URL that already has a query gets '&' instead of a second '?'. For example,
        // "/get_structure?x=1" with a="b c" becomes "/get_structure?x=1&a=b+c", because URLEncoder
        // turns a space into '+'.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * The parameters as "name=value" pairs joined by "&", each part URL-encoded as UTF-8; the
     * same text serves as a query string and as an application/x-www-form-urlencoded body.
     */
    public static String encode(RequestParams requestParams) {
        StringBuilder builder = new StringBuilder();
        if (requestParams == null || requestParams.getmParameters() == null) {
            return "";
        }
        try {
            for (APIParameter parameter : requestParams.getmParameters()) {
                // The separator goes before every pair except the first, so the text never starts
                // or ends with '&'.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(parameter.getName(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(parameter.getValue() != null ? parameter.getValue() : "", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
