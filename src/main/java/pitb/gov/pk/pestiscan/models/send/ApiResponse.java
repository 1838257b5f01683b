/*
 * Maps the common error code and message of a server reply, and decides from the code whether the
 * session must end.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of a server reply: error_code "0" means success, and message is shown to the user.
 */
public class ApiResponse {

    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("message")
    @Expose
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Codes 7, 13 and 14: the device may no longer send, and the error dialog takes the user out of
     * the app. A null code throws, as the screens' own checks of it do.
     */
    public boolean endsTheSession() {
        // Matches the exact text: "13" gives true, while "0" or a padded "07" gives false.
        return errorCode.equalsIgnoreCase("7") || errorCode.equalsIgnoreCase("13") || errorCode.equalsIgnoreCase("14");
    }
}
