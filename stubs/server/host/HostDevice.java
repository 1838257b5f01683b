/*
 * Stand-in for the host's part of a run (the phone and Android's launcher), for the start command
 * and the tests under Robolectric: the device's IMEI, granted permissions, automatic time, a
 * location fix, the network, the stand-in server the app's requests go to, and the launcher that
 * starts SplashActivity and follows the screens the app opens.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pitb.gov.pk.pestiscan.network.NetworkManager;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;
import server.StandInServer;

public final class HostDevice {

    /** A device the stand-in server knows. */
    public static final String IMEI = "490154203237518";

    private static StandInServer server;
    private static long lastFixNanos;

    private HostDevice() {
    }

    /**
     * The stand-in server, started once (on the port that the build reserved, when it did), with
     * the app's requests pointed at it.
     */
    public static StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(Integer.getInteger("standin.port", 0));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(NetworkManager.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /** What the stand-in server kept of this device's submissions of the form type, oldest first. */
    public static java.util.List<com.google.gson.JsonObject> sent(String formType) {
        return server().submissions(IMEI, formType);
    }

    /** The data of the latest submission of the form type the server kept. */
    public static com.google.gson.JsonObject lastSent(String formType) {
        java.util.List<com.google.gson.JsonObject> all = sent(formType);
        return all.get(all.size() - 1).getAsJsonObject("data");
    }

    /** Sets up the phone: IMEI, permissions, automatic time, location on with a fix, network up. */
    public static void prepare(String imei) {
        quiesce();
        // Each run starts with the server's own data only, as a fresh install meets it.
        if (server != null) {
            server.stop();
            server = null;
        }
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers when the app starts; Robolectric leaves that out.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        server();
        TelephonyManager telephonyManager = app.getSystemService(TelephonyManager.class);
        shadowOf(telephonyManager).setDeviceId(imei);
        shadowOf(telephonyManager).setImei(imei);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // The default zone is fixed to Asia/Karachi for the whole JVM, whatever the AUTO_TIME_ZONE
        // flag set above says. On a phone with that flag on, the zone follows the network.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Karachi"));
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        fix(30.1575, 71.5249);
        network(true);
    }

    /** A new GPS fix, as the device's receiver would give it. */
    public static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Every fix here has the GPS provider and an accuracy of exactly 5 m. A real receiver's
        // accuracy changes from fix to fix.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Each fix is stamped at least a minute after the one before, as a receiver reports a new
        // position, so no listener's interval turns it away.
        lastFixNanos = Math.max(android.os.SystemClock.elapsedRealtimeNanos(), lastFixNanos + 60_000_000_000L);
        location.setElapsedRealtimeNanos(lastFixNanos);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone now reports an IMEI that the server does not know. */
    public static void unregister() {
        TelephonyManager telephonyManager = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephonyManager).setDeviceId("000000000000001");
        shadowOf(telephonyManager).setImei("000000000000001");
    }

    /** Turns the data connection on or off. */
    public static void network(boolean up) {
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (up) {
            shadowOf(connectivityManager).setActiveNetworkInfo(
                    org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
        }
    }

    /** Runs the main thread (and its delayed tasks) until the condition holds, for at most 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there in time");
            }
            // Each pass moves the main looper's clock 200 ms ahead but waits only about 10 ms of
            // real time, so delayed tasks run far sooner than on a phone. The 15 s limit allows up
            // to about 1,500 passes, which is roughly 300 s of looper time.
            mainLooper.idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits until no request or background task of the app is running, so that work started
     * earlier (an earlier run in the same process, too) has landed before the next step.
     */
    public static void quiesce() {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && busy()) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (name.startsWith("network-request") || name.startsWith("AsyncTask")) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("pitb.gov.pk.pestiscan")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Runs the main thread for a while: replies that come back, toasts, delayed tasks. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Starts the app from its launcher intent and syncs it to the dashboard, answering English. */
    public static pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard startToDashboard() {
        SplashActivity splash = launch();
        if (pitb.gov.pk.pestiscan.helpers.AppPreference.getInstance().getString("key_language", "").isEmpty()) {
            answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        }
        return next(splash, pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard.class);
    }

    /** Starts the app from its launcher intent. */
    public static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Waits for the activity that {@code from} starts, and brings it up as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        quiesce();
        // What the background work hands back to the main thread (AsyncTask.onPostExecute) lands
        // before the next screen comes up.
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("Started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Runs the services that the app has started, in order, as Android would: created, then given the intent. */
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Every service gets flags 0 and start id 1. Android hands out a new start id for each
            // start request, so code that compares start ids (stopSelf(int), say) sees the same id
            // on every start here.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Taps the item of the screen's own action bar that shows the text, as a person would. */
    public static void tapMenuItem(Activity activity, int title) {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Only items shown as buttons on the action bar itself can be found. An item in the
            // overflow menu, which a person reaches by opening that menu first, is never tapped
            // here and ends in the AssertionError below.
            if (view instanceof android.support.v7.view.menu.ActionMenuItemView && view.isShown()) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("The screen's action bar shows no " + activity.getString(title));
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, …) of the dialog shown last. */
    public static void answerDialog(int which) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the dialog shown last, one per line. */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** The texts a person sees on the activity's window, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
