/*
 * Carries the date-time of a day start or day end for Gson to send.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data of a day_start or day_end request: its date-time. A day end's coordinates go with
 * LocationTracker.
 */
public class DayStartEnd implements Serializable {

    /**
     * Null until setDate runs, and Gson's default null handling then leaves the date key out.
     */
    @Expose
    @SerializedName("date")
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
