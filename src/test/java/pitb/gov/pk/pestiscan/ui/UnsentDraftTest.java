/*
 * Robolectric tests that drive the Unsent queue screen and the drafts list screen, reached through
 * the dashboard's navigation drawer. Each test seeds Unsent or DraftObject rows with Constant's
 * create helpers, opens a screen with open, and taps buttons on row views built by the list
 * adapter. It then checks the local store, the shown toast and which screen starts next.
 * Submissions are Status of Pesticide Cases payloads built by cases, and sentWith counts what the
 * server kept for a form number. Two tests first expire the sync time, so the app forces a sync
 * before the user can go on.
 */
package pitb.gov.pk.pestiscan.ui;

import static host.HostDevice.answerDialog;
import static host.HostDevice.next;
import static host.HostDevice.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.DraftAdapter;
import pitb.gov.pk.pestiscan.adapters.UnsentAdapter;
import pitb.gov.pk.pestiscan.haider.ActivityFormActivity;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.StatusOfPesticidesCases;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.ui.activity.*;

/** The Unsent queue and the drafts list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UnsentDraftTest {

    /**
     * A body whose data object is empty; the tests expect the server to refuse it, the screen to
     * toast "Invalid data", and the row to stay queued.
     */
    private static final String BROKEN = "{\"data\":{}}";
    private ActivityDashboard dashboard;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a prepared device already on a fresh
        // dashboard; open and cases both use that dashboard.
        HostDevice.prepare(HostDevice.IMEI);
        dashboard = HostDevice.startToDashboard();
    }

    @Test
    public void sentRowGoesOnZeroOrFourBecomesEditableOnFiveAndStaysOnTwo() {
        String no = number();
        String first = cases(no, "first");
        // Queues four rows: two identical copies of one submission, a second submission with the
        // same form number, then BROKEN, in that order.
        queue(first);
        queue(first);
        queue(cases(no, "second"));
        queue(BROKEN);
        ListView list = open(dashboard, R.id.nav_unsent, UnsentActivity.class).findViewById(R.id.lv_unsent);
        // Each tap works on row 0; the count falls from 4 to 3 and then to 2 as the first two rows
        // go. The third send leaves its row in place but marks it editable.
        tap(list, 0, R.id.btn_send);
        // Sending finishes after the tap returns, so the test polls the store instead of asserting
        // at once.
        waitUntil(() -> Unsent.count(Unsent.class) == 3);
        tap(list, 0, R.id.btn_send);
        waitUntil(() -> Unsent.count(Unsent.class) == 2);
        tap(list, 0, R.id.btn_send);
        waitUntil(() -> Unsent.first(Unsent.class).isEdit());
        // A null convertView makes the adapter build a new row from the current item, so the row
        // shows the isEdit flag now stored.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_send).getVisibility());
        // Row 0 now holds the editable submission, so position 1 is the BROKEN row.
        tap(list, 1, R.id.btn_send);
        waitUntil(() -> "Invalid data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, Unsent.count(Unsent.class));
        // Although this number was sent three times, the server kept only one submission carrying
        // it.
        assertEquals(1, sentWith(no));
    }

    @Test
    public void sendAllSendsEveryRowAndEachReplyActsOnItsOwnRow() {
        queue(cases("F5-MLT-1001", "x"));
        queue(BROKEN);
        queue(cases("F5-MLT-1002", "y"));
        UnsentActivity unsent = open(dashboard, R.id.nav_unsent, UnsentActivity.class);
        unsent.findViewById(R.id.btn_send_all).performClick();
        // Both good rows reach the server and only one row stays queued; the next asserts check it
        // is BROKEN in both the list and the store, so each reply removed its own row.
        waitUntil(() -> sentWith("F5-MLT-1001") + sentWith("F5-MLT-1002") == 2 && Unsent.count(Unsent.class) == 1);
        HostDevice.settle();
        ListView list = unsent.findViewById(R.id.lv_unsent);
        assertEquals(BROKEN, ((Unsent) list.getAdapter().getItem(0)).getJsonData());
        assertEquals(BROKEN, Unsent.first(Unsent.class).getJsonData());
    }

    @Test
    public void editedFormNumberWithASpecialCharacterIsRefusedAndAGoodOneIsSentAgain() {
        // This number has no final digit; the test adds "$1" to get a refused number and "1" to
        // get F5-MLT-1001, which the server knows.
        String no = "F5-MLT-100";
        String json = cases(no, "edit me");
        // As the form screen queues a submission the server answered "5".
        Constant.createUnsentObject(Constant.URL_SUBMIT, json, "POST", "Status", Utils.getCurrentDateTime(), true, true);
        UnsentActivity unsent = open(dashboard, R.id.nav_unsent, UnsentActivity.class);
        tap(unsent.findViewById(R.id.lv_unsent), 0, R.id.btn_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText formNo = dialog.findViewById(R.id.et_form_no_5);
        // The "$" makes the save fail: a toast appears, the dialog stays open and the stored JSON
        // is unchanged.
        formNo.setText(no + "$1");
        click(dialog.findViewById(R.id.btnSavePop_up));
        assertEquals(unsent.getString(R.string.enter_serial_no_of_form_5_validd), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(json, Unsent.first(Unsent.class).getJsonData());

        formNo.setText(no + "1");
        click(dialog.findViewById(R.id.btnSavePop_up));
        // The valid number is saved and sent again, which empties the queue and closes the screen.
        waitUntil(() -> Unsent.count(Unsent.class) == 0);
        assertEquals(1, sentWith(no + "1"));
        assertTrue(unsent.isFinishing());
    }

    @Test
    public void rowIsDeletedOnlyAfterTheConfirmationAndOnlyWhereAllowed() {
        queue(cases(number(), "delete me"));
        // The Day End row is made through the overload with a trailing false; the next line checks
        // that its row, at position 1, has no delete button.
        Constant.createUnsentObject(Constant.URL_SUBMIT, "{}", "POST", "Day End", Utils.getCurrentDateTime(), false);
        UnsentActivity unsent = open(dashboard, R.id.nav_unsent, UnsentActivity.class);
        ListView list = unsent.findViewById(R.id.lv_unsent);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_delete).getVisibility());
        tap(list, 0, R.id.btn_delete);
        // Cancelling the confirmation keeps both rows; only the positive answer deletes, and it
        // removes the Status row at position 0.
        answerDialog(Dialog.BUTTON_NEGATIVE);
        assertEquals(2, Unsent.count(Unsent.class));
        tap(list, 0, R.id.btn_delete);
        answerDialog(Dialog.BUTTON_POSITIVE);
        assertEquals("Day End", Unsent.first(Unsent.class).getTitle());
        assertEquals(1, list.getAdapter().getCount());
        // The screen stays open while rows remain.
        assertFalse(unsent.isFinishing());
    }

    @Test
    public void withForceSyncTheEmptiedQueueClearsTheSyncDataAndTheSplashSyncsAgain() {
        String no = number();
        queue(cases(no, "before expiry"));
        // The expired sync shows a message; pressing OK takes the app to the Unsent screen.
        ActivityDashboard expired = reopenWithSyncExpired();
        pressOk();
        UnsentActivity unsent = next(expired, UnsentActivity.class);
        // Back is refused with a toast while the queue still holds rows.
        unsent.onBackPressed();
        assertEquals(unsent.getString(R.string.send_unsent_data_first), ShadowToast.getTextOfLatestToast());
        unsent.findViewById(R.id.btn_send_all).performClick();
        // Once Send All empties the queue, the sync-complete flag turns false and the UserInfo
        // rows are cleared.
        waitUntil(() -> !AppPreference.getInstance().getBoolean("key_sync_complete", true));
        assertEquals(0, UserInfo.count(UserInfo.class));
        assertEquals(1, sentWith(no));
        // The app goes on to the splash screen and then the dashboard, which syncs again and
        // restores one UserInfo row.
        next(next(unsent, SplashActivity.class), ActivityDashboard.class);
        assertEquals(1, UserInfo.count(UserInfo.class));
    }

    @Test
    public void eachDraftOpensItsOwnScreenByFormTypeWithItsId() {
        // Form type paired with the screen its draft should open. The check at the assertion pairs
        // the n-th draft from listAll with the n-th entry here, so the drafts are created in this
        // order. The tenth draft, made by the form engine, expects ActivityFormActivity.
        Object[][] screens = {{"pesticide_monitoring_system", PesticidesMonitoringSystemActivity.class},
                {"pest_scouting", PestScoutingActivity.class}, {"confiscated_material", PestConfiscatedMaterialActivity.class},
                {"fir_registration", PestFirRegistrationActivity.class}, {"pesticides_cases", PestStatusOfPesticidesCasesActivity.class},
                {"new_trial", NewTrialActivity.class}, {"existing_trail", ExistingTrialActivity.class},
                {"site_selection", SiteSelectionAttemptActivity.class}, {"efficacy", EfficacyTrailActivity.class}};
        for (Object[] screen : screens) {
            String type = (String) screen[0];
            // The fourth argument is the grid form type, the same value the find in the last test
            // searches on.
            Constant.createDraftObject(type, Utils.getCurrentDateTime(), "{\"form_type\":\"" + type + "\"}", type);
        }
        // The form engine keeps a draft's fields in rows of their own, with no JSON.
        new DraftObject("Forecast", "pest_forecasting", "Forecast", "Forecast", Utils.getCurrentDateTime(), "", null, "", 0).save();

        int shown = 0;
        for (DraftObject draft : DraftObject.listAll(DraftObject.class)) {
            // The drafts screen is opened again for each draft, because Continue finishes it.
            DraftListActivity drafts = open(dashboard, R.id.nav_draft, DraftListActivity.class);
            ListView list = drafts.findViewById(R.id.lv_unsent);
            int position = 0;
            // The row is found by id, so the test does not depend on the list showing drafts in
            // listAll order.
            while (!((DraftObject) list.getAdapter().getItem(position)).getId().equals(draft.getId())) {
                position++;
            }
            tap(list, position, R.id.btn_continue);
            Intent opened = shadowOf(drafts).getNextStartedActivity();
            String screen = opened.getComponent().getClassName();
            assertEquals(shown < screens.length ? ((Class<?>) screens[shown][1]).getName() : ActivityFormActivity.class.getName(), screen);
            assertEquals(draft.getId().toString(), opened.getStringExtra(DraftListActivity.KEY_DRAFT_ID));
            assertTrue(drafts.isFinishing());
            shown++;
        }
        // Nine typed screens plus the form-engine draft gives ten drafts, all of them opened.
        assertEquals(screens.length + 1, shown);
    }

    @Test
    public void draftIsDeletedAfterTheConfirmationAndWithForceSyncTheEmptyListSendsTheUserOn() {
        Constant.createDraftObject("Pest Scouting", Utils.getCurrentDateTime(), "{}", "pest_scouting");
        Constant.createDraftObject("Pest Scouting", Utils.getCurrentDateTime(), "{}", "pest_scouting");
        ActivityDashboard expired = reopenWithSyncExpired();
        pressOk();
        DraftListActivity drafts = next(expired, DraftListActivity.class);
        // Back is refused while drafts remain, and the screen stays open.
        drafts.onBackPressed();
        assertEquals(drafts.getString(R.string.clear_draft_activity), ShadowToast.getTextOfLatestToast());
        assertFalse(drafts.isFinishing());
        // A queued submission means that once the last draft is deleted, the app goes on to the
        // Unsent screen with force_sync set.
        queue(cases(number(), "waiting"));
        ListView list = drafts.findViewById(R.id.lv_unsent);
        tap(list, 0, R.id.btn_delete);
        answerDialog(Dialog.BUTTON_NEGATIVE);
        assertEquals(2, DraftObject.count(DraftObject.class));
        tap(list, 0, R.id.btn_delete);
        answerDialog(Dialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(drafts.isFinishing());
        tap(list, 0, R.id.btn_delete);
        answerDialog(Dialog.BUTTON_POSITIVE);
        assertEquals(0, DraftObject.count(DraftObject.class));
        // Deleting the second draft empties the list, and the screen moves the user on.
        assertTrue(next(drafts, UnsentActivity.class).getIntent().getBooleanExtra("force_sync", false));
    }

    @Test
    public void aListHandedToSetDataIsTheOneShownAndDeletedFrom() {
        Constant.createDraftObject("Pest Scouting", Utils.getCurrentDateTime(), "{}", "pest_scouting");
        Constant.createDraftObject("Efficacy", Utils.getCurrentDateTime(), "{}", "efficacy");
        ListView drafts = open(dashboard, R.id.nav_draft, DraftListActivity.class).findViewById(R.id.lv_unsent);
        DraftObject efficacy = DraftObject.find(DraftObject.class, "grid_form_type = ?", "efficacy").get(0);
        ((DraftAdapter) drafts.getAdapter()).setData(new ArrayList<>(Collections.singletonList(efficacy)));
        assertEquals(1, drafts.getAdapter().getCount());
        tap(drafts, 0, R.id.btn_delete);
        answerDialog(Dialog.BUTTON_POSITIVE);
        assertEquals("pest_scouting", DraftObject.first(DraftObject.class).getGridFormType());

        queue(cases(number(), "deletable"));
        Constant.createUnsentObject(Constant.URL_SUBMIT, "{}", "POST", "Day End", Utils.getCurrentDateTime(), false);
        ListView unsent = open(dashboard, R.id.nav_unsent, UnsentActivity.class).findViewById(R.id.lv_unsent);
        ((UnsentAdapter) unsent.getAdapter()).setData(new ArrayList<>(Unsent.find(Unsent.class, "title = ?", "Day End")));
        assertEquals(1, unsent.getAdapter().getCount());
        assertEquals(View.GONE, unsent.getAdapter().getView(0, null, unsent).findViewById(R.id.btn_delete).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** A Form 5 number the server knows. */
    private static String number() {
        // The form number that the first and second tests also send.
        return "F5-MLT-1001";
    }

    /** A Status of Pesticide Cases submission, as its screen builds it. */
    private String cases(String formNo, String effortsMade) {
        StatusOfPesticidesCases form = new StatusOfPesticidesCases();
        form.setSerialNo(formNo);
        form.setEffortsMade(effortsMade);
        // Wraps the app details and the form under the form-type key; the server stores the serial
        // number as data.form_no, which sentWith reads.
        return new Gson().toJson(new JsonObj<>(Constant.getAppDetails(dashboard), form, "status_of_pesticide_cases"));
    }

    /** Queues a submission as a screen does when it can't send it. */
    static void queue(String json) {
        // The five-argument overload; the edit and Day End tests pass extra flags through the
        // longer overloads.
        Constant.createUnsentObject(Constant.URL_SUBMIT, json, "POST", "Status", Utils.getCurrentDateTime());
    }

    /** How many of the submissions the server kept carry this form number. */
    private static int sentWith(String formNo) {
        int count = 0;
        // Only submissions the server kept for this device and form type are counted.
        for (JsonObject sent : HostDevice.server().submissions(HostDevice.IMEI, "status_of_pesticide_cases")) {
            count += formNo.equals(sent.getAsJsonObject("data").get("form_no").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /** Opens a screen from the dashboard's drawer. */
    static <T extends Activity> T open(ActivityDashboard dashboard, int item, Class<T> screen) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Returns the screen that the drawer item started from the dashboard.
        return next(dashboard, screen);
    }

    /** The app opened again once the weekly sync has expired. */
    private static ActivityDashboard reopenWithSyncExpired() {
        // A time in the past marks the weekly sync as expired.
        AppPreference.getInstance().put("key_valid_sync_time", "2020-01-01 00:00:00");
        // Relaunches the app and follows it through to the dashboard.
        return next(HostDevice.launch(), ActivityDashboard.class);
    }

    static void tap(ListView list, int position, int button) {
        // Builds a new row view for the position and clicks one of its buttons.
        click(list.getAdapter().getView(position, null, list).findViewById(button));
    }

    static void click(View view) {
        // The main looper is idled before and after the click so that queued work, such as showing
        // a dialog or refreshing the list, finishes first.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the message dialog shown last. */
    static void pressOk() {
        // Needs a shown dialog that has a btn_ok view.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
    }
}
