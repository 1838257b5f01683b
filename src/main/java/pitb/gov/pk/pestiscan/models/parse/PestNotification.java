/*
 * Holds one notification with its text, type, priority, send time and up to three attachments,
 * read from push or reply JSON and saved as a Sugar ORM row. Only the seen, download and
 * allow-download flags have setters, so they are the state the app changes after parsing; the rest
 * is read-only once parsed.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A notification sent to the device, both as the "message" JSON of a push and as a row of the
 * get_notifications reply. Stored through Sugar ORM and passed in Intents as the "noti_data"
 * extra. notification_seen, notification_download and allow_download are 0 or 1.
 */
public class PestNotification extends SugarRecord implements Serializable {

    /**
     * A String, not a number, so compare ids with equals; == on two parsed strings is not
     * reliable.
     */
    @SerializedName("notification_id")
    @Expose
    private String notificationId;
    @SerializedName("recipient_system_id")
    @Expose
    private String recipientSystemId;
    /**
     * "1" custom, "2" promotion, "3" transfer, "4" profile update.
     */
    @SerializedName("type_id")
    @Expose
    private String typeId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * "1" approved, "2" not approved; absent for other types.
     */
    @SerializedName("has_approved")
    @Expose
    private String hasApproved;
    /**
     * The numeric priority; priorityName carries its text for display.
     */
    @SerializedName("priority")
    @Expose
    private int priority;
    @SerializedName("priority_name")
    @Expose
    private String priorityName;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("notification_send_datetime")
    @Expose
    private String notificationSendDateTime;
    /**
     * 0 until seen. setNotificationSeen changes only this object, and the stored row keeps the old
     * value until it is saved again through Sugar.
     */
    @SerializedName("notification_seen")
    @Expose
    private int notificationSeen;
    /**
     * Takes the same 0 or 1 form as allowDownload below, and both can be changed after parsing
     * like the seen flag.
     */
    @SerializedName("notification_download")
    @Expose
    private int notificationDownload;
    @SerializedName("allow_download")
    @Expose
    private int allowDownload;
    /**
     * The three attachment slots are separate fields, each null when its key is absent, so check
     * each one before use.
     */
    @SerializedName("attachment1")
    @Expose
    private String attachment1;
    @SerializedName("attachment2")
    @Expose
    private String attachment2;
    @SerializedName("attachment3")
    @Expose
    private String attachment3;

    /**
     * Sugar ORM and Gson both build objects through this no-argument constructor.
     */
    public PestNotification() {
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getRecipientSystemId() {
        return recipientSystemId;
    }

    /**
     * Returns the type as text, e.g. "3" for a transfer, so compare it with equals rather than
     * parsing it.
     */
    public String getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /**
     * Null for types that carry no approval, so call equals on the constant, as in
     * "1".equals(getHasApproved()).
     */
    public String getHasApproved() {
        return hasApproved;
    }

    public int getPriority() {
        return priority;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public String getNotificationSendDateTime() {
        return notificationSendDateTime;
    }

    public int getNotificationSeen() {
        return notificationSeen;
    }

    public void setNotificationSeen(int notificationSeen) {
        this.notificationSeen = notificationSeen;
    }

    public int getNotificationDownload() {
        return notificationDownload;
    }

    public void setNotificationDownload(int notificationDownload) {
        this.notificationDownload = notificationDownload;
    }

    public int getAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(int allowDownload) {
        this.allowDownload = allowDownload;
    }

    public String getAttachment1() {
        return attachment1;
    }

    public String getAttachment2() {
        return attachment2;
    }

    public String getAttachment3() {
        return attachment3;
    }
}
