/*
 * Drives the notification flows end to end under Robolectric: the list fetched from the server and
 * stored for offline use, a row's dialog with its attachment and its seen and download marks,
 * pushes handed to MyFirebaseMessagingService, approved transfer and promotion pushes that force a
 * re-sync through SplashActivity, and device-token registration. Each test starts from a reset
 * EventsListeners and HostDevice.prepare, reaches the dashboard, and opens other screens from its
 * drawer. The helpers build server-shaped JSON notices, deliver them on a worker thread, and read
 * back the tray, the list titles and the server's marks, so each assertion compares what the app
 * stored or showed with what the server holds.
 */
package pitb.gov.pk.pestiscan.ui;

import static host.HostDevice.next;
import static host.HostDevice.server;
import static host.HostDevice.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pitb.gov.pk.pestiscan.ui.UnsentDraftTest.click;
import static pitb.gov.pk.pestiscan.ui.UnsentDraftTest.open;
import static pitb.gov.pk.pestiscan.ui.UnsentDraftTest.pressOk;
import static pitb.gov.pk.pestiscan.ui.UnsentDraftTest.queue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.firebase.MyFirebaseInstanceIDService;
import pitb.gov.pk.pestiscan.firebase.MyFirebaseMessagingService;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.listener.EventsListeners;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.ui.activity.*;

/** Notifications, push messages, the device token and the forced re-sync, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Set at the start of each test; the screens under test are opened from it.
     */
    private ActivityDashboard dashboard;

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests, never destroyed here, would stay registered for events.
        Field instance = EventsListeners.class.getDeclaredField("instance");
        // getDeclaredField with setAccessible lets the test write the field whatever its access.
        instance.setAccessible(true);
        // The null target is accepted only because the field is static.
        instance.set(null, null);
        HostDevice.prepare(HostDevice.IMEI);
    }

    @Test
    public void listIsFetchedAndStoredAndOfflineTheStoredOnesShow() {
        dashboard = HostDevice.startToDashboard();
        // Counted before the list opens, so this is what the app should fetch and store; the
        // offline half compares against the same number.
        int onServer = server().notifications(HostDevice.IMEI).size();
        ListView list = open(dashboard, R.id.nav_notification, NotificationListActivity.class).findViewById(R.id.lv_notification);
        // The list fills asynchronously, so counting waits until a title known to be on the server
        // for this IMEI is shown.
        waitUntil(() -> titles(list).contains("Whitefly alert"));
        assertEquals(onServer, list.getAdapter().getCount());
        // Checks that the fetched rows were also persisted, not only shown.
        assertEquals(onServer, PestNotification.count(PestNotification.class));

        // Added after the fetch and before the network goes off, so it can only be seen by
        // fetching again; its absence offline shows the list comes from storage.
        server().addNotification(HostDevice.IMEI, notice("1", "Late notice"));
        HostDevice.network(false);
        ListView offline = open(dashboard, R.id.nav_notification, NotificationListActivity.class).findViewById(R.id.lv_notification);
        assertEquals(onServer, offline.getAdapter().getCount());
        assertFalse(titles(offline).contains("Late notice"));
    }

    @Test
    public void openedOneShowsItsAttachmentAndIsMarkedDownloadedAndSeenOrQueuedOffline() {
        dashboard = HostDevice.startToDashboard();
        // Type "1" with allow_download 1 and an attachment, which makes the dialog show the
        // attachment row and the download button.
        JsonObject circular = notice("1", "Locust circular");
        circular.addProperty("allow_download", 1);
        circular.addProperty("attachment1", "https://files.example/circulars/locust.pdf");
        JsonObject later = notice("1", "Read offline");
        server().addNotification(HostDevice.IMEI, circular);
        server().addNotification(HostDevice.IMEI, later);
        NotificationListActivity screen = open(dashboard, R.id.nav_notification, NotificationListActivity.class);
        ListView list = screen.findViewById(R.id.lv_notification);
        // Waiting for the later of the two added titles means both are listed.
        waitUntil(() -> titles(list).contains("Read offline"));

        Dialog dialog = openRow(list, "Locust circular");
        // The body is the title plus the fixed suffix that notice() appends.
        assertTrue(HostDevice.dialogText().contains(circular.get("body").getAsString()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_attachment1).getVisibility());
        click(dialog.findViewById(R.id.btn_download));
        // The download button starts a viewer for the attachment address; the started intent is
        // read back from the shadow.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://files.example/circulars/locust.pdf", viewer.getDataString());
        // Returning RESULT_OK from the viewer is what the screen reacts to; the server's download
        // mark is then polled.
        shadowOf(screen).receiveResult(viewer, Activity.RESULT_OK, null);
        // mark() reads the server's copy, so this waits for the app's report to arrive, not for a
        // local change.
        waitUntil(() -> mark(circular, "notification_download") == 1);
        click(dialog.findViewById(R.id.btn_ok));
        waitUntil(() -> mark(circular, "notification_seen") == 1);

        // With the network off, OK still marks the row seen locally, as asserted next, and the
        // report waits as an unsent row.
        HostDevice.network(false);
        click(openRow(list, "Read offline").findViewById(R.id.btn_ok));
        assertEquals(1, PestNotification.find(PestNotification.class, "title = ?", "Read offline").get(0).getNotificationSeen());
        HostDevice.network(true);
        ListView unsent = open(dashboard, R.id.nav_unsent, UnsentActivity.class).findViewById(R.id.lv_unsent);
        // Row 0 of the unsent list is the queued seen report, the only unsent row this test
        // creates.
        UnsentDraftTest.tap(unsent, 0, R.id.btn_send);
        // Both conditions together: the server has the mark and the unsent row was removed after
        // sending.
        waitUntil(() -> mark(later, "notification_seen") == 1 && Unsent.count(Unsent.class) == 0);
    }

    @Test
    public void pushOfTypeOneIsStoredShownInTheTrayAndOpensTheList() throws Exception {
        dashboard = HostDevice.startToDashboard();
        JsonObject notice = notice("1", "Armyworm alert");
        server().addNotification(HostDevice.IMEI, notice);
        // push() returns only after the service has run and the main looper is idle, so the
        // assertions can follow at once.
        push(notice);
        assertEquals(1, PestNotification.find(PestNotification.class, "title = ?", "Armyworm alert").size());
        // The tray is keyed by notification_id read as an int; notice() always gives a string of
        // digits, so getAsInt succeeds.
        Notification shown = tray().getNotification(notice.get("notification_id").getAsInt());
        assertEquals("Armyworm alert", shown.extras.getString(Notification.EXTRA_TITLE));

        // Starting the list with the content intent's saved Intent stands for the user tapping the
        // tray entry.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class, tap).setup().get();
        waitUntil(() -> titles(screen.findViewById(R.id.lv_notification)).contains("Armyworm alert"));
    }

    @Test
    public void approvedTransferWithUnsentRowsSendsTheUserToUnsentThenClearsAndSyncsAgain() throws Exception {
        dashboard = HostDevice.startToDashboard();
        // One draft and one unsent row exist before the push, so the transfer finds data still to
        // send.
        Constant.createDraftObject("Pest Scouting", Utils.getCurrentDateTime(), "{}", "pest_scouting");
        queue("{\"form_type\":\"other_activities\",\"data\":{\"remarks\":\"" + System.nanoTime() + "\"}}");
        UnsentActivity unsent = open(dashboard, R.id.nav_unsent, UnsentActivity.class);
        push(approved("3", "Transfer approved"));
        // The push starts a new UnsentActivity from the one open; the drafts are already cleared
        // and no tray entry exists for id 3, the notice showing as a dialog instead.
        UnsentActivity withNotice = next(unsent, UnsentActivity.class);
        assertEquals(0, DraftObject.count(DraftObject.class));
        assertNull(tray().getNotification(3));
        assertTrue(HostDevice.dialogText().contains("Transfer approved"));
        pressOk();
        // Leaving is refused with a toast while unsent rows remain.
        withNotice.onBackPressed();
        assertEquals(withNotice.getString(R.string.send_unsent_data_first), ShadowToast.getTextOfLatestToast());

        // Sending everything moves to the splash with user info cleared and the stored transfer
        // notice emptied.
        withNotice.findViewById(R.id.btn_send_all).performClick();
        SplashActivity splash = next(withNotice, SplashActivity.class);
        assertEquals(0, UserInfo.count(UserInfo.class));
        assertEquals("", AppPreference.getInstance().getString("noti_data_transfer", ""));
        // Confirming the splash dialog lets the sync run again, which brings user info back to one
        // row.
        pressOk();
        next(splash, ActivityDashboard.class);
        assertEquals(1, UserInfo.count(UserInfo.class));
    }

    @Test
    public void approvedPromotionWithoutUnsentRowsClearsTheSyncDataAndTheSplashSyncsAgain() throws Exception {
        dashboard = HostDevice.startToDashboard();
        Constant.createDraftObject("Pest Scouting", Utils.getCurrentDateTime(), "{}", "pest_scouting");
        DraftListActivity drafts = open(dashboard, R.id.nav_draft, DraftListActivity.class);
        // Type "2", approved, with a draft but no unsent row, goes straight to the splash without
        // stopping at the unsent screen.
        push(approved("2", "Promotion approved"));
        SplashActivity splash = next(drafts, SplashActivity.class);
        assertEquals(0, UserInfo.count(UserInfo.class));
        assertTrue(HostDevice.dialogText().contains("Promotion approved"));
        pressOk();
        assertEquals("", AppPreference.getInstance().getString("noti_data_promotion", ""));
        next(splash, ActivityDashboard.class);
        assertEquals(1, UserInfo.count(UserInfo.class));
    }

    @Test
    public void aTappedApprovedPromotionResyncsOnceAndIsNotAskedForAgain() {
        HostDevice.startToDashboard();
        JsonObject promotion = approved("2", "Promotion approved");
        // Stores the promotion as pending, the state in which the splash asks for a re-sync.
        AppPreference.getInstance().put("noti_data_promotion", promotion.toString());
        // The extra is the notice mapped by Gson onto PestNotification, key by key.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("noti_data", new com.google.gson.Gson().fromJson(promotion, PestNotification.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        pressOk();
        // After OK the pending promotion is cleared, so a later launch does not ask again.
        assertEquals("", AppPreference.getInstance().getString("noti_data_promotion", ""));
        next(splash, ActivityDashboard.class);
    }

    @Test
    public void profileUpdateAndUnapprovedPromotionOnlyShowInTheTray() throws Exception {
        dashboard = HostDevice.startToDashboard();
        // An unsent row exists, so a redirect to the unsent screen would be possible; the checks
        // below show none happens.
        queue("{}");
        UnsentActivity unsent = open(dashboard, R.id.nav_unsent, UnsentActivity.class);
        JsonObject promotion = notice("2", "Promotion not approved");
        // has_approved "2" makes this promotion not approved, so it must not trigger a re-sync.
        promotion.addProperty("has_approved", "2");
        push(notice("4", "Profile updated"));
        push(promotion);
        assertEquals("Profile updated", tray().getNotification(4).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Promotion not approved", tray().getNotification(2).extras.getString(Notification.EXTRA_TITLE));
        // No screen was started, no promotion is stored and the sync-complete flag stays true.
        assertNull(shadowOf(unsent).getNextStartedActivity());
        assertEquals("", AppPreference.getInstance().getString("noti_data_promotion", ""));
        assertTrue(AppPreference.getInstance().getBoolean("key_sync_complete", false));
    }

    @Test
    public void deviceTokenIsRegisteredAndKeptOnlyOnceTheServerHasIt() {
        // A one-element array lets the listener lambda write the token.
        String[] token = new String[1];
        // The listener receives the instance ID token that registration is expected to send.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> token[0] = result.getToken());
        HostDevice.network(false);
        HostDevice.launch();
        HostDevice.settle();
        // An offline launch stores nothing: the token is kept only after the server has it.
        assertEquals("", AppPreference.getInstance().getString("device_token", ""));
        HostDevice.network(true);
        HostDevice.launch();
        // Waits until the launch, now online, has stored the same token that the server also
        // holds.
        waitUntil(() -> token[0].equals(AppPreference.getInstance().getString("device_token", "")));
        assertEquals(token[0], server().token(HostDevice.IMEI));

        // onNewToken is called directly on a service built by Robolectric, as a token refresh
        // would.
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        String fresh = "token-" + System.nanoTime();
        service.onNewToken(fresh);
        waitUntil(() -> fresh.equals(AppPreference.getInstance().getString("device_token", "")));
        assertEquals(fresh, server().token(HostDevice.IMEI));
        HostDevice.network(false);
        // Offline, the new token reaches neither the server nor the preference; both keep the
        // previous token.
        service.onNewToken("token-offline");
        HostDevice.settle();
        assertEquals(fresh, server().token(HostDevice.IMEI));
        assertEquals(fresh, AppPreference.getInstance().getString("device_token", ""));
    }

    // ---------------------------------------------------------------- helpers

    /** A notification as the server sends it, with a new id. */
    private static JsonObject notice(String type, String title) {
        JsonObject notice = new JsonObject();
        // A fresh id per call: 1000 plus nanoTime modulo a million, for example 1000 + 890123 =
        // 891123, so notices in one test differ from each other and from the server's own.
        notice.addProperty("notification_id", String.valueOf(1000 + System.nanoTime() % 1000000));
        notice.addProperty("recipient_system_id", "5900");
        notice.addProperty("type_id", type);
        notice.addProperty("title", title);
        notice.addProperty("body", title + ": see the district office's letter.");
        notice.addProperty("priority", 2);
        notice.addProperty("priority_name", "Medium");
        // Seen and download start at 0; mark() polls them for 1.
        notice.addProperty("notification_seen", 0);
        notice.addProperty("notification_download", 0);
        notice.addProperty("allow_download", 0);
        return notice;
    }

    private static JsonObject approved(String type, String title) {
        JsonObject notice = notice(type, title);
        // has_approved "1" is what turns a transfer or promotion notice into a forced re-sync.
        notice.addProperty("has_approved", "1");
        return notice;
    }

    /**
     * Delivers a push as the host does: to the messaging service, off the main thread. Android has
     * destroyed the screens that finished, which unregisters them; Robolectric leaves them be.
     */
    @SuppressWarnings("unchecked")
    private static void push(JsonObject notice) throws Exception {
        // Read by reflection; every observer is cast to Activity and dropped if finishing, so only
        // live screens react to the push.
        Field observers = EventsListeners.class.getDeclaredField("observers");
        observers.setAccessible(true);
        for (List<Object> list : ((Map<Object, List<Object>>) observers.get(EventsListeners.getInstance())).values()) {
            list.removeIf(observer -> ((Activity) observer).isFinishing());
        }
        // A new service instance is created for each push.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The whole notice travels as a JSON string under the data key "message".
        Thread host = new Thread(() -> service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", notice.toString()))));
        host.start();
        // join waits for the handler to finish; idling the main looper then runs what it posted,
        // such as the tray entry and any screen start.
        host.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowNotificationManager tray() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        // With no adapter yet the result is empty, so a waitUntil on contains keeps polling
        // instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Titles are newline-separated, and contains matches substrings, so one title inside
            // another also matches.
            titles.append(((PestNotification) list.getAdapter().getItem(i)).getTitle()).append('\n');
        }
        return titles.toString();
    }

    /** Taps the row with this title and gives the dialog it opens. */
    private static Dialog openRow(ListView list, String title) {
        int position = 0;
        // There is no bound check: the title must already be in the list.
        while (!((PestNotification) list.getAdapter().getItem(position)).getTitle().equals(title)) {
            position++;
        }
        UnsentDraftTest.tap(list, position, R.id.layout_main);
        // The dialog the tap opened is the latest one Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    /** The server's mark (notification_seen or notification_download) of the notification. */
    private static int mark(JsonObject notice, String mark) {
        for (JsonObject held : server().notifications(HostDevice.IMEI)) {
            // Compares JsonElements, both string primitives from notice().
            if (held.get("notification_id").equals(notice.get("notification_id"))) {
                return held.get(mark).getAsInt();
            }
        }
        // -1 means the server does not hold this id; no wait condition in the tests accepts it.
        return -1;
    }
}
