package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.HostDevice;
import pitb.gov.pk.pestiscan.models.parse.Crop;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        HostDevice.prepare(HostDevice.IMEI);
    }

    @Test
    public void firstStartOfARegisteredDeviceSyncsAndOpensTheDashboard() {
        SplashActivity splash = HostDevice.launch();
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        ActivityDashboard dashboard = HostDevice.next(splash, ActivityDashboard.class);
        assertTrue(HostDevice.screenText(splash).contains("Muhammad Asif"));
        assertEquals("Muhammad Asif", UserInfo.first(UserInfo.class).getEmpName());
        assertTrue(Tehsil.count(Tehsil.class) > 0);
        assertTrue(Crop.count(Crop.class) > 0);
        assertTrue(HostDevice.screenText(dashboard).contains("Pest Scouting"));
    }
}
