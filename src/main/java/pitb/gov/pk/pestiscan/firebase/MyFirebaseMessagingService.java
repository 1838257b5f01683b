/*
 * Handles incoming Firebase data messages whose "message" entry holds a JSON notification. The
 * JSON is parsed into a PestNotification. If it carries a user_info object with the same employee
 * id as the stored user, that user is replaced. The type id then picks the handling. Custom
 * messages are saved and shown with a tap target of NotificationListActivity. Promotion and
 * transfer messages may keep the raw JSON in preferences, delete all drafts and show a system
 * notification that opens SplashActivity. Profile updates only show the system notification. Both
 * display paths first broadcast refresh events through EventsListeners when an instance exists.
 */
package pitb.gov.pk.pestiscan.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.listener.ChangeEvents;
import pitb.gov.pk.pestiscan.listener.EventsListeners;
import pitb.gov.pk.pestiscan.listener.ListenerCategory;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.ui.activity.NotificationListActivity;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";
    private static final int NOTIFICATION_ID = 0;
    /**
     * These type ids are compared with getTypeId() in the switch. For system notifications they
     * are also parsed as the notification id.
     */
    public static final String NOTIFICATION_CUSTOM = "1";
    public static final String NOTIFICATION_PROMOTION = "2";
    public static final String NOTIFICATION_TRANSFER = "3";
    public static final String NOTIFICATION_UPDATE_PROFILE = "4";

    /**
     * Key under which the PestNotification is put into both the Intent extras and the listener
     * Bundle.
     */
    public static final String NOTIFICATION_DATA = "noti_data";
    /**
     * Preference keys holding the raw message JSON of an approved transfer or promotion.
     */
    public static final String NOTIFICATION_DATA_TRANSFER = "noti_data_transfer";
    public static final String NOTIFICATION_DATA_PROMOTION = "noti_data_promotion";

    /**
     * Compared case-insensitively with getHasApproved() in the promotion and transfer cases.
     */
    public static final String PROFILE_HAS_APPROVED = "1";
    public static final String PROFILE_NOT_APPROVED = "2";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only messages with a non-null "message" data entry are handled. Any other message is
        // dropped without a notification.
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("message") && remoteMessage.getData().get("message") != null) {

            String message = remoteMessage.getData().get("message");
            // The same string is parsed twice: by Gson into the model, and as a JSONObject to pull
            // out the nested user_info object.
            PestNotification pestNotification = new Gson().fromJson(message, PestNotification.class);
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject != null && jsonObject.has("user_info")) {
                    String user_info = String.valueOf(jsonObject.getJSONObject("user_info"));
                    if (user_info != null && user_info.length() > 0) {
                        UserInfo userInfo = new Gson().fromJson(user_info, UserInfo.class);
                        if (userInfo != null) {
                            UserInfo currentUser = UserInfo.first(UserInfo.class);
                            // The local user is replaced only when the employee ids match.
                            // Clearing the table before saving keeps at most one UserInfo row.
                            if (currentUser != null && currentUser.getEmpId().equalsIgnoreCase(userInfo.getEmpId())) {
                                UserInfo.deleteAll(UserInfo.class);
                                userInfo.save();
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type ids other than "1" to "4" match no case, so nothing is saved or shown for them.
            switch (pestNotification.getTypeId()) {
                case NOTIFICATION_CUSTOM:
                    pestNotification.save();
                    createCustomNotification(pestNotification);
                    break;
                case NOTIFICATION_PROMOTION:
                    // The raw JSON is stored only when approved, but drafts are deleted and the
                    // notification is shown either way.
                    if (pestNotification.getHasApproved().equalsIgnoreCase(PROFILE_HAS_APPROVED)) {
                        AppPreference.getInstance().put(NOTIFICATION_DATA_PROMOTION, message);
                    }
                    DraftObject.deleteAll(DraftObject.class);
                    createSystemNotification(pestNotification);
                    break;
                case NOTIFICATION_TRANSFER:
                    if (pestNotification.getHasApproved().equalsIgnoreCase(PROFILE_HAS_APPROVED)) {
                        AppPreference.getInstance().put(NOTIFICATION_DATA_TRANSFER, message);
                    }
                    DraftObject.deleteAll(DraftObject.class);
                    createSystemNotification(pestNotification);
                    break;
                case NOTIFICATION_UPDATE_PROFILE:
                    createSystemNotification(pestNotification);
                    break;
            }
        }

    }


    /**
     * Create and show a custom admin notification containing the received FCM message.
     *
     * @param pestNotification notification parsed from the FCM message.
     */
    private void createCustomNotification(PestNotification pestNotification) {
        Intent intent = new Intent(this, NotificationListActivity.class);
        intent.putExtra(NOTIFICATION_DATA, pestNotification);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The numeric notification id is the PendingIntent request code, so each custom
        // notification gets its own one-shot tap intent. A non-numeric id makes Integer.valueOf
        // throw NumberFormatException.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(pestNotification.getNotificationId()),
                intent, PendingIntent.FLAG_ONE_SHOT);

        if (EventsListeners.getInstance() != null) {
            // Listeners are told to reload the notification list before the notification is
            // posted.
            EventsListeners.getInstance().broadCastEvent(ListenerCategory.REFRESH_NOTIFICATIONS, ChangeEvents.REFRESH_NOTIFICATIONS);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // getNotificationIcon runs first as the argument and may set color 32768. The later
        // setColor(colorPrimaryDark) in this chain overrides it, so the primary-dark color is what
        // is shown.
        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder))
                .setAutoCancel(true)
                .setContentTitle(pestNotification.getTitle())
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setContentText(pestNotification.getBody())
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setGroup(pestNotification.getNotificationId())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting uses the same numeric id, so a later message with the same notification id
        // replaces the earlier one on screen.
        notificationManager.notify(Integer.valueOf(pestNotification.getNotificationId()) /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a system notification containing the received FCM message.
     *
     * @param pestNotification notification parsed from the FCM message.
     */
    private void createSystemNotification(PestNotification pestNotification) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra(NOTIFICATION_DATA, pestNotification);
        // NEW_TASK with CLEAR_TASK starts SplashActivity in a fresh task, dropping any activities
        // already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every system notification uses request code 1 with FLAG_ONE_SHOT, so they all share one
        // tap intent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                intent, PendingIntent.FLAG_ONE_SHOT);

        if (EventsListeners.getInstance() != null) {
            EventsListeners.getInstance().broadCastEvent(ListenerCategory.REFRESH_NOTIFICATIONS, ChangeEvents.REFRESH_NOTIFICATIONS);
            // SYSTEM_NOTIFICATIONS listeners also get the notification itself in a Bundle. This
            // happens only when EventsListeners exists.
            Bundle notificationBundle = new Bundle();
            notificationBundle.putSerializable(NOTIFICATION_DATA, pestNotification);
            EventsListeners.getInstance().broadCastEvent(ListenerCategory.SYSTEM_NOTIFICATIONS, ChangeEvents.SYSTEM_NOTIFICATIONS, notificationBundle);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder))
                .setAutoCancel(true)
                .setContentTitle(pestNotification.getTitle())
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setContentText(pestNotification.getBody())
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The type id is the notification id here. For example, a second transfer message (type
        // "3") replaces the earlier transfer notification instead of adding a new one.
        notificationManager.notify(Integer.valueOf(pestNotification.getTypeId()) /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Returns the small icon; on Lollipop and later also sets the accent color.
     *
     * @return the notification icon resource id
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // Both branches return the same drawable. The only difference is that on Lollipop and
        // later the builder color is set to 32768.
        if (useWhiteIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(32768);
            return R.drawable.notification_icon;
        } else {
            return R.drawable.notification_icon;
        }
    }

}
