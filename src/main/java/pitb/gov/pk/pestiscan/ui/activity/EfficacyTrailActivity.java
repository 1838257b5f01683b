/*
 * Captures an efficacy result for a trial picked from the locally stored trial numbers, plus
 * required remarks, and needs a location fix from the base location activity before submitting.
 * Submit validates the form and rebuilds an EfficacyTrial. It wraps the trial in a JsonObj with
 * app details and the type "efficacy", serializes it with Gson, and posts it as one "data_string"
 * parameter. When offline, on a network failure, or on unexpected responses, the same JSON is
 * queued as an unsent POST to the same endpoint. Opening with a "draft_id" extra restores the form
 * from a stored draft, and the menu save stores a partial form as a new draft, replacing the old
 * one.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.EfficatedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.EfficacyTrial;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class EfficacyTrailActivity extends BaseActivityLocation {
    /**
     * Current form data; isValid replaces it on each submit and fetchData replaces it when a draft
     * is loaded, while saveDraft writes into whichever instance is current.
     */
    private EfficacyTrial efficacyTrial = new EfficacyTrial();
    private Spinner spTrail;
    private EditText etRemarks;
    private Button btnSubmit;
    private List<ActivityDuration> mListActivityDuration = new ArrayList<>();
    private ArrayList<EfficatedTrialNo> trailNoArrayList;
    /**
     * Id from the "draft_id" extra; a non-null value marks the form as opened from a draft and is
     * used to delete that row on save or submit.
     */
    private String draftId;
    private DraftObject draft;
    private boolean isFromDraft = false;
    /**
     * Latest fix delivered to locationFetched; it stays null until the first fix, and isValid
     * refuses to submit while it is null.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficacy_failed);
        try {
            initViews();
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.efficacy), true, true);
        spTrail = (Spinner) findViewById(R.id.sp_trial_no);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        populateSpinner();
        setClickListener();
    }

    /**
     * Both branches insert the same prompt at index 0, so spinner position 0 is always "select
     * trial" and position n is the stored trial at list index n. For example, 3 stored trials give
     * 4 entries, and position 2 is the second stored trial. It runs from initViews and again from
     * loadViews, rebuilding the list each time.
     */
    private void populateSpinner() {
        trailNoArrayList = new ArrayList<EfficatedTrialNo>(EfficatedTrialNo.listAll(EfficatedTrialNo.class));
        if (trailNoArrayList.size() > 0) {
            trailNoArrayList.add(0, new EfficatedTrialNo(getResources().getString(R.string.select_trial), ""));
        } else {
            trailNoArrayList.add(0, new EfficatedTrialNo(getResources().getString(R.string.select_trial), ""));
        }
        ArrayAdapterSpinner affectedAreaAdapter = new ArrayAdapterSpinner<>(this, trailNoArrayList);
        affectedAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTrail.setAdapter(affectedAreaAdapter);

    }

    private void setClickListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {

                    // The old draft row is removed before sending, so the form does not stay in
                    // the draft list once it is submitted or queued.
                    if (isFromDraft) {
                        DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
                    }

                    // isValid has just created a fresh EfficacyTrial, so its duration list holds
                    // only this duration when one is returned.
                    ActivityDuration duration = makeActivityDurationObj();
                    if (duration != null) {
                        efficacyTrial.getActivityDurations().add(duration);
                    }
                    // App details include startLocation, which fetchData may have restored from
                    // the draft's app_data.
                    JsonObj jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation), efficacyTrial, "efficacy");

                    String jsonobUnsent = new Gson().toJson(jsonObj);
                    // The selected trial is removed locally once it has been submitted
                    trailNoArrayList.get(spTrail.getSelectedItemPosition()).delete();
                    Log.i("efficacy Trial", jsonobUnsent);
                    // With no network the JSON is stored as an unsent POST, labelled and
                    // timestamped, and the screen closes without trying the request.
                    if (NetworkUtils.isNetworkAvailable(EfficacyTrailActivity.this)) {
                        Log.i("efficacy Trial", jsonobUnsent);
                        initWebRequestEfficacy(jsonobUnsent);
                    } else {

                        Constant.createUnsentObject("https://data-service.example/api_v9/save",
                                jsonobUnsent, "POST",
                                getResources().getString(R.string.efficacy_tail), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                        finish();
                    }
                }
            }
        });

    }

    private boolean isValid() {
        // A fresh object on every check keeps values from an earlier failed attempt or a loaded
        // draft out of the submission.
        efficacyTrial = new EfficacyTrial();


        // The checks run in order: location provider enabled, location fix present, trial chosen,
        // remarks filled. The first failure shows one message and returns false.
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        } else if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }

        if (spTrail.getSelectedItemPosition() != 0) {
            // Trial id, number, farmer CNIC and identifier are all copied from the selected
            // spinner entry; position 0 is the prompt and is rejected in the else branch.
            efficacyTrial.setTrialId(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialId());
            efficacyTrial.setTrialNo(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialNo());
            efficacyTrial.setTrialFarmerCnic(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialFarmerCnic());
            efficacyTrial.setTrialIdentifier(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialIdentifier());
        } else {
            showToast(getResources().getString(R.string.select_trial), 2);
            return false;
        }

        // Remarks are required for submission and are stored trimmed.
        if (Utils.isTextFilled(etRemarks)) {
            efficacyTrial.setRemarks(etRemarks.getText().toString().trim());
        } else {
            showToast(getResources().getString(R.string.remarks_not_filled), 2);
            return false;
        }


        return true;
    }

    private void initWebRequestEfficacy(final String dataObj) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mParameters = new ArrayList<>();
            RequestParams mParams = new RequestParams();

            // The whole serialized JsonObj travels as the single form parameter "data_string".
            mParameters.add(new APIParameter("data_string", dataObj));
            mParams.setmParameters(mParameters);


            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {

                    try {
                        dismissLoader(dialog);
                        // Error code "0" shows a success toast and closes. Codes "4", "5" and "2"
                        // show the message and close without queuing. Codes "13", "14" and "7"
                        // open an error dialog and do not call finish here. Any other code queues
                        // the JSON as unsent and closes. A null or empty response is treated as no
                        // connectivity and is also queued.
                        if (response != null && !response.toString().isEmpty()) {
                            JSONObject job = new JSONObject(response.toString());
                            ApiResponse apiResponse = new Gson().fromJson(job.toString(), ApiResponse.class);

                            if (apiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(apiResponse.getMessage(), 1);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://data-service.example/api_v9/save",
                                        dataObj, "POST",
                                        getResources().getString(R.string.efficacy_tail), Utils.getCurrentDateTime());
                                finish();
                            }

                        } else {
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            Constant.createUnsentObject("https://data-service.example/api_v9/save",
                                    dataObj, "POST",
                                    getResources().getString(R.string.efficacy_tail), Utils.getCurrentDateTime());
                            finish();
                        }
                    } catch (Exception ex) {
                        // A response that fails to parse is queued as unsent as well, and is
                        // reported through ACRA custom data and Constant.sendException before
                        // closing.
                        ex.printStackTrace();
                        dismissLoader(dialog);
                        Constant.createUnsentObject("https://data-service.example/api_v9/save",
                                dataObj, "POST",
                                getResources().getString(R.string.efficacy_tail), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from  Efficacy");
                        Constant.sendException(ex);
                        finish();
                    }
                }

                @Override
                public void onFailure(String m) {
                    // On a network failure the failure message is shown, then the JSON is queued
                    // as unsent and the screen closes.
                    dismissLoader(dialog);
                    showToast(m, 2);
                    Constant.createUnsentObject("https://data-service.example/api_v9/save",
                            dataObj, "POST",
                            getResources().getString(R.string.efficacy_tail), Utils.getCurrentDateTime());
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    finish();
                }
            }, "https://data-service.example/api_v9/save", "POST", null, mParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location fetching is started again on every resume, so mLocation is refreshed after
        // returning from settings or another screen.
        initLocationFetching(this);
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // The fix is stored before delegating, so isValid sees it even if the base handling
        // triggers further work.
        this.mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button and back both go through confirmExit, and the save action stores a
        // draft; every item returns true, consuming the selection.
        switch (item.getItemId()) {

            case android.R.id.home:
                confirmExit();
                break;
            case R.id.action_save:
                saveDraft();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Looser than submit: no location check, and a draft is saved with either a trial or remarks
     * filled, not necessarily both.
     */
    void saveDraft() {

        boolean isValid = false;
        Utils.hideKeyboard(this);


        if (spTrail.getSelectedItemPosition() != 0) {
            efficacyTrial.setTrialId(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialId());
            efficacyTrial.setTrialNo(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialNo());
            efficacyTrial.setTrialFarmerCnic(trailNoArrayList.get(spTrail.getSelectedItemPosition()).getTrialFarmerCnic());
            isValid = true;
        }


        // A draft is saved when at least a trial or remarks are given
        isValid = Utils.isTextFilled(etRemarks) ? true : isValid;
        // Remarks are stored even when empty, so a trial-only draft keeps an empty remarks string.
        efficacyTrial.setRemarks(etRemarks.getText().toString().trim());


        if (isValid) {
            // The previous draft row is deleted and a new one is created, so re-saving replaces
            // the draft rather than duplicating it.
            if (isFromDraft) {
                DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
            }
            // App details are built here without the start location, unlike the submit path.
            JsonObj jsonObj = new JsonObj<>(Constant.getAppDetails(context), efficacyTrial, "efficacy");
            String jsonobUnsent = new Gson().toJson(jsonObj);
            // A re-saved draft keeps its original creation time stamp when it has one; otherwise
            // the current time is used.
            if (isFromDraft && draft != null && draft.getCreatedTimeStamp() != null) {
                Constant.createDraftObject(getResources().getString(R.string.efficacy), draft.getCreatedTimeStamp(), jsonobUnsent, "efficacy");
            } else {
                Constant.createDraftObject(getResources().getString(R.string.efficacy), Utils.getCurrentDateTime(), jsonobUnsent, "efficacy");
            }
            showToast(getResources().getString(R.string.form_saved_successfully), 2);
            finish();
        } else {
            showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
        }
    }

    private void fetchData() {

        try {
            if (getIntent() != null) {
                // Read by the literal key "draft_id", which is the value of
                // DraftListActivity.KEY_DRAFT_ID.
                draftId = getIntent().getStringExtra("draft_id");
                if (draftId != null) {
                    isFromDraft = true;
                    // The id must parse as an Integer and the stored JSON must hold "app_data" and
                    // "data" objects; any exception along the way is caught and printed, leaving
                    // the form empty.
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));
                    JSONObject job = new JSONObject(draft.getJsonData().toString());
                    AppData appData = new Gson().fromJson(job.getJSONObject("app_data").toString(), AppData.class);

                    // A non-empty stored start location replaces the current one, so a submitted
                    // draft reports where the form was first started.
                    if (appData.getStartLocation() != null && appData.getStartLocation().length() > 0) {
                        startLocation = appData.getStartLocation();
                    }

                    efficacyTrial = new Gson().fromJson(job.getJSONObject("data").toString(), EfficacyTrial.class);
                    if (efficacyTrial != null) {
                        loadViews(efficacyTrial);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadViews(EfficacyTrial efficacyTrial) {
        populateSpinner();
        // A trial id of 0 means no trial was chosen; a stored trial that no longer exists falls
        // back to position 0, the prompt.
        if (efficacyTrial.getTrialId() != 0) {
            spTrail.setSelection(findTrialTypePosition(efficacyTrial.getTrialId()));
        }
        if (efficacyTrial.getRemarks() != null) {
            etRemarks.setText(efficacyTrial.getRemarks());
        }
    }

    /**
     * Linear search returning the first index whose trial id matches, or 0 when none does. For
     * example, with entries [prompt, id 12, id 15] and typeId 15, it returns 2.
     */
    private int findTrialTypePosition(int typeId) {
        for (int i = 0; i < trailNoArrayList.size(); i++) {
            if (Integer.valueOf(typeId).equals(trailNoArrayList.get(i).getTrialId())) {
                return i;
            }
        }
        return 0;
    }
}
