/*
 * Robolectric tests for the research-trial forms: new trials, existing-trial visits and their
 * send-to choices, failed and efficacy trials, site selection, the treatment table and drafts.
 * Each test goes from HostDevice's synced dashboard through day start to the research tile, fills
 * views by id, then checks what HostDevice recorded as sent for each form type along with the rows
 * stored through the model classes' find and count. The helpers take either an Activity or a View
 * as the place to search, and fill picks spinner rows by their SpinnerInterface label rather than
 * by position. Each tap and fill idles the main looper for 50 ms, so dialogs and posted work
 * appear before the next step runs.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.customviews.MultiSelectDialog;
import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;
import pitb.gov.pk.pestiscan.models.parse.EfficatedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.FailedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.PestDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.TrailNo;
import pitb.gov.pk.pestiscan.models.parse.TreatmentReplicationDetail;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.network.NetworkManager;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.ActivityResearchType;
import pitb.gov.pk.pestiscan.ui.activity.EfficacyTrailActivity;
import pitb.gov.pk.pestiscan.ui.activity.ExistingTrialActivity;
import pitb.gov.pk.pestiscan.ui.activity.NewTrialActivity;
import pitb.gov.pk.pestiscan.ui.activity.ShowTreatmentReplicationTableActivity;
import pitb.gov.pk.pestiscan.ui.activity.SiteSelectionAttemptActivity;
import pitb.gov.pk.pestiscan.ui.activity.TrialFailedActivity;

@RunWith(RobolectricTestRunner.class)
public class ResearchTrialsTest {

    /** Synced trials (stubs/server/data/structure.json) as their spinners label them. */
    private static final String TRIAL_1 = "TR-MLT-001 | 36302-4455667-3";
    /**
     * A synced efficacy trial as its spinner labels it; fill matches labels exactly, so this must
     * stay the same as the spinner text.
     */
    private static final String EFFICACY_3 = "TR-MLT-003 | 36302-1122334-7";
    /** What the shared stand-in server had received before this test, by form type. */

    @Before
    public void setUp() {
        HostDevice.prepare(HostDevice.IMEI);
    }

    @Test
    public void newTrialIsKeptAndSentAndTheSameFarmerAndPlanAgainIsRefused() {
        ActivityResearchType research = research();
        NewTrialActivity screen = open(research, R.id.rl_nw_trail, NewTrialActivity.class);
        fillNewTrial(screen);
        tap(screen, R.id.btn_submit);
        // Submitting does not finish this screen in a way the test waits on; it waits for the
        // recorded send instead.
        HostDevice.waitUntil(() -> HostDevice.sent("new_trial").size() == 1);
        assertEquals("PLN-0042", sent("new_trial", 0).get("plan_no").getAsString());
        // The pest details are checked as serialized text for the pest chosen in the pest dialog's
        // first row.
        assertTrue(sent("new_trial", 0).get("pest_details").toString().contains("\"p_name\":\"Whitefly\""));
        // The plan number is kept locally as a TrailNo row, and that row is what the second
        // attempt collides with.
        assertEquals(1, TrailNo.find(TrailNo.class, "trial_no = ?", "PLN-0042").size());

        NewTrialActivity again = open(research, R.id.rl_nw_trail, NewTrialActivity.class);
        fillNewTrial(again);
        tap(again, R.id.btn_submit);
        // The same farmer and plan are refused with a toast, and the send count stays at one.
        assertEquals(again.getString(R.string.trail_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, HostDevice.sent("new_trial").size());
    }

    @Test
    public void existingTrialVisitEditsAPestAndSendsTreatmentsAndWorkDoneButNoPairTwice() {
        ExistingTrialActivity screen = open(research(), R.id.rl_exis_trail, ExistingTrialActivity.class);
        fill(screen, R.id.sp_trial_type, TRIAL_1);
        // Opens the edit dialog of the first listed pest through its own button and changes its
        // population to 9.
        tap(((ViewGroup) screen.findViewById(R.id.linearLayoutLoopWidgetPestDetailsExistingTrial)).getChildAt(0), R.id.btn_renew_trial);
        fill(dialog(), R.id.et_pbw_population, "9");
        tap(dialog(), R.id.btnSavePop_up);
        // T 1 / R 1 is already stored for this trial, so the save is refused and the dialog is
        // cancelled by hand.
        addTreatment(screen, R.id.btn_treatment_replication_existing_trial, "T 1", "R 1", "4");
        assertEquals(screen.getString(R.string.pest_population_combination_duplicate_error), ShadowToast.getTextOfLatestToast());
        tap(dialog(), R.id.btnCancelPop_up);
        addTreatment(screen, R.id.btn_treatment_replication_existing_trial, "T 3", "R 1", "4");
        // The pair T 3 / R 1 is added once and then refused a second time, so only one treatment
        // is sent.
        addTreatment(screen, R.id.btn_treatment_replication_existing_trial, "T 3", "R 1", "5");
        assertEquals(screen.getString(R.string.treatment_replication_already_exist), ShadowToast.getTextOfLatestToast());
        workDone(screen, R.id.multiselect_test_done_exissting_trial, "Sowing");
        tap(screen, R.id.btn_submit);

        HostDevice.waitUntil(() -> HostDevice.sent("existing_trail").size() == 1);
        JsonObject data = sent("existing_trail", 0);
        assertEquals("TR-MLT-001", data.get("trail_no").getAsString());
        assertEquals(1, data.getAsJsonArray("treatment_replication").size());
        assertTrue(data.get("pest_details").toString().contains("\"pest_population\":\"9\""));
        assertTrue(data.get("work_done").toString().contains("Sowing"));
        // After sending, the stored pest population of trial 1 shows the edited value.
        assertEquals("9", pestOfTrial1());
        assertEquals(5, TreatmentReplicationDetail.find(TreatmentReplicationDetail.class, "trial_id = ?", "1").size());
    }

    @Test
    public void aTrialIsRenewedThenSentToEfficacyAndAnotherToFailure() {
        ActivityResearchType research = research();
        ExistingTrialActivity screen = open(research, R.id.rl_exis_trail, ExistingTrialActivity.class);
        fill(screen, R.id.sp_trial_type, TRIAL_1);
        // Renew asks for the farmer CNIC; efficacy and failure ask for no field, so fill gets
        // nothing for them.
        sendTo(screen, R.id.btn_renew_trial, R.id.et_farmer_cnic, "36302-4455667-3");
        HostDevice.waitUntil(() -> HostDevice.sent("existing_trail").size() == 1);
        // Renewing resets the stored pest population of trial 1 to "0".
        assertEquals("0", pestOfTrial1());

        screen = open(research, R.id.rl_exis_trail, ExistingTrialActivity.class);
        fill(screen, R.id.sp_trial_type, TRIAL_1);
        sendTo(screen, R.id.btn_efficacy);
        screen = open(research, R.id.rl_exis_trail, ExistingTrialActivity.class);
        fill(screen, R.id.sp_trial_type, "TR-MLT-002 | 36302-7788990-5");
        sendTo(screen, R.id.btn_trial_failed);

        HostDevice.waitUntil(() -> HostDevice.sent("existing_trail").size() == 3);
        for (int i = 0; i < 3; i++) {
            // The three sends are recorded in the order they were made: renew, efficacy, then
            // fail.
            assertEquals(new String[]{"renew", "efficacy", "fail"}[i], sent("existing_trail", i).get("submit_type").getAsString());
        }
        // No TrailNo rows remain; the two trials are now found by their identifiers in the
        // efficacy and failed tables.
        assertEquals(0, TrailNo.count(TrailNo.class));
        assertEquals(1, EfficatedTrialNo.find(EfficatedTrialNo.class, "trial_identifier = ?", "TRL-20260610-001").size());
        assertEquals(1, FailedTrialNo.find(FailedTrialNo.class, "trial_identifier = ?", "TRL-20260615-002").size());
    }

    @Test
    public void aFailedTrialNeedsAReasonAndAnEfficacyNeedsRemarks() {
        ActivityResearchType research = research();
        TrialFailedActivity failed = open(research, R.id.rl_trail_failed, TrialFailedActivity.class);
        fill(failed, R.id.sp_trial_no, "TR-MLT-005 | 36302-9988776-1");
        tap(failed, R.id.btn_submit);
        // Without a failure reason the submit is refused and nothing is sent.
        assertEquals(failed.getString(R.string.valid_failure_reason), ShadowToast.getTextOfLatestToast());
        fill(failed, R.id.et_trial_reason, "Crop lost to flood");
        tap(failed, R.id.btn_submit);
        HostDevice.waitUntil(() -> HostDevice.sent("trail_failed").size() == 1);
        assertEquals("Crop lost to flood", sent("trail_failed", 0).get("reason_failure").getAsString());
        assertEquals(1, FailedTrialNo.count(FailedTrialNo.class));

        EfficacyTrailActivity efficacy = open(research, R.id.rl_efficay, EfficacyTrailActivity.class);
        fill(efficacy, R.id.sp_trial_no, EFFICACY_3);
        tap(efficacy, R.id.btn_submit);
        assertEquals(efficacy.getString(R.string.remarks_not_filled), ShadowToast.getTextOfLatestToast());
        fill(efficacy, R.id.et_remarks, "Whitefly down by 80%");
        tap(efficacy, R.id.btn_submit);
        HostDevice.waitUntil(() -> HostDevice.sent("efficacy").size() == 1);
        // The sent identifier is the trial's own identifier, not the number shown in the spinner
        // label.
        assertEquals("TRL-20260501-003", sent("efficacy", 0).get("trial_identifier").getAsString());
        assertEquals("Whitefly down by 80%", sent("efficacy", 0).get("remarks").getAsString());
    }

    @Test
    public void siteSelectionReachesTheServerWithItsPhotoAndAnEmptyReplyQueuesItUnderItsOwnTitle() throws Exception {
        ActivityResearchType research = research();
        SiteSelectionAttemptActivity screen = open(research, R.id.rl_sst, SiteSelectionAttemptActivity.class);
        fillSiteSelection(screen);
        tap(screen, R.id.btn_submit);
        HostDevice.waitUntil(() -> HostDevice.sent("site_selection").size() == 1);
        JsonObject data = sent("site_selection", 0);
        assertEquals("36302-5556667-1", data.get("farmer_cnic").getAsString());
        // Only the length is checked, to show that the picture taken by photo was encoded into the
        // payload.
        assertTrue(data.get("image_one").getAsString().length() > 20);
        // The fix given in open, 30.1576 and 71.5250, is written as doubles, so the trailing zero
        // is dropped: "30.1576,71.525".
        assertEquals("30.1576,71.525", data.get("image_one_location").getAsString());

        // A reply with an empty body, as from a gateway that drops it, queues the attempt.
        screen = open(research, R.id.rl_sst, SiteSelectionAttemptActivity.class);
        fillSiteSelection(screen);
        // Port 0 lets the system pick a free loopback port, which is then read back for the server
        // property.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A 200 status with length -1 sends no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // NetworkManager is pointed at the empty-reply server only for this submit.
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            tap(screen, R.id.btn_submit);
            HostDevice.waitUntil(() -> Unsent.count(Unsent.class) == 1);
        } finally {
            empty.stop(0);
            // Stops the empty server and calls HostDevice.server() even when the wait fails, so
            // later tests do not keep this address.
            HostDevice.server();
        }
        // The queued attempt carries the site-selection title string.
        assertEquals(screen.getString(R.string.site_selection_attempt), Unsent.first(Unsent.class).getTitle());
    }

    @Test
    public void treatmentTableShowsTheStoredPopulationsAndNAWhereThereAreNone() {
        Activity table = open(research(), R.id.rl_treatment_replication, ShowTreatmentReplicationTableActivity.class);
        fill(table, R.id.sp_trail, TRIAL_1);
        String grid = HostDevice.screenText(table);
        // Screen text lists each row label followed by its cells; a cell with no stored population
        // shows N/A.
        assertTrue(grid.contains("R 1\n6\n7\nN/A\n"));
        assertTrue(grid.contains("R 2\n7\n8\nN/A\n"));
        // Replication 3 has no stored populations, so its cells show only N/A.
        assertTrue(grid.contains("R 3\nN/A\nN/A\n"));
    }

    @Test
    public void draftsOfTheTrialFormsAreSavedAndReopened() {
        ActivityResearchType research = research();
        Activity screen = open(research, R.id.rl_nw_trail, NewTrialActivity.class);
        fill(screen, R.id.et_farmer_name, "Ghulam Rasool", R.id.sp_tehsil_new_trial, "Multan Saddar",
                R.id.sp_crop_type, "Rabi", R.id.sp_crop, "Wheat");
        // Each form is saved, then rebuilt from its draft id, and its shown values are compared
        // with what was filled in.
        screen = reopen(saveDraft(screen, "new_trial"), NewTrialActivity.class);
        assertEquals("Ghulam Rasool|Multan Saddar|Wheat",
                shown(screen, R.id.et_farmer_name) + "|" + shown(screen, R.id.sp_tehsil_new_trial) + "|" + shown(screen, R.id.sp_crop));

        screen = open(research, R.id.rl_exis_trail, ExistingTrialActivity.class);
        fill(screen, R.id.sp_trial_type, TRIAL_1);
        addTreatment(screen, R.id.btn_treatment_replication_existing_trial, "T 4", "R 2", "3");
        fill(screen, R.id.et_comments_existing_trial, "Second visit");
        screen = reopen(saveDraft(screen, "existing_trail"), ExistingTrialActivity.class);
        assertEquals(TRIAL_1 + "|Second visit", shown(screen, R.id.sp_trial_type) + "|" + shown(screen, R.id.et_comments_existing_trial));
        // The treatment added before saving is restored as one row in the treatment container.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.linearLayoutLoopWidgetTreatmentReplication)).getChildCount());

        screen = open(research, R.id.rl_sst, SiteSelectionAttemptActivity.class);
        fill(screen, R.id.et_name_site_selection, "Ghulam Rasool");
        photo(screen);
        screen = reopen(saveDraft(screen, "site_selection"), SiteSelectionAttemptActivity.class);
        assertEquals("Ghulam Rasool", shown(screen, R.id.et_name_site_selection));
        // The picture taken before saving is restored as one view in the picture container.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_pic_container)).getChildCount());

        screen = open(research, R.id.rl_efficay, EfficacyTrailActivity.class);
        fill(screen, R.id.sp_trial_no, EFFICACY_3, R.id.et_remarks, "Good control");
        screen = reopen(saveDraft(screen, "efficacy"), EfficacyTrailActivity.class);
        assertEquals(EFFICACY_3 + "|Good control", shown(screen, R.id.sp_trial_no) + "|" + shown(screen, R.id.et_remarks));
    }

    // ------------------------------------------------------------------ helpers

    /** Dashboard (synced), day started, research tile opened. */
    private static ActivityResearchType research() {
        ActivityDashboard dashboard = HostDevice.startToDashboard();
        HostDevice.fix(30.1575, 71.5249);
        tap(dashboard, R.id.ll_day_start);
        tap(dialog(), R.id.btn_yes);
        // Waits until a day_start record has been sent before opening the research tile.
        HostDevice.waitUntil(() -> !HostDevice.sent("day_start").isEmpty());
        tap(dashboard, R.id.ll_research_trials);
        return HostDevice.next(dashboard, ActivityResearchType.class);
    }

    /** Taps a tile and brings up the screen it starts, with a new fix for it. */
    private static <T extends Activity> T open(Activity from, int tile, Class<T> type) {
        tap(from, tile);
        T screen = HostDevice.next(from, type);
        // The fix given to every opened form; the site-selection location check relies on these
        // numbers.
        HostDevice.fix(30.1576, 71.5250);
        idle();
        return screen;
    }

    private static void fillNewTrial(Activity screen) {
        tap(screen, R.id.rb_pest);
        fill(screen, R.id.sp_tehsil_new_trial, "Multan Saddar", R.id.et_farmer_name, "Ghulam Rasool",
                R.id.et_father_name_new_trial, "Allah Ditta", R.id.et_farmer_phone_new_trial, "03001112223",
                R.id.et_farmer_cnic_new_trial, "36302-5556667-1", R.id.et_farmer_plan_no, "PLN-0042",
                R.id.sp_crop_type, "Rabi", R.id.sp_crop, "Wheat", R.id.sp_crop_variety, "Akbar-2019",
                R.id.et_area_covered_new_trial, "5");

        tap(screen, R.id.btnAddPestDetails);
        // The pest dialog is kept by reference because ticking a row opens a details dialog that
        // becomes the latest one.
        View pestDialog = dialog();
        fill(pestDialog, R.id.sp_pest_type, "Insect Pests");
        tick(pestDialog, R.id.lv_pest_type);
        fill(dialog(), R.id.sp_pest_unit, "Adults per leaf", R.id.et_pest_population, "6", R.id.et_affected_area, "2");
        tap(dialog(), R.id.btnSavePop_up);
        // Back on the pest dialog through the saved reference, since the latest dialog is still
        // the details dialog that was just saved.
        fill(pestDialog, R.id.et_total_area_affected, "2");
        tap(pestDialog, R.id.btnSavePop_up);

        tap(screen, R.id.btn_details_pestisides_used);
        View usedDialog = dialog();
        tap(usedDialog, R.id.rb_single);
        tick(usedDialog, R.id.lv_pest_used);
        fill(dialog(), R.id.et_detail_of_pesticide_used, "250 ml per acre", R.id.et_detail_quantity, "2");
        tap(dialog(), R.id.btnSavePop_up);
        tap(usedDialog, R.id.btn_use_date);
        // Takes the date the use-date picker opened with.
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        fill(usedDialog, R.id.et_no_of_sprays, "2", R.id.et_interval_between, "7");
        // Picks the "good" rating before the save, in the order the arguments are given.
        tap(usedDialog, R.id.rb_good, R.id.btnSavePop_up);

        tap(screen, R.id.btn_beneficial_detail);
        fill(dialog(), R.id.sp_beneficiary_details, "Chrysoperla", R.id.et_unit, "per plant", R.id.et_beneficiary_quantity, "3");
        tap(dialog(), R.id.btnSavePop_up);

        addTreatment(screen, R.id.btn_treatment_replication, "T 1", "R 1", "5");
        workDone(screen, R.id.multiselect_test_done, "Sowing");
    }

    private static void fillSiteSelection(Activity screen) {
        tap(screen, R.id.rb_pest);
        fill(screen, R.id.sp_tehsil_site_selection, "Multan Saddar", R.id.et_name_site_selection, "Ghulam Rasool",
                R.id.et_father_name_site_selection, "Allah Ditta", R.id.et_farmer_cnic_site_selection, "36302-5556667-1",
                R.id.et_farmer_phone_site_selection, "03001112223", R.id.et_farmer_plan_no, "PLN-0042",
                R.id.sp_crop_type, "Rabi", R.id.sp_crop, "Wheat", R.id.sp_crop_variety, "Akbar-2019",
                R.id.et_comments_site_selection, "Farmer refused the layout");
        photo(screen);
    }

    /** The picture button, and the camera's answer to it. */
    private static void photo(Activity screen) {
        tap(screen, R.id.btn_take_pic);
        // The camera intent started for a result; the result returned against it carries an 8×8
        // bitmap under the "data" extra.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, data);
        idle();
    }

    /** Ticks the first row of a pest or pesticide list, which opens its details dialog. */
    private static void tick(View dialog, int list) {
        ListView rows = dialog.findViewById(list);
        // getView builds a fresh view for row 0, and clicking its radio button opens that row's
        // details dialog.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rb_pest).performClick();
        idle();
    }

    /** Send To on the existing-trial screen: the choice, any fields it asks for, Save. */
    private static void sendTo(Activity screen, int choice, Object... fields) {
        // Three steps in turn: the send-to dialog, the choice it offers, then any fields the
        // chosen dialog asks for before Save.
        tap(screen, R.id.btn_send_to);
        tap(dialog(), choice);
        fill(dialog(), fields);
        tap(dialog(), R.id.btnSavePop_up);
    }

    private static void addTreatment(Activity screen, int button, String treatment, String replication, String population) {
        tap(screen, button);
        fill(dialog(), R.id.sp_select_treatment, treatment, R.id.sp_select_replication, replication,
                R.id.et_pest_population, population);
        tap(dialog(), R.id.btnSavePop_up);
    }

    /** Ticks an item of a work-done list and closes the list. */
    private static void workDone(Activity screen, int id, String item) {
        tap(screen, id);
        Dialog list = ShadowDialog.getLatestDialog();
        // The multi-select list sits as the first child of the dialog's R.id.custom container.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.custom)).getChildAt(0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((MultiSelectDialog.ItemMultiSelect) rows.getAdapter().getItem(i)).getObject().getViewLabel().equals(item)) {
                // Every row whose label matches is clicked, with a null view and the position used
                // as the id.
                rows.performItemClick(null, i, i);
            }
        }
        // The dialog is dismissed by hand to close the list after ticking.
        list.dismiss();
        idle();
    }

    private static String pestOfTrial1() {
        // Reads the first stored pest row of trial 1 by its identifier; with no such row, get(0)
        // throws.
        return PestDetailTrail.find(PestDetailTrail.class, "trial_identifier = ?", "TRL-20260610-001").get(0).getPestPopulation();
    }

    /** Saves the form as a draft from its menu; the draft it made. */
    private static DraftObject saveDraft(Activity screen, String formType) {
        HostDevice.tapMenuItem(screen, R.string.save);
        idle();
        assertTrue(screen.isFinishing());
        // Exactly one draft of the form type is expected, so each form type is saved only once per
        // test.
        List<DraftObject> drafts = DraftObject.find(DraftObject.class, "grid_form_type = ?", formType);
        assertEquals(1, drafts.size());
        return drafts.get(0);
    }

    /** Opens the draft's screen with its draft_id, as the drafts list does. */
    private static Activity reopen(DraftObject draft, Class<? extends Activity> type) {
        // The draft id is passed as a string extra, the same way the drafts list opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("draft_id", draft.getId().toString());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** The text of a field, or the label of a spinner's selected row. */
    private static String shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A TextView gives its text; any other view is taken to be an AdapterView whose selected
        // item is a SpinnerInterface.
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ((SpinnerInterface) ((AdapterView<?>) view).getSelectedItem()).getViewLabel();
    }

    private static JsonObject sent(String formType, int index) {
        // The form's fields sit under "data" in each recorded send, and index picks one send in
        // the order it was recorded.
        return HostDevice.sent(formType).get(index).getAsJsonObject("data");
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void idle() {
        // idleFor moves the looper clock forward 50 ms, so delayed posts up to that time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View root(Object where) {
        // An Activity is searched through its decor view; anything else must already be a View.
        return where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
    }

    private static void tap(Object where, int... ids) {
        for (int id : ids) {
            root(where).findViewById(id).performClick();
            // Each id is clicked in turn with an idle after it, so a click that opens a dialog is
            // done before the next id is looked up.
            idle();
        }
    }

    /** Fills fields in turn: an id, then the text to type or the label of the spinner row to pick. */
    private static void fill(Object where, Object... idsAndValues) {
        for (int f = 0; f < idsAndValues.length; f += 2) {
            View view = root(where).findViewById((Integer) idsAndValues[f]);
            // Any TextView, buttons included, gets the text typed in; any other view is treated as
            // a spinner.
            if (view instanceof TextView) {
                ((TextView) view).setText((String) idsAndValues[f + 1]);
            } else {
                AdapterView<?> spinner = (AdapterView<?>) view;
                int i = 0;
                // The spinner is searched linearly by label with no bound, so a label that is not
                // in the adapter runs past its last item.
                while (!((SpinnerInterface) spinner.getAdapter().getItem(i)).getViewLabel().equals(idsAndValues[f + 1])) {
                    i++;
                }
                spinner.setSelection(i);
            }
            idle();
        }
    }
}
