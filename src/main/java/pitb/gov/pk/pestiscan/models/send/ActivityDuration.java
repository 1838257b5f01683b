/*
 * Records one start and end time for a form, either built with both times or filled through the
 * setters, and written by Gson inside the form's list.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One spell of work on a form: when the screen was opened and when the form was saved or sent,
 * both as "yyyy-MM-dd HH:mm:ss". Forms send a list of these as "activity_durations".
 */
public class ActivityDuration implements Serializable {

    @Expose
    @SerializedName("start_time")
    private String startTime;
    @Expose
    @SerializedName("end_time")
    private String endTime;

    /**
     * Lets Gson build the object when it reads one back from JSON.
     */
    public ActivityDuration() {
    }

    /**
     * Both times share one fixed-width, zero-padded pattern, so compareTo on the two strings
     * orders them as times.
     */
    public ActivityDuration(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
