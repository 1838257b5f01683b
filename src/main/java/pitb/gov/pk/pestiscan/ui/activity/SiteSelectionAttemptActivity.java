/*
 * Collects a site selection attempt for a pest or pesticides trial: location hierarchy, farmer
 * details, crop type, crop, variety, a reason and pictures. It then submits the form or saves it
 * as a draft. Spinners are filled from locally stored records and chained, so each parent's
 * selection listener reloads the child list. When the form came from a draft, that listener also
 * re-selects the stored child id. mSiteSelection is the shared model: fetchData and loadViews read
 * a draft into it, saveDraft writes it back as JSON, and isValid rebuilds it before submission.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultipleImageView;
import pitb.gov.pk.pestiscan.helpers.customviews.TextWatcherCNIC;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.Crop;
import pitb.gov.pk.pestiscan.models.parse.CropType;
import pitb.gov.pk.pestiscan.models.parse.CropVariety;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.Markaz;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.parse.UCS;
import pitb.gov.pk.pestiscan.models.parse.Village;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.SiteSelection;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Extends the location-aware base activity, so fixes arrive through locationFetched and the
 * inherited startLocation feeds the app details placed in every saved or submitted JSON.
 */
public class SiteSelectionAttemptActivity extends BaseActivityLocation {

    /**
     * Latest fix reported by locationFetched; isValid refuses to submit while this is still null.
     */
    private Location mLocation;

    private RadioGroup radioGroupTrailType;
    private TextInputLayout tilCropOtherName, tilCropVarietyName;
    private MultipleImageView multipleImageView;

    private Spinner spTehsil, spMarkaz, spUC, spVillage, spCropType, spCrop, spCropVariety;

    private EditText etFarmerName, etFarmerFatherName, etFarmerCNIC, etFarmerPhoneNo, etCropNameOthers;

    private EditText etCropVarietyOthers, etPlanNo;

    private EditText etReason;


    /**
     * Each list keeps a placeholder with id 0 at index 0, so a spinner position is also an index
     * into its list, and position 0 means nothing has been chosen.
     */
    private ArrayList<CropVariety> arrayListCropVariety;
    private ArrayList<Crop> arrayListCrops;
    private ArrayList<CropType> arrayListCropTypes;

    /**
     * Tehsils hold every stored record; markaz, UC and village lists are replaced each time their
     * parent's selection changes.
     */
    private ArrayList<Tehsil> tehsilArrayList;
    private ArrayList<Markaz> markazArrayList;
    private ArrayList<UCS> ucsArrayList;
    private ArrayList<Village> villageArrayList;

    /**
     * Adapters are recreated together with their lists rather than updated in place.
     */
    private ArrayAdapterSpinner adapterTehsil;
    private ArrayAdapterSpinner adapterMarkaz;
    private ArrayAdapterSpinner adapterUc;
    private ArrayAdapterSpinner adapterVillage;

    private ArrayAdapterSpinner cropTypeArrayAdapter, cropArrayAdapter, cropVarietyArrayAdapter;
    /**
     * Set in fetchData only when a draft id arrives and never reset, so for the whole life of the
     * activity every parent change also tries to re-select the draft's stored child id.
     */
    private boolean isFromDraft = false;
    private Button btnSubmit;

    /**
     * Starts empty. fetchData replaces it with draft data, isValid builds a new one from the
     * screen, and saveDraft writes onto the existing object.
     */
    private SiteSelection mSiteSelection = new SiteSelection();
    /**
     * Draft record loaded in fetchData; saveDraft reads its created timestamp so a re-saved draft
     * keeps it.
     */
    private DraftObject draft;
    /**
     * Draft id string taken from the intent; reused in the delete queries that remove the opened
     * draft.
     */
    private String draftId;
    /**
     * Activity durations carried over from the draft so later saves and submissions append to them
     * instead of starting a new list.
     */
    private List<ActivityDuration> mListActivityDuration = new ArrayList<>();

    @Override
    public void showErrorDialog(String message, boolean showLoginOption) {
        // Delegates unchanged to the base dialog; the submit handler uses a three-argument form
        // that also passes the server error code.
        super.showErrorDialog(message, showLoginOption);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_site_selection_attempt);
        // Views must be bound before fetchData, because loading a draft writes into them. An
        // exception from either step is only printed and the form stays open, possibly empty.
        try {
            initViews();

            //Fetch data if it is coming from draft
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called on every resume, not only on creation, so location updates are requested
            // again when the activity returns to the foreground.
            initLocationFetching(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes all the views and binds object from xml file
     */
    private void initViews() {

        setActionBar(getResources().getString(R.string.site_selection_attempt), true, true);
        radioGroupTrailType = (RadioGroup) findViewById(R.id.radio_group_site_selection);

        spTehsil = (Spinner) findViewById(R.id.sp_tehsil_site_selection);
        spMarkaz = (Spinner) findViewById(R.id.sp_markaz_site_selection);
        spUC = (Spinner) findViewById(R.id.sp_uc_site_selection);

        spCropType = (Spinner) findViewById(R.id.sp_crop_type);
        spCrop = (Spinner) findViewById(R.id.sp_crop);
        spCropVariety = (Spinner) findViewById(R.id.sp_crop_variety);
        spVillage = (Spinner) findViewById(R.id.sp_village_site_selection);

        etFarmerName = (EditText) findViewById(R.id.et_name_site_selection);
        etFarmerFatherName = (EditText) findViewById(R.id.et_father_name_site_selection);
        etFarmerCNIC = (EditText) findViewById(R.id.et_farmer_cnic_site_selection);
        etFarmerPhoneNo = (EditText) findViewById(R.id.et_farmer_phone_site_selection);
        etPlanNo = (EditText) findViewById(R.id.et_farmer_plan_no);

        btnSubmit = (Button) findViewById(R.id.btn_submit);

        etCropNameOthers = (EditText) findViewById(R.id.et_crop_name_other);
        etCropVarietyOthers = (EditText) findViewById(R.id.et_crop_variety_other);

        etReason = (EditText) findViewById(R.id.et_comments_site_selection);
        multipleImageView = (MultipleImageView) findViewById(R.id.ll_image_view_pic);

        tilCropOtherName = (TextInputLayout) findViewById(R.id.input_layout_crop_name);
        tilCropVarietyName = (TextInputLayout) findViewById(R.id.input_layout_crop_variety);

        // The CNIC watcher is attached before any draft text is loaded, so text restored by
        // loadViews also passes through it.
        etFarmerCNIC.addTextChangedListener(new TextWatcherCNIC(etFarmerCNIC));

        // Spinner lists and their cascading selection listeners are set up before the button and
        // radio listeners.
        populateSpinner();

        //Initializes all the listeners for the view
        initListeners();
    }

    /**
     * Fetches details from draft if any and populate all the views
     */
    private void fetchData() {

        try {
            if (getIntent() != null) {
                // Without a draft_id extra, the form starts empty and isFromDraft stays false.
                draftId = getIntent().getStringExtra("draft_id");

                if (draftId != null) {
                    isFromDraft = true;
                    // The id is parsed with Integer.valueOf. A non-numeric value, or a missing
                    // record, throws inside this try and leaves the empty form.
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));

                    // The stored JSON has an app_data section and a data section, which is the
                    // shape saveDraft writes through JsonObj.
                    JSONObject jsonObject = new JSONObject(draft.getJsonData().toString());

                    AppData appData = new Gson().fromJson(jsonObject.getJSONObject("app_data").toString(), AppData.class);

                    // The draft's start location replaces the inherited one only when it is
                    // non-empty.
                    if (appData.getStartLocation() != null && appData.getStartLocation().length() > 0) {
                        startLocation = appData.getStartLocation();
                    }
                    mSiteSelection = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), SiteSelection.class);

                    if (mSiteSelection != null) {

                        // A draft without durations keeps the empty list created with the field.
                        if (mSiteSelection.getActivityDurations() != null)
                            mListActivityDuration = mSiteSelection.getActivityDurations();
                        // Reached only after the model is in place, because loadViews reads every
                        // field from mSiteSelection.
                        loadViews();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Populates the drop down values into the spinners
     */
    private void populateSpinner() {

        // Tehsils and crop types are loaded from all stored records, then a placeholder with id 0
        // is inserted ahead of them at index 0.
        tehsilArrayList = new ArrayList<>();
        tehsilArrayList = new ArrayList(Tehsil.listAll(Tehsil.class));
        tehsilArrayList.add(0, new Tehsil(0, getResources().getString(R.string.select_tehsil)));
        adapterTehsil = new ArrayAdapterSpinner(this, tehsilArrayList);
        spTehsil.setAdapter(adapterTehsil);


        // Dependent lists start with only their placeholder, until a parent selection fills them.
        markazArrayList = new ArrayList<>();
        markazArrayList.add(0, new Markaz(0, getResources().getString(R.string.select_markaz)));
        adapterMarkaz = new ArrayAdapterSpinner(this, markazArrayList);
        spMarkaz.setAdapter(adapterMarkaz);

        ucsArrayList = new ArrayList<>();
        ucsArrayList.add(0, new UCS(0, getResources().getString(R.string.select_uc)));
        adapterUc = new ArrayAdapterSpinner(this, ucsArrayList);
        spUC.setAdapter(adapterUc);

        villageArrayList = new ArrayList<>();
        villageArrayList.add(0, new Village(0, getResources().getString(R.string.select_village)));
        adapterVillage = new ArrayAdapterSpinner(this, villageArrayList);
        spVillage.setAdapter(adapterVillage);


        arrayListCropTypes = new ArrayList<>();
        arrayListCropTypes = new ArrayList(CropType.listAll(CropType.class));
        arrayListCropTypes.add(0, new CropType(0, getResources().getString(R.string.select_crop_type)));
        cropTypeArrayAdapter = new ArrayAdapterSpinner(this, arrayListCropTypes);
        spCropType.setAdapter(cropTypeArrayAdapter);

        arrayListCrops = new ArrayList<>();
        arrayListCrops.add(0, new Crop(0, getResources().getString(R.string.select_crop_name)));
        cropArrayAdapter = new ArrayAdapterSpinner(this, arrayListCrops);
        spCrop.setAdapter(cropArrayAdapter);


        arrayListCropVariety = new ArrayList<>();
        arrayListCropVariety.add(0, new CropVariety(0, getResources().getString(R.string.select_crop_variety)));
        cropVarietyArrayAdapter = new ArrayAdapterSpinner(this, arrayListCropVariety);
        spCropVariety.setAdapter(cropVarietyArrayAdapter);

        //Sets listener on crop type spinner
        spCropType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int cropTypeId = arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeId();

                populateCrop(cropTypeId);
                // When restoring a draft, the stored crop is looked up in the freshly rebuilt
                // list. An id that is not there yields position 0, the placeholder.
                if (isFromDraft && mSiteSelection.getCropId() != 0) {
                    spCrop.setSelection(findCropNamePosition(mSiteSelection.getCropId()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Sets listener on crop spinner
        spCrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The crop's id drives the variety list; the "Others" crop has id -1, so its
                // variety query uses -1.
                int cropId = arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId();
                populateCropVariety(cropId);
                // The same draft re-selection as for crops, applied to varieties after their list
                // is rebuilt.
                if (isFromDraft && mSiteSelection.getCropVarietyId() != 0) {
                    spCropVariety.setSelection(findVarietyPosition(mSiteSelection.getCropVarietyId()));
                }

                // The crop "Others" entry is recognised by its name here, while the variety
                // spinner recognises its "Others" entry by id -1.
                if (arrayListCrops.get(spCrop.getSelectedItemPosition()).getcName().equals("Others")) {
                    tilCropOtherName.setVisibility(View.VISIBLE);
                } else {
                    tilCropOtherName.setVisibility(View.GONE);
                    // The placeholder has id 0, so typed crop text is cleared only when a real
                    // crop is picked. A rebuild that falls back to the placeholder keeps text
                    // restored from a draft.
                    if (arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId() != 0)
                        etCropNameOthers.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        //Sets listener on crop variety spinner
        spCropVariety.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The variety "Others" entry added by populateCropVariety has id -1 and shows the
                // free-text variety field.
                if (arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID() == -1) {
                    tilCropVarietyName.setVisibility(View.VISIBLE);
                } else {
                    tilCropVarietyName.setVisibility(View.GONE);
                    // Same rule as for crops: landing on the placeholder, id 0, does not clear the
                    // typed variety.
                    if (arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID() != 0)
                        etCropVarietyOthers.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Sets listener on tehsil spinner
        spTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The tehsil id selects which markaz records are loaded; position 0 gives id 0.
                int tId = tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId();
                populateMarkaz(tId);
                // Re-selects the draft's markaz once the new markaz list exists.
                if (isFromDraft && mSiteSelection.getmId() != 0)
                    spMarkaz.setSelection(findMarkazPosition(mSiteSelection.getmId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


    }

    /**
     * Populate markaz spinner based of tehsil id
     *
     * @param tId
     */
    private void populateMarkaz(int tId) {

        // Markaz records are matched on the t_id column, with the id passed as a string argument;
        // the placeholder is prepended afterwards.
        markazArrayList = new ArrayList<>(Markaz.find(Markaz.class, "t_id = ?", String.valueOf(tId)));
        markazArrayList.add(0, new Markaz(0, getResources().getString(R.string.select_markaz)));
        adapterMarkaz = new ArrayAdapterSpinner(this, markazArrayList);
        spMarkaz.setAdapter(adapterMarkaz);

        //Sets listener on markaz spinner
        spMarkaz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int mId = markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmID();
                // Loads the UCs of the chosen markaz, then re-selects the draft's UC in that list.
                populateUc(mId);
                if (isFromDraft && mSiteSelection.getUcID() != 0)
                    spUC.setSelection(findUCPosition(mSiteSelection.getUcID()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Poulate UC spinner based on markaz id
     *
     * @param markazId
     */
    private void populateUc(int markazId) {

        // UC records are matched on the m_id column of the chosen markaz.
        ucsArrayList = new ArrayList<>(UCS.find(UCS.class, "m_id = ?", String.valueOf(markazId)));
        ucsArrayList.add(0, new UCS(0, getResources().getString(R.string.select_uc)));
        adapterUc = new ArrayAdapterSpinner(this, ucsArrayList);
        spUC.setAdapter(adapterUc);

//Sets listener on UC spinner
        spUC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Picking a UC reloads villages and, for a draft, re-selects the stored village.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int ucId = ucsArrayList.get(spUC.getSelectedItemPosition()).getUcID();
                populateVillage(ucId);
                if (isFromDraft && mSiteSelection.getvID() != 0)
                    spVillage.setSelection(findVillagePosition(mSiteSelection.getvID()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Populate village list based on uc id
     *
     * @param ucsId
     */
    private void populateVillage(int ucsId) {

        // End of the location chain: no listener is set, and the chosen village is read directly
        // by isValid and saveDraft.
        villageArrayList = new ArrayList<>(Village.find(Village.class, "uc_id = ?", String.valueOf(ucsId)));
        villageArrayList.add(0, new Village(0, getResources().getString(R.string.select_village)));
        adapterVillage = new ArrayAdapterSpinner(this, villageArrayList);
        spVillage.setAdapter(adapterVillage);
    }

    /**
     * Populates crop variety list based on crop id
     *
     * @param cropId
     */
    private void populateCropVariety(int cropId) {

        // Example: crop id 5 with varieties X and Y gives [placeholder 0, X, Y, Others -1]. The
        // placeholder crop, id 0, gives only the placeholder, because "Others" is appended only
        // for a non-zero id.
        arrayListCropVariety = getCropVarietyList(String.valueOf(cropId));
        arrayListCropVariety.add(0, new CropVariety(0, getResources().getString(R.string.select_crop_variety)));
        if (cropId != 0)
            arrayListCropVariety.add(arrayListCropVariety.size(), new CropVariety(-1, "Others"));
        cropVarietyArrayAdapter = new ArrayAdapterSpinner(this, arrayListCropVariety);
        spCropVariety.setAdapter(cropVarietyArrayAdapter);
    }

    /**
     * Populates crop list based on crop type id
     *
     * @param cropTypeId
     */
    private void populateCrop(int cropTypeId) {
        // Example: crop type 3 with crops A and B gives [placeholder 0, A, B, Others -1], four
        // positions. Crop type 0 leaves only the placeholder.
        arrayListCrops = getCropList(String.valueOf(cropTypeId));
        arrayListCrops.add(0, new Crop(0, getResources().getString(R.string.select_crop_name)));
        if (cropTypeId != 0)
            arrayListCrops.add(arrayListCrops.size(), new Crop(-1, "Others"));
        cropArrayAdapter = new ArrayAdapterSpinner(this, arrayListCrops);
        spCrop.setAdapter(cropArrayAdapter);
    }

    /**
     * Get crop list based on crop type id
     *
     * @param cropTypeId
     * @return
     */
    private ArrayList<Crop> getCropList(String cropTypeId) {
        ArrayList<Crop> cropList = new ArrayList<>();
        try {
            // A failed query is printed and an empty list is returned, so the spinner then holds
            // only the placeholder and, for a real type, "Others".
            cropList = new ArrayList<>(Crop.find(Crop.class, "crop_type_id = ?", cropTypeId));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cropList;
    }

    /**
     * Get crop Variety list based on crop id
     *
     * @param cropId
     * @return
     */
    private ArrayList<CropVariety> getCropVarietyList(String cropId) {
        ArrayList<CropVariety> cropVarietyList = new ArrayList<>();
        try {
            // Same fallback as getCropList: a failed query yields an empty variety list.
            cropVarietyList = new ArrayList<>(CropVariety.find(CropVariety.class, "c_id = ?", cropId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cropVarietyList;
    }

    /**
     * Validate values of all input files and returns boolean value based on input fields validation result
     *
     * @return
     */
    private boolean isValid() {

        // Builds a new model, so only values on screen and the carried-over durations reach the
        // submission. Each failed check shows a toast and returns false at once, so later fields
        // are not examined.
        mSiteSelection = new SiteSelection();

        // The durations are attached only when there is at least one.
        if (mListActivityDuration.size() > 0) {
            mSiteSelection.setActivityDurations(mListActivityDuration);
        }

        // Location is checked before any field: provider enabled first, then a fix actually
        // received through locationFetched.
        if (!Utils.checkLocationProviderEnable(SiteSelectionAttemptActivity.this)) {
            showLocationSettingsDialog();
            return false;
        }

        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }

        // Trial type is required. Pest maps to trial id 0 and Pesticides to 1, the same mapping
        // loadViews reverses.
        if (radioGroupTrailType.getCheckedRadioButtonId() == -1) {
            showToast(getResources().getString(R.string.trail_type_error), 2);
            return false;
        } else if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pest) {
            mSiteSelection.setTrialId(0);
            mSiteSelection.setTrialType("Pest");
        } else if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pesticides) {
            mSiteSelection.setTrialId(1);
            mSiteSelection.setTrialType("Pesticides");
        }

        // Tehsil is required, while markaz, UC and village are optional and copied only when past
        // the placeholder; unchosen ones keep the new model's defaults.
        if (spTehsil.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.tehsil_sp_error), 2);
            return false;
        } else {
            mSiteSelection.settID(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
            mSiteSelection.settName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).gettName());
        }

        if (spMarkaz.getSelectedItemPosition() > 0) {
            mSiteSelection.setmId(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmID());
            mSiteSelection.setmName(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmName());
        }

        if (spUC.getSelectedItemPosition() > 0) {
            mSiteSelection.setUcID(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcID());
            mSiteSelection.setUcName(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcName());

        }

        if (spVillage.getSelectedItemPosition() > 0) {
            mSiteSelection.setvID(villageArrayList.get(spVillage.getSelectedItemPosition()).getvID());
            mSiteSelection.setvName(villageArrayList.get(spVillage.getSelectedItemPosition()).getvName());
        }

        // Both names must be filled and pass Utils.isValidName after trimming; the trimmed text is
        // stored.
        if (!Utils.isTextFilled(etFarmerName) || !Utils.isValidName(etFarmerName.getText().toString().trim())) {
            showToast(getResources().getString(R.string.farmer_name_error), 2);
            return false;
        } else {
            mSiteSelection.setFarmerName(etFarmerName.getText().toString().trim());
        }

        if (!Utils.isTextFilled(etFarmerFatherName) || !Utils.isValidName(etFarmerFatherName.getText().toString().trim())) {
            showToast(getResources().getString(R.string.enter_farmer_father_name_error), 2);
            return false;
        } else {
            mSiteSelection.setFarmerFatherName(etFarmerFatherName.getText().toString().trim());
        }

        // The trimmed CNIC text must have exactly Constant.CNIC_LENGTH characters.
        if (!Utils.isTextFilled(etFarmerCNIC) || etFarmerCNIC.getText().toString().trim().length() != Constant.CNIC_LENGTH) {
            showToast(getResources().getString(R.string.enter_valid_cnic_number), 2);
            return false;
        } else {
            mSiteSelection.setCnic(etFarmerCNIC.getText().toString().trim());
        }

        //Validation for farmer phone number
        if (!Utils.isTextFilled(etFarmerPhoneNo) || etFarmerPhoneNo.getText().toString().trim().length() != Constant.MOBILE_NUMBER_LENGTH) {
            showToast(getResources().getString(R.string.enter_valid_farmer_contact_no), 2);
            return false;
        } else {
            // Stored only after its trimmed length matched Constant.MOBILE_NUMBER_LENGTH exactly.
            mSiteSelection.setFarmerContact(etFarmerPhoneNo.getText().toString().trim());
        }

        // The special-character check runs on the untrimmed text, but the stored plan number is
        // trimmed.
        if (!Utils.isTextFilled(etPlanNo) || Utils.isSpecialCharAvailable(etPlanNo.getText().toString())) {
            showToast(getResources().getString(R.string.valid_plan_no_error), 2);
            return false;
        } else {
            mSiteSelection.setPlanNo(etPlanNo.getText().toString().trim());
        }

        // Crop type is required; its id and name are copied from the list entry at the selected
        // position.
        if (spCropType.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.crop_type_error), 2);
            return false;
        } else {
            mSiteSelection.setCropTypeId(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeId());
            mSiteSelection.setCropType(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeName());
        }

        if (spCrop.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.crop_name_error), 2);
            return false;
        } else {

            // First pass of crop naming, which uses the typed name when the other-crop field is
            // shown.
            if (tilCropOtherName.getVisibility() == View.VISIBLE) {
                if (Utils.isTextFilled(etCropNameOthers)) {
                    mSiteSelection.setCropName(etCropNameOthers.getText().toString());
                    mSiteSelection.setCropId(-1);
                } else {
                    showToast(getResources().getString(R.string.crop_name_other_error), 2);
                }
            } else {

                mSiteSelection.setCropName(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcName());
                mSiteSelection.setCropId(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId());
            }
            // The crop id is reset to the spinner entry's id. The next block sets the final
            // values: with the other-crop field shown, the trimmed typed name and id -1, otherwise
            // the entry's name and id.
            mSiteSelection.setCropId(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId());

            if (tilCropOtherName.getVisibility() == View.VISIBLE) {
                if (!Utils.isTextFilled(etCropNameOthers)) {
                    showToast(getResources().getString(R.string.crop_name_other_error), 2);
                    return false;
                } else {
                    mSiteSelection.setCropName(etCropNameOthers.getText().toString().trim());
                    mSiteSelection.setCropId(-1);
                }
            }

        }
        // Variety is required; the entry's id and name are stored first and may be replaced just
        // below.
        if (spCropVariety.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.crop_variety_error), 2);
            return false;
        } else {
            mSiteSelection.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
            mSiteSelection.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
        }

        // With the free-text variety shown, the trimmed typed name and id -1 replace the spinner
        // entry's values.
        if (tilCropVarietyName.getVisibility() == View.VISIBLE) {
            if (!Utils.isTextFilled(etCropVarietyOthers)) {
                showToast(getResources().getString(R.string.crop_variety_other_error), 2);
                return false;
            } else {
                mSiteSelection.setCropVarietyName(etCropVarietyOthers.getText().toString().trim());
                mSiteSelection.setCropVarietyId(-1);

            }
        } else {
            if (spCropVariety.getSelectedItemPosition() == 0) {
                showToast(getResources().getString(R.string.crop_variety_error), 2);
                return false;
            } else {
                mSiteSelection.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
                mSiteSelection.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
            }
        }

        // A reason is required before pictures are checked, and multipleImageView.isValid must
        // then pass.
        if (!Utils.isTextFilled(etReason)) {
            showToast(getResources().getString(R.string.reason_for_non_selection_of_site_error), 2);
            return false;
        } else {
            mSiteSelection.setComments(etReason.getText().toString().trim());
            //atleast one pic compulsory
            if (!multipleImageView.isValid()) {
                showToast(getResources().getString(R.string.take_atleast_one_pic), 2);
                return false;
            } else {
                mSiteSelection.resetImages();
                ArrayList<String> images = multipleImageView.getImages();
                HashMap<String, String> imagesLocation = multipleImageView.getImagesLocation();

                // Pictures fill the slots in order: index 0 to image one through index 4 to image
                // five. A sixth or later picture falls to default and is not stored. Each location
                // is looked up in the map by the picture's path.
                for (int i = 0; i < images.size(); i++) {
                    switch (i) {
                        case 0:
                            mSiteSelection.setImageOne(images.get(0));
                            mSiteSelection.setImageOneLocation(imagesLocation.get(images.get(0)));

                            break;
                        case 1:
                            mSiteSelection.setImageTwo(images.get(1));
                            mSiteSelection.setImageTwoLocation(imagesLocation.get(images.get(1)));
                            break;
                        case 2:
                            mSiteSelection.setImageThree(images.get(2));
                            mSiteSelection.setImageThreeLocation(imagesLocation.get(images.get(2)));
                            break;
                        case 3:
                            mSiteSelection.setImageFour(images.get(3));
                            mSiteSelection.setImageFourLocation(imagesLocation.get(images.get(3)));
                            break;
                        case 4:
                            mSiteSelection.setImageFive(images.get(4));
                            mSiteSelection.setImageFiveLocation(imagesLocation.get(images.get(4)));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Saves the filled form as a draft if at least one field and one picture are present
     */
    void saveDraft() {

        // Becomes true as soon as any choice, text, selection or picture is present.
        boolean isDraft = false;

        // Trial type is written only when a radio button is checked, so an unchecked group keeps
        // the model's current trial values.
        if (radioGroupTrailType.getCheckedRadioButtonId() != -1) {
            if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pest) {
                mSiteSelection.setTrialId(0);
                mSiteSelection.setTrialType("Pest");
                isDraft = true;
            } else if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pesticides) {
                mSiteSelection.setTrialId(1);
                mSiteSelection.setTrialType("Pesticides");
                isDraft = true;
            }
        }

        if (Utils.isTextFilled(etFarmerName)) {
            isDraft = true;
        }
        // Text fields are written even when empty, so clearing a field also clears it in the saved
        // draft.
        mSiteSelection.setFarmerName(etFarmerName.getText().toString().trim());

        if (Utils.isTextFilled(etFarmerFatherName)) {
            isDraft = true;
        }
        mSiteSelection.setFarmerFatherName(etFarmerFatherName.getText().toString().trim());

        if (Utils.isTextFilled(etFarmerCNIC)) {
            isDraft = true;
        }

        mSiteSelection.setCnic(etFarmerCNIC.getText().toString().trim());

        if (Utils.isTextFilled(etFarmerPhoneNo)) {
            isDraft = true;
        }
        mSiteSelection.setFarmerContact(etFarmerPhoneNo.getText().toString().trim());

        if (Utils.isTextFilled(etPlanNo)) {
            isDraft = true;
        }
        mSiteSelection.setPlanNo(etPlanNo.getText().toString().trim());

        if (spCropType.getSelectedItemPosition() > 0) {
            isDraft = true;
        }
        // Crop type is written even at the placeholder, giving id 0 and the placeholder's name.
        mSiteSelection.setCropType(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeName());
        mSiteSelection.setCropTypeId(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeId());

        // Crop and variety are written only when chosen; otherwise the model keeps whatever crop
        // values it already holds, such as those loaded from the draft.
        if (spCrop.getSelectedItemPosition() > 0) {
            isDraft = true;
            if (tilCropOtherName.getVisibility() == View.VISIBLE)
                mSiteSelection.setCropName(etCropNameOthers.getText().toString().trim());
            else
                mSiteSelection.setCropName(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcName());
            // The stored id is the spinner entry's id, so the "Others" crop is saved with -1 and
            // loadViews can show its typed name again.
            mSiteSelection.setCropId(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId());
        }

        if (spCropVariety.getSelectedItemPosition() > 0) {
            isDraft = true;
            if (tilCropVarietyName.getVisibility() == View.VISIBLE)
                mSiteSelection.setCropVarietyName(etCropVarietyOthers.getText().toString().trim());
            else
                mSiteSelection.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
            mSiteSelection.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
        }

        if (spTehsil.getSelectedItemPosition() > 0) {
            isDraft = true;
        }
        // Every location level is written, including placeholders, which store id 0 and the
        // placeholder text.
        mSiteSelection.settID(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
        mSiteSelection.settName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).gettName());

        if (spMarkaz.getSelectedItemPosition() > 0) {
            isDraft = true;
        }
        mSiteSelection.setmId(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmID());
        mSiteSelection.setmName(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmName());


        if (spUC.getSelectedItemPosition() > 0) {
            isDraft = true;
        }
        mSiteSelection.setUcID(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcID());
        mSiteSelection.setUcName(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcName());

        if (spVillage.getSelectedItemPosition() > 0) {
            isDraft = true;
        }
        mSiteSelection.setvID(villageArrayList.get(spVillage.getSelectedItemPosition()).getvID());
        mSiteSelection.setvName(villageArrayList.get(spVillage.getSelectedItemPosition()).getvName());

        // When the other-name fields are shown, their typed text overrides the names set above.
        if (tilCropOtherName.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etCropNameOthers)) {
                isDraft = true;
            }
            mSiteSelection.setCropName(etCropNameOthers.getText().toString().trim());
        }

        if (tilCropVarietyName.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etCropVarietyOthers)) {
                isDraft = true;
            }
            mSiteSelection.setCropVarietyName(etCropVarietyOthers.getText().toString().trim());
        }
        if (Utils.isTextFilled(etReason)) {
            isDraft = true;
        }
        mSiteSelection.setComments(etReason.getText().toString().trim());
        //atleast one pic compulsory
        mSiteSelection.resetImages();
        ArrayList<String> images = multipleImageView.getImages();
        HashMap<String, String> imagesLocation = multipleImageView.getImagesLocation();

        // Same slot mapping as isValid, and any picture also marks the form as a draft.
        for (int i = 0; i < images.size(); i++) {
            switch (i) {
                case 0:
                    isDraft = true;
                    mSiteSelection.setImageOne(images.get(0));
                    mSiteSelection.setImageOneLocation(imagesLocation.get(images.get(0)));
                    break;
                case 1:
                    isDraft = true;
                    mSiteSelection.setImageTwo(images.get(1));
                    mSiteSelection.setImageTwoLocation(imagesLocation.get(images.get(1)));
                    break;
                case 2:
                    isDraft = true;
                    mSiteSelection.setImageThree(images.get(2));
                    mSiteSelection.setImageThreeLocation(imagesLocation.get(images.get(2)));
                    break;
                case 3:
                    isDraft = true;
                    mSiteSelection.setImageFour(images.get(3));
                    mSiteSelection.setImageFourLocation(imagesLocation.get(images.get(3)));
                    break;
                case 4:
                    isDraft = true;
                    mSiteSelection.setImageFive(images.get(4));
                    mSiteSelection.setImageFiveLocation(imagesLocation.get(images.get(4)));
                    break;
                default:
                    break;
            }
        }

        // Checked after the loop: a draft needs at least one picture whatever else is filled, and
        // on this path nothing is stored.
        if (images.size() == 0) {
            showToast(getResources().getString(R.string.take_atleast_one_pic_save_draft), 2);
            return;
        }

        if (isDraft) {

            if (isFromDraft) {
                // The old record is deleted before a replacement is created, so re-saving a draft
                // does not leave two copies.
                DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
            }

            // A new duration entry is appended on each save, extending the list loaded from the
            // draft.
            ActivityDuration activityDuration = makeActivityDurationObj();
            if (activityDuration != null)
                mSiteSelection.getActivityDurations().add(activityDuration);


            // Produces the same app_data and data JSON that fetchData reads back, tagged
            // "site_selection".
            JsonObj<SiteSelection> jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation, getImageLocation(mSiteSelection)), mSiteSelection, "site_selection");
            Gson gson = new Gson();
            String json = gson.toJson(jsonObj);

            if (isFromDraft) {
                if (draft != null && draft.getCreatedTimeStamp() != null) {
                    // A re-saved draft keeps its original creation timestamp when the loaded
                    // record has one; otherwise the current time is used.
                    Constant.createDraftObject(getResources().getString(R.string.site_selection_attempt), draft.getCreatedTimeStamp(), json, "site_selection");
                } else {
                    Constant.createDraftObject(getResources().getString(R.string.site_selection_attempt), Utils.getCurrentDateTime(), json, "site_selection");
                }
            } else {
                Constant.createDraftObject(getResources().getString(R.string.site_selection_attempt), Utils.getCurrentDateTime(), json, "site_selection");
            }

            showToast(getResources().getString(R.string.form_saved_successfully), 1);
            // Closing after a successful save leaves the form only in the draft store.
            finish();
        } else {
            showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
        }
    }

    /**
     * Load all the fetched data into views
     */
    private void loadViews() {

        // Lists and adapters are rebuilt before any selection is set, so draft positions index the
        // new lists.
        populateSpinner();

        // Reverses the trial mapping of isValid and saveDraft: 0 checks Pest, 1 checks Pesticides.
        if (mSiteSelection.getTrialId() == 0)
            radioGroupTrailType.check(R.id.rb_pest);
        else if (mSiteSelection.getTrialId() == 1) {
            radioGroupTrailType.check(R.id.rb_pesticides);
        }

        if (mSiteSelection.getFarmerName() != null)
            etFarmerName.setText(mSiteSelection.getFarmerName());

        if (mSiteSelection.getFarmerFatherName() != null)
            etFarmerFatherName.setText(mSiteSelection.getFarmerFatherName());

        if (mSiteSelection.getCnic() != null)
            etFarmerCNIC.setText(mSiteSelection.getCnic());

        if (mSiteSelection.getFarmerContact() != null)
            etFarmerPhoneNo.setText(mSiteSelection.getFarmerContact());

        if (mSiteSelection.getPlanNo() != null)
            etPlanNo.setText(mSiteSelection.getPlanNo());


        // Crop id -1 marks a typed crop name, which is shown directly. The crop listener later
        // selects the "Others" entry, which also keeps the field visible.
        if (mSiteSelection.getCropId() == -1) {
            etCropNameOthers.setText(mSiteSelection.getCropName());
            tilCropOtherName.setVisibility(View.VISIBLE);
        }

        // Variety id -1 likewise restores the typed variety name and shows its field.
        if (mSiteSelection.getCropVarietyId() == -1) {
            etCropVarietyOthers.setText(mSiteSelection.getCropVarietyName());
            tilCropVarietyName.setVisibility(View.VISIBLE);
        }

        if (mSiteSelection.getComments() != null)
            etReason.setText(mSiteSelection.getComments());

        // Selecting the crop type starts the crop-to-variety cascade, where each listener
        // re-selects the draft's stored id.
        if (mSiteSelection.getCropType() != null)
            spCropType.setSelection(findCropTypePosition(mSiteSelection.getCropTypeId()));

        // Selecting the tehsil starts the markaz, UC and village cascade in the same way.
        if (mSiteSelection.gettID() != 0)
            spTehsil.setSelection(findTehsilPosition(mSiteSelection.gettID()));

        // These direct lookups run against the lists loaded at this moment. The parent listeners
        // repeat them after each child list is reloaded.
        if (mSiteSelection.getmId() != 0)
            spMarkaz.setSelection(findMarkazPosition(mSiteSelection.getmId()));

        if (mSiteSelection.getUcID() != 0)
            spUC.setSelection(findUCPosition(mSiteSelection.getUcID()));

        if (mSiteSelection.getvID() != 0)
            spVillage.setSelection(findVillagePosition(mSiteSelection.getvID()));


        // Only slots with a non-blank path are restored, each with its stored location, in slot
        // order one to five.
        if (mSiteSelection.getImageOne() != null && mSiteSelection.getImageOne().trim().length() > 0) {
            multipleImageView.addImage(mSiteSelection.getImageOne(), mSiteSelection.getImageOneLocation(), false);

        }

        if (mSiteSelection.getImageTwo() != null && mSiteSelection.getImageTwo().trim().length() > 0) {
            multipleImageView.addImage(mSiteSelection.getImageTwo(), mSiteSelection.getImageTwoLocation(), false);

        }

        if (mSiteSelection.getImageThree() != null && mSiteSelection.getImageThree().trim().length() > 0) {
            multipleImageView.addImage(mSiteSelection.getImageThree(), mSiteSelection.getImageThreeLocation(), false);

        }

        if (mSiteSelection.getImageFour() != null && mSiteSelection.getImageFour().trim().length() > 0) {
            multipleImageView.addImage(mSiteSelection.getImageFour(), mSiteSelection.getImageFourLocation(), false);

        }

        if (mSiteSelection.getImageFive() != null && mSiteSelection.getImageFive().trim().length() > 0) {
            multipleImageView.addImage(mSiteSelection.getImageFive(), mSiteSelection.getImageFiveLocation(), false);

        }

    }

    /**
     * Find crop type spinner position based on crop type id
     *
     * @param cropTypeId
     * @return
     */
    private int findCropTypePosition(int cropTypeId) {

        // Linear scan returning the first matching index, or 0, the placeholder, when the id is
        // absent.
        for (int i = 0; i < arrayListCropTypes.size(); i++) {
            if (arrayListCropTypes.get(i).getCropTypeId() == cropTypeId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Find tehsil spinner position based on tehsil id
     *
     * @param tId
     * @return
     */
    private int findTehsilPosition(int tId) {

        // Example: list [placeholder 0, tehsil 12, tehsil 7] with id 7 gives 2; id 99 gives 0, the
        // placeholder.
        for (int i = 0; i < tehsilArrayList.size(); i++) {
            if (tehsilArrayList.get(i).getTId() == tId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Find uc spinner position based on uc id
     *
     * @param uCid
     * @return
     */
    private int findUCPosition(int uCid) {

        // Runs against the current UC list, which changes whenever the markaz changes.
        for (int i = 0; i < ucsArrayList.size(); i++) {
            if (ucsArrayList.get(i).getUcID() == uCid) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Find markaz spinner position based on markaz id
     *
     * @param mId
     * @return
     */
    private int findMarkazPosition(int mId) {

        // Runs against the current markaz list, which changes whenever the tehsil changes.
        for (int i = 0; i < markazArrayList.size(); i++) {
            if (markazArrayList.get(i).getmID() == mId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Find village spinner position based on village id
     *
     * @param vId
     * @return
     */
    private int findVillagePosition(int vId) {

        // Runs against the current village list, which changes whenever the UC changes.
        for (int i = 0; i < villageArrayList.size(); i++) {
            if (villageArrayList.get(i).getvID() == vId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Find variety spinner position based on variety id
     *
     * @param cId
     * @return
     */
    private int findVarietyPosition(int cId) {

        // Matches on variety id, so -1 finds the "Others" entry appended last by
        // populateCropVariety.
        for (int i = 0; i < arrayListCropVariety.size(); i++) {
            if (arrayListCropVariety.get(i).getCvID() == cId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Find crop spinner position based on crop id
     *
     * @param cId
     * @return
     */
    private int findCropNamePosition(int cId) {

        // Matches on crop id, so -1 finds the "Others" entry appended last by populateCrop.
        for (int i = 0; i < arrayListCrops.size(); i++) {
            if (arrayListCrops.get(i).getcId() == cId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * find crop variety spinner position based on variety id
     *
     * @param cId
     * @return
     */
    private int findCropVarietyPosition(int cId) {

        // Same scan as findVarietyPosition over the variety list.
        for (int i = 0; i < arrayListCropVariety.size(); i++) {
            if (arrayListCropVariety.get(i).getCvID() == cId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Initializes all the click listeners
     */
    private void initListeners() {

        // The trial type has no live effect; it is read only when validating or saving.
        radioGroupTrailType.setOnCheckedChangeListener((radioGroup, i) -> {

        });

        // Submission path: validate, append a duration entry, build the JSON, then send it or
        // queue it.
        btnSubmit.setOnClickListener(v -> {

            if (isValid()) {

                ActivityDuration activityDuration = makeActivityDurationObj();
                if (activityDuration != null)
                    mSiteSelection.getActivityDurations().add(activityDuration);

                // Same JSON shape as a saved draft, with app details built from the start location
                // and the first usable picture location.
                JsonObj<SiteSelection> jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation,
                        getImageLocation(mSiteSelection)), mSiteSelection, "site_selection");
                Gson gson = new Gson();
                String json = gson.toJson(jsonObj);

                // Without a network, the form is queued as an unsent POST request with the same
                // JSON.
                if (NetworkUtils.isNetworkAvailable(SiteSelectionAttemptActivity.this)) {
                    initWebRequestSSA(json);
                } else {
                    showToast(getResources().getString(R.string.internet_not_available_unsent), 2);
                    Constant.createUnsentObject("https://submit.example/api_v9/save", json, "POST", getResources().getString(R.string.site_selection_attempt), Utils.getCurrentDateTime());
                    // The queued request now holds the form, so the opened draft is removed before
                    // closing.
                    deleteOpenedDraft();
                    finish();
                }
            }
        });
    }

    /**
     * Removes the opened draft once the form is on the server or in the unsent queue.
     */
    private void deleteOpenedDraft() {
        // Only forms opened from a draft have a record to delete; draftId is used as the query
        // argument.
        if (isFromDraft) {
            DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
        }
    }


    /**
     * Call request to server to back up data
     *
     * @param json
     */
    private void initWebRequestSSA(String json) {

        try {
            // The loader is shown before the request starts and dismissed in each callback before
            // any outcome handling.
            ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> parametersArrayList = new ArrayList<>();
            RequestParams params = new RequestParams();
            // The whole form JSON travels as one data_string parameter.
            parametersArrayList.add(new APIParameter("data_string", json));
            params.setmParameters((parametersArrayList));
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        dismissLoader(dialog);
                        // A non-empty body is parsed twice: first as a JSONObject, then into
                        // ApiResponse by Gson.
                        if (object != null && !object.toString().isEmpty()) {
                            JSONObject jsonResponse = new JSONObject(object.toString());
                            ApiResponse apiResponse = new Gson().fromJson(jsonResponse.toString(), ApiResponse.class);
                            // On 7, 13 and 14 the opened draft is kept, as nothing else keeps the form.
                            if (!apiResponse.endsTheSession()) {
                                deleteOpenedDraft();
                            }
                            // Codes 0, 2, 4 and 5 show the server's message and close without
                            // queuing. Only code 0 uses toast type 1; the others use type 2.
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
                                // Codes 13, 7 and 14 show an error dialog with the login option
                                // and leave the activity open, so the form stays on screen.
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                // Any other code shows the message, queues the JSON as unsent and
                                // closes, so the form can be sent again later.
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://submit.example/api_v9/save", json, "POST", getResources().getString(R.string.site_selection_attempt), Utils.getCurrentDateTime());
                                finish();
                            }
                        } else {
                            // An empty or null response body is treated like a lost connection.
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            // The draft is removed here because the unsent queue now keeps the
                            // form.
                            Constant.createUnsentObject("https://submit.example/api_v9/save", json, "POST", getResources().getString(R.string.site_selection_attempt), Utils.getCurrentDateTime());
                            deleteOpenedDraft();
                            finish();
                        }

                    } catch (Exception e) {
                        // A parse or handling error also queues the form, removes the draft and
                        // reports the exception with a custom ACRA marker.
                        e.printStackTrace();
                        dismissLoader(dialog);
                        Constant.createUnsentObject("https://submit.example/api_v9/save", json, "POST", getResources().getString(R.string.site_selection_attempt), Utils.getCurrentDateTime());
                        deleteOpenedDraft();
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from Site Selection Attempt");
                        Constant.sendException(e);
                        finish();
                    }
                }

                @Override
                public void onFailure(String e) {
                    // A transport failure shows its message, queues the form, removes the draft
                    // and closes.
                    dismissLoader(dialog);
                    showToast(e, 2);

                    Constant.createUnsentObject("https://submit.example/api_v9/save", json, "POST", getResources().getString(R.string.site_selection_attempt), Utils.getCurrentDateTime());
                    deleteOpenedDraft();
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    finish();
                }
            }, "https://submit.example/api_v9/save", "POST", null, params, null);

        } catch (Exception e) {
            // An exception while building the request is only printed: nothing is queued and the
            // activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the image view after the base class has handled it.
        this.multipleImageView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // Stored before the base class sees the fix, so isValid can rely on mLocation once any fix
        // has arrived.
        mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that carries the save action handled below.
        getMenuInflater().inflate(R.menu.pest_scan, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and the back key both go through confirmExit, while the save item stores a draft.
        switch (id) {
            case android.R.id.home:
                confirmExit();
                break;
            case R.id.action_save:
                saveDraft();
                break;
        }
        // Returns true for every item, including unmatched ones.
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back is routed to confirmExit instead of finishing directly.
        confirmExit();
    }

    /**
     * Returns the location of the first image that has both a path and a location
     *
     * @param item
     * @return
     */
    private String getImageLocation(SiteSelection item) {
        // Slots are tried in order one to five, and a slot counts only when both its path and its
        // location are non-empty. Example: image one with an empty location and image two with
        // both gives image two's location.
        if (item.getImageOne() != null && item.getImageOne().length() > 0
                && item.getImageOneLocation() != null && item.getImageOneLocation().length() > 0) {
            return item.getImageOneLocation();
        }
        if (item.getImageTwo() != null && item.getImageTwo().length() > 0
                && item.getImageTwoLocation() != null && item.getImageTwoLocation().length() > 0) {
            return item.getImageTwoLocation();
        }
        if (item.getImageThree() != null && item.getImageThree().length() > 0
                && item.getImageThreeLocation() != null && item.getImageThreeLocation().length() > 0) {
            return item.getImageThreeLocation();
        }
        if (item.getImageFour() != null && item.getImageFour().length() > 0
                && item.getImageFourLocation() != null && item.getImageFourLocation().length() > 0) {
            return item.getImageFourLocation();
        }
        if (item.getImageFive() != null && item.getImageFive().length() > 0
                && item.getImageFiveLocation() != null && item.getImageFiveLocation().length() > 0) {
            return item.getImageFiveLocation();
        }

        // With no usable slot, the app details receive Constant.EMPTY_STRING.
        return Constant.EMPTY_STRING;
    }
}
