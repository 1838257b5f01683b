/*
 * Robolectric tests drive the quality-control forms end to end. Each test reaches the synced
 * dashboard through HostDevice, starts the day, opens the quality-control tile and then one form
 * tile, fills the form through its views and dialogs, and reads back the JSON that HostDevice
 * recorded as sent for that form type. The helpers find things through the latest dialog
 * (ShadowDialog) and the latest toast (ShadowToast), so each step must follow the click that
 * opened or triggered it, with the main looper idled in between. The dashboard field is set only
 * by qualityControl and read by nav, so nav works only after qualityControl in the same test.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.ui.activity.*;

@RunWith(RobolectricTestRunner.class)
public class QualityControlTest {

    /**
     * The dashboard reached by the latest qualityControl call; nav sends drawer selections to it.
     */
    private ActivityDashboard dashboard;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a device prepared with HostDevice.IMEI.
        HostDevice.prepare(HostDevice.IMEI);
    }

    @Test
    public void routineMonitoringVisitWithASampleReachesTheServer() {
        PesticidesMonitoringSystemActivity pms = open(qualityControl(), R.id.rl_pms, PesticidesMonitoringSystemActivity.class);
        View p = visitWithTwoSamples(pms);
        click(p, R.id.btn_submit);
        // A finishing activity is the sign these tests use that the submit went through; the sent
        // JSON is read only after it.
        HostDevice.waitUntil(pms::isFinishing);

        // Samples appear in the order they were added: the one picked from the list first, the one
        // typed under "Others" second.
        JsonArray drawn = HostDevice.lastSent("pesticide_monitoring_system").getAsJsonArray("sample_drawn");
        JsonObject listed = drawn.get(0).getAsJsonObject();
        JsonObject typed = drawn.get(1).getAsJsonObject();
        // Four values joined with spaces: pesticide id 1, product id 1 and brand id 11 of the
        // listed sample, then its first ingredient's value 50, the percentage fillSample accepts
        // after refusing "." and "120".
        assertEquals("1 1 11 50", at(listed, "new_pesticide_id") + " " + at(listed, "new_product_id") + " "
                + at(listed, "brand_id") + " " + at(listed.getAsJsonArray("active_ingredients").get(0).getAsJsonObject(), "ingredient_value"));
        // A typed product is sent with new_product_id -1 next to the name typed into the "Others"
        // field.
        assertEquals("Flonicamid -1 Flonicamid 60% WDG", at(typed, "new_pesticide_name") + " " + at(typed, "new_product_id")
                + " " + at(typed, "new_product_name"));
    }

    @Test
    public void aRestoredSampleDeletedAfterARefusedSubmitIsNotSent() {
        PesticidesMonitoringSystemActivity pms = open(qualityControl(), R.id.rl_pms, PesticidesMonitoringSystemActivity.class);
        visitWithTwoSamples(pms);
        HostDevice.tapMenuItem(pms, R.string.save);
        // The draft list holds only the draft just saved, so the first row is this form.
        pms = reopenFirstDraft(PesticidesMonitoringSystemActivity.class);
        View p = root(pms);
        // Emptying the serial number makes the submit fail validation; the sample is deleted only
        // after that refused submit, which is the order this test covers.
        type(p, R.id.et_serial_no, "");
        refused(p, R.string.form_no_error);
        ((ViewGroup) p.findViewById(R.id.linearLayoutLoopWidget)).getChildAt(0).findViewById(R.id.iv_cross).performClick();
        // Confirms the delete prompt that the cross icon opened.
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        type(p, R.id.et_serial_no, "F5-MLT-3001");
        click(p, R.id.btn_submit);
        HostDevice.waitUntil(pms::isFinishing);
        JsonArray drawn = HostDevice.lastSent("pesticide_monitoring_system").getAsJsonArray("sample_drawn");
        // Only the typed sample remains, so the deleted listed sample was dropped from the
        // restored form.
        assertEquals(1, drawn.size());
        assertEquals("Flonicamid 60% WDG", at(drawn.get(0).getAsJsonObject(), "new_product_name"));
    }

    @Test
    public void anOpenedDraftIsKeptWhenTheServerNoLongerKnowsTheDevice() {
        PestStatusOfPesticidesCasesActivity st = open(qualityControl(), R.id.rl_spc, PestStatusOfPesticidesCasesActivity.class);
        View s = root(st);
        pendingWithPolice(s, "F5-MLT-1002");
        HostDevice.tapMenuItem(st, R.string.save);
        st = reopenFirstDraft(PestStatusOfPesticidesCasesActivity.class);
        // The device is unregistered only after the draft is reopened, so it is the submit that
        // meets the server's refusal.
        HostDevice.unregister();
        click(root(st), R.id.btn_submit);
        // Waits for the refusal dialog instead of for the activity to finish, since the form stays
        // open here.
        HostDevice.waitUntil(() -> HostDevice.dialogText().contains("not registered"));
        // The single saved draft is still stored, so the refused submit did not remove it.
        assertEquals(1, DraftObject.count(DraftObject.class));
    }

    @Test
    public void registeredFirNeedsItsNumberDatePoliceStationAndOffence() {
        PestFirRegistrationActivity fir = open(qualityControl(), R.id.rl_fir_reg, PestFirRegistrationActivity.class);
        View f = root(fir);
        type(f, R.id.et_form_no, "F5-MLT-1002");
        click(f, R.id.checkbox_result_copy);
        type(f, R.id.et_name_of_accused, "Nadeem Khan");
        pickDate(f, R.id.btn_date_of_complain_submitted);
        // Marking the FIR as registered is what makes the number, date, police station and offence
        // required.
        click(f, R.id.rb_yes_fir);
        refused(f, R.string.fir_number_error);
        type(f, R.id.et_fir_no, "112/26");
        refused(f, R.string.fir_date_error);
        pickDate(f, R.id.btn_date_of_fir);
        refused(f, R.string.police_station_name_error);
        type(f, R.id.et_police_station_name, "Saddar Multan");
        refused(f, R.string.offense_sp_error);
        // The offence picker is a list dialog: open it, tap the row, then confirm with the
        // positive button.
        click(f, R.id.mutli_offense);
        pickRow("Sale without licence");
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        takePicture(fir);
        click(f, R.id.btn_submit);
        HostDevice.waitUntil(fir::isFinishing);

        JsonObject data = HostDevice.lastSent("fir_registration");
        // The chosen offence row is sent as fo_id 2, and the "yes" radio button as
        // fir_registered_name "Yes".
        assertEquals("Yes 112/26 Saddar Multan 2", at(data, "fir_registered_name") + " " + at(data, "fir_no") + " "
                + at(data, "police_station_name") + " " + at(data.getAsJsonArray("fir_offenses").get(0).getAsJsonObject(), "fo_id"));
    }

    @Test
    public void confiscatedItemsOfBothMaterialTypesAreSent() {
        PestConfiscatedMaterialActivity cm = open(qualityControl(), R.id.rl_cm, PestConfiscatedMaterialActivity.class);
        View c = root(cm);
        type(c, R.id.et_area_affected, "F5-MLT-1001");
        click(c, R.id.btn_add);
        View item = dialog();
        // Position 1 of the material type spinner shows the pesticide picker; position 2 instead
        // takes a typed item name.
        select(item, R.id.sp_material_type, 1);
        click(item, R.id.sp_pesticides);
        pickRow("Imidacloprid 20% SL");
        // The item dialog stays the latest dialog while it is filled, so one reference serves for
        // every field and its save.
        type(item, R.id.et_quantity, "12", R.id.et_worth, "6000");
        click(item, R.id.btnSavePop_up);
        click(c, R.id.btn_add);
        item = dialog();
        select(item, R.id.sp_material_type, 2);
        type(item, R.id.et_name_of_item, "Spray pump", R.id.et_quantity, "3", R.id.et_worth, "4500");
        click(item, R.id.btnSavePop_up);
        takePicture(cm);
        click(c, R.id.btn_submit);
        HostDevice.waitUntil(cm::isFinishing);

        JsonArray details = HostDevice.lastSent("confiscated_material").getAsJsonArray("confiscated_material_details");
        JsonObject pesticide = details.get(0).getAsJsonObject();
        JsonObject other = details.get(1).getAsJsonObject();
        // Both items are sent, in the order they were saved.
        assertEquals(2, details.size());
        // The pesticide item has material_type_id 1 and pesticides_id 1, while the typed item is
        // sent with material_type_id -1 and its typed name.
        assertEquals("1 1 -1 Spray pump", at(pesticide, "material_type_id") + " " + at(pesticide, "pesticides_id") + " "
                + at(other, "material_type_id") + " " + at(other, "name"));
    }

    @Test
    public void eachCaseStatusAsksForItsOwnFieldsAndAConvictionSendsItsSentence() {
        PestStatusOfPesticidesCasesActivity st = open(qualityControl(), R.id.rl_spc, PestStatusOfPesticidesCasesActivity.class);
        View s = root(st);
        // Statuses 1, 5 and 4 each require their own date field first: the pending date, the
        // appeal date and the judgement date.
        status(s, 1, "F5-MLT-1001");
        refused(s, R.string.pending_date_error);
        status(s, 5, "F5-MLT-1001");
        refused(s, R.string.appeal_date_error);
        status(s, 4, "F5-MLT-1001");
        refused(s, R.string.judgement_day_error);
        pickDate(s, R.id.et_judgment_date_and_year);
        refused(s, R.string.decision_spinner_error);
        select(s, R.id.sp_decision, 1);
        refused(s, R.string.et_imprisonment_error);
        // A fine of "000" is typed on purpose so that the next submit is refused with the fine
        // error before "50000" is accepted.
        type(s, R.id.et_imprisonment, "6 months", R.id.et_fine, "000");
        refused(s, R.string.et_fine_error);
        type(s, R.id.et_fine, "50000");
        refused(s, R.string.decision_confiscate_spinner_error);
        select(s, R.id.sp_decision_about_confiscated, 1);
        click(s, R.id.btn_submit);
        HostDevice.waitUntil(st::isFinishing);

        JsonObject data = HostDevice.lastSent("status_of_pesticide_cases");
        // case_status_id 4 comes from the last status chosen, and decision_by_court_id 1 from
        // spinner position 1.
        assertEquals("4 1 6 months 50000", at(data, "case_status_id") + " " + at(data, "decision_by_court_id") + " "
                + at(data, "imprisoment_decision") + " " + at(data, "fine"));
    }

    @Test
    public void anUnknownForm5NumberIsQueuedToBeFixedFromTheUnsentScreen() {
        PestStatusOfPesticidesCasesActivity st = open(qualityControl(), R.id.rl_spc, PestStatusOfPesticidesCasesActivity.class);
        View s = root(st);
        // This Form 5 number is one the server does not know, so the submit ends in a toast and a
        // queued copy rather than a sent record.
        pendingWithPolice(s, "F5-MLT-9999");
        click(s, R.id.btn_submit);
        HostDevice.waitUntil(st::isFinishing);
        assertEquals("Serial no. of Form 5 not found", ShadowToast.getTextOfLatestToast());
        // The queued record is marked for editing, which is what shows the edit button on the
        // unsent list.
        assertTrue(Unsent.first(Unsent.class).isEdit());

        UnsentActivity unsent = nav(R.id.nav_unsent, UnsentActivity.class);
        ListView list = unsent.findViewById(R.id.lv_unsent);
        // getView builds a fresh view for row 0 whose edit button is still bound to that record,
        // so clicking it opens the edit dialog.
        click(list.getAdapter().getView(0, null, list), R.id.btn_edit);
        View edit = dialog();
        type(edit, R.id.et_form_no_5, "F5-MLT-1002");
        click(edit, R.id.btnSavePop_up);
        // An empty queue means the corrected record was resent and then removed from the queue.
        HostDevice.waitUntil(() -> Unsent.count(Unsent.class) == 0);
        JsonObject data = HostDevice.lastSent("status_of_pesticide_cases");
        // Only the Form 5 number changes; the pending reason typed before is sent as it was.
        assertEquals("F5-MLT-1002 Challan not submitted", at(data, "form_no") + " " + at(data, "reason_for_pending"));
    }

    @Test
    public void eachFormsDraftIsSavedAndReopenedFromTheDraftsList() {
        ActivityQualityControl qc = qualityControl();
        // These four arrays and the screens list are read in parallel by index i, so they must
        // keep the same order: tile, number field, draft title and activity class.
        int[] tiles = {R.id.rl_pms, R.id.rl_fir_reg, R.id.rl_cm, R.id.rl_spc};
        int[] numbers = {R.id.et_serial_no, R.id.et_form_no, R.id.et_area_affected, R.id.et_form5};
        int[] titles = {R.string.pesticide_monitoring_system, R.string.fir_registration, R.string.confiscated_material,
                R.string.status_of_pesticides_cases};
        List<Class<? extends Activity>> screens = Arrays.asList(PesticidesMonitoringSystemActivity.class,
                PestFirRegistrationActivity.class, PestConfiscatedMaterialActivity.class, PestStatusOfPesticidesCasesActivity.class);
        for (int i = 0; i < 4; i++) {
            Activity form = open(qc, tiles[i], screens.get(i));
            // The status form (index 3) takes its number through status, because choosing a status
            // clears the field; the other forms get the number typed and a picture taken.
            if (i == 3) {
                status(root(form), 1, "F5-D-3");
            } else {
                type(root(form), numbers[i], "F5-D-" + i);
                takePicture(form);
            }
            HostDevice.tapMenuItem(form, R.string.save);
            // Saving from the menu finishes the form, which is the sign that a draft was written.
            assertTrue(form.isFinishing());
        }
        assertEquals(4, DraftObject.count(DraftObject.class));
        for (int i = 0; i < 4; i++) {
            DraftListActivity drafts = nav(R.id.nav_draft, DraftListActivity.class);
            ListView list = drafts.findViewById(R.id.lv_unsent);
            // Each pass goes back through the drawer and clicks Continue on every row whose title
            // matches the form's string resource, so the drafts can be listed in any order.
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                View view = list.getAdapter().getView(row, null, list);
                if (((TextView) view.findViewById(R.id.tv_title)).getText().toString().equals(drafts.getString(titles[i]))) {
                    view.findViewById(R.id.btn_continue).performClick();
                }
            }
            Activity form = HostDevice.next(drafts, screens.get(i));
            // The reopened form shows the number that was typed, "F5-D-0" through "F5-D-3".
            assertEquals("F5-D-" + i, ((TextView) form.findViewById(numbers[i])).getText().toString());
        }
    }

    @Test
    public void hostStartedScreensPageAndOpen() {
        // These screens are built straight from Robolectric, without the dashboard, sync or day
        // start.
        QualityControlPestActivity pager = Robolectric.buildActivity(QualityControlPestActivity.class).setup().get();
        View q = root(pager);
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        click(q, R.id.button_next);
        assertEquals(1, viewPager.getCurrentItem());
        // After two Next clicks the pager is on page 2, the only page where the submit button is
        // checked to be visible.
        click(q, R.id.button_next);
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, q.findViewById(R.id.button_submit).getVisibility());
        click(q, R.id.button_previous);
        assertEquals(1, viewPager.getCurrentItem());

        PestForecasting forecasting = Robolectric.buildActivity(PestForecasting.class).setup().get();
        click(root(forecasting), R.id.btnNextPF);
        PestForecastingVillage village = HostDevice.next(forecasting, PestForecastingVillage.class);
        // Previous on the village screen finishes it, going back to the forecasting screen.
        click(root(village), R.id.btnPreviousPF);
        assertTrue(village.isFinishing());
        PestChecking checking = Robolectric.buildActivity(PestChecking.class).setup().get();
        // The pest-checking screen is checked only for showing its title string somewhere in its
        // text.
        assertTrue(HostDevice.screenText(checking).contains(checking.getString(R.string.pest_checking)));
    }

    /** Fills a routine visit, refused without a sample, then adds a listed and a typed sample. */
    private static View visitWithTwoSamples(PesticidesMonitoringSystemActivity pms) {
        View p = root(pms);
        type(p, R.id.et_serial_no, "F5-MLT-3001");
        select(p, R.id.sp_tehsil, 1);
        click(p, R.id.rb_routine);
        type(p, R.id.et_name_of_licensee, "Kissan Traders", R.id.et_shop_name_addresses, "Shop 4, Grain Market",
                R.id.et_dealer_no, "03001234567");
        select(p, R.id.sp_sample_collected_from, 1);
        type(p, R.id.et_witness1_name_and_address, "Akram, Multan",
                R.id.et_witness2_name_and_address, "Bashir, Multan");
        takePicture(pms);
        // With every field filled but no sample added, submit is refused for the empty sample
        // list.
        refused(p, R.string.sample_drawn_loop_error);

        click(p, R.id.old_client_add);
        fillSample(dialog(), "Flonicamid 50% WG", null);
        click(p, R.id.old_client_add);
        // The second sample is picked as "Others" and gets its product name typed in.
        fillSample(dialog(), "Others", "Flonicamid 60% WDG");
        return p;
    }

    /** Continues the first draft of the drafts list. */
    private <T extends Activity> T reopenFirstDraft(Class<T> type) {
        DraftListActivity drafts = nav(R.id.nav_draft, DraftListActivity.class);
        ListView list = drafts.findViewById(R.id.lv_unsent);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_continue).performClick();
        T form = HostDevice.next(drafts, type);
        // A new location fix is given after the form opens, and the looper is drained so the form
        // receives it.
        HostDevice.fix(30.1575, 71.5249);
        idle();
        return form;
    }

    /** Syncs to the dashboard, starts the day there and opens the quality-control tile. */
    private ActivityQualityControl qualityControl() {
        dashboard = HostDevice.startToDashboard();
        // The fix is given and the looper idled before the day-start tile is clicked.
        HostDevice.fix(30.1575, 71.5249);
        idle();
        click(root(dashboard), R.id.ll_day_start);
        // Confirms the day-start prompt before the quality-control tile is opened.
        click(dialog(), R.id.btn_yes);
        click(root(dashboard), R.id.ll_quality_control);
        return HostDevice.next(dashboard, ActivityQualityControl.class);
    }

    private static <T extends Activity> T open(Activity from, int tile, Class<T> type) {
        // Clicks the tile on the caller's screen and takes the activity it started, then gives it
        // a location fix.
        click(root(from), tile);
        T screen = HostDevice.next(from, type);
        HostDevice.fix(30.1575, 71.5249);
        idle();
        return screen;
    }

    private <T extends Activity> T nav(int item, Class<T> type) {
        // Calls the dashboard's navigation listener directly with the drawer's menu item instead
        // of opening the drawer.
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return HostDevice.next(dashboard, type);
    }

    /** Picks the case status, then types the Form 5 number (a new status clears it). */
    private static void status(View s, int position, String formNo) {
        select(s, R.id.sp_status_case, position);
        type(s, R.id.et_form5, formNo);
    }

    /** A case pending with police, with its date, reason and efforts. */
    private static void pendingWithPolice(View s, String formNo) {
        status(s, 1, formNo);
        pickDate(s, R.id.et_pending_date);
        type(s, R.id.et_reason_for_pendency, "Challan not submitted", R.id.et_efforts_made, "Reminder sent to police");
    }

    /** Fills the sample dialog: the first type, the product (typed under "Others"), Confidor, the first firm. */
    private static void fillSample(View sample, String product, String typed) {
        select(sample, R.id.sp_type, 1);
        click(sample, R.id.btn_pesticides_name);
        pickRow(product);
        // The "Others" name field exists only for typed products, so it is filled only when a
        // typed name is given.
        if (typed != null) {
            ((TextInputLayout) sample.findViewById(R.id.input_other_pesti)).getEditText().setText(typed);
        }
        click(sample, R.id.btn_brand_name);
        pickRow("Confidor");
        type(sample, R.id.et_batch_no, "B-1207", R.id.et_registration_no, "R-0774");
        select(sample, R.id.sp_firm_name, 1);
        type(sample, R.id.et_name_of_importer, "Ali Brothers", R.id.et_name_of_formulator, "Kissan Agro");
        click(sample, R.id.btn_active_ingredient);
        View ingredient = dialog();
        type(ingredient, R.id.et_name_active_ingredient, "Flonicamid");
        select(ingredient, R.id.sp_formulation_type, 1);
        // Three inputs in a row: "." is refused as no percentage, "120" as more than a hundred,
        // and "50" is accepted and later sent as ingredient_value 50.
        type(ingredient, R.id.et_percentage_active_ingredient, ".");
        refused(ingredient, R.id.btnSavePop_up, R.string.error_enter_percentage_active_ingredient);
        type(ingredient, R.id.et_percentage_active_ingredient, "120");
        refused(ingredient, R.id.btnSavePop_up, R.string.percentage_cannot_be_greater_than_hundred);
        type(ingredient, R.id.et_percentage_active_ingredient, "50");
        // Saving the ingredient dialog returns to the sample dialog, which the sample reference
        // still points at.
        click(ingredient, R.id.btnSavePop_up);
        pickDate(sample, R.id.et_date_of_manufacturing);
        pickDate(sample, R.id.et_date_of_test);
        pickDate(sample, R.id.et_date_of_expiry);
        type(sample, R.id.et_full_sample_data, "250 ml");
        click(sample, R.id.btnSavePop_up);
    }

    /** The camera's answer: a small picture for the form's picture strip. */
    private static void takePicture(Activity activity) {
        click(root(activity), R.id.btn_take_pic);
        // The camera intent the form started; the result is returned against it with RESULT_OK and
        // an 8×8 bitmap under the "data" extra.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Taps the row showing the text in the latest dialog's list. */
    private static void pickRow(String text) {
        // Searches the latest dialog for its first ListView; every row is treated as a TextView
        // and matched by its whole text.
        ListView list = find(dialog(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row).getText().toString().equals(text)) {
                // Clicks the row at its own position and id, then idles so the dialog's listener
                // runs before the next step.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    private static void refused(View root, int message) {
        refused(root, R.id.btn_submit, message);
    }

    private static void refused(View root, int button, int message) {
        click(root, button);
        // Only the latest toast is compared, against the message resource resolved through the
        // view's context.
        assertEquals(root.getContext().getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static String at(JsonObject object, String key) {
        // Gson's get returns null for a missing key, so a field absent from the sent JSON fails
        // here with an exception rather than an assertion.
        return object.get(key).getAsString();
    }

    /** Takes the day (today) the button's date picker offers. */
    private static void pickDate(View root, int id) {
        click(root, id);
        // The positive button takes the date the picker was opened with.
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialog() {
        // The decor view of the most recently shown dialog in the test, which may be a different
        // dialog from the one the caller expects.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Types each text into the field before it: (id, text, id, text, ...). */
    private static void type(View root, Object... idsAndTexts) {
        // Arguments come in id/text pairs: an odd count fails on the last index, and each id must
        // be an Integer whose view is a TextView.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each click lets dialogs, toasts and started activities appear before the
        // next step looks for them.
        idle();
    }

    private static void select(View root, int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
        idle();
    }

    private static <T> T find(View view, Class<T> type) {
        // A depth-first search that returns the first view of the requested type, starting with
        // the view itself, or null when none matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition stops the search at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // idle() runs only the tasks already due, without moving the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
