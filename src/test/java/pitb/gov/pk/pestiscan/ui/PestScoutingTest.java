/*
 * Walks a pest scouting visit through PestScoutingActivity as a user would: the day is started on
 * the dashboard, the tile opened, then fields, spinners and the pest, pesticide, beneficial-insect
 * and cotton fruiting dialogs filled before Submit or a menu Save. Tests check the pest_scouting
 * JSON the server received, the toast each validation raises, the unsent row written offline, and
 * a draft restored from the drafts list. The helpers share the screen field that open,
 * openFromTile and the draft test set, and most interactions settle HostDevice so posted work runs
 * before the next assertion.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.DraftListActivity;
import pitb.gov.pk.pestiscan.ui.activity.PestScoutingActivity;

/** Pest scouting visits, from the dashboard tile or the drafts list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PestScoutingTest {

    /**
     * Set by open() and used later to reach the drafts list from the drawer.
     */
    private ActivityDashboard dashboard;
    /**
     * Every helper looks ids up on this activity, so it must be reassigned whenever a new form
     * opens.
     */
    private PestScoutingActivity screen;
    /** The stand-in server lives as long as the test run: what it had before this test. */

    @Before
    public void setUp() {
        // A spinner tells its listener of a new choice at its next layout, as on a device, not
        // at once inside setSelection (Robolectric's default, which fires choices Android never
        // reports while a draft is put back).
        HostDevice.prepare(HostDevice.IMEI);
    }

    @Test
    public void aCompleteVisitIsSavedOnTheServerAndOfflineWaitsInUnsent() {
        screen = open();
        fillVisit(false);
        click(R.id.btn_submit);
        // Submission runs asynchronously; the screen finishes once the server has accepted it.
        HostDevice.waitUntil(() -> screen.isFinishing());
        assertEquals(1, HostDevice.sent("pest_scouting").size());
        JsonObject data = HostDevice.lastSent("pest_scouting");
        // The crop variety goes by name as well as id.
        assertEquals("Akbar-2019", data.get("crop_variety_name").getAsString());
        // The area typed as "5" arrives as a number.
        assertEquals(5.0, data.get("area_surveyed").getAsDouble(), 0);
        assertEquals(111, data.get("t_id").getAsInt());
        // The bitmap from takePicture is sent as a non-empty image_one string.
        assertFalse(data.get("image_one").getAsString().isEmpty());
        // Nested arrays: pest_details[0].added_pest[0].p_name, likewise for pesticides used.
        assertEquals("Whitefly", first(first(data, "pest_details"), "added_pest").get("p_name").getAsString());
        assertEquals("Imidacloprid", first(first(data, "detail_pest_used"), "used_pesticides").get("pstc_name").getAsString());
        assertEquals("Chrysoperla", first(data, "benefical_details").get("ben_name").getAsString());
        // A single opening of the form gives one activity duration; the draft test expects two.
        assertEquals(1, data.getAsJsonArray("activity_durations").size());

        HostDevice.network(false);
        // Opened from the tile only, since the day was already started by open().
        screen = openFromTile();
        fillVisit(false);
        click(R.id.btn_submit);
        // Offline, Submit finishes at once with the unsent toast instead of waiting for the
        // server.
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.internet_not_available_unsent), ShadowToast.getTextOfLatestToast());
        List<Unsent> unsent = Unsent.listAll(Unsent.class);
        assertEquals(1, unsent.size());
        // The queued row's JSON carries form_type pest_scouting, which tells the unsent list what
        // to send it as.
        assertTrue(unsent.get(0).getJsonData().contains("\"form_type\":\"pest_scouting\""));
        // Still one: the offline visit never reached the server.
        assertEquals(1, HostDevice.sent("pest_scouting").size());
    }

    @Test
    public void requiredFieldsLimitsAndDeletedRowsKeepTheVisitFromBeingSent() {
        screen = open();
        click(R.id.rb_random);
        click(R.id.rb_rabi);
        pick(R.id.sp_c_name, "Wheat");
        pick(R.id.sp_crop_variety, "Akbar-2019");
        // With no area surveyed, Submit is refused before anything else is checked.
        click(R.id.btn_submit);
        assertToast(R.string.area_survey_error);
        // The pest dialog will not open until an area is entered.
        click(R.id.btnAddPestDetails);
        assertToast(R.string.enter_area_surveyed);

        fillVisit(false);
        // The affected area may not exceed the surveyed area: 5.5 against 5 is refused, and 5 is
        // accepted further on.
        type(R.id.et_total_affected_area, "5.5");
        click(R.id.btn_submit);
        assertToast(R.string.total_effected_area_error);
        type(R.id.et_total_affected_area, "5");
        // Ten digits are refused; the eleven-digit number that follows is accepted.
        type(R.id.et_farmer_phone, "0300111223");
        click(R.id.btn_submit);
        assertToast(R.string.enter_valid_farmer_contact_no);
        type(R.id.et_farmer_phone, "03001112233");

        ViewGroup pestRows = screen.findViewById(R.id.linearLayoutLoopWidgetPestDetails);
        pestRows.getChildAt(0).findViewById(R.id.iv_cross).performClick();
        // Answering no to the delete prompt keeps the row; yes below removes it.
        HostDevice.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, pestRows.getChildCount());
        pestRows.getChildAt(0).findViewById(R.id.iv_cross).performClick();
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, pestRows.getChildCount());
        click(R.id.btn_submit);
        // With every pest row deleted, Submit is refused and nothing is sent.
        assertToast(R.string.add_pest_details);
        assertFalse(screen.isFinishing());
        assertEquals(0, HostDevice.sent("pest_scouting").size());

        // Areas of only a point, as typed on the way to a decimal, are saved as not entered.
        type(R.id.et_area_surveyed, ".");
        type(R.id.et_total_affected_area, ".");
        // Save skips the checks Submit makes, so even these values are stored as a draft.
        HostDevice.tapMenuItem(screen, R.string.save);
        assertToast(R.string.form_saved_successfully);
    }

    @Test
    public void eachDialogAddsItsRowAndRefusesWhatItsChecksRefuse() {
        screen = open();
        click(R.id.rb_rabi);
        // The surveyed area of 5 is the limit the dialogs below check against.
        type(R.id.et_area_surveyed, "5");

        click(R.id.btnAddPestDetails);
        Dialog pests = ShadowDialog.getLatestDialog();
        pick(pests.findViewById(R.id.sp_pest_type), "Insect Pests");
        Dialog pest = tick(pests.findViewById(R.id.lv_pest_type), "Jassid");
        pick(pest.findViewById(R.id.sp_pest_unit), "Nymphs and adults per leaf");
        put(pest, R.id.et_pest_population, "3");
        put(pest, R.id.et_affected_area, "6");
        assertLabels(pest, R.id.et_pest_population, R.string.pest_population, R.id.et_affected_area, R.string.label_affected_area);
        pest.findViewById(R.id.btnSavePop_up).performClick();
        // A pest's affected area of 6 exceeds the 5 surveyed and is refused; 2 is accepted and
        // closes the pest dialog.
        assertToast(R.string.total_effected_area_error_message);
        put(pest, R.id.et_affected_area, "2");
        pest.findViewById(R.id.btnSavePop_up).performClick();
        assertFalse(pest.isShowing());
        put(pests, R.id.et_total_area_affected, "6");
        pests.findViewById(R.id.btnSavePop_up).performClick();
        // The same limit holds for the total in the pests dialog: 6 refused, 2 accepted.
        assertToast(R.string.total_effected_area_error_message);
        put(pests, R.id.et_total_area_affected, "2");
        pests.findViewById(R.id.btnSavePop_up).performClick();
        assertTrue(rowText(R.id.linearLayoutLoopWidgetPestDetails).contains("Insect Pests"));

        click(R.id.btn_details_pestisides_used);
        Dialog used = ShadowDialog.getLatestDialog();
        // Combination needs more than one pesticide, so saving with only one ticked is refused and
        // a second is ticked.
        used.findViewById(R.id.rb_combination).performClick();
        pesticide(used, "Chlorpyrifos");
        fillUse(used);
        assertLabels(used, R.id.et_no_of_sprays, R.string.no_of_sprays_string, R.id.et_interval_between, R.string.interval_between_sprays);
        // Each option's label must fit on a single line.
        for (int option : new int[]{R.id.rb_combination, R.id.rb_excellent, R.id.rb_moderate}) {
            assertEquals(1, ((TextView) used.findViewById(option)).getLineCount());
        }
        used.findViewById(R.id.btnSavePop_up).performClick();
        assertToast(R.string.combine_use_pesticide);
        pesticide(used, "Imidacloprid");
        used.findViewById(R.id.btnSavePop_up).performClick();
        assertTrue(rowText(R.id.linearLayoutLoopWidgetPestUsed).contains("Combination"));

        click(R.id.btn_beneficial_detail);
        Dialog beneficial = ShadowDialog.getLatestDialog();
        // Saving with no insect picked is refused.
        beneficial.findViewById(R.id.btnSavePop_up).performClick();
        assertToast(R.string.select_beneficiary_insects);
        beneficial(beneficial, "Spider");
        assertTrue(rowText(R.id.linearLayoutLoopWidgetBeneficial).contains("Spider"));
    }

    @Test
    public void cottonAsksForFruitingPartsAndSendsThem() {
        screen = open();
        fillVisit(true);
        click(R.id.btn_submit);
        HostDevice.waitUntil(() -> screen.isFinishing());
        JsonObject data = HostDevice.lastSent("pest_scouting");
        assertEquals("Bt", data.get("crop_variety_type_name").getAsString());
        // The fruiting part's value typed as "14" is sent as a string.
        assertEquals("14", first(data, "fruiting_details").get("value_per_plant").getAsString());
    }

    @Test
    public void aDraftReopensFromTheDraftsListWithItsValuesAndRows() {
        screen = open();
        fillVisit(true);
        // Location spinners are picked before saving, so the draft holds them too.
        pick(R.id.sp_markaz, "Qadirpur Raan");
        pick(R.id.sp_uc, "Qadirpur Raan");
        pick(R.id.sp_village, "Basti Nau");
        HostDevice.tapMenuItem(screen, R.string.save);
        assertToast(R.string.form_saved_successfully);
        assertTrue(screen.isFinishing());

        NavigationView navigation = dashboard.findViewById(R.id.nav_view);
        // The drawer's handler is called directly with the drafts menu item.
        dashboard.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_draft));
        DraftListActivity drafts = HostDevice.next(dashboard, DraftListActivity.class);
        ListView list = drafts.findViewById(R.id.lv_unsent);
        // Builds row 0 through the adapter and presses its continue button, reopening the saved
        // draft.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_continue).performClick();
        screen = HostDevice.next(drafts, PestScoutingActivity.class);
        // A new fix after reopening gives the restored form a location.
        HostDevice.fix(30.1581, 71.5251);
        HostDevice.settle();

        // The spinners, rows and text restored from the draft match what was entered before
        // saving.
        assertEquals("Cotton", selected(R.id.sp_c_name));
        assertEquals("FH-142", selected(R.id.sp_crop_variety));
        assertEquals("Bt", selected(R.id.sp_cotton_type));
        assertTrue(rowText(R.id.linearLayoutLoopWidgetCottonType).contains("Small Balls"));
        assertEquals("Basti Nau", selected(R.id.sp_village));
        assertEquals("Ghulam Rasool", ((TextView) screen.findViewById(R.id.et_farmer_name)).getText().toString());
        assertTrue(rowText(R.id.linearLayoutLoopWidgetPestDetails).contains("Insect Pests"));
        assertTrue(rowText(R.id.linearLayoutLoopWidgetPestUsed).contains("Single"));

        // A restored row deleted after a refused Submit is not sent.
        type(R.id.et_area_number_of_pickings, "");
        click(R.id.btn_submit);
        assertToast(R.string.enter_no_of_pickings_error);
        ((ViewGroup) screen.findViewById(R.id.linearLayoutLoopWidgetCottonType)).getChildAt(0).findViewById(R.id.iv_cross).performClick();
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        type(R.id.et_area_number_of_pickings, "2");
        click(R.id.btn_submit);
        HostDevice.waitUntil(() -> screen.isFinishing());
        JsonObject data = HostDevice.lastSent("pest_scouting");
        // v_id is the value sent for the village picked before saving.
        assertEquals(111111, data.get("v_id").getAsInt());
        // The date set in pickDate is sent as year-month-day.
        assertEquals("2024-01-15", data.get("date_of_sowing").getAsString());
        // The deleted cotton row is not sent.
        assertEquals(0, data.getAsJsonArray("fruiting_details").size());
        // Two durations because the form was opened twice, once before saving and once from the
        // draft.
        assertEquals(2, data.getAsJsonArray("activity_durations").size());
        // A successful Submit removes the draft it was opened from.
        assertEquals(0, DraftObject.count(DraftObject.class));
    }

    // ---------------------------------------------------------------- the person's part

    /** Starts the app to the dashboard, starts the day and opens the pest scouting tile. */
    private PestScoutingActivity open() {
        dashboard = HostDevice.startToDashboard();
        // A location fix exists before the day is started.
        HostDevice.fix(30.1575, 71.5249);
        dashboard.findViewById(R.id.ll_day_start).performClick();
        HostDevice.settle();
        // Confirms the day-start prompt; the form opens only after the flag is set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        HostDevice.waitUntil(() -> AppPreference.getInstance().getBoolean("is_day_started", false));
        return openFromTile();
    }

    private PestScoutingActivity openFromTile() {
        dashboard.findViewById(R.id.ll_pest_scouting).performClick();
        // The tile starts the form from the dashboard; next() returns that started activity.
        PestScoutingActivity opened = HostDevice.next(dashboard, PestScoutingActivity.class);
        // The fix comes after the form opens, so it is the form that receives it.
        HostDevice.fix(30.1580, 71.5250);
        HostDevice.settle();
        return opened;
    }

    private void fillVisit(boolean cotton) {
        click(R.id.rb_random);
        // Cotton needs Kharif, a cotton type, pickings, plant population and a fruiting row; the
        // other branch fills a Rabi wheat visit.
        if (cotton) {
            click(R.id.rb_kharif);
            pick(R.id.sp_c_name, "Cotton");
            pick(R.id.sp_crop_variety, "FH-142");
            pick(R.id.sp_cotton_type, "Bt");
            type(R.id.et_area_number_of_pickings, "2");
            type(R.id.et_plant_population, "12000");
            click(R.id.btn_add_cotton_type);
            Dialog fruiting = ShadowDialog.getLatestDialog();
            pick(fruiting.findViewById(R.id.sp_fruiting_parts), "Small Balls");
            put(fruiting, R.id.et_fruiting_value, "14");
            fruiting.findViewById(R.id.btnSavePop_up).performClick();
        } else {
            click(R.id.rb_rabi);
            pick(R.id.sp_c_name, "Wheat");
            pick(R.id.sp_crop_variety, "Akbar-2019");
        }
        // 5 surveyed, so the affected areas below (2, then 3) are within the limit.
        type(R.id.et_area_surveyed, "5");
        pickDate(R.id.btn_sowing_date);
        type(R.id.et_plant_height, "2.5");

        click(R.id.btnAddPestDetails);
        Dialog pests = ShadowDialog.getLatestDialog();
        pick(pests.findViewById(R.id.sp_pest_type), "Insect Pests");
        Dialog pest = tick(pests.findViewById(R.id.lv_pest_type), "Whitefly");
        pick(pest.findViewById(R.id.sp_pest_unit), "Adults per leaf");
        put(pest, R.id.et_pest_population, "6");
        put(pest, R.id.et_affected_area, "2");
        pest.findViewById(R.id.btnSavePop_up).performClick();
        put(pests, R.id.et_total_area_affected, "2");
        pests.findViewById(R.id.btnSavePop_up).performClick();
        // The form's total affected area of 3 must not exceed the 5 surveyed.
        type(R.id.et_total_affected_area, "3");

        click(R.id.btn_details_pestisides_used);
        Dialog used = ShadowDialog.getLatestDialog();
        used.findViewById(R.id.rb_single).performClick();
        pesticide(used, "Imidacloprid");
        fillUse(used);
        used.findViewById(R.id.btnSavePop_up).performClick();

        click(R.id.btn_beneficial_detail);
        beneficial(ShadowDialog.getLatestDialog(), "Chrysoperla");

        // Prescription yes, a picture, the farmer's details and a tehsil complete what Submit
        // needs.
        click(R.id.rb_prescription_yes);
        takePicture();
        type(R.id.et_farmer_name, "Ghulam Rasool");
        type(R.id.et_farmer_phone, "03001112233");
        pick(R.id.sp_tehsil_pest, "Multan Saddar");
    }

    /** Ticks a pesticide in the used-pesticide dialog and fills its dosage and quantity. */
    private void pesticide(Dialog used, String name) {
        Dialog details = tick(used.findViewById(R.id.lv_pest_used), name);
        // Dosage and quantity are filled before the labels are checked, since assertLabels
        // inspects filled fields.
        put(details, R.id.et_detail_of_pesticide_used, "250 ml per acre");
        put(details, R.id.et_detail_quantity, "2");
        assertLabels(details, R.id.et_detail_of_pesticide_used, R.string.label_dosage, R.id.et_detail_quantity, R.string.quantity);
        details.findViewById(R.id.btnSavePop_up).performClick();
    }

    private void fillUse(Dialog used) {
        used.findViewById(R.id.btn_use_date).performClick();
        // Accepting the use-date picker keeps its preset date.
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Sprays, interval and an efficacy choice complete the use dialog.
        put(used, R.id.et_no_of_sprays, "2");
        put(used, R.id.et_interval_between, "10");
        used.findViewById(R.id.rb_good).performClick();
    }

    private void beneficial(Dialog dialog, String insect) {
        // The insect, its unit and a quantity are set before Save.
        pick(dialog.findViewById(R.id.sp_beneficiary_details), insect);
        put(dialog, R.id.et_unit, "per plant");
        put(dialog, R.id.et_beneficiary_quantity, "4");
        dialog.findViewById(R.id.btnSavePop_up).performClick();
    }

    /** Ticks the row with this label in a pest or pesticide list; returns the dialog it opens. */
    private Dialog tick(ListView list, String label) {
        // Rows are built through the adapter, since no real layout pass happens here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.tv_pest_name)).getText().toString())) {
                row.findViewById(R.id.rb_pest).performClick();
                return ShadowDialog.getLatestDialog();
            }
        }
        // Fails with the label when no row has it.
        throw new AssertionError("No row " + label);
    }

    /** The camera's part: a small picture back through the activity result. */
    private void takePicture() {
        screen.findViewById(R.id.btn_take_pic).performClick();
        // Answers the camera request the button started with an 8x8 bitmap under "data", the extra
        // the activity result is read from.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
    }

    private void pickDate(int id) {
        click(id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 0, 15);
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private String rowText(int container) {
        // Only the first row's tv_text is read.
        return ((TextView) ((ViewGroup) screen.findViewById(container)).getChildAt(0).findViewById(R.id.tv_text)).getText().toString();
    }

    private void assertToast(int message) {
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject first(JsonObject object, String list) {
        // Throws if the array is empty.
        return object.getAsJsonArray(list).get(0).getAsJsonObject();
    }

    /** Each filled field (id, then its label's string) shows its label over the value. */
    private void assertLabels(Dialog dialog, int... fieldsAndLabels) {
        // Arguments come in id, label pairs; an odd count would index past the end.
        for (int i = 0; i < fieldsAndLabels.length; i += 2) {
            View field = dialog.findViewById(fieldsAndLabels[i]);
            // Climbs from the EditText to its enclosing TextInputLayout, whose hint is the shown
            // label.
            while (!(field instanceof TextInputLayout)) {
                field = (View) field.getParent();
            }
            assertTrue(field.isShown());
            assertEquals(screen.getString(fieldsAndLabels[i + 1]), ((TextInputLayout) field).getHint().toString());
        }
    }

    /**
     * Unlike click, typing does not settle.
     */
    private static void put(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private String selected(int id) {
        // The shown label of the chosen item, through SpinnerInterface.
        return ((SpinnerInterface) ((Spinner) screen.findViewById(id)).getSelectedItem()).getDropDownViewLabel();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Settling lets work the click posted run before the next step.
        HostDevice.settle();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void pick(int id, String label) {
        pick(screen.findViewById(id), label);
    }

    private void pick(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches by the item's drop-down label, not its position.
            if (label.equals(((SpinnerInterface) spinner.getItemAtPosition(i)).getDropDownViewLabel())) {
                spinner.setSelection(i);
                // Settling lets the selection reach the spinner's listener before returning.
                HostDevice.settle();
                return;
            }
        }
        // Fails with the label when the spinner has no such choice.
        throw new AssertionError("No choice " + label);
    }
}
