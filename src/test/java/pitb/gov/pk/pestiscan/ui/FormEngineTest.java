/*
 * Drives ActivityFormActivity, the screen that builds a form page from views tagged with
 * FieldsRule objects, through each of its modules under Robolectric. fill walks the children of
 * ll_main_container and sets each one according to the view type in its tag, picking dates from
 * March 5 2024 onward. The submissions read back from the server by form_type through
 * HostDevice.sent therefore carry known values. The tests check module form types, the offline
 * path into Unsent, leave validation, the draft cycle of save, resume, send and delete, date
 * picker limits, and a field group shown for only one training type.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.ActivityFormActivity;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.haider.dbmodels.FieldsRule;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.ActivityOtherActivities;
import pitb.gov.pk.pestiscan.ui.activity.DraftListActivity;

@RunWith(RobolectricTestRunner.class)
public class FormEngineTest {

    private ActivityDashboard dashboard;

    @Before
    public void setUp() {
        HostDevice.prepare(HostDevice.IMEI);
        dashboard = HostDevice.startToDashboard();
    }

    @Test
    public void eachModuleIsSentUnderItsFormTypeAndOfflineWaitsInUnsent() {
        // Leave type item 1, with "Fever" as the text, which lands in the reason field.
        fillAndSubmit(openLeaveApplication(), 1, "Fever");
        assertEquals("Fever", last("leave_application").getAsJsonObject("data").get("reason").getAsString());

        // tiles and formTypes run in parallel: the tile at index i must send under formTypes[i].
        int[] tiles = {R.id.rl_dept_tasks, R.id.rl_reporting, R.id.rl_training, R.id.rl_non_dept,
                R.id.rl_insect_collection, R.id.rl_yield_estimation};
        String[] formTypes = {"departmental_tasks", "reporting", "training", "non_departmental_tasks",
                "insects_collection", "yield_estimation"};
        ActivityOtherActivities others = Robolectric.buildActivity(ActivityOtherActivities.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOtherActivities.class)).setup().get();
        for (int i = 0; i < tiles.length; i++) {
            others.findViewById(tiles[i]).performClick();
            fillAndSubmit(HostDevice.next(others, ActivityFormActivity.class), 1, "Multan " + i);
            JsonObject data = last(formTypes[i]).getAsJsonObject("data");
            // The first four modules get the plain text "Multan i". For insects_collection and
            // yield_estimation (i = 4 and 5), the test looks instead for the "12" written into
            // their non-text edit fields.
            assertTrue(formTypes[i], data.toString().contains(i < 4 ? "\"Multan " + i + "\"" : ":\"12\""));
            // The first date field of every module is picked as March 5 2024 and sent as
            // "2024-03-05".
            assertTrue(formTypes[i], data.toString().contains(":\"2024-03-05\""));
        }
        // The multiselect picks its first option, which is sent inside an "insects" array of
        // objects.
        assertEquals("Whitefly", last("insects_collection").getAsJsonObject("data")
                .getAsJsonArray("insects").get(0).getAsJsonObject().get("insect_name").getAsString());

        int trainings = HostDevice.sent("training").size();
        // From here the training form must stay off the server: the toast, the closing screen, the
        // unchanged count and an Unsent row titled "Training" together show that it was queued.
        HostDevice.network(false);
        others.findViewById(R.id.rl_training).performClick();
        ActivityFormActivity form = HostDevice.next(others, ActivityFormActivity.class);
        fillAndSubmit(form, 2, "Offline");
        assertEquals(string(R.string.internet_not_available_saved_locally), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(trainings, HostDevice.sent("training").size());
        Unsent unsent = Unsent.first(Unsent.class);
        assertEquals("Training", unsent.getTitle());
        assertTrue(unsent.getJsonData().contains("\"form_type\":\"training\""));
    }

    @Test
    public void leaveRulesBlockSendingUntilMet() {
        int leaves = HostDevice.sent("leave_application").size();
        ActivityFormActivity form = openLeaveApplication();
        // Item 2 is Earned Leave, which is refused with an empty reason, and the toast shows
        // "Reason".
        fill(form, 2, "");
        form.findViewById(R.id.button_submit).performClick();
        HostDevice.settle();
        assertEquals("Reason", ShadowToast.getTextOfLatestToast());

        LinearLayout page = form.findViewById(R.id.ll_main_container);
        // fill set the dates to March 5 and March 7; moving the to date to March 4 puts it before
        // the from date, so sending is refused again.
        pickDate(page.getChildAt(2), 4);
        ((TextInputLayout) page.getChildAt(3)).getEditText().setText("Fever");
        form.findViewById(R.id.button_submit).performClick();
        HostDevice.settle();
        assertEquals(string(R.string.date_from_should_be_less_than_date_to), ShadowToast.getTextOfLatestToast());
        assertEquals(leaves, HostDevice.sent("leave_application").size());

        // A casual leave needs no reason.
        ((TextInputLayout) page.getChildAt(3)).getEditText().setText("");
        // With the to date back after the from date and the type switched to item 1, the empty
        // reason no longer blocks sending.
        pickDate(page.getChildAt(2), 9);
        spinner(page.getChildAt(0)).setSelection(1);
        form.findViewById(R.id.button_submit).performClick();
        HostDevice.waitUntil(form::isFinishing);
        assertEquals("Casual Leave", last("leave_application").getAsJsonObject("data").get("leave_type").getAsString());
    }

    @Test
    public void draftIsSavedResumedWithItsValuesAndGoneOnceSent() {
        ActivityFormActivity form = openLeaveApplication();
        fill(form, 2, "Wedding");
        saveDraft(form);
        assertEquals(1, DraftObject.count(DraftObject.class));

        form = resumeFirstDraft();
        LinearLayout page = form.findViewById(R.id.ll_main_container);
        assertEquals("Earned Leave", ((TextView) spinner(page.getChildAt(0)).getSelectedView()).getText().toString());
        // The resumed from date is shown as "Mar, 05 2024", while it is sent as "2024-03-05".
        assertEquals("Mar, 05 2024", ((TextView) ((ViewGroup) page.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("Wedding", ((TextInputLayout) page.getChildAt(3)).getEditText().getText().toString());
        ((TextInputLayout) page.getChildAt(3)).getEditText().setText("Wedding of my brother");
        saveDraft(form);
        // Saving a resumed draft updates it rather than adding a second one.
        assertEquals(1, DraftObject.count(DraftObject.class));

        form = resumeFirstDraft();
        form.findViewById(R.id.button_submit).performClick();
        HostDevice.waitUntil(form::isFinishing);
        JsonObject data = last("leave_application").getAsJsonObject("data");
        assertEquals("Wedding of my brother", data.get("reason").getAsString());
        assertEquals("2024-03-05", data.get("from_date").getAsString());
        assertEquals("2024-03-07", data.get("to_date").getAsString());
        // March 5 to March 7, counted inclusively, gives three entries.
        assertEquals(3, data.getAsJsonArray("activity_durations").size());
        assertEquals(0, DraftObject.count(DraftObject.class));
    }

    @Test
    public void anOpenedDraftIsKeptWhenTheServerNoLongerKnowsTheDevice() {
        ActivityFormActivity form = openLeaveApplication();
        fill(form, 2, "Wedding");
        saveDraft(form);
        form = resumeFirstDraft();
        // Sending the resumed draft now gets a not-registered answer, and the draft must survive
        // it.
        HostDevice.unregister();
        form.findViewById(R.id.button_submit).performClick();
        HostDevice.waitUntil(() -> HostDevice.dialogText().contains("not registered"));
        assertEquals(1, DraftObject.count(DraftObject.class));
    }

    @Test
    public void draftIsDeletedFromTheList() {
        ActivityFormActivity form = openLeaveApplication();
        fill(form, 2, "Fever");
        saveDraft(form);
        DraftListActivity list = openDrafts();
        ListView rows = list.findViewById(R.id.lv_unsent);
        // Builds a row for position 0 and taps its delete button; the positive answer below
        // confirms the deletion.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_delete).performClick();
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DraftObject.count(DraftObject.class));
        // The list closes once its only draft is gone.
        assertTrue(list.isFinishing());
    }

    @Test
    public void onlyTheDatesOfWorkDoneEndToday() {
        LinearLayout leave = openLeaveApplication().findViewById(R.id.ll_main_container);
        leave.getChildAt(1).performClick();
        // 365L keeps the sum in long: 365 * 24 * 3600 * 1000 is 31,536,000,000, which is too large
        // for an int.
        long ahead = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() > ahead);

        LinearLayout training = openTraining().findViewById(R.id.ll_main_container);
        training.getChildAt(2).performClick();
        // Unlike the leave date above, a training date cannot be picked after now.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() <= System.currentTimeMillis());
    }

    @Test
    public void theTrainedGroupShowsForTrainingImpartedOnlyAndIsResetOnAChange() {
        ActivityFormActivity form = openTraining();
        LinearLayout page = form.findViewById(R.id.ll_main_container);
        // Child 1 is the trained group, hidden until the training type is item 1.
        View group = page.getChildAt(1);
        assertEquals(View.GONE, group.getVisibility());
        fill(form, 1, "Spraying");
        assertEquals(View.VISIBLE, group.getVisibility());
        // Leaving item 1 hides the group and resets its choice to 0; coming back shows the group
        // again, still at 0.
        select(page.getChildAt(0), 2);
        assertEquals(View.GONE, group.getVisibility());
        assertEquals(0, spinner(group).getSelectedItemPosition());
        select(page.getChildAt(0), 1);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(0, spinner(group).getSelectedItemPosition());
        select(group, 2);
        form.findViewById(R.id.button_submit).performClick();
        HostDevice.waitUntil(form::isFinishing);
        assertEquals("Dealers", last("training").getAsJsonObject("data").get("trainee_type").getAsString());

        fillAndSubmit(openTraining(), 2, "Spraying");
        assertEquals("Training Received", last("training").getAsJsonObject("data").get("training_type").getAsString());
        // While the group is hidden, its value is left out of the data entirely.
        assertFalse(last("training").getAsJsonObject("data").has("trainee_type"));
    }

    private ActivityFormActivity openTraining() {
        ActivityOtherActivities others = Robolectric.buildActivity(ActivityOtherActivities.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOtherActivities.class)).setup().get();
        others.findViewById(R.id.rl_training).performClick();
        return HostDevice.next(others, ActivityFormActivity.class);
    }

    /**
     * Idling runs the spinner's selection listener, so visibility changes show before the next
     * check.
     */
    private static void select(View field, int item) {
        spinner(field).setSelection(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityFormActivity openLeaveApplication() {
        dashboard.findViewById(R.id.ll_leave_application).performClick();
        return HostDevice.next(dashboard, ActivityFormActivity.class);
    }

    /** Fills every field of the shown page: the spinner's item, dates from March 5 2024, text. */
    private static void fill(ActivityFormActivity form, int item, String text) {
        HostDevice.fix(30.16, 71.52);
        LinearLayout page = form.findViewById(R.id.ll_main_container);
        // day starts at 5 and grows by 2 for each date field, so a page's first date is March 5
        // and its second is March 7.
        for (int i = 0, day = 5; i < page.getChildCount(); i++) {
            View field = page.getChildAt(i);
            FieldsRule rule = (FieldsRule) field.getTag();
            // A field type not named here is left as it is. A view without a FieldsRule tag stops
            // the loop with an exception.
            switch (rule.getViewType()) {
                case "Spinner":
                    spinner(field).setSelection(item);
                    break;
                case "Date":
                    pickDate(field, day);
                    day += 2;
                    break;
                case "Edittext":
                    // FieldValues holds parts separated by "|". A second part of "text" marks a
                    // plain text field; any other field gets "12". A value with no "|" throws
                    // ArrayIndexOutOfBoundsException.
                    boolean plain = rule.getFieldValues().split("\\|")[1].equals("text");
                    ((TextInputLayout) field).getEditText().setText(plain ? text : "12");
                    break;
                case "Multiselect":
                    // Opens the choice dialog, finds its ListView, ticks the first option and
                    // closes the dialog.
                    field.performClick();
                    ListView options = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
                    options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
                    ShadowDialog.getLatestDialog().dismiss();
                    break;
            }
        }
        // Idles so that listeners fired by the new values have run before the caller looks at the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillAndSubmit(ActivityFormActivity form, int item, String text) {
        fill(form, item, text);
        form.findViewById(R.id.button_submit).performClick();
        // The form closing is taken as the sign that the submission was handled.
        HostDevice.waitUntil(form::isFinishing);
    }

    /**
     * Searches depth-first for the first ListView under view, and returns null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static Spinner spinner(View field) {
        // Assumes the Spinner is the field's second child; any other layout throws
        // ClassCastException.
        return (Spinner) ((ViewGroup) field).getChildAt(1);
    }

    private static void pickDate(View field, int dayOfMarch2024) {
        field.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 2, dayOfMarch2024);
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static void saveDraft(ActivityFormActivity form) {
        // Uses the menu item titled by R.string.save; a saved draft closes the form and shows the
        // saved toast.
        HostDevice.tapMenuItem(form, R.string.save);
        HostDevice.waitUntil(form::isFinishing);
        assertEquals(string(R.string.form_saved_successfully), ShadowToast.getTextOfLatestToast());
    }

    private DraftListActivity openDrafts() {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // Calls the drawer handler directly with the draft item instead of opening the drawer.
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_draft));
        return HostDevice.next(dashboard, DraftListActivity.class);
    }

    /** Continues the first draft of the list; its intent reaches the form through a Parcel, as on a device. */
    private ActivityFormActivity resumeFirstDraft() {
        DraftListActivity list = openDrafts();
        ListView rows = list.findViewById(R.id.lv_unsent);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_continue).performClick();
        Intent[] started = new Intent[1];
        // A lambda cannot assign to a local, so the started intent is kept in a one-element array.
        HostDevice.waitUntil(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        // Rewinds to the start so that the Intent is read back from the bytes just written.
        parcel.setDataPosition(0);
        ActivityFormActivity form = Robolectric.buildActivity(ActivityFormActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        // The resumed form gets the same fix that fill would give, and the looper is then idled
        // before the test reads the form.
        HostDevice.fix(30.16, 71.52);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static JsonObject last(String formType) {
        List<JsonObject> list = HostDevice.sent(formType);
        // Returns the newest submission of that type; with none sent, get(-1) throws.
        return list.get(list.size() - 1);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
