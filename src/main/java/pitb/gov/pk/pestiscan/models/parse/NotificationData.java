/*
 * Maps the get_notifications reply to a list of PestNotification.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_notifications: the device's notifications under "notification".
 */
public class NotificationData {

    /**
     * Starts as an empty ArrayList, and Gson fills an ArrayList, so callers may cast it to one.
     */
    @SerializedName("notification")
    @Expose
    private List<PestNotification> notification = new ArrayList<>();

    /**
     * Returns the live list, not a copy. A reply without the key keeps the empty list, while one
     * with "notification": null leaves this null.
     */
    public List<PestNotification> getNotification() {
        return notification;
    }
}
