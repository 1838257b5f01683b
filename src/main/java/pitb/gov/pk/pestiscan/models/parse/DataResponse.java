/*
 * Maps the get_structure reply: the error code and message always come with it, and the payload
 * under "data" only when the request succeeds.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of get_structure. data is null when the server declines the request, e.g. error_code "7"
 * for a device it does not know.
 */
public class DataResponse {

    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Check getErrorCode before using this, since it is null on a declined request.
     */
    public Data getData() {
        return data;
    }
}
