/*
 * Each test drives the app under Robolectric from the splash, through the sync, to the dashboard,
 * then taps its tiles and answers the dialogs they open. It checks the results in four places:
 * what HostDevice recorded as sent to the server, the Sugar tables (Unsent, LocationCoordinates,
 * Tehsil, UserInfo), the AppPreference flags and the shadow alarm manager. Tests share state
 * through the app's database and preferences, HostDevice and the static
 * PestScanApplication.mCurrentLocation. The helpers that click always idle the main looper
 * afterwards, and work that ends later is awaited with HostDevice.waitUntil. toDashboard must run
 * first, because tap, drawer and the pause and resume all use the controller it stores.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.HostDevice;
import pitb.gov.pk.pestiscan.PestScanApplication;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.location.LocationFetcherService;
import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.network.NetworkManager;
import pitb.gov.pk.pestiscan.receiver.AlarmReceiver;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.PestScoutingActivity;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;
import pitb.gov.pk.pestiscan.ui.activity.UnsentActivity;
import server.StandInServer;

/** The working day on the dashboard: day start and end, tracking, the alarm, refresh and sync expiry. */
@RunWith(RobolectricTestRunner.class)
public class WorkingDayTest {

    /**
     * The "lat,lng" text the app sends for the fix given in toDashboard (30.1575, 71.5249).
     * Day-start, tracking and stored-coordinate checks compare against it, so it must change along
     * with that fix.
     */
    private static final String START_FIX = "30.1575,71.5249";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by toDashboard and read by tap, drawer and the expiry test's pause and resume.
     */
    private ActivityController<ActivityDashboard> dashboard;

    @Before
    public void setUp() {
        // Runs before every test with HostDevice's default IMEI; AppHost passes an imei system
        // property instead.
        HostDevice.prepare(HostDevice.IMEI);
    }

    /** Splash, sync and the dashboard, kept as a controller so it can be paused and resumed. */
    private ActivityDashboard toDashboard() {
        SplashActivity splash = HostDevice.launch();
        // Answers the splash's first dialog positively so that the sync can go on.
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // read effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept as soon as it is
        // found rather than read again.
        HostDevice.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(ActivityDashboard.class.getName(), next[0].getComponent().getClassName());
        HostDevice.quiesce();
        idle();
        // Built from the splash's own intent so its extras reach the dashboard; setup takes it
        // through create, start and resume, and the controller is kept for later pause and resume.
        dashboard = Robolectric.buildActivity(ActivityDashboard.class, next[0]).setup();
        // The dashboard's first fix; day start sends it as START_FIX.
        HostDevice.fix(30.1575, 71.5249);
        idle();
        return dashboard.get();
    }

    /**
     * A later GPS fix, stamped with the device's elapsed time as a receiver stamps it (the location
     * shadow turns away a fix that comes sooner than a listener's interval after the one before).
     */
    private static void idle() {
        // Runs every task queued on the main looper, so clicks, posted callbacks and the dialogs
        // they open have happened before the next lookup. Work on other threads is not awaited
        // here, which is why network results are polled with waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tile, then the given button of the dialog it opens. */
    private void tap(int tile, int button) {
        // Clicks the tile on the stored dashboard and idles so its dialog shows, then clicks the
        // button in the latest dialog; if the tile opened no dialog, getLatestDialog gives null
        // and this throws.
        dashboard.get().findViewById(tile).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /**
     * Fires the menu item without opening the drawer, then confirms the dialog it opens with
     * btn_ok.
     */
    private void drawer(int item) {
        ((NavigationView) dashboard.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private ActivityDashboard startDayOnline() {
        ActivityDashboard activity = toDashboard();
        tap(R.id.ll_day_start, R.id.btn_yes);
        // Waits until the server has exactly one day_start, so the day is confirmed sent before
        // the test goes on.
        HostDevice.waitUntil(() -> HostDevice.sent("day_start").size() == 1);
        return activity;
    }

    private ShadowAlarmManager alarms() {
        // The shadow keeps the alarms scheduled during the test, so later calls see the same list.
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Joins each entry's lat_lng with a trailing ';'. One entry "30.1575,71.5249" gives
     * "30.1575,71.5249;", which is why tests compare with START_FIX + ";".
     */
    private static String latLngs(JsonArray tracking) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tracking.size(); i++) {
            text.append(tracking.get(i).getAsJsonObject().get("lat_lng").getAsString()).append(';');
        }
        return text.toString();
    }

    @Test
    public void dayStartSetsTheAlarmStartsTrackingSendsDayStartAndOpensTheTiles() {
        ActivityDashboard activity = toDashboard();
        // With no current location, confirming day start only shows the location message: no flag,
        // no alarm and the tiles stay disabled.
        PestScanApplication.mCurrentLocation = null;
        tap(R.id.ll_day_start, R.id.btn_yes);
        assertTrue(HostDevice.dialogText().contains(app.getString(R.string.location_message)));
        // Ending a day that never started only toasts.
        activity.findViewById(R.id.ll_day_end).performClick();
        assertEquals(app.getString(R.string.day_already_ended), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.ll_pest_scouting).isEnabled());
        assertFalse(AppPreference.getInstance().getBoolean("is_day_started", false));
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Once a fix exists, the same confirmation starts the day.
        HostDevice.fix(30.1575, 71.5249);
        tap(R.id.ll_day_start, R.id.btn_yes);
        HostDevice.waitUntil(() -> HostDevice.sent("day_start").size() == 1);
        assertEquals(START_FIX, HostDevice.sent("day_start").get(0).getAsJsonObject("app_data").get("location").getAsString());
        assertTrue(AppPreference.getInstance().getBoolean("is_day_started", false));
        // The alarm's pending intent targets AlarmReceiver, and tracking is started as
        // LocationFetcherService.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(LocationFetcherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Sent online, so nothing waits in Unsent.
        assertEquals(0, Unsent.count(Unsent.class));
        // A second start is refused with a toast.
        activity.findViewById(R.id.ll_day_start).performClick();
        assertEquals(app.getString(R.string.day_already_started), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_pest_scouting).performClick();
        assertEquals(PestScoutingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatCannotBeSentWaitsInUnsentAndRefreshSendsTheUserThereFirst() {
        toDashboard();
        // Offline at day start, so Day Start is queued rather than sent.
        HostDevice.network(false);
        tap(R.id.ll_day_start, R.id.btn_yes);
        HostDevice.network(true);
        // Online again, but the server property now names an address the test expects to fail, so
        // Day End is queued as well.
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:1");
        tap(R.id.ll_day_end, R.id.btn_yes);
        HostDevice.waitUntil(() -> Unsent.count(Unsent.class) == 2);
        List<Unsent> unsent = Unsent.listAll(Unsent.class);
        // Rows keep insertion order: Day Start first, Day End second.
        assertEquals("Day Start", unsent.get(0).getTitle());
        assertEquals("Day End", unsent.get(1).getTitle());
        assertTrue(HostDevice.sent("day_start").isEmpty());

        // With rows waiting, refresh does not sync; it asks the user to send them, and OK opens
        // UnsentActivity.
        drawer(R.id.nav_refresh);
        assertTrue(HostDevice.dialogText().contains(app.getString(R.string.send_unsent_data)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(UnsentActivity.class.getName(), shadowOf(dashboard.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedFixesAreStoredWhileTheDayRuns() {
        startDayOnline();
        // Robolectric only records started services, so the one that day start asked for is built
        // and started by hand.
        ServiceController<LocationFetcherService> service = Robolectric.buildService(LocationFetcherService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            // Each fix differs from the last, and each wait ends when the service has saved it as
            // last_location.
            for (double[] fix : new double[][]{{30.2, 71.6}, {30.21, 71.61}}) {
                HostDevice.fix(fix[0], fix[1]);
                String text = fix[0] + "," + fix[1];
                HostDevice.waitUntil(() -> text.equals(AppPreference.getInstance().getString("last_location", "")));
            }
        } finally {
            // Destroyed in finally so that the service stops even when a wait fails.
            service.destroy();
        }
        StringBuilder stored = new StringBuilder();
        for (LocationCoordinates coordinates : LocationCoordinates.listAll(LocationCoordinates.class)) {
            stored.append(coordinates.getCoordinates()).append(';');
        }
        // Rows come back in insertion order: the day-start fix, then the two new ones.
        assertEquals(START_FIX + ";30.2,71.6;30.21,71.61;", stored.toString());
    }

    @Test
    public void dayEndStopsTrackingAndSendsTheDaysCoordinates() {
        startDayOnline();
        // Ending right after the start, so the day's tracking holds only the start fix.
        tap(R.id.ll_day_end, R.id.btn_yes);
        HostDevice.waitUntil(() -> HostDevice.sent("day_end").size() == 1);
        JsonObject data = HostDevice.sent("day_end").get(0).getAsJsonObject("data");
        assertEquals(START_FIX + ";", latLngs(data.getAsJsonArray("user_tracking")));
        assertFalse(AppPreference.getInstance().getBoolean("is_day_started", true));
        // Ending stops the tracking service, cancels the alarm and clears the stored coordinates,
        // and nothing is left unsent.
        assertEquals(LocationFetcherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, LocationCoordinates.count(LocationCoordinates.class));
        assertEquals(0, Unsent.count(Unsent.class));
    }

    @Test
    public void theAlarmEndsADayLeftRunningPastItsDayOnly() {
        startDayOnline();
        // Fired on the day it was set, the alarm leaves the day running and keeps one alarm
        // scheduled.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        assertTrue(AppPreference.getInstance().getBoolean("is_day_started", false));
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Yesterday as yyyy-MM-dd: now minus 86,400,000 ms, which is 24 hours.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // Backdating alarm_time to 08:30:00 yesterday makes the next firing see a day left running
        // from an earlier date.
        AppPreference.getInstance().put("alarm_time", yesterday + " 08:30:00");
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // That firing ends the day by queuing a Day End row.
        HostDevice.waitUntil(() -> Unsent.count(Unsent.class) == 1);
        assertFalse(AppPreference.getInstance().getBoolean("is_day_started", true));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        Unsent dayEnd = Unsent.first(Unsent.class);
        assertEquals("Day End", dayEnd.getTitle());
        JsonObject json = JsonParser.parseString(dayEnd.getJsonData()).getAsJsonObject();
        assertEquals("day_end", json.get("form_type").getAsString());
        // The Day End is dated yesterday at 21:57:00, not at the firing time, and carries the
        // start fix as its tracking.
        assertEquals(yesterday + " 21:57:00", json.getAsJsonObject("data").get("date").getAsString());
        assertEquals(START_FIX + ";", latLngs(json.getAsJsonObject("data").getAsJsonArray("user_tracking")));
        assertEquals(0, LocationCoordinates.count(LocationCoordinates.class));
    }

    @Test
    public void refreshChecksTheVersionAndSyncsAgain() {
        toDashboard();
        // Emptying Tehsil lets the wait below see the sync fill it again.
        Tehsil.deleteAll(Tehsil.class);
        drawer(R.id.nav_refresh);
        HostDevice.waitUntil(() -> Tehsil.count(Tehsil.class) > 0);
        HostDevice.waitUntil(() -> HostDevice.dialogText().contains(app.getString(R.string.sync_success)));
    }

    @Test
    public void refreshRefusedByTheServerClosesItsProgressAndShowsWhy() {
        toDashboard();
        // After this, the server refuses the device, and the refresh shows the reason.
        HostDevice.unregister();
        drawer(R.id.nav_refresh);
        HostDevice.waitUntil(() -> HostDevice.dialogText().contains("not registered"));
        // No progress dialog may still be showing once the refusal is shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void pastTheWeeklyExpiryUnsentRowsGoFirstThenTheAppSyncsAgain() {
        toDashboard();
        // Offline, so the day start waits as one Unsent row.
        HostDevice.network(false);
        tap(R.id.ll_day_start, R.id.btn_yes);
        HostDevice.network(true);
        // An expiry in 2000 is long past, so resuming asks for the unsent rows to be cleared
        // before anything else.
        AppPreference.getInstance().put("key_valid_sync_time", "2000-01-02 23:59:59");
        // Pause then resume makes the dashboard check the expiry again.
        dashboard.pause().resume();
        idle();
        assertTrue(HostDevice.dialogText().contains(app.getString(R.string.clear_unsent_activity)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        UnsentActivity unsent = HostDevice.next(dashboard.get(), UnsentActivity.class);
        // Sending all sends the queued day start and returns to the splash for a fresh sync.
        unsent.findViewById(R.id.btn_send_all).performClick();
        SplashActivity splash = HostDevice.next(unsent, SplashActivity.class);
        assertEquals(1, HostDevice.sent("day_start").size());
        assertEquals(0, Unsent.count(Unsent.class));
        HostDevice.next(splash, ActivityDashboard.class);
        // The employee name comes from the sync's user data, so the check shows the sync ran
        // again.
        assertEquals("Muhammad Asif", UserInfo.first(UserInfo.class).getEmpName());
        // The new sync replaces the year-2000 expiry.
        assertFalse(AppPreference.getInstance().getString("key_valid_sync_time", "").startsWith("2000"));
    }
}
