/*
 * Stand-in for the phone that runs the app (the README's start command): starts the stand-in
 * server, then the app as its host would under Robolectric, from PestScanApplication and the
 * launcher's SplashActivity through the sync to the dashboard. It prints the text of each screen it
 * reaches and saves a picture of it under target/screens/.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        HostDevice.prepare(System.getProperty("imei", HostDevice.IMEI));
        SplashActivity splash = HostDevice.launch();
        show(splash, "1-splash", HostDevice.dialogText());
        Dialog language = ShadowDialog.getLatestDialog();
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The app either opens the dashboard or stops on a dialog (a device it doesn't know, say).
        HostDevice.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != language);
        if (shadowOf(splash).peekNextStartedActivity() == null) {
            show(splash, "2-splash", HostDevice.dialogText());
        } else {
            show(HostDevice.next(splash, ActivityDashboard.class), "2-dashboard", "");
        }
        // What the app started meanwhile (ACRA's sender, after a reported exception) runs, as on a device.
        HostDevice.runStartedServices();
    }

    private static void show(Activity activity, String name, String dialog) throws Exception {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(HostDevice.screenText(activity));
        System.out.print(dialog);
        System.out.println("(picture: " + HostDevice.screenshot(activity, name).getPath() + ")");
    }
}
