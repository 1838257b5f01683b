/*
 * Holds the text of one network problem report for Gson to send.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A network problem report, sent with Gson as the data of form_type network under the "text" key,
 * the key AppConstants.getNetworkComplaintJson uses for the same report.
 */
public class NetworkChange implements Serializable {

    /**
     * The tags of the checked network problems, joined by commas.
     */
    @Expose
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    /**
     * Nothing joins the tags here: the caller passes the finished text, and a null leaves the key
     * out under Gson's default null handling.
     */
    public void setText(String text) {
        this.text = text;
    }
}
