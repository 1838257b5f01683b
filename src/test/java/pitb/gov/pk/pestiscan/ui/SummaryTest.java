/*
 * Exercises the screens reached from the dashboard's summary tile: profile, promotion, transfer,
 * attendance and performance summary. Each test opens its screen through open, which also gives
 * the host a location and lets the looper run. Fields are then filled through the type, select,
 * pickDate and takePhoto helpers. Submissions are checked on the server side: submit counts what
 * HostDevice.sent holds for a form type, taps, waits for a new entry and returns
 * HostDevice.lastSent. saveOnServer posts a record directly to the server so that the screens
 * showing counts have something to show.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.ui.activity.ActivityShowAttendance;
import pitb.gov.pk.pestiscan.ui.activity.ActivityShowPerformanceSummary;
import pitb.gov.pk.pestiscan.ui.activity.ActivitySummaryCategory;
import pitb.gov.pk.pestiscan.ui.activity.PromotionActivity;
import pitb.gov.pk.pestiscan.ui.activity.TransferActivity;
import pitb.gov.pk.pestiscan.ui.activity.UserProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * Opened fresh in setUp for each test; every screen below is started from this instance.
     */
    private ActivitySummaryCategory summary;

    @Before
    public void setUp() {
        HostDevice.prepare(HostDevice.IMEI);
        // Reaches the dashboard through ComplaintsTest.dashboard and then taps the summary tile on
        // it.
        summary = open(ComplaintsTest.dashboard(), R.id.ll_summary, ActivitySummaryCategory.class);
    }

    @Test
    public void profileShowsTheUserRefusesASpecialCharacterAndSendsTheEdits() {
        UserProfileActivity profile = open(summary, R.id.rl_user_details, UserProfileActivity.class);
        String screen = HostDevice.screenText(profile);
        // The whole screen text is the failure message, so a failing run shows what was actually
        // displayed.
        assertTrue(screen, screen.contains("Muhammad Asif") && screen.contains("36302-1234567-1") && screen.contains("1986-03-14"));
        // Both refused attempts below must leave the server's count of profile submissions at this
        // value.
        int before = HostDevice.sent("user_profile_details").size();
        // A name containing '@' is refused with the name-error toast; the following good name is
        // refused only because no picture has been taken yet.
        type(profile, R.id.name, "Asif@Khan");
        profile.findViewById(R.id.btn_submit).performClick();
        assertEquals(profile.getString(R.string.user_name_error), ShadowToast.getTextOfLatestToast());
        type(profile, R.id.name, "Muhammad Asif Khan");
        profile.findViewById(R.id.btn_submit).performClick();
        assertEquals(profile.getString(R.string.pic_mandatory_male), ShadowToast.getTextOfLatestToast());
        assertEquals(before, HostDevice.sent("user_profile_details").size());

        // Thirteen bare digits are typed; the expected emp_cnic shows the screen sends them with
        // dashes after the fifth and twelfth digit.
        type(profile, R.id.et_cnic, "3630276543211");
        select(profile, R.id.sp_qualification, 3);
        profile.findViewById(R.id.et_dob).performClick();
        pickDate(LocalDate.of(1987, 4, 15));
        profile.findViewById(R.id.et_date_of_joining).performClick();
        pickDate(LocalDate.of(2013, 1, 10));
        // Upload opens a chooser list; item 0 leads to a camera capture started for a result,
        // which takePhoto then answers.
        profile.findViewById(R.id.btn_upload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        takePhoto(profile);
        JsonObject data = submit(profile, R.id.btn_submit, "user_profile_details");
        // JsonElement.toString keeps quotes around strings, so string fields appear quoted and
        // numbers bare; the last part is only whether emp_picture is present.
        assertEquals("\"Muhammad Asif Khan\"|\"36302-7654321-1\"|3|\"1987-04-15\"|\"2013-01-10\"|true", data.get("emp_name") + "|"
                + data.get("emp_cnic") + "|" + data.get("emp_edu_id") + "|" + data.get("emp_dob") + "|" + data.get("emp_doj")
                + "|" + data.has("emp_picture"));
        // The single local user row is updated in place with the new name, CNIC and joining date
        // instead of a second row being added.
        UserInfo stored = UserInfo.first(UserInfo.class);
        assertEquals(1, UserInfo.count(UserInfo.class));
        assertEquals("Muhammad Asif Khan|36302-7654321-1|2013-01-10", stored.getEmpName() + "|" + stored.getEmpCnic() + "|" + stored.getEmpDoj());
    }

    @Test
    public void promotionOfflineWaitsInUnsentOnceAndOnlineSendsTheFilteredChoices() {
        // network(i == 2) is false for passes 0 and 1 and true for pass 2, so two offline submits
        // precede one online submit of the same form.
        for (int i = 0; i < 3; i++) {
            HostDevice.network(i == 2);
            PromotionActivity promotion = open(summary, R.id.rl_promotion, PromotionActivity.class);
            fillPlace(promotion, R.id.tv_effective_date);
            select(promotion, R.id.sp_bps, 1);
            // After scale position 1 is chosen the designation spinner holds three entries, so
            // designations depend on the chosen scale.
            assertEquals(3, ((Spinner) promotion.findViewById(R.id.sp_designation)).getCount());
            select(promotion, R.id.sp_designation, 2);
            promotion.findViewById(R.id.iv_image).performClick();
            takePhoto(promotion);
            type(promotion, R.id.et_comments, "Notification 42");
            // Offline passes only check that the screen closes after submit; the final Unsent
            // count shows the two offline submits leave a single queued row.
            if (i < 2) {
                promotion.findViewById(R.id.btn_submit).performClick();
                assertTrue(promotion.isFinishing());
                continue;
            }
            JsonObject data = submit(promotion, R.id.btn_submit, "user_promotion");
            // Expected string: the division, district and tehsil chosen by fillPlace, then the
            // scale and designation chosen above, the quoted comment, and whether an image was
            // attached.
            assertEquals("1|12|121|17|2|\"Notification 42\"|true", data.get("emp_division_id") + "|" + data.get("emp_district_id")
                    + "|" + data.get("emp_tehsil_id") + "|" + data.get("emp_bps_id") + "|" + data.get("emp_designation_id")
                    + "|" + data.get("emp_comments") + "|" + data.has("emp_image"));
        }
        // The online submit in the last pass does not remove the row queued earlier; exactly one
        // remains, titled as a promotion.
        List<Unsent> unsent = Unsent.listAll(Unsent.class);
        assertEquals(1, unsent.size());
        assertEquals(summary.getString(R.string.user_promotion), unsent.get(0).getTitle());
    }

    @Test
    public void transferSendsThePlaceWithoutScaleOrDesignation() {
        TransferActivity transfer = open(summary, R.id.rl_transfer, TransferActivity.class);
        fillPlace(transfer, R.id.et_effective_date);
        transfer.findViewById(R.id.iv_image).performClick();
        takePhoto(transfer);
        JsonObject data = submit(transfer, R.id.btn_submit, "user_transfer");
        // Transfer shares promotion's place ids but sends emp_designation_id as 0 and no
        // emp_bps_id key at all.
        assertEquals("1|12|121|0|false|true", data.get("emp_division_id") + "|" + data.get("emp_district_id") + "|"
                + data.get("emp_tehsil_id") + "|" + data.get("emp_designation_id") + "|" + data.has("emp_bps_id") + "|" + data.has("emp_image"));
    }

    @Test
    public void attendanceChecksTheDatesAndShowsTheServersCounts() throws Exception {
        LocalDate today = LocalDate.now();
        // One day_start record for today gives the range ending today exactly one present day.
        saveOnServer("day_start", today + " 09:00:00");
        ActivityShowAttendance attendance = open(summary, R.id.rl_show_attendance, ActivityShowAttendance.class);
        // Submitting with no dates is refused with the from-date toast.
        attendance.findViewById(R.id.ll_submit).performClick();
        assertEquals(attendance.getString(R.string.enter_from_date), ShadowToast.getTextOfLatestToast());
        attendance.findViewById(R.id.ll_from_date).performClick();
        // A from date after the to date (six days ago against seven) is refused before any
        // request.
        pickDate(today.minusDays(6));
        attendance.findViewById(R.id.ll_to_date).performClick();
        pickDate(today.minusDays(7));
        attendance.findViewById(R.id.ll_submit).performClick();
        assertEquals(attendance.getString(R.string.date_from_should_be_less_than_date_to), ShadowToast.getTextOfLatestToast());

        // Moving the to date to today makes the range valid; the result comes back asynchronously,
        // so the test waits for present days to read 1.
        attendance.findViewById(R.id.ll_to_date).performClick();
        pickDate(today);
        attendance.findViewById(R.id.ll_submit).performClick();
        HostDevice.waitUntil(() -> "1".equals(text(attendance, R.id.tv_present_days)));
        // The seven days from six days ago to today show as 6 working days plus 1 under
        // absent_days_off, and 6 working days less the 1 present day leaves 5 absent.
        assertEquals("6 5 1", text(attendance, R.id.tv_working_days) + " " + text(attendance, R.id.tv_absent_days) + " "
                + text(attendance, R.id.tv_absent_days_off));
    }

    @Test
    public void performanceSummaryShowsTheServersCountsLineByLine() throws Exception {
        saveOnServer("pest_scouting", LocalDate.now() + " 10:00:00");
        // Read after the extra record is saved, so the expected total includes it.
        int count = HostDevice.sent("pest_scouting").size();
        ActivityShowPerformanceSummary performance = open(summary, R.id.rl_performance_summary, ActivityShowPerformanceSummary.class);
        performance.findViewById(R.id.ll_submit).performClick();
        HostDevice.waitUntil(() -> text(performance, R.id.tv_load_data).contains("pest_scouting"));
        // Each form type appears as a 'Form Name' line followed by a 'Total Count' line, each
        // ending in a newline.
        assertTrue(text(performance, R.id.tv_load_data).contains("Form Name : pest_scouting\nTotal Count : " + count + "\n"));
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T open(Activity from, int tile, Class<T> type) {
        // Taps the tile, follows the started activity, gives the host a location once the screen
        // exists, and lets looper time pass so that delayed work on the new screen runs.
        from.findViewById(tile).performClick();
        T activity = HostDevice.next(from, type);
        HostDevice.fix(30.1575, 71.5249);
        idle();
        return activity;
    }

    private static void idle() {
        // Idling for 300 ms instead of only draining the queue also runs tasks posted with a delay
        // inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * setText goes straight to the field without key events; any text watchers still see the
     * change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Idles so selection listeners that refill dependent spinners have run before the caller
        // reads their counts, as fillPlace's check needs.
        idle();
    }

    private static void pickDate(LocalDate date) {
        // The latest dialog must be the DatePickerDialog the tapped field just opened, or the cast
        // fails.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 4 is passed as 3.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The host's camera answers the capture the screen started, with a small picture. */
    private static void takePhoto(Activity activity) {
        // The screen must already have started an activity for a result; its intent is answered
        // with RESULT_OK and a 160 by 120 bitmap in the 'data' extra, the form a camera thumbnail
        // takes.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Effective date tomorrow, division Multan, district Khanewal (of Multan's two), tehsil Khanewal. */
    private static void fillPlace(Activity activity, int dateId) {
        // The effective date is set first, then division, district and tehsil in order, each
        // selection idling so the next spinner is filled before it is read.
        activity.findViewById(dateId).performClick();
        pickDate(LocalDate.now().plusDays(1));
        select(activity, R.id.sp_division, 1);
        // The count of three is two districts plus the entry at position 0, so position 2 is the
        // second district.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.sp_district)).getCount());
        select(activity, R.id.sp_district, 2);
        select(activity, R.id.sp_tehsil, 1);
    }

    /** Taps submit and returns the data of the submission of that form type the server gets. */
    private static JsonObject submit(Activity activity, int button, String formType) {
        // Taken before the tap so a submission already on the server is not mistaken for this one.
        int before = HostDevice.sent(formType).size();
        activity.findViewById(button).performClick();
        // The wait also requires the screen to finish, which the tests expect to happen once the
        // submission succeeds.
        HostDevice.waitUntil(() -> HostDevice.sent(formType).size() > before && activity.isFinishing());
        return HostDevice.lastSent(formType);
    }

    /** A submission the device made earlier, as the server has it. */
    private static void saveOnServer(String formType, String dateTime) throws Exception {
        // Written with single quotes for readability and turned into double quotes before
        // encoding; the record carries the test IMEI, a date_time and an empty data object.
        String json = "{'app_data':{'imei_number':'" + HostDevice.IMEI + "','date_time':'" + dateTime + "'},'form_type':'"
                + formType + "','data':{}}";
        // Posts a form-encoded data_string straight to the server's save endpoint, so the record
        // exists without the app having sent it.
        HttpURLConnection connection = (HttpURLConnection) new URL(HostDevice.server().baseUrl() + "/api_v9/save").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("data_string=" + URLEncoder.encode(json.replace('\'', '"'), "UTF-8")).getBytes());
        // getResponseCode sends the request, and 200 confirms the server accepted it.
        assertEquals(200, connection.getResponseCode());
    }
}
