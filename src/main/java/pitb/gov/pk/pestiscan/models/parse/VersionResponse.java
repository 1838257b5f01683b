/*
 * Maps the get_current_code_version reply, whose nested Version holds the version code the server
 * reports.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of get_current_code_version. data is null when the server declines the request.
 */
public class VersionResponse {

    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Version data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Check getErrorCode first, because on a declined request this is null and getVersionCode
     * cannot be called on it.
     */
    public Version getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an enclosing VersionResponse.
     */
    public static class Version {

        /**
         * The app version the server currently serves.
         */
        @SerializedName("version_code")
        @Expose
        private int versionCode;

        /**
         * 0 when version_code is missing, since the field is an int.
         */
        public int getVersionCode() {
            return versionCode;
        }
    }
}
