/*
 * Drives a form for recording a follow-up visit on a trial already stored on the device, then
 * either saves it as a local draft or sends it to the server. A trial is picked from a spinner
 * backed by locally stored TrailNo rows, and picking one reloads its beneficial and pest detail
 * rows from the local database into the ExistingTrial model and into card rows. Submit and Send To
 * both validate through isValid, which rebuilds the model, before onSubmit or onRenew serialises
 * it with the app details. If the network is absent or the request fails, the payload is queued as
 * an unsent object so it is not lost. A draft id in the launch intent restores a saved draft
 * through fetchData and loadViews.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.dialogs.AddPestBeneficialTrailDialog;
import pitb.gov.pk.pestiscan.dialogs.AddPestTrailDialog;
import pitb.gov.pk.pestiscan.dialogs.DialogOther;
import pitb.gov.pk.pestiscan.dialogs.ExistingTrialSendToDialog;
import pitb.gov.pk.pestiscan.dialogs.TreatmentReplicationDialog;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultiSelectDialog;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.BeneficialDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.EfficatedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.FailedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.PestDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.TrailNo;
import pitb.gov.pk.pestiscan.models.parse.TreatmentReplicationDetail;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.AddTreatmentReplication;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.ExistingTrial;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Location-aware activity; onClick is routed here through the base class because the three buttons
 * register this activity as their click listener.
 */
public class ExistingTrialActivity extends BaseActivityLocation {

    /**
     * Model that is serialised into the payload; isValid replaces it with a fresh instance on
     * every validation, so anything stored on it must be re-applied after that call.
     */
    private ExistingTrial mExistingTrial = new ExistingTrial();
    private LinearLayout linearLayoutLoopWidgetBeneficial;
    private LinearLayout linearLayoutLoopWidgetPestDetails;
    private LinearLayout linearLayoutTreatmentReplication;
    private ArrayList<BeneficialDetailTrail> beneficialDetailTrails;
    private ArrayList<PestDetailTrail> pestDetailTrails;
    private ArrayList<TrailNo> trailNoArrayList;
    private Button btnSendTo,btnSubmit,btnTreatmentReplication;
    private Spinner spTrailType;
    private CheckBox multiSelectDialogFunigicide;
    private EditText etComments;
    private MultiSelectDialog multiSelectDialog;
    private Location mLocation;
    /**
     * Fixed catalogue of work types shown in the work-done picker; loadWorkDone matches saved
     * entries against these ids.
     */
    private ArrayList<GenericItem> arrayListWorkType=new ArrayList<>();
    /**
     * Picker entries wrapping arrayListWorkType one to one and in the same order; loadWorkDone
     * marks entries selected on these same objects before handing them back to the picker.
     */
    ArrayList<MultiSelectDialog.ItemMultiSelect> itemMultiSelects = new ArrayList<>();
    private List<PestDetailTrail> mListPestDetailTrial = new ArrayList<>();
    private List<ActivityDuration> mListActivityDuration = new ArrayList<>();
    private List<BeneficialDetailTrail> mListBeneficialDetails = new ArrayList<>();
    /**
     * Treatment replications added on screen; this list, not the model's, is what isValid and
     * saveDraft copy into the model.
     */
    private List<AddTreatmentReplication> treatmentReplicationDetails = new ArrayList<>();
    /**
     * Set when the screen was opened from a draft, so every save or submit first deletes the old
     * draft row to avoid leaving a duplicate.
     */
    private boolean isFromDraft = false;
    private String draftId;
    private DraftObject draft;
    /**
     * Marks a renew submission so that a failed or offline send is queued under the renew-trial
     * label instead of the existing-trial label.
     */
    private boolean isRenewTrail = false;
    /**
     * False until resetForm has run once; this lets the first spinner selection keep treatment
     * replication rows that loadViews restored from a draft, while later trial changes clear them.
     */
    private boolean treatmentReplicationFlag = false;
    /**
     * Shared builder for row label HTML; each row builder starts a new one before appending, so no
     * text carries over between rows.
     */
    private StringBuilder dialogString = new StringBuilder();
    /**
     * initViews must run before fetchData, because restoring a draft sets the spinner selection
     * and adds rows to layouts that initViews finds and wires; any exception is only printed,
     * leaving a partly built screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_trial);
        try {
            initViews();
            fetchData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, fills the work-type picker and the trial spinner, and attaches the button
     * listeners.
     */
    private void initViews(){
        setActionBar(getResources().getString(R.string.existing_trial), true, true);
        spTrailType = (Spinner) findViewById(R.id.sp_trial_type);
        etComments = (EditText)findViewById(R.id.et_comments_existing_trial);
        multiSelectDialogFunigicide = (CheckBox) findViewById(R.id.multiselect_fungicide);
        multiSelectDialog = (MultiSelectDialog) findViewById(R.id.multiselect_test_done_exissting_trial);
        btnSubmit = (Button)findViewById(R.id.btn_submit);
        btnSendTo = (Button)findViewById(R.id.btn_send_to);
        btnTreatmentReplication = (Button)findViewById(R.id.btn_treatment_replication_existing_trial);
        linearLayoutTreatmentReplication =(LinearLayout)findViewById(R.id.linearLayoutLoopWidgetTreatmentReplication);
        linearLayoutLoopWidgetPestDetails = (LinearLayout)findViewById(R.id.linearLayoutLoopWidgetPestDetailsExistingTrial);
        linearLayoutLoopWidgetBeneficial = (LinearLayout)findViewById(R.id.linearLayoutLoopWidgetBeneficialDetailsExistingTrial);

        // Full-width params with a 5dp margin on every side; they are applied to the picker both
        // before and after initData.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int)getResources().getDimension(R.dimen.margin_5dp);
        lp.setMargins(margin, margin, margin, margin);
        multiSelectDialog.setLayoutParams(lp);

        // Both lists are recreated here, so the picker never sees entries left from an earlier
        // build.
        arrayListWorkType = new ArrayList<>();
        itemMultiSelects = new ArrayList<>();

        // Ids run from 1 to 19 with no 7, and Others uses -1; drafts store these ids and
        // loadWorkDone restores a selection by matching them, so changing an id stops older drafts
        // from restoring that choice.
        arrayListWorkType.add(new GenericItem(1, "Crop condition"));
        arrayListWorkType.add(new GenericItem(2, "Pest Scouting"));
        arrayListWorkType.add(new GenericItem(3, "Fertilizer application"));
        arrayListWorkType.add(new GenericItem(4, "Fungicide application"));
        arrayListWorkType.add(new GenericItem(5, "Weedicides"));
        arrayListWorkType.add(new GenericItem(6, "Insecticide application"));
        arrayListWorkType.add(new GenericItem(8, "Harvesting/cutting/picking"));
        arrayListWorkType.add(new GenericItem(9, "Hoeing"));
        arrayListWorkType.add(new GenericItem(10, "Irrigations"));
        arrayListWorkType.add(new GenericItem(11, "Layout"));
        arrayListWorkType.add(new GenericItem(12, "Nutrient spray"));
        arrayListWorkType.add(new GenericItem(13, "Parameters data"));
        arrayListWorkType.add(new GenericItem(14, "Re-Sowing"));
        arrayListWorkType.add(new GenericItem(15, "Site finalization"));
        arrayListWorkType.add(new GenericItem(16, "Site identification"));
        arrayListWorkType.add(new GenericItem(17, "Soil sampling"));
        arrayListWorkType.add(new GenericItem(18, "Sowing"));
        arrayListWorkType.add(new GenericItem(19, "Transplanting"));
        arrayListWorkType.add(new GenericItem(-1, "Others"));


        // Wraps each work type in a picker entry, keeping the catalogue order.
        for (int i = 0; i < arrayListWorkType.size(); i++) {
            itemMultiSelects.add(new MultiSelectDialog.ItemMultiSelect(arrayListWorkType.get(i)));
        }
        // The listener is needed so that choosing Others can ask for free text.
        multiSelectDialog.initData(itemMultiSelects, onItemClickedListener);

        multiSelectDialog.setLayoutParams(lp);
        populateSpinner();
        onClickListeners();

    }

    /**
     * Restores a draft when the intent carries a draft_id extra; with no extra the form starts
     * empty.
     */
    private void fetchData(){
        try{
            if(getIntent() != null){
                // The extra is a string, so it is parsed with Integer.valueOf below; text that is
                // not a number throws and lands in the catch, leaving an empty form.
                draftId = getIntent().getStringExtra("draft_id");
                if(draftId != null){
                    isFromDraft = true;
                    draft = DraftObject.findById(DraftObject.class,Integer.valueOf(draftId));
                    // A draft holds a JSON object with an app_data part, which keeps the start
                    // location, and a data part, which is the serialised ExistingTrial.
                    JSONObject payload = new JSONObject(draft.getJsonData().toString());
                    AppData obj = new Gson().fromJson(payload.getJSONObject("app_data").toString(),AppData.class);
                    // Reuses the draft's recorded start location when it is non-empty, so a later
                    // submit reports where the form was first begun and not where it was resumed.
                    if(obj.getStartLocation() != null && obj.getStartLocation().length() > 0){
                        startLocation = obj.getStartLocation();
                    }
                    // The working lists are taken from the restored model so that validation and
                    // saving see the draft's rows; a null list keeps the empty default.
                    mExistingTrial = new Gson().fromJson(payload.getJSONObject("data").toString(),ExistingTrial.class);
                    if(mExistingTrial != null){
                        if(mExistingTrial != null && mExistingTrial.getBenficalDetailsList() != null){
                            mListBeneficialDetails = mExistingTrial.getBenficalDetailsList();
                        }
                        if(mExistingTrial != null && mExistingTrial.getPestDetailsList() != null){
                            mListPestDetailTrial = mExistingTrial.getPestDetailsList();
                        }
                        if(mExistingTrial.getActivityDurations() != null){
                            mListActivityDuration = mExistingTrial.getActivityDurations();
                        }
                        if(mExistingTrial != null && mExistingTrial.getTreatmentReplications() != null){
                            treatmentReplicationDetails = mExistingTrial.getTreatmentReplications();
                        }
                        //Call Load Views
                        loadViews();
                    }
                }
            }
        }catch(Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Only the Others entry has special handling; every other entry is left to the picker's own
     * selection logic.
     */
    private MultiSelectDialog.OnItemClickedListener onItemClickedListener = new MultiSelectDialog.OnItemClickedListener() {
        @Override
        public void onItemClicked(final MultiSelectDialog.ItemMultiSelect item,final int position) {
            // Matches by case-insensitive substring of the label, so any label containing "others"
            // is treated the same way.
            if (item.getObject().getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
                // When the entry reports itself selected, its free text is cleared; otherwise a
                // DialogOther asks for the text, and only Save stores it at that position.
                if (item.isSelected()) {
                    multiSelectDialog.setOtherValue(null,position);
                } else {
                    new DialogOther(context, new DialogOther.OnDialogSelectListener() {
                        @Override
                        public void onSaveClick(String data) throws IOException {
                            multiSelectDialog.setOtherValue(data,position);
                        }
                        @Override
                        public void onCancelClick() throws IOException {
                        }
                    }).show();
                }
            }
        }
    };


    /**
     * Loads the saved pest rows for a trial identifier; an exception while querying yields an
     * empty list, which also becomes the pest details field.
     */
    private ArrayList<PestDetailTrail> populateArrayListPest(String trialIdentifier){
        ArrayList<PestDetailTrail> arrayList =null;
        try {
            arrayList = new ArrayList<>(PestDetailTrail.find(PestDetailTrail.class,
                    "trial_identifier = ?",trialIdentifier));
        }catch (Exception e){
            e.printStackTrace();
            arrayList = new ArrayList<>();
            pestDetailTrails = arrayList;
        }
        return arrayList;
    }

    /**
     * Fills the trial spinner from every stored TrailNo and puts a placeholder first; validation
     * and saving treat position 0 as no trial chosen.
     */
    private void populateSpinner(){
        trailNoArrayList = new ArrayList<>(TrailNo.listAll(TrailNo.class));
        // Both branches insert the same placeholder, so index 0 is always the placeholder and real
        // trials start at index 1 (three stored trials give four entries).
        if(trailNoArrayList.size() > 0) {
            trailNoArrayList.add(0, new TrailNo(0,getResources().getString(R.string.select_trial),""));
        } else {
            trailNoArrayList.add(0,new TrailNo(0,getResources().getString(R.string.select_trial),""));
        }
        ArrayAdapterSpinner<TrailNo> spTrailTypeAdapter = new ArrayAdapterSpinner<>(this, trailNoArrayList);
        spTrailTypeAdapter.setDropDownViewResource(R.layout.spinner_item_multiline);
        spTrailType.setAdapter(spTrailTypeAdapter);

        // Each selection clears the detail rows and reloads them for the chosen trial, so the rows
        // shown always belong to the current spinner choice.
        spTrailType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // resetForm must run before populateLoopViews; otherwise the new trial's rows
                // would be added after the previous trial's rows.
                resetForm();
                String trailIdentifier = trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialIdentifier();
                populateLoopViews(trailIdentifier);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Loads beneficial rows before pest rows; each also sets the matching list on mExistingTrial.
     */
    private void populateLoopViews(String trialIdentifier){
        populateBeneficialDetails(trialIdentifier);
        populatePestDetails(trialIdentifier);
    }

    /**
     * All three buttons share the activity's onClick, which dispatches on the view id.
     */
    private void onClickListeners(){
        btnTreatmentReplication.setOnClickListener(this);
        btnSendTo.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Dispatches the three buttons: adding a treatment replication, submitting without a submit
     * type, and Send To, which asks for a submit type first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_treatment_replication_existing_trial :
                // The button stays disabled while the dialog is open so a second tap cannot open
                // another; onAdd and onCancel both enable it again.
                btnTreatmentReplication.setEnabled(false);
                // The dialog receives the locally saved treatment replication details for the
                // selected trial's id, read by populateArrayListTreatmentReplicationDetails.
                new TreatmentReplicationDialog(new TreatmentReplicationDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(AddTreatmentReplication item, String json) {
                        btnTreatmentReplication.setEnabled(true);
                        // A replication whose treatment and replication names both match an
                        // existing one, ignoring case, is refused with a toast rather than added
                        // twice.
                        if(!ifTreatmentReplicationExists(item)){
                            treatmentReplicationDetails.add(item);
                            addRowInLayoutTreatmentReplication(item);
                        }else{
                            showToast(getResources().getString(R.string.treatment_replication_already_exist), 2);
                        }
                    }

                    @Override
                    public void onCancel() {
                        btnTreatmentReplication.setEnabled(true);
                    }
                }, this, populateArrayListTreatmentReplicationDetails(String.valueOf(trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialId())),true);
                break;
            case R.id.btn_submit:
                // Full validation (rules true) requires work done and at least one treatment
                // replication; a null submit type marks this as a plain submit in onSubmit.
                if(isValid(true)) {
                    onSubmit(null);
                }
                break;
            case R.id.btn_send_to:
                // Send To needs a real trial, because the dialog is given that trial's farmer
                // CNIC.
                if(spTrailType.getSelectedItemPosition() > 0){
                    new ExistingTrialSendToDialog(new ExistingTrialSendToDialog.ItemAddCancelCallback() {
                        @Override
                        public void onSubmitSuccess(String submitType, String farmerCnic) {
                            // Renew goes to onRenew without isValid, so it needs no location, work
                            // done or replications; other submit types go through isValid(false),
                            // which skips those two list checks.
                            if(submitType.equals("renew")){
                                onRenew(farmerCnic, submitType);
                            } else if(isValid(false)) {
                                onSubmit(submitType);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onImageClick(AddTreatmentReplication item) {

                        }
                    }, this, trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialFarmerCnic());
                } else {
                    showToast(getResources().getString(R.string.trail_type_error), 2);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends a validated form. It depends on isValid having just rebuilt mExistingTrial with the
     * trial ids, work done and replications, and on the spinner still pointing at that trial.
     */
    @SuppressWarnings("unchecked")
    private void onSubmit(String submitTypeInput){
        // Set on the model rebuilt by isValid; null means a plain submit and skips the efficacy,
        // fail and renew handling below.
        mExistingTrial.setSubmitType(submitTypeInput);
        // The draft row is deleted before sending; if the send then fails, the payload is kept as
        // an unsent object instead.
        if(isFromDraft){
            DraftObject.deleteAll(DraftObject.class,"id=?",draftId);
        }
        // Adds this session's activity duration, when there is one, to the durations carried in
        // the payload.
        ActivityDuration activityDurationObj = makeActivityDurationObj();
        if(activityDurationObj != null){
            mExistingTrial.getActivityDurations().add(activityDurationObj);
        }
        // The payload is built before the local bookkeeping below, so removing the TrailNo rows
        // cannot change what is sent.
        JsonObj jsonObj = new JsonObj(Constant.getAppDetails(context,startLocation), mExistingTrial,"existing_trail");
        final String data = new Gson().toJson(jsonObj);

        // Saves each replication in the model as a TreatmentReplicationDetail tied to this trial,
        // so the dialog can offer them on the next visit.
        saveTreatmentReplicationLocally();
        TrailNo trailNoObj = trailNoArrayList.get(spTrailType.getSelectedItemPosition());
        if(submitTypeInput != null){
            // Matches the submit type ignoring case; these are reached only when a type was given.
            if (mExistingTrial.getSubmitType().equalsIgnoreCase("efficacy")) {
                EfficatedTrialNo trialNo = new EfficatedTrialNo();
                trialNo.setTrialFarmerCnic(trailNoObj.getTrialFarmerCnic());
                trialNo.setTrialId(trailNoObj.getTrialId());
                trialNo.setTrialNo(trailNoObj.getTrialNo());
                trialNo.setTrialIdentifier(trailNoObj.getTrialIdentifier());
                trialNo.save();
                // Moving the trial into the efficacy table and deleting its TrailNo rows takes it
                // off the spinner the next time this screen opens; the fail branch does the same
                // with the failed table.
                TrailNo.deleteAll(TrailNo.class, "trial_identifier=?", trailNoObj.getTrialIdentifier());

            } else if (mExistingTrial.getSubmitType().equalsIgnoreCase("fail")) {
                FailedTrialNo trialNo = new FailedTrialNo();
                trialNo.setTrialFarmerCnic(trailNoObj.getTrialFarmerCnic());
                trialNo.setTrialId(trailNoObj.getTrialId());
                trialNo.setTrialNo(trailNoObj.getTrialNo());
                trialNo.setTrialIdentifier(trailNoObj.getTrialIdentifier());
                trialNo.save();
                TrailNo.deleteAll(TrailNo.class, "trial_identifier=?", trailNoObj.getTrialIdentifier());
            } else if (mExistingTrial.getSubmitType().equalsIgnoreCase("renew")) {
                // A renew submit zeroes the stored beneficial and pest populations of this trial.
                resetStats(trailNoObj);
            }
        }

        // With no network, the payload is queued under the existing-trial label and the screen
        // closes at once; otherwise initWebRequestETA sends it and decides how the screen closes.
        if(NetworkUtils.isNetworkAvailable(this)){
            initWebRequestETA(data);
        }else{
            showToast(getResources().getString(R.string.internet_not_available_unsent), 2);
            Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.existing_trial),Utils.getCurrentDateTime());
            finish();
        }
    }

    /**
     * Sends a renewal of the selected trial for the farmer CNIC chosen in the dialog, without
     * running isValid. It keeps the current model and only overwrites trial identity, farmer and
     * submit type, then clears its replications and detail lists so the payload carries none of
     * them.
     */
    private void onRenew(String promisedFarmerCnic, String submitType) {
        // Read by every fallback in initWebRequestETA so that a queued copy is labelled as a
        // renewal.
        isRenewTrail = true;
        TrailNo trailNoObj = trailNoArrayList.get(spTrailType.getSelectedItemPosition());
        resetStats(trailNoObj);
        mExistingTrial.setTrialIdentifier(trailNoObj.getTrialIdentifier());
        mExistingTrial.setTrialId(trailNoObj.getTrialId());
        mExistingTrial.setTrialNo(trailNoObj.getTrialNo());
        mExistingTrial.setFarmerCnic(promisedFarmerCnic);
        mExistingTrial.setSubmitType(submitType);
        // These calls need the model's lists to be non-null; after a trial has been selected, the
        // detail lists are the ones set by populateBeneficialDetails and populatePestDetails.
        mExistingTrial.getTreatmentReplications().clear();
        mExistingTrial.getBenficalDetailsList().clear();
        mExistingTrial.getPestDetailsList().clear();

        // As in onSubmit, the draft is removed before sending and the offline path queues the
        // payload instead.
        if(isFromDraft){
            DraftObject.deleteAll(DraftObject.class,"id=?",draftId);
        }
        ActivityDuration activityDurationObj = makeActivityDurationObj();
        if(activityDurationObj != null){
            mExistingTrial.getActivityDurations().add(activityDurationObj);
        }
        JsonObj jsonObj = new JsonObj(Constant.getAppDetails(context,startLocation), mExistingTrial,"existing_trail");
        final String data = new Gson().toJson(jsonObj);

        // Same network split as onSubmit, but offline copies are labelled with the renew-trial
        // string.
        if(NetworkUtils.isNetworkAvailable(this)){
            initWebRequestETA(data);
        }else{
            showToast(getResources().getString(R.string.internet_not_available_unsent),2);
            Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.renew_trial),Utils.getCurrentDateTime());
            finish();
        }
    }

    /**
     * Sets the population of every stored beneficial and pest row for the trial to "0" and saves
     * each row. Both onSubmit with a renew type and onRenew call it, so later visits start from
     * zero counts.
     */
    private void resetStats(TrailNo trailNoObj) {
        // Both lookups use the trial identifier; a failed query yields an empty list, so nothing
        // is reset.
        ArrayList<BeneficialDetailTrail> beneficialDetailTrailArrayList = populateArrayListBeneficial(String.valueOf(trailNoObj.getTrialIdentifier()));
        if(beneficialDetailTrailArrayList != null){
            for(BeneficialDetailTrail bdt : beneficialDetailTrailArrayList){
                bdt.setBenPopulation("0");
                bdt.save();
            }
        }
        ArrayList<PestDetailTrail> pestDetailTrailArrayList = populateArrayListPest(String.valueOf(trailNoObj.getTrialIdentifier()));
        if(pestDetailTrailArrayList != null){
            for(PestDetailTrail pestDetail : pestDetailTrailArrayList){
                pestDetail.setPestPopulation(String.valueOf(0));
                pestDetail.save();
            }
        }
    }

    /**
     * Copies each replication in the model into a TreatmentReplicationDetail row and saves it,
     * taking the trial id and identifier from the model; isValid must have set these first, or the
     * rows are saved without them.
     */
    private void saveTreatmentReplicationLocally() {
        for(AddTreatmentReplication obj : mExistingTrial.getTreatmentReplications()){
            TreatmentReplicationDetail treatmentReplicationDetail = new TreatmentReplicationDetail();
            treatmentReplicationDetail.setPestPopulation(obj.getPestPopulation());
            treatmentReplicationDetail.setReplicationId(obj.getReplicationId());
            treatmentReplicationDetail.setReplicationName(obj.getReplicationName());
            treatmentReplicationDetail.setTreatmentId(obj.getTreatmentId());
            treatmentReplicationDetail.setTreatmentName(obj.getTreatmentName());
            // The dialog later reads these rows back by trial_id in
            // populateArrayListTreatmentReplicationDetails.
            treatmentReplicationDetail.setTrialId(mExistingTrial.getTrialId());
            treatmentReplicationDetail.setTrialIdentifier(mExistingTrial.getTrialIdentifier());
            treatmentReplicationDetail.save();
        }
    }

    /**
     * Rebuilds mExistingTrial from the screen and reports whether it may be sent; rules true
     * (Submit) also requires work done and treatment replications, rules false (Send To) does not.
     * It returns at the first failing check after showing its message, leaving the fields after
     * that check unset on the new model.
     */
    private boolean isValid(boolean rules){
        boolean flag = true;
        // The details lists are taken from the old model before it is replaced, so the rows loaded
        // for the selected trial survive the rebuild.
        mListBeneficialDetails = mExistingTrial.getBenficalDetailsList();
        mListPestDetailTrial = mExistingTrial.getPestDetailsList();
        // A fresh model on every call means stale fields, such as a submit type from an earlier
        // attempt, are not carried into this one.
        mExistingTrial = new ExistingTrial();
        if (mListActivityDuration.size() > 0) {
            mExistingTrial.setActivityDurations(mListActivityDuration);
        }
        if (mExistingTrial != null && mExistingTrial.getBenficalDetailsList() != null) {
            mExistingTrial.setBenficalDetailsList(mListBeneficialDetails);
        }
        if (mExistingTrial != null && mExistingTrial.getPestDetailsList() != null) {
            mExistingTrial.setPestDetailsList(mListPestDetailTrial);
        }

        // A disabled location provider opens the settings dialog and fails validation before the
        // fetched location is checked.
        if(!Utils.checkLocationProviderEnable(this)){
            showLocationSettingsDialog();
            flag = false;
            return flag;
        }
        // mLocation is set only by locationFetched; until a fix arrives, every submit fails here.
        if(mLocation == null) {
            flag = false;
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return flag;
        }
        // Position 0 is the placeholder added in populateSpinner; any other position copies that
        // trial's id, number and identifier into the model.
        if(spTrailType.getSelectedItemPosition() == 0){
            flag = false;
            showToast(getResources().getString(R.string.select_trial), 2);
            return flag;
        }
        else {
            mExistingTrial.setTrialId(trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialId());
            mExistingTrial.setTrialNo(trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialNo());
            mExistingTrial.setTrialIdentifier(trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialIdentifier());
        }
        // With rules false an empty selection passes and is still stored as the work done.
        if(rules && (multiSelectDialog.getSelectedItemsList() == null || multiSelectDialog.getSelectedItemsList().size() == 0)){
            flag = false;
            showToast(getResources().getString(R.string.worker_selection_error), 2);
            return flag;
        }
        else{
            mExistingTrial.setWorkDone(multiSelectDialog.getSelectedItemsList());
        }
        // The empty-list check applies only with rules true; the list is copied into the model in
        // every other case.
        if(rules && treatmentReplicationDetails != null && treatmentReplicationDetails.size() == 0){
            flag = false;
            showToast(getResources().getString(R.string.add_treatment_replication_detail_error), 2);
            return flag;
        }else{
            mExistingTrial.setTreatmentReplications(treatmentReplicationDetails);
        }

        // The checkbox is stored as the material list value "1" and is left unset when unchecked;
        // loadViews uses the same value to tick it again.
        if (multiSelectDialogFunigicide.isChecked()) {
            mExistingTrial.setMaterialList("1");
        }
        if(Utils.isTextFilled(etComments)){
            mExistingTrial.setComments(etComments.getText().toString().trim());
        }
        return  flag;
    }

    /**
     * Marks the picker entries whose ids match the saved work done, restores the Others text, and
     * rebuilds the picker with the selected count. For example, saved ids 2 and -1 named
     * "Drainage" select Pest Scouting and Others, store "Drainage" as the other text, and set the
     * label to the work-done string followed by "(2)".
     */
    @SuppressWarnings("unchecked")
    void loadWorkDone(){
        // The count and label lines at the end call getWorkDone().size() without these guards, so
        // this method expects a non-null work-done list; loadViews calls it only when the list is
        // non-empty.
        if (itemMultiSelects != null && itemMultiSelects.size() > 0) {
            if (mExistingTrial.getWorkDone() != null && mExistingTrial.getWorkDone().size() > 0) {
                for (int i = 0; i < mExistingTrial.getWorkDone().size(); i++) {
                    for (int j = 0; j < itemMultiSelects.size(); j++) {
                        final MultiSelectDialog.ItemMultiSelect item = itemMultiSelects.get(j);
                        // Matching is by id only, and the inner loop stops at the first match, so
                        // the entry's label plays no part apart from the Others check.
                        if (((GenericItem) itemMultiSelects.get(j).getObject()).getId() == mExistingTrial.getWorkDone().get(i).getId()) {
                            if (item.getObject().getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
                                multiSelectDialog.setOtherValueString(mExistingTrial.getWorkDone().get(i).getName());
                            }
                            item.setSelected(true);
                            break;
                        }
                    }
                }
            }
        }
        // Rebuilding the picker with the updated entries is what makes the new selections show.
        multiSelectDialog.initData(itemMultiSelects, onItemClickedListener);
        multiSelectDialog.setCountSelectedItems(mExistingTrial.getWorkDone().size());
        multiSelectDialog.setText(getResources().getString(R.string.work_done) + "(" + mExistingTrial.getWorkDone().size() + ")");
    }

    /**
     * Saves the current form as a draft when a trial is chosen and at least one field holds data,
     * then closes. Unlike isValid, it does not replace mExistingTrial, so the model keeps the
     * lists loaded for the selected trial.
     */
    @SuppressWarnings("unchecked")
    void saveDraft() {
        Utils.hideKeyboard(this);
        // onDraft becomes true as soon as any one source of data is found: detail rows,
        // replications, a chosen trial, the checkbox, work done or comments.
        boolean onDraft = false;
        if(mExistingTrial.getPestDetailsList() != null && mExistingTrial.getPestDetailsList().size() > 0){
            onDraft = true;
        }
        if(mExistingTrial.getBenficalDetailsList() != null && mExistingTrial.getBenficalDetailsList().size() > 0){
            onDraft = true;
        }

        // An empty replication list is stored as null rather than as an empty list.
        if(treatmentReplicationDetails != null && treatmentReplicationDetails.size() > 0){
            mExistingTrial.setTreatmentReplications(treatmentReplicationDetails);
            onDraft = true;
        }else{
            mExistingTrial.setTreatmentReplications(null);
        }


            // Choosing a trial alone counts as data, so a draft can hold only the trial selection.
            if (spTrailType.getSelectedItemPosition() != 0) {
                onDraft = true;
            }
            // Copied even for the placeholder, though the check below stops a placeholder draft
            // from being saved.
            mExistingTrial.setTrialId(trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialId());
            mExistingTrial.setTrialNo(trailNoArrayList.get(spTrailType.getSelectedItemPosition()).getTrialNo());
            if (multiSelectDialogFunigicide.isChecked()) {
                mExistingTrial.setMaterialList("1");
                onDraft = true;
            }
            // Raw List because the picker's return type is used unchecked here, which the
            // annotation on this method silences.
            List items = multiSelectDialog.getSelectedItemsList();
            if(items != null && items.size() > 0){
                mExistingTrial.setWorkDone(items);
                onDraft = true;
            }
            if (Utils.isTextFilled(etComments)) {
                onDraft = true;
            }
            // Comments are always copied, even when empty, but only non-empty text counts toward
            // onDraft.
            mExistingTrial.setComments(etComments.getText().toString().trim());



        // A trial is required even when other fields hold data; the toast is the only result and
        // the screen stays open.
        if (spTrailType.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_trail_type), 2);
        } else {
            if (onDraft) {
                ActivityDuration activityDurationObj = makeActivityDurationObj();
                if(activityDurationObj != null){
                    mExistingTrial.getActivityDurations().add(activityDurationObj);
                }
                // The old draft is deleted and a new one created, instead of updating it in place.
                if (isFromDraft) {
                    DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
                }
                JsonObj jsonObj = new JsonObj(Constant.getAppDetails(context,startLocation), mExistingTrial,"existing_trail");
                String data = new Gson().toJson(jsonObj);
                // A restored draft keeps its original creation time, so the draft list does not
                // treat it as new; otherwise the current time is used.
                if (isFromDraft && draft != null && draft.getCreatedTimeStamp() != null) {
                    Constant.createDraftObject(getResources().getString(R.string.existing_trial),draft.getCreatedTimeStamp(),data,"existing_trail");
                }
                else{
                    Constant.createDraftObject(getResources().getString(R.string.existing_trial),Utils.getCurrentDateTime(),data,"existing_trail");
                }
                showToast(getResources().getString(R.string.form_saved_successfully), 1);
                finish();
            } else {
                showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
            }
        }
    }

    /**
     * Fills the screen from mExistingTrial after a draft is restored; fetchData calls it after the
     * working lists have been copied from the model.
     */
    @SuppressWarnings("unchecked")
    private void loadViews() {
        //trail id
        if (mExistingTrial.getTrialId() != 0) {
            // Changing the selection fires the spinner listener, whose resetForm then reloads the
            // detail rows from the database for that trial.
            spTrailType.setSelection(findTrialTypePosition(mExistingTrial.getTrialId()));
        }

        //fungicide
        if (mExistingTrial.getMaterialList() != null) {
            if (mExistingTrial.getMaterialList().equals("1")) {
                multiSelectDialogFunigicide.setChecked(true);
            }
        }

        //comments
        if (mExistingTrial.getComments() != null) {
            etComments.setText(mExistingTrial.getComments());
        }

        //treatment replication
        linearLayoutTreatmentReplication.removeAllViews();
        // Clearing the layout first stops rows from being added twice when this runs more than
        // once.
        if (mExistingTrial.getTreatmentReplications() != null && mExistingTrial.getTreatmentReplications().size() > 0) {
            for (AddTreatmentReplication obj : mExistingTrial.getTreatmentReplications()) {
                addRowInLayoutTreatmentReplication(obj);
            }
        }

        //work done
        if (mExistingTrial.getWorkDone() != null && mExistingTrial.getWorkDone().size() > 0) {
            // loadWorkDone, called next, sets the final label text, so the count prefix added here
            // is replaced.
            multiSelectDialog.setText(mExistingTrial.getWorkDone().size() + " " + multiSelectDialog.getText());
            loadWorkDone();
        }

        //beneficial details
        linearLayoutLoopWidgetBeneficial.removeAllViews();
        if (mExistingTrial.getBenficalDetailsList() != null && mExistingTrial.getBenficalDetailsList().size() > 0) {
            for (BeneficialDetailTrail obj : mExistingTrial.getBenficalDetailsList()) {
                addRowInLayoutBeneficial(obj);
            }
        }

        //pest details
        linearLayoutLoopWidgetPestDetails.removeAllViews();
        if (mExistingTrial.getPestDetailsList() != null && mExistingTrial.getPestDetailsList().size() > 0) {
            for (PestDetailTrail obj : mExistingTrial.getPestDetailsList()) {
                addRowInLayoutPestDetails(obj);
            }
        }
    }

    //find trial spinner position when loading a draft
    private int findTrialTypePosition(int value) {
        for (int i = 0; i < trailNoArrayList.size(); i++) {
            if (trailNoArrayList.get(i).getTrialId() == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Adds a card for one beneficial detail, with a delete cross and, except for rows named None,
     * an edit button. The card's tag holds the detail object.
     */
    private void addRowInLayoutBeneficial(final BeneficialDetailTrail addBeneficialDetails) {
        final CardView multiViewWidget = (CardView)getLayoutInflater().inflate(R.layout.view_custom_row_prefilled, null);
        dialogString = new StringBuilder();
        // A "<" in the name is escaped so the text cannot open a tag when parsed by Html.fromHtml.
        dialogString.append("<b>" + getResources().getString(R.string.beneficial_name) + "</b> : ").append(addBeneficialDetails.getBenName().replace("<","&lt;")+"<br/>");
        // Drops the last character of the built text before parsing.
        dialogString.deleteCharAt(dialogString.length() - 1);
        TextView tv_text = (TextView)multiViewWidget.findViewById(R.id.tv_text);
        Button btn_renew_trial = (Button)multiViewWidget.findViewById(R.id.btn_renew_trial);

        //to save obj
        multiViewWidget.setTag(addBeneficialDetails);

        tv_text.setText(Html.fromHtml(dialogString.toString()));
        // Deleting asks for confirmation, then removes the detail from the model and the card from
        // the layout; the stored row is not touched.
        multiViewWidget.findViewById(R.id.iv_cross).setOnClickListener(view ->  {
                    AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), (dialog, which) -> {
                        mExistingTrial.removeAddBeneficalDetails(addBeneficialDetails);
                        linearLayoutLoopWidgetBeneficial.removeView(multiViewWidget);
                    }, null, false);
        });
        // Rows named None, ignoring case, have the edit button hidden but still take up layout
        // space (INVISIBLE, not GONE).
        if(!addBeneficialDetails.getBenName().equalsIgnoreCase("None")) {
            multiViewWidget.findViewById(R.id.btn_renew_trial).setOnClickListener(view -> {
                        new AddPestBeneficialTrailDialog(new AddPestBeneficialTrailDialog.ItemAddCancelCallback() {
                            @Override
                            public void onSubmitSuccess(BeneficialDetailTrail bdt) {

                                // The edited object replaces the old one in the model and is saved
                                // to the local database, so the new value is used for later
                                // visits.
                                mExistingTrial.removeAddBeneficalDetails(addBeneficialDetails);
                                mExistingTrial.getBenficalDetailsList().add(bdt);
                                bdt.save();

                                // The refreshed label is built from this card's original object
                                // (addBeneficialDetails), not from the edited object.
                                dialogString = new StringBuilder();
                                dialogString.append("<b>" + getResources().getString(R.string.beneficial_name) + "</b> : ").append(addBeneficialDetails.getBenName().replace("<", "&lt;") + "<br/>");

                                // A null population is shown as 0.
                                if (addBeneficialDetails.getBenPopulation() == null)
                                    dialogString.append("<b>" + getResources().getString(R.string.beneficial_population) + "</b> : ").append("0<br/>");
                                else
                                    dialogString.append("<b>" + getResources().getString(R.string.beneficial_population) + "</b> : ").append(addBeneficialDetails.getBenPopulation() + "<br/>");

                                dialogString.deleteCharAt(dialogString.length() - 1);
                                tv_text.setText(Html.fromHtml(dialogString.toString()));
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onImageClick(BeneficialDetailTrail item) {

                            }
                        }, this, addBeneficialDetails);
                    }
            );
        } else {
            multiViewWidget.findViewById(R.id.btn_renew_trial).setVisibility(View.INVISIBLE);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int)getResources().getDimension(R.dimen.margin_2dp);
        lp.setMargins(margin, margin, margin, margin);
        multiViewWidget.setLayoutParams(lp);
        linearLayoutLoopWidgetBeneficial.addView(multiViewWidget);
    }

    /**
     * Adds a card for one treatment replication, showing only the non-empty treatment name,
     * replication name and pest population.
     */
    private void addRowInLayoutTreatmentReplication(final AddTreatmentReplication addTreatmentReplication) {
        dialogString =new StringBuilder();
        if(addTreatmentReplication.getTreatmentName() != null && addTreatmentReplication.getTreatmentName().length() > 0) {
            dialogString.append("<b>" + getResources().getString(R.string.treatment_type) + "</b> : ").append(addTreatmentReplication.getTreatmentName()+"<br/>");
        }
        if(addTreatmentReplication.getReplicationName() != null && addTreatmentReplication.getReplicationName().length() > 0) {
            dialogString.append("<b>" + getResources().getString(R.string.replication_type) + "</b> : ").append(addTreatmentReplication.getReplicationName()+"<br/>");
        }
        // The card is created only when a pest population is present; without one nothing is
        // shown, though the item remains in treatmentReplicationDetails and is still sent.
        if(addTreatmentReplication.getPestPopulation() != null && addTreatmentReplication.getPestPopulation().length() > 0) {
            dialogString.append("<b>" + getResources().getString(R.string.pest_population) + "</b> : ").append(addTreatmentReplication.getPestPopulation() + "<br/>");
            // Uses the plain row layout, unlike the prefilled layout used for detail rows.
            final CardView multiViewWidget = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
            TextView tv_text = (TextView) multiViewWidget.findViewById(R.id.tv_text);
            Button btn_renew_trial = (Button) multiViewWidget.findViewById(R.id.btn_renew_trial);

            //to save obj
            multiViewWidget.setTag(addTreatmentReplication);
            tv_text.setText(Html.fromHtml(dialogString.toString()));

            multiViewWidget.findViewById(R.id.iv_cross).setOnClickListener(view -> AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deleting removes the item from the on-screen list that isValid and saveDraft
                    // copy into the model.
                    treatmentReplicationDetails.remove(addTreatmentReplication);
                    linearLayoutTreatmentReplication.removeView(multiViewWidget);
                }
            }, null, false));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
            lp.setMargins(margin, margin, margin, margin);
            multiViewWidget.setLayoutParams(lp);
            linearLayoutTreatmentReplication.addView(multiViewWidget);
        }
    }

    /**
     * Adds a card for one pest detail, like addRowInLayoutBeneficial, with editing allowed only
     * for some pests.
     */
    private void addRowInLayoutPestDetails(final PestDetailTrail pestDetail) {
        final CardView multiViewWidget = (CardView)getLayoutInflater().inflate(R.layout.view_custom_row_prefilled, null);
        dialogString = new StringBuilder();
        // The pest name is escaped for HTML in the same way as beneficial names.
        dialogString.append("<b>" + getResources().getString(R.string.pest_name) + "</b> : ").append(pestDetail.getPestName().replace("<","&lt;")+"<br/>");
        dialogString.deleteCharAt(dialogString.length() - 1);
        TextView tv_text = (TextView)multiViewWidget.findViewById(R.id.tv_text);
        Button btn_renew_trial = (Button)multiViewWidget.findViewById(R.id.btn_renew_trial);

        //to save obj
        multiViewWidget.setTag(pestDetail);

        tv_text.setText(Html.fromHtml(dialogString.toString()));
        multiViewWidget.findViewById(R.id.iv_cross).setOnClickListener(view ->  {

                        AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), (dialog, which) -> {
                            mExistingTrial.removePestDetail(pestDetail);
                            linearLayoutLoopWidgetPestDetails.removeView(multiViewWidget);
                        }, null, false);

        });
        // Editing is hidden for rows named None and for the unit names "T, P, S" and "On
        // Appearance", all compared ignoring case.
        if(!pestDetail.getPestName().equalsIgnoreCase("None") && !pestDetail.getPatUnitName().equalsIgnoreCase("T, P, S") && !pestDetail.getPatUnitName().equalsIgnoreCase("On Appearance")) {
            multiViewWidget.findViewById(R.id.btn_renew_trial).setOnClickListener(view ->{
                        new AddPestTrailDialog(new AddPestTrailDialog.ItemAddCancelCallback() {
                            @Override
                            public void onSubmitSuccess(PestDetailTrail pt) {

                                // The old detail is removed and the edited one added to the model
                                // and saved locally, so the new population is kept.
                                mExistingTrial.removePestDetail(pestDetail);
                                mExistingTrial.setAddPestDetails(pt);
                                pt.save();

                                dialogString = new StringBuilder();
                                dialogString.append("<b>" + getResources().getString(R.string.pest_name) + "</b> : ").append(pestDetail.getPestName().replace("<", "&lt;") + "<br/>");

                                // A null or "0" population is left out of the label, while a
                                // non-zero one is shown after the name.
                                if (pestDetail.getPestPopulation() == null || pestDetail.getPestPopulation().equals(String.valueOf(0))) {

                                } else {
                                    dialogString.append("<b>" + getResources().getString(R.string.pest_population) + "</b> : ").append(pestDetail.getPestPopulation() + "<br/>");
                                }
                                dialogString.deleteCharAt(dialogString.length() - 1);
                                tv_text.setText(Html.fromHtml(dialogString.toString()));
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, this, pestDetail);
                    }
            );
        }else{
            multiViewWidget.findViewById(R.id.btn_renew_trial).setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int)getResources().getDimension(R.dimen.margin_2dp);
        lp.setMargins(margin, margin, margin, margin);
        multiViewWidget.setLayoutParams(lp);
        linearLayoutLoopWidgetPestDetails.addView(multiViewWidget);
    }

    /**
     * Posts the serialised payload to the save endpoint and closes the screen for every outcome
     * except the error codes that open an error dialog. On a failed request, an unreadable reply
     * or an unlisted code, the payload is kept as an unsent object so it can be sent later.
     */
    private void initWebRequestETA(final String data) {
        try{
            // The loader is dismissed in each callback path before any toast or finish.
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> parameterList = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            // The whole payload travels as one form parameter named data_string.
            parameterList.add(new APIParameter("data_string", data));
            requestParams.setmParameters(parameterList);
            NetworkManagerInterface networkManagerInterface = new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {
                    try{
                        dismissLoader(dialog);
                        // An empty or null reply is treated as no connectivity: the payload is
                        // queued and the screen closes.
                        if (response != null && !response.toString().isEmpty()) {
                            JSONObject object = new JSONObject(response.toString());
                            ApiResponse serverResponse = new Gson().fromJson(object.toString(), ApiResponse.class);
                            // Codes "0", "4", "5" and "2" toast the server message and close
                            // without queuing; "0" uses toast type 1 and the others type 2.
                            if(serverResponse.getErrorCode().equalsIgnoreCase("0")){
                                showToast(serverResponse.getMessage(), 1);
                                finish();
                            } else if (serverResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(serverResponse.getMessage(),2);
                                finish();
                            } else if (serverResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(serverResponse.getMessage(),2);
                                finish();
                            } else if (serverResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(serverResponse.getMessage(),2);
                                finish();
                            } else if (serverResponse.getErrorCode().equalsIgnoreCase("13")) {
                                // Codes "13", "7" and "14" show an error dialog through
                                // showErrorDialog and do not close the screen or queue the payload
                                // here.
                                showErrorDialog(serverResponse.getMessage(),true,serverResponse.getErrorCode());
                            } else if (serverResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(serverResponse.getMessage(),true,serverResponse.getErrorCode());
                            } else if(serverResponse.getErrorCode().equalsIgnoreCase("14")){
                                showErrorDialog(serverResponse.getMessage(),true,serverResponse.getErrorCode());
                            }else {
                                // Any other code keeps a copy as unsent, choosing the label by
                                // isRenewTrail and clearing that flag after a renewal.
                                showToast(serverResponse.getMessage(), 2);
                                if(isRenewTrail) {
                                    Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST", getResources().getString(R.string.renew_trial), Utils.getCurrentDateTime());
                                    isRenewTrail = false;
                                }
                                else
                                    Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.existing_trial),Utils.getCurrentDateTime());
                                finish();
                            }
                        }
                        else
                        {
                            // Same queuing as the unlisted-code branch; only the toast text
                            // differs.
                            showToast(getResources().getString(R.string.internet_not_available) +" \n"+getResources().getString(R.string.saved_locally), 2);
                            if(isRenewTrail){
                                isRenewTrail = false;
                                Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.renew_trial),Utils.getCurrentDateTime());
                            }
                            else
                                Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.existing_trial),Utils.getCurrentDateTime());
                            finish();
                        }
                    }catch (Exception e){
                        // A JSON or parsing failure also queues the payload, tags the crash report
                        // with which flow it came from, and sends the exception through
                        // Constant.sendException.
                        e.printStackTrace();
                        dismissLoader(dialog);
                        if(isRenewTrail) {
                            isRenewTrail = false;
                            Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.renew_trial),Utils.getCurrentDateTime());
                            ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from Renew Trial");
                        }
                        else {
                            Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.existing_trial),Utils.getCurrentDateTime());
                            ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from Existing Trial");
                        }
                        showToast(getResources().getString(R.string.server_error) +" \n"+getResources().getString(R.string.saved_locally), 2);
                        Constant.sendException(e);
                        finish();
                    }
                }
                // Transport failures show the error text, queue the payload under the matching
                // label and close.
                @Override
                public void onFailure(String error) {
                    dismissLoader(dialog);
                    showToast(error,2);
                    if(isRenewTrail) {
                        isRenewTrail = false;
                        Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.renew_trial),Utils.getCurrentDateTime());
                    }
                    else
                        Constant.createUnsentObject("https://survey.example/api_v9/save", data, "POST",getResources().getString(R.string.existing_trial),Utils.getCurrentDateTime());
                    showToast(getResources().getString(R.string.saved_locally),2);
                    finish();
                }
            };
            // The request is handed to the base class's network manager with this callback;
            // exceptions thrown while setting it up are only printed, with no queuing and no
            // toast.
            getNetworkManager().networkSubmitRequest(networkManagerInterface, "https://survey.example/api_v9/save", "POST", null, requestParams, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved beneficial rows for a trial identifier and returns an empty list when the
     * query throws.
     */
    private ArrayList<BeneficialDetailTrail> populateArrayListBeneficial(String trialIdentifier){
        ArrayList<BeneficialDetailTrail> arrayList =null;
        try {
            arrayList = new ArrayList<>();
            // The inner catch handles query errors, so the list built just above is what is
            // returned in that case.
            try {
                arrayList = new ArrayList<>(BeneficialDetailTrail.find(BeneficialDetailTrail.class,
                        "trial_identifier = ?", trialIdentifier));
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception ee){
            // This outer branch also points the beneficial field at the empty list, as
            // populateArrayListPest does for pests.
            ee.printStackTrace();
            arrayList = new ArrayList<>();
            beneficialDetailTrails = arrayList;
        }
        return arrayList;
    }

    /**
     * Loads saved replication rows by trial_id, not by trial identifier, matching the trial id
     * written in saveTreatmentReplicationLocally.
     */
    private ArrayList<TreatmentReplicationDetail> populateArrayListTreatmentReplicationDetails(String trialId){
        ArrayList<TreatmentReplicationDetail> arrayList =null;
        try {
            arrayList = new ArrayList<>();
            try {
                // An exception while querying returns the empty list created just above.
                arrayList = new ArrayList<>(TreatmentReplicationDetail.find(TreatmentReplicationDetail.class,
                        "trial_id = ?", trialId));
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception ee){
            ee.printStackTrace();
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    /**
     * Sets the model's beneficial list to the rows loaded for the trial and adds one card for
     * each; it does not clear the layout, which resetForm does first.
     */
    @SuppressWarnings("unchecked")
    private void populateBeneficialDetails(String trialIdentifier){
        try {
            // The model then holds the same list object as beneficialDetailTrails, so deleting or
            // editing a row changes that list.
            beneficialDetailTrails = populateArrayListBeneficial(String.valueOf(trialIdentifier));
            mExistingTrial.setBenficalDetailsList(beneficialDetailTrails);
            if (beneficialDetailTrails != null) {
                for (BeneficialDetailTrail obj : beneficialDetailTrails) {
                    addRowInLayoutBeneficial(obj);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like populateBeneficialDetails but for pest rows; exceptions from adding cards are not
     * caught here.
     */
    @SuppressWarnings("unchecked")
    private void populatePestDetails(String trialIdentifier){
        pestDetailTrails = populateArrayListPest(String.valueOf(trialIdentifier));
        mExistingTrial.setPestDetailsList(pestDetailTrails);
        if(pestDetailTrails != null) {
            for (PestDetailTrail s : pestDetailTrails) {
                addRowInLayoutPestDetails(s);
            }
        }
    }



    /**
     * Keeps the newest fix for isValid, then lets the base class do its own handling.
     */
    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        this.mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    /**
     * Location fetching is started again on every resume, so a fix can arrive after returning from
     * settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The activity passes itself as the receiver, so fixes arrive in locationFetched above.
        initLocationFetching(this);
    }

    /**
     * Adds the menu whose save action stores a draft.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        return true;
    }

    /**
     * Home and back both go through confirmExit, and the save action stores a draft; every item is
     * reported as handled.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                break;
            case R.id.action_save:
                saveDraft();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Back goes through the same exit confirmation as the home button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Reports whether a replication with the same replication and treatment names, ignoring case,
     * is already on the screen; an empty list always gives false.
     */
    private boolean ifTreatmentReplicationExists(AddTreatmentReplication ag){
        if(mExistingTrial != null && treatmentReplicationDetails != null && treatmentReplicationDetails.size() > 0){
            for (AddTreatmentReplication atp : treatmentReplicationDetails) {
                // Both names must match; the same treatment under a different replication is
                // allowed.
                if(atp.getReplicationName().equalsIgnoreCase(ag.getReplicationName()) && atp.getTreatmentName().equalsIgnoreCase(ag.getTreatmentName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears beneficial and pest rows from the layouts and the model before a trial's rows are
     * loaded; treatment replications are cleared only from the second call onward.
     */
    private void resetForm(){
        linearLayoutLoopWidgetBeneficial.removeAllViews();
        linearLayoutLoopWidgetPestDetails.removeAllViews();
        // The first call keeps replication cards restored from a draft by loadViews, since that
        // selection only reapplies the draft's own trial.
        if(treatmentReplicationFlag){
            linearLayoutTreatmentReplication.removeAllViews();
        }

        // Clears the lists in place, so every other field holding these same list objects sees
        // them empty too.
        if(mExistingTrial != null && mExistingTrial.getBenficalDetailsList() != null){
            mExistingTrial.getBenficalDetailsList().clear();
        }

        if(mExistingTrial != null && mExistingTrial.getPestDetailsList() != null){
            mExistingTrial.getPestDetailsList().clear();
        }

        // Only the on-screen list is cleared; the model's replications are set again from it by
        // isValid or saveDraft.
        if(treatmentReplicationFlag && mExistingTrial != null && treatmentReplicationDetails != null){
            treatmentReplicationDetails.clear();
        }
        // After the first run every later trial change also clears treatment replications.
        treatmentReplicationFlag = true;
    }
}
