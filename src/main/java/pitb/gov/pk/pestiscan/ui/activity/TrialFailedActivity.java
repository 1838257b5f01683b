/*
 * Lets the user mark one locally stored trial as failed with a written reason, and sends that to
 * the server. If the device is offline, or the server's reply is not accepted, it queues the data
 * as an unsent entry instead. onCreate builds the views, fills the spinner from stored trial rows
 * with a placeholder at index 0, and wires the submit button. On submit, isValid rebuilds the
 * shared failedTrial field from the selected row and the reason text. The record is then wrapped
 * with app details, serialized with Gson, and the selected row is deleted before the network
 * decision. A location fix delivered to locationFetched must have arrived before any submission
 * passes validation.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.FailedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.FailedTrial;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class TrialFailedActivity extends BaseActivityLocation {
    private Spinner spTrail;
    private EditText etReasonForTrial;
    private Button btnSubmit;
    /**
     * These are the spinner rows in display order, and index 0 is always the placeholder, so
     * spinner positions index this list directly.
     */
    private ArrayList<FailedTrialNo> trailNoArrayList;
    /**
     * This is replaced by a fresh object at the start of every isValid call, so an earlier tap or
     * a failed check leaves no stale fields behind. The click handler then adds to the instance
     * that isValid filled.
     */
    private FailedTrial failedTrial = new FailedTrial();
    /**
     * This holds the last fix passed to locationFetched. It stays null until the first fix, and
     * while it is null isValid rejects every submission.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_trial_failed);
        // Exceptions during view setup are printed and swallowed, so the activity stays open even
        // if wiring stops partway.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.trail_failed), true, true);
        spTrail = (Spinner) findViewById(R.id.sp_trial_no);
        etReasonForTrial = (EditText) findViewById(R.id.et_trial_reason);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Both calls depend on the views looked up just above; the spinner and button must be
        // found first.
        populateSpinner();
        setClickListener();
    }

    private void populateSpinner() {
        // Every stored FailedTrialNo is copied into a mutable list so the placeholder can be
        // inserted in front.
        trailNoArrayList = new ArrayList<>(FailedTrialNo.listAll(FailedTrialNo.class));
        if (trailNoArrayList.size() > 0) {
            // A placeholder with an empty second argument goes in at index 0 whether or not trials
            // are stored. With none stored, the spinner shows only this row and isValid always
            // rejects the choice.
            trailNoArrayList.add(0, new FailedTrialNo(getResources().getString(R.string.select_trial), ""));
        } else {
            trailNoArrayList.add(0, new FailedTrialNo(getResources().getString(R.string.select_trial), ""));
        }
        ArrayAdapterSpinner dataAdapter = new ArrayAdapterSpinner<FailedTrialNo>(this, trailNoArrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTrail.setAdapter(dataAdapter);
    }

    private void setClickListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid both checks the input and fills failedTrial, so it must run before the
                // duration is added and the record is serialized.
                if (isValid()) {
                    // A null duration just means the record is sent without a duration entry.
                    ActivityDuration activityDurationObj = makeActivityDurationObj();
                    if (activityDurationObj != null) {
                        failedTrial.getActivityDurations().add(activityDurationObj);
                    }
                    // The app details are built from the inherited startLocation, not mLocation,
                    // and wrapped together with the record under the action name for this form.
                    JsonObj jsonObj = new JsonObj(Constant.getAppDetails(context, startLocation), failedTrial, "trail_failed");
                    Gson gson = new Gson();
                    String json = gson.toJson(jsonObj);
                    // the selected trial is removed locally whether it is sent now or queued as unsent
                    trailNoArrayList.get(spTrail.getSelectedItemPosition()).delete();
                    // When offline, the JSON is stored as an unsent POST to the save endpoint
                    // under this screen's title, and the screen closes at once.
                    if (NetworkUtils.isNetworkAvailable(TrialFailedActivity.this)) {
                        initWebRequestTrialFailed(json);
                    } else {
                        Constant.createUnsentObject("https://pestscan.example/api_v9/save", json, "POST", getResources().getString(R.string.trail_failed), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure with one message: location provider
     * enabled, a fix received, a real trial chosen (position above 0), and a non-empty reason.
     * Example: provider enabled but mLocation still null shows location_not_fetched, and
     * failedTrial stays a new empty object.
     */
    private boolean isValid() {
        failedTrial = new FailedTrial();
        if (!Utils.checkLocationProviderEnable(TrialFailedActivity.this)) {
            showLocationSettingsDialog();
            return false;
        }
        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        if (spTrail.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_trial), 2);
            return false;
        } else {
            // The four identifying fields are copied from the selected stored row; the same
            // position is used afterwards to delete that row.
            failedTrial.setTrialId(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialId());
            failedTrial.setTrialNo(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialNo());
            failedTrial.setTrialFarmerCnic(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialFarmerCnic());
            failedTrial.setTrialIdentifier(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialIdentifier());
        }
        if (Utils.isTextFilled(etReasonForTrial)) {
            failedTrial.setReasonFailure(etReasonForTrial.getText().toString().trim());
        } else {
            showToast(getResources().getString(R.string.valid_failure_reason), 2);
            return false;
        }
        return true;
    }

    /**
     * The JSON is posted as a single data_string parameter to the save endpoint, with a loader
     * shown until a reply or failure arrives. Every outcome except error codes 13, 7 and 14 closes
     * the screen.
     */
    private void initWebRequestTrialFailed(String submitData) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> parameters = new ArrayList<>();
            RequestParams params = new RequestParams();
            parameters.add(new APIParameter("data_string", submitData));
            params.setmParameters(parameters);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        dismissLoader(dialog);
                        // A null or empty reply body is handled like no connection: the payload is
                        // queued as unsent.
                        if (object != null && !object.toString().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            ApiResponse response = new Gson().fromJson(jsonObject.toString(), ApiResponse.class);
                            // Codes 0, 4, 5 and 2 differ only in toast style (1 for code 0, 2 for
                            // the others); all of them close the screen without queuing.
                            if (response.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(response.getMessage(), 1);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(response.getMessage(), 2);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(response.getMessage(), 2);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(response.getMessage(), 2);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("13")) {
                                // Codes 13, 7 and 14 show the base-class error dialog, and the
                                // activity stays open without queuing anything.
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else if (response.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else if (response.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else {
                                // Any other code shows the server's message and queues the payload
                                // so it can be retried from the unsent list.
                                showToast(response.getMessage(), 2);
                                Constant.createUnsentObject("https://pestscan.example/api_v9/save", submitData, "POST", getResources().getString(R.string.trail_failed), Utils.getCurrentDateTime());
                                finish();
                            }

                        } else {
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" +
                                    getResources().getString(R.string.saved_locally), 2);
                            Constant.createUnsentObject("https://pestscan.example/api_v9/save", submitData, "POST", getResources().getString(R.string.trail_failed), Utils.getCurrentDateTime());
                            finish();
                        }

                    } catch (Exception e) {
                        // Bad JSON, or a reply whose error code is null, ends here. The payload is
                        // queued, the crash report is tagged with custom data, the exception is
                        // forwarded, and the screen closes.
                        e.printStackTrace();
                        dismissLoader(dialog);
                        Constant.createUnsentObject("https://pestscan.example/api_v9/save", submitData, "POST", getResources().getString(R.string.trail_failed), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from  Trial Failed");
                        Constant.sendException(e);
                        finish();
                    }
                }

                @Override
                public void onFailure(String exception) {

                    // On a transport failure the error text is shown and the payload is queued
                    // before closing, so the submission stays in the unsent store.
                    dismissLoader(dialog);
                    showToast(exception, 2);
                    Constant.createUnsentObject("https://pestscan.example/api_v9/save", submitData, "POST", getResources().getString(R.string.trail_failed), Utils.getCurrentDateTime());
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    finish();

                }

            }, "https://pestscan.example/api_v9/save", "POST", null, params, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location fetching starts on every resume; this is what drives locationFetched and fills
        // mLocation.
        initLocationFetching(this);
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // The fix is stored before it is handed to the base implementation.
        mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    @Override
    public void onBackPressed() {
        // Both back and the home button go through confirmExit instead of closing directly.
        confirmExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            confirmExit();
        }
        // Returns true for every menu item, so items other than home are consumed too.
        return true;
    }
}
