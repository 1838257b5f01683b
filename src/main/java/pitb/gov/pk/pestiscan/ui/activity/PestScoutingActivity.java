/*
 * Runs a pest scouting form made of three parts: location spinners filled from local tables that
 * cascade from one to the next, crop-type radio buttons that decide which crop fields show, and
 * pest, pesticide, beneficial and fruiting-part entries added through dialogs and listed as
 * removable cards. Submitting runs isValid, which copies each visible field into a fresh
 * PestScouting; that model is wrapped with app details as JSON and either posted or queued as
 * unsent. saveDraft stores a looser snapshot as a DraftObject. A later launch with a draft_id
 * extra parses that snapshot in fetchData and pushes it back into the widgets through loadViews.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.dialogs.AddFruitingPartsDialog;
import pitb.gov.pk.pestiscan.dialogs.AddPestDetailCustomDialog;
import pitb.gov.pk.pestiscan.dialogs.AddPesticideUsedDialog;
import pitb.gov.pk.pestiscan.dialogs.BeneficialDetailsDialog;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultipleImageView;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.Crop;
import pitb.gov.pk.pestiscan.models.parse.CropVariety;
import pitb.gov.pk.pestiscan.models.parse.CropVarietyType;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.Markaz;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.parse.UCS;
import pitb.gov.pk.pestiscan.models.parse.Village;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.AddBeneficialDetails;
import pitb.gov.pk.pestiscan.models.send.AddFruitingDetails;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.PestDetail;
import pitb.gov.pk.pestiscan.models.send.PestScouting;
import pitb.gov.pk.pestiscan.models.send.PesticideUsed;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Registers itself as the click listener for the form buttons. Members used here but not declared
 * here, such as startLocation, context, showToast, the loader helpers, getNetworkManager,
 * confirmExit and the three-argument showErrorDialog, come from the base class.
 */
public class PestScoutingActivity extends BaseActivityLocation {
    /**
     * Compared with the selected crop's getcId in the crop spinner listener. Id 1 turns on plant
     * population and the cotton section, id 4 turns on population, tillers and farm type, and any
     * other id hides all of them.
     */
    private final int COTTON_CROP_ID = 1;
    private final int RICE_CROP_ID = 4;
    /**
     * Backing lists for the spinners. Each rebuild inserts a placeholder with id 0 at index 0, and
     * validation and draft saving treat position 0 as nothing chosen. The fields are reassigned on
     * rebuild, and the listeners read the field when they fire, so they always see the newest
     * list.
     */
    private ArrayList<CropVariety> arrayListCropVariety = new ArrayList<>();
    private ArrayList<CropVarietyType> cropVarietyTypeArrayList = new ArrayList<>();
    private ArrayList<GenericItem> arrayListFarmType = new ArrayList<>();
    private ArrayList<Village> villageArrayList = new ArrayList<>();
    private ArrayList<Markaz> markazArrayList = new ArrayList<>();
    private ArrayList<Tehsil> tehsilArrayList = new ArrayList<>();
    private ArrayList<Crop> arrayListCrops = new ArrayList<>();

    /**
     * Filled per markaz by populateUC. Its ids are matched against the saved UC id when a draft is
     * restored.
     */
    private ArrayList<UCS> ucsArrayList = new ArrayList<>();

    private Button buttonAddPest;
    private Button buttonAddPesticideUsed;

    private Spinner spCottonType;
    private Button btnSowingDate;
    private EditText etComments;
    private Button btnAddBeneficialDetail;
    private Button btnAddFruitingPartsDetails;

    private EditText etPlantPopulation;
    private Button btnSubmit;
    private ArrayAdapterSpinner adapterUc;
    private ArrayAdapterSpinner adapterTehsil;

    private ArrayAdapterSpinner adapterMarkaz;

    private ArrayAdapterSpinner adapterVillage;
    private ArrayAdapterSpinner adapterFarmType;
    private Spinner spTehsil;
    private Spinner spMarkaz;
    private Spinner spUC;
    private MultipleImageView multipleImageView;
    private Spinner spVillage;
    private Spinner spCropName;
    private Spinner spCropVariety;
    /**
     * Holds the area-surveyed text as it was just before the current edit. Pressing Cancel in the
     * area confirmation dialog writes this value back into the field.
     */
    private String textBeforeEdit = "";
    private Spinner spRiceFarmType;
    private RadioGroup radioGroupPestSurveyType;
    private RadioGroup radioGroupCropType;
    private RadioGroup radioGroupPrescription;
    private RadioButton rbRabi, rbKharif, rbOrchard;
    private TextInputLayout etLayoutOtherCrop, etLayoutOtherCropVariety;
    /**
     * The draft_id extra as a string. It is parsed to an Integer for the lookup and passed
     * unchanged as the argument of the delete queries.
     */
    private String draftId = null;
    private EditText etName;
    private EditText etNumberOfTillers;
    /**
     * Set only when a draft_id extra is present. The spinner listeners then reselect saved markaz,
     * UC, village, variety and cotton type, and restore the typed Others names.
     */
    private boolean isFromDraft = false;
    /**
     * One-shot flag read by populateCropVariety. While it is true, the variety list gets the
     * cotton placeholder and no Others entry, and populateCropVariety clears the flag after
     * building the list.
     */
    private boolean isCottonType = false;
    private LinearLayout llLayoutPlantPopulation;
    private LinearLayout llLayoutNumberOfTillers;
    private EditText etAreaNumberOfPickings;
    private Location mLocation;
    private EditText etPlantHeight;
    /**
     * The draft row loaded in fetchData. saveDraft passes its created timestamp to the new draft,
     * so a re-saved draft keeps its original creation time.
     */
    private DraftObject draft;
    /**
     * Suppresses the area confirmation dialog once. Cancel sets it to false before restoring the
     * old text, so the restoring setText turns it back to true instead of opening a second dialog.
     */
    private boolean isEditCallBackEnable = true;


    private EditText etAreaSurveyed;
    private EditText etPlantAge;
    private EditText etTotalAffectedArea;
    private EditText etPhoneNumber;
    private ArrayAdapterSpinner cropArrayAdapter, cropVarietyArrayAdapter, cropVarietyTypeArrayAdapter;

    /**
     * Set by the date picker or by a loaded draft, and cleared by reSetForm. The sowing date in
     * btnSowingDate's tag is read only while this flag is true.
     */
    private boolean isSowingDateSelected = false;
    private LinearLayout linearLayoutCropName,
            linearLayoutFarmType,
            linearLayoutCottonType,
            linearLayoutCropVariety,
            llLayoutPlantAge,
            llLayoutPlantHeight;
    private TextInputLayout inputLayoutNumberOfPickings, textInputLayoutPlantAge;
    private TextView pestTextCropVariety;

    private LinearLayout linearLayoutLoopWidgetCottonType,
            linearLayoutLoopWidgetPestDetails,
            linearLayoutLoopWidgetPestUsed,
            linearLayoutLoopWidgetBenefical;

    /**
     * The model being filled. fetchData replaces it with the draft, isValid starts a new one on
     * each call, and reSetForm blanks it. The draft reselect checks in the listeners compare its
     * ids with 0, so a blank model stops those reselects.
     */
    private PestScouting mPestScouting = new PestScouting();

    /**
     * Entry lists owned by the activity. Dialog callbacks append to them, card delete buttons
     * remove from them, and fetchData swaps in the draft's lists. They are attached to the model
     * only when validating or saving.
     */
    private List<PestDetail> mListPestDetail = new ArrayList<>();
    private List<PesticideUsed> mListPesticideUsed = new ArrayList<>();
    private List<AddFruitingDetails> mListFruiting = new ArrayList();
    private List<ActivityDuration> mListActivityDuration = new ArrayList<>();
    private List<AddBeneficialDetails> mListBeneficialDetails = new ArrayList<>();


    /**
     * initViews must run before fetchData, because loadViews writes into the views and depends on
     * the listeners that initViews registers. Any exception is only printed, so the screen still
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pest_scouting);
        try {
            setDimensions();
            initViews();
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location fetching is started here and again in onStart, so a fix is requested whenever the
     * screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            initLocationFetching(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up every widget, then registers the click, radio and text listeners before
     * populateSpinner sets the first adapters and the tehsil listener.
     */
    private void initViews() {
        setActionBar(getResources().getString(R.string.pest_scouting), true, true);

        pestTextCropVariety = (TextView) findViewById(R.id.pest_text_crop_variety);
        linearLayoutCropName = (LinearLayout) findViewById(R.id.ll_crop_name);
        linearLayoutFarmType = (LinearLayout) findViewById(R.id.ll_farm_type);
        linearLayoutCottonType = (LinearLayout) findViewById(R.id.ll_cotton_type);
        llLayoutPlantAge = (LinearLayout) findViewById(R.id.ll_layout_plant_age);
        linearLayoutCropVariety = (LinearLayout) findViewById(R.id.ll_crop_variety);
        llLayoutPlantHeight = (LinearLayout) findViewById(R.id.ll_layout_plant_height);
        llLayoutPlantPopulation = (LinearLayout) findViewById(R.id.ll_layout_plant_population);
        llLayoutNumberOfTillers = (LinearLayout) findViewById(R.id.ll_layout_number_of_tillers);
        linearLayoutLoopWidgetPestUsed = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetPestUsed);
        linearLayoutLoopWidgetBenefical = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetBeneficial);
        linearLayoutLoopWidgetPestDetails = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetPestDetails);

        linearLayoutLoopWidgetCottonType = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetCottonType);
        radioGroupPestSurveyType = (RadioGroup) findViewById(R.id.radio_group_pest_scouting_survey_type);
        radioGroupCropType = (RadioGroup) findViewById(R.id.radio_group_pest_scouting_crop_type);
        radioGroupPrescription = (RadioGroup) findViewById(R.id.radio_group_prescription);
        rbRabi = (RadioButton) findViewById(R.id.rb_rabi);
        rbKharif = (RadioButton) findViewById(R.id.rb_kharif);
        rbOrchard = (RadioButton) findViewById(R.id.rb_orchard);
        textInputLayoutPlantAge = (TextInputLayout) findViewById(R.id.input_layout_plant_age);
        inputLayoutNumberOfPickings = (TextInputLayout) findViewById(R.id.input_layout_number_of_pickings);
        spRiceFarmType = (Spinner) findViewById(R.id.sp_rice_farm_type);
        spCottonType = (Spinner) findViewById(R.id.sp_cotton_type);
        spCropVariety = (Spinner) findViewById(R.id.sp_crop_variety);
        spTehsil = (Spinner) findViewById(R.id.sp_tehsil_pest);
        spCropName = (Spinner) findViewById(R.id.sp_c_name);
        spMarkaz = (Spinner) findViewById(R.id.sp_markaz);
        spUC = (Spinner) findViewById(R.id.sp_uc);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        spVillage = (Spinner) findViewById(R.id.sp_village);
        etName = (EditText) findViewById(R.id.et_farmer_name);
        etPlantAge = (EditText) findViewById(R.id.et_plant_age);
        etAreaNumberOfPickings = (EditText) findViewById(R.id.et_area_number_of_pickings);
        etLayoutOtherCrop = (TextInputLayout) findViewById(R.id.et_layout_other_crop);
        etLayoutOtherCropVariety = (TextInputLayout) findViewById(R.id.et_layout_other_crop_variety);
        btnSowingDate = (Button) findViewById(R.id.btn_sowing_date);
        etComments = (EditText) findViewById(R.id.et_comments_pest);
        etPhoneNumber = (EditText) findViewById(R.id.et_farmer_phone);
        etPlantHeight = (EditText) findViewById(R.id.et_plant_height);
        buttonAddPest = (Button) findViewById(R.id.btnAddPestDetails);
        etAreaSurveyed = (EditText) findViewById(R.id.et_area_surveyed);
        etPlantPopulation = (EditText) findViewById(R.id.et_plant_population);
        etNumberOfTillers = (EditText) findViewById(R.id.et_number_of_tillers);
        multipleImageView = (MultipleImageView) findViewById(R.id.ll_image_view);
        etTotalAffectedArea = (EditText) findViewById(R.id.et_total_affected_area);
        btnAddBeneficialDetail = (Button) findViewById(R.id.btn_beneficial_detail);
        buttonAddPesticideUsed = (Button) findViewById(R.id.btn_details_pestisides_used);
        btnAddFruitingPartsDetails = (Button) findViewById(R.id.btn_add_cotton_type);
        // Crop name and variety sections show from the start. Every other crop-specific section is
        // shown or hidden later by the crop type and crop listeners.
        linearLayoutCropName.setVisibility(View.VISIBLE);
        linearLayoutCropVariety.setVisibility(View.VISIBLE);
        onClickListeners();
        populateSpinner();
    }

    /**
     * Restores a saved draft when a draft_id extra is present. The stored JSON holds an app_data
     * object, which supplies the original start location, and a data object, which is parsed into
     * PestScouting. Any parse or lookup failure is caught and printed, so whatever was set before
     * the failure stays in place.
     */
    private void fetchData() {
        try {

            if (getIntent() != null) {
                draftId = getIntent().getStringExtra("draft_id");
                if (draftId != null) {
                    isFromDraft = true;
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));

                    JSONObject mJson = new JSONObject(draft.getJsonData().toString());
                    String appData = mJson.getJSONObject("app_data").toString();

                    AppData appDetails = new Gson().fromJson(appData, AppData.class);

                    // Reuses the draft's start location only when it is non-empty. The resubmitted
                    // form then reports where the first session began rather than the current one.
                    if (appDetails.getStartLocation() != null && appDetails.getStartLocation().length() > 0) {
                        startLocation = appDetails.getStartLocation();
                    }

                    String pestScoutingData = mJson.getJSONObject("data").toString();
                    mPestScouting = new Gson().fromJson(pestScoutingData, PestScouting.class);
                    if (mPestScouting != null) {
                        // Each list replaces the empty default only when the draft holds one. A
                        // list that was stored as null keeps the empty ArrayList, so later size
                        // checks and add calls still work.
                        if (mPestScouting.getPestDetailsList() != null) {
                            mListPestDetail = mPestScouting.getPestDetailsList();
                        }
                        if (mPestScouting.getDetailsPestUsedList() != null) {
                            mListPesticideUsed = mPestScouting.getDetailsPestUsedList();
                        }
                        if (mPestScouting.getAddFruitingDetailsList() != null) {
                            mListFruiting = mPestScouting.getAddFruitingDetailsList();
                        }
                        if (mPestScouting.getActivityDurations() != null) {
                            mListActivityDuration = mPestScouting.getActivityDurations();
                        }
                        if (mPestScouting.getBeneficialDetailsList() != null) {
                            mListBeneficialDetails = mPestScouting.getBeneficialDetailsList();
                        }
                        loadViews(mPestScouting);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the first adapters. Tehsils come from the full table. Markaz, UC and village lists hold
     * only their placeholder until a parent is chosen. Crops hold only the placeholder plus Others
     * (id -1) until a crop type radio button is checked.
     */
    private void populateSpinner() {
        tehsilArrayList = new ArrayList<>();
        tehsilArrayList = new ArrayList<>(Tehsil.listAll(Tehsil.class));
        tehsilArrayList.add(0, new Tehsil(0, getResources().getString(R.string.select_tehsil)));
        adapterTehsil = new ArrayAdapterSpinner<>(this, tehsilArrayList);
        spTehsil.setAdapter(adapterTehsil);

        markazArrayList = new ArrayList<>();
        markazArrayList.add(0, new Markaz(0, getResources().getString(R.string.select_markaz)));
        adapterMarkaz = new ArrayAdapterSpinner<>(this, markazArrayList);
        spMarkaz.setAdapter(adapterMarkaz);

        ucsArrayList = new ArrayList<>();
        ucsArrayList.add(0, new UCS(0, getResources().getString(R.string.select_uc)));
        adapterUc = new ArrayAdapterSpinner<>(this, ucsArrayList);
        spUC.setAdapter(adapterUc);
        villageArrayList = new ArrayList<>();
        villageArrayList.add(0, new Village(0, getResources().getString(R.string.select_village)));
        adapterVillage = new ArrayAdapterSpinner<>(this, villageArrayList);
        spVillage.setAdapter(adapterVillage);


        // Crops
        arrayListCrops = new ArrayList<>();
        arrayListCrops.add(0, new Crop(0, getResources().getString(R.string.select_crop_name)));
        arrayListCrops.add(arrayListCrops.size(), new Crop(-1, "Others"));
        cropArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCrops);
        spCropName.setAdapter(cropArrayAdapter);

        // Variety
        arrayListCropVariety = new ArrayList<>();
        arrayListCropVariety.add(0, new CropVariety(0, getResources().getString(R.string.select_crop_variety)));
        arrayListCropVariety.add(arrayListCropVariety.size(), new CropVariety(-1, "Others"));
        cropVarietyArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCropVariety);
        spCropVariety.setAdapter(cropVarietyArrayAdapter);

        //Farm Type
        arrayListFarmType = new ArrayList<>();
        // Fixed farm type entries. The chosen entry's name, not its id, is stored as riceFarmType,
        // and findRiceFarmPosition later matches that name to restore the selection.
        arrayListFarmType.add(new GenericItem(0, getString(R.string.select_rice_farm_type)));
        arrayListFarmType.add(new GenericItem(1, "Nursery"));
        arrayListFarmType.add(new GenericItem(2, "Crop"));
        adapterFarmType = new ArrayAdapterSpinner<>(this, arrayListFarmType);
        spRiceFarmType.setAdapter(adapterFarmType);

        // Cotton Type
        cropVarietyTypeArrayList = new ArrayList<>();
        cropVarietyTypeArrayList.add(0, new CropVarietyType(0, getResources().getString(R.string.select_cotton_type)));
        cropVarietyTypeArrayAdapter = new ArrayAdapterSpinner<>(this, cropVarietyTypeArrayList);
        spCottonType.setAdapter(cropVarietyTypeArrayAdapter);

        // Each selection, including the placeholder with id 0, rebuilds the markaz list for that
        // tehsil. For a draft, it then reselects the saved markaz, whose own listener goes on to
        // rebuild the UC list and reselect the saved UC.
        spTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int tehsilID = tehsilArrayList.get(position).getTId();
                populateMarkaz(tehsilID);

                if (isFromDraft && mPestScouting.getmId() != 0)
                    spMarkaz.setSelection(findMarkazPosition(mPestScouting.getmId()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Forwards picker and camera results to multipleImageView, which keeps the chosen images and
     * their locations for isValid and saveDraft.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        multipleImageView.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts from a fresh PestScouting and checks fields in screen order: location, survey type,
     * crop type, the checks for that crop type, population and tillers, entry lists, affected
     * area, prescription, images, farmer details and location spinners. The first failure shows a
     * toast and returns false, leaving the model partly filled. Returns true only when every
     * visible required field passed.
     */
    boolean isValid() {

        mPestScouting = new PestScouting();

        // Carries forward any activity durations that came from the draft, because the fresh model
        // starts without them.
        if (mListActivityDuration.size() > 0) {
            mPestScouting.setActivityDurations(mListActivityDuration);
        }

        // Checked before the location fix. With the provider turned off, the user is sent to the
        // settings dialog instead of seeing a missing-location toast.
        if (!Utils.checkLocationProviderEnable(PestScoutingActivity.this)) {
            showLocationSettingsDialog();
            return false;
        }

        // mLocation is set only by locationFetched, so submission is blocked until at least one
        // fix has arrived.
        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }

        // Pest Scouting Type
        if (radioGroupPestSurveyType.getCheckedRadioButtonId() == -1) {
            showToast(getResources().getString(R.string.survey_type_error), 2);
            return false;
        } else {
            if (radioGroupPestSurveyType.getCheckedRadioButtonId() == R.id.rb_random) {
                mPestScouting.setSurveyType("Random");
                mPestScouting.setSurveyId(0);
            } else if (radioGroupPestSurveyType.getCheckedRadioButtonId() == R.id.rb_fixed) {
                mPestScouting.setSurveyType("Fixed");
                mPestScouting.setSurveyId(1);
            }
        }

        // Rabi, Kharif and Orchard are stored as ids 0, 1 and 2. loadViews relies on the same ids
        // to check the matching button.
        if (radioGroupCropType.getCheckedRadioButtonId() == -1) {
            showToast(getResources().getString(R.string.crop_type_error), 2);
            return false;
        } else {
            if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_rabi) {
                mPestScouting.setCropType("Rabi");
                mPestScouting.setCropTypeId(0);
            } else if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_kharif) {
                mPestScouting.setCropType("Kharif");
                mPestScouting.setCropTypeId(1);
            } else if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_orchard) {
                mPestScouting.setCropType("Orchard");
                mPestScouting.setCropTypeId(2);
            }
        }

        //=== CROPS AND VARIETIES
        if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_rabi) {
            // The Others text field is visible only while the Others entry (id -1) is selected.
            // The typed name is stored with id -1 in place of a table id.
            if (etLayoutOtherCrop.getVisibility() == View.VISIBLE) {
                if (etLayoutOtherCrop.getEditText().getText().toString().isEmpty()) {
                    showToast(getResources().getString(R.string.crop_name_other_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropId(-1);
                    mPestScouting.setCropName(etLayoutOtherCrop.getEditText().getText().toString());
                }
            } else {
                if (spCropName.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.crop_name_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropId(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId());
                    mPestScouting.setCropName(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcName());
                }
            }

            if (etLayoutOtherCropVariety.getVisibility() == View.VISIBLE) {
                if (etLayoutOtherCropVariety.getEditText().getText().toString().isEmpty()) {
                    showToast(getResources().getString(R.string.crop_variety_other_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropVarietyId(-1);
                    mPestScouting.setCropVarietyName(etLayoutOtherCropVariety.getEditText().getText().toString());
                }
            } else {
                if (spCropVariety.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.crop_variety_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
                    mPestScouting.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
                }
            }

            // Rejects empty text, a lone ".", "0" and anything that parses to zero, such as
            // "0.00". Because || stops at the first true test, "." is rejected before parseDouble
            // runs. For example, "0.5" passes and 0.5 is stored from the trimmed text.
            if (!Utils.isTextFilled(etAreaSurveyed) || etAreaSurveyed.getText().toString().length() == 0 || etAreaSurveyed.getText().toString().equals(".") || etAreaSurveyed.getText().toString().equals(String.valueOf(0)) || Double.parseDouble(etAreaSurveyed.getText().toString()) == 0) {
                showToast(getResources().getString(R.string.area_survey_error), 2);
                return false;
            } else {
                mPestScouting.setAreaSurveyed(Double.parseDouble(etAreaSurveyed.getText().toString().trim()));
            }

            // The button's tag holds the value to post and its text holds the display form. Both
            // are set together by the date picker.
            if (btnSowingDate.getVisibility() == View.VISIBLE) {

                if (!isSowingDateSelected) {
                    showToast(getResources().getString(R.string.sowing_date_error), 2);
                    return false;
                } else {
                    mPestScouting.setDateOfSowing((String) btnSowingDate.getTag());
                }
            }

            //rabi
            if (llLayoutPlantHeight.getVisibility() == View.VISIBLE) {

                if (!Utils.isTextFilled(etPlantHeight)
                        || etPlantHeight.getText().toString().length() == 0
                        || etPlantHeight.getText().toString().equals(".")
                        || etPlantHeight.getText().toString().equals(String.valueOf(0))
                        || Double.parseDouble(etPlantHeight.getText().toString()) == 0) {
                    showToast(getResources().getString(R.string.plant_height_error), 2);
                    return false;
                } else {
                    mPestScouting.setPlantHeight(Double.parseDouble(etPlantHeight.getText().toString().trim()));
                }
            }


            // Rabi END
        } else if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_kharif) {
            //KHARIF

            // CROPS && CROPS VARIETY
            if (etLayoutOtherCrop.getVisibility() == View.VISIBLE) {
                if (etLayoutOtherCrop.getEditText().getText().toString().isEmpty()) {
                    showToast(getResources().getString(R.string.crop_name_other_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropId(-1);
                    mPestScouting.setCropName(etLayoutOtherCrop.getEditText().getText().toString());
                }
            } else {
                if (spCropName.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.crop_name_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropId(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId());
                    mPestScouting.setCropName(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcName());
                }
            }

            // FARM TYPE
            if (linearLayoutFarmType.getVisibility() == View.VISIBLE) {
                if (spRiceFarmType.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.select_rice_farm_type), 2);
                    return false;
                } else {
                    mPestScouting.setRiceFarmType(arrayListFarmType.get(spRiceFarmType.getSelectedItemPosition()).getName());
                }
            }

            // CROP VARIETY
            if (etLayoutOtherCropVariety.getVisibility() == View.VISIBLE) {
                if (etLayoutOtherCropVariety.getEditText().getText().toString().isEmpty()) {
                    showToast(getResources().getString(R.string.crop_variety_other_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropVarietyId(-1);
                    mPestScouting.setCropVarietyName(etLayoutOtherCropVariety.getEditText().getText().toString());
                }
            } else {
                if (spCropVariety.getSelectedItemPosition() == 0) {
                    // On the placeholder, the toast shows the placeholder's own label. That label
                    // is the select-cotton-type or select-variety text, depending on how
                    // populateCropVariety built the list.
                    showToast(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getDropDownViewLabel(), 2);
                    return false;
                } else {
                    mPestScouting.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
                    mPestScouting.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
                }
            }


            // The cotton section is visible only for the cotton crop id. For pickings, only empty
            // text and a lone "." are rejected, so "0" is accepted and stored as a string.
            // Fruiting parts are attached with no minimum count.
            if (linearLayoutCottonType.getVisibility() == View.VISIBLE) {
                if (spCottonType.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.select_crop_variety), 2);
                    return false;
                } else {
                    mPestScouting.setCropVarietyTypeId(cropVarietyTypeArrayList.get(spCottonType.getSelectedItemPosition()).getCvtId());
                    mPestScouting.setCropVarietyTypeName(cropVarietyTypeArrayList.get(spCottonType.getSelectedItemPosition()).getCvtVarietyTypeName());
                }

                if (!Utils.isTextFilled(etAreaNumberOfPickings) || etAreaNumberOfPickings.getText().toString().length() == 0 || etAreaNumberOfPickings.getText().toString().equals(".")) {
                    showToast(getResources().getString(R.string.enter_no_of_pickings_error), 2);
                    return false;
                } else {
                    mPestScouting.setNoOfPickings(etAreaNumberOfPickings.getText().toString().trim());
                }

                mPestScouting.setAddFruitingDetailsList(mListFruiting);

            }

            if (!Utils.isTextFilled(etAreaSurveyed) || etAreaSurveyed.getText().toString().length() == 0 || etAreaSurveyed.getText().toString().equals(".") || etAreaSurveyed.getText().toString().equals(String.valueOf(0)) || Double.parseDouble(etAreaSurveyed.getText().toString()) == 0) {
                showToast(getResources().getString(R.string.area_survey_error), 2);
                return false;
            } else {
                mPestScouting.setAreaSurveyed(Double.parseDouble(etAreaSurveyed.getText().toString().trim()));
            }

            if (btnSowingDate.getVisibility() == View.VISIBLE) {

                if (!isSowingDateSelected) {
                    showToast(getResources().getString(R.string.sowing_date_error), 2);
                    return false;
                } else {
                    mPestScouting.setDateOfSowing((String) btnSowingDate.getTag());
                }
            }

            //Kharif
            if (llLayoutPlantHeight.getVisibility() == View.VISIBLE) {

                if (!Utils.isTextFilled(etPlantHeight)
                        || etPlantHeight.getText().toString().length() == 0
                        || etPlantHeight.getText().toString().equals(".")
                        || etPlantHeight.getText().toString().equals(String.valueOf(0))
                        || Double.parseDouble(etPlantHeight.getText().toString()) == 0) {
                    showToast(getResources().getString(R.string.plant_height_error), 2);
                    return false;
                } else {
                    mPestScouting.setPlantHeight(Double.parseDouble(etPlantHeight.getText().toString().trim()));
                }
            }

            //Kharif-->End
        } else if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_orchard) {

            //== Crops And Variety
            if (etLayoutOtherCrop.getVisibility() == View.VISIBLE) {
                if (etLayoutOtherCrop.getEditText().getText().toString().isEmpty()) {
                    showToast(getResources().getString(R.string.crop_name_other_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropId(-1);
                    mPestScouting.setCropName(etLayoutOtherCrop.getEditText().getText().toString());
                }
            } else {
                if (spCropName.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.crop_name_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropId(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId());
                    mPestScouting.setCropName(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcName());
                }
            }


            if (etLayoutOtherCropVariety.getVisibility() == View.VISIBLE) {
                if (etLayoutOtherCropVariety.getEditText().getText().toString().isEmpty()) {
                    showToast(getResources().getString(R.string.crop_variety_other_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropVarietyId(-1);
                    mPestScouting.setCropVarietyName(etLayoutOtherCropVariety.getEditText().getText().toString());
                }
            } else {
                if (spCropVariety.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.crop_variety_error), 2);
                    return false;
                } else {
                    mPestScouting.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
                    mPestScouting.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
                }
            }
            //== Crops And Variety==End


            // Area surveyed
            if (!Utils.isTextFilled(etAreaSurveyed) || etAreaSurveyed.getText().toString().length() == 0 || etAreaSurveyed.getText().toString().equals(".") || etAreaSurveyed.getText().toString().equals(String.valueOf(0)) || Double.parseDouble(etAreaSurveyed.getText().toString()) == 0) {
                showToast(getResources().getString(R.string.area_survey_error), 2);
                return false;
            } else {
                mPestScouting.setAreaSurveyed(Double.parseDouble(etAreaSurveyed.getText().toString().trim()));
            }

            if (llLayoutPlantAge.getVisibility() == View.VISIBLE) {

                // Removes every '0' and rejects the result if nothing is left. "", "0" and "000"
                // are rejected; "10" passes because "1" remains, and it is stored as 10.
                if (etPlantAge.getText().toString().replace(String.valueOf(0), "").length() == 0) {
                    showToast(getResources().getString(R.string.plant_age_error), 2);
                    return false;
                } else {
                    mPestScouting.setPlantAge(Integer.parseInt(etPlantAge.getText().toString().trim()));
                }
            }
        }

        // Population and tillers are checked for any crop type, but the crop listener shows them
        // only for the cotton and rice ids.
        if (llLayoutPlantPopulation.getVisibility() == View.VISIBLE) {

            if (!Utils.isTextFilled(etPlantPopulation)
                    || etPlantPopulation.getText().toString().length() == 0
                    || etPlantPopulation.getText().toString().equals(".")
                    || etPlantPopulation.getText().toString().equals(String.valueOf(0))
                    || Double.parseDouble(etPlantPopulation.getText().toString()) == 0) {
                showToast(getResources().getString(R.string.plant_population_error), 2);
                return false;
            } else {
                mPestScouting.setPlantPopulation(Double.parseDouble(etPlantPopulation.getText().toString().trim()));
            }
        }

        if (llLayoutNumberOfTillers.getVisibility() == View.VISIBLE) {

            if (!Utils.isTextFilled(etNumberOfTillers)
                    || etNumberOfTillers.getText().toString().length() == 0
                    || etNumberOfTillers.getText().toString().equals(".")
                    || etNumberOfTillers.getText().toString().equals(String.valueOf(0))
                    || Double.parseDouble(etNumberOfTillers.getText().toString()) == 0) {
                showToast(getResources().getString(R.string.tiller_error), 2);
                return false;
            } else {
                mPestScouting.setNoOfTillers(Double.parseDouble(etNumberOfTillers.getText().toString().trim()));
            }
        }

        // PEST DETAILS / PESTICIDE DETAILS/Beneficial Details
        if (mListPestDetail != null && mListPestDetail.size() == 0) {
            showToast(getResources().getString(R.string.add_pest_details), 2);
            return false;
        } else {
            mPestScouting.setPestDetailsList(mListPestDetail);
        }

        // The total affected area must be positive and no larger than the area surveyed. For
        // example, surveyed "5" with affected "6" is rejected, while affected "5" is stored as
        // 5.0.
        if (!Utils.isTextFilled(etTotalAffectedArea) || etTotalAffectedArea.getText().toString().length() == 0 || etTotalAffectedArea.getText().toString().equals(".") || etTotalAffectedArea.getText().toString().equals(String.valueOf(0)) || Double.parseDouble(etTotalAffectedArea.getText().toString()) == 0) {
            showToast(getResources().getString(R.string.enter_total_affected_area_acres_valid), 2);
            return false;
        } else {
            if (Double.parseDouble(etTotalAffectedArea.getText().toString().trim())>Double.parseDouble(etAreaSurveyed.getText().toString().trim())) {
                showToast(getResources().getString(R.string.total_effected_area_error), 2);
                return false;
            } else {
                mPestScouting.setTotalAffectedArea(Double.parseDouble(etTotalAffectedArea.getText().toString().trim()));
            }

        }

        if (mListPesticideUsed != null && mListPesticideUsed.size() == 0) {
            showToast(getResources().getString(R.string.add_details_of_pesticides_used_error), 2);
            return false;
        } else {
            mPestScouting.setDetailsPestUsedList(mListPesticideUsed);
        }

        if (mPestScouting.getBeneficialDetailsList() != null && mListBeneficialDetails.size() == 0) {
            showToast(getResources().getString(R.string.beneficial_details_error), 2);
            return false;
        } else {
            mPestScouting.setBeneficialDetailsList(mListBeneficialDetails);
        }

        // Yes is stored as id 1 and No as id 2, and loadViews maps these ids back to the buttons.
        if (radioGroupPrescription.getCheckedRadioButtonId() == -1) {
            showToast(getResources().getString(R.string.prescription_type_error), 2);
            return false;
        } else {
            if (radioGroupPrescription.getCheckedRadioButtonId() == R.id.rb_prescription_yes) {
                mPestScouting.setPrescriptionProvidedId(1);
                mPestScouting.setPrescriptionProvided("Yes");
            }
            if (radioGroupPrescription.getCheckedRadioButtonId() == R.id.rb_prescription_no) {
                mPestScouting.setPrescriptionProvidedId(2);
                mPestScouting.setPrescriptionProvided("No");
            }

        }

        // resetImages clears the slots first so earlier images do not linger. The switch then
        // copies up to five images into slots one to five in order, looking up each image's
        // location in the map by its path.
        if (multipleImageView.isValid()) {
            mPestScouting.resetImages();
            ArrayList<String> imageArray = multipleImageView.getImages();
            HashMap<String, String> imageLatLon = multipleImageView.getImagesLocation();

            for (int i = 0; i < imageArray.size(); i++) {
                switch (i) {
                    case 0:
                        mPestScouting.setImageOne(imageArray.get(0));
                        mPestScouting.setImageOneLocation(imageLatLon.get(imageArray.get(0)));
                        break;
                    case 1:
                        mPestScouting.setImageTwo(imageArray.get(1));
                        mPestScouting.setImageTwoLocation(imageLatLon.get(imageArray.get(1)));
                        break;
                    case 2:
                        mPestScouting.setImageThree(imageArray.get(2));
                        mPestScouting.setImageThreeLocation(imageLatLon.get(imageArray.get(2)));
                        break;
                    case 3:
                        mPestScouting.setImageFour(imageArray.get(3));
                        mPestScouting.setImageFourLocation(imageLatLon.get(imageArray.get(3)));
                        break;
                    case 4:
                        mPestScouting.setImageFive(imageArray.get(4));
                        mPestScouting.setImageFiveLocation(imageLatLon.get(imageArray.get(4)));
                        break;
                }
            }

        } else {
            showToast(getResources().getString(R.string.take_atleast_one_pic), 2);
            return false;
        }


        // The name must be filled and accepted by Utils.isValidName. The trimmed text is stored.
        if (!Utils.isTextFilled(etName) || !Utils.isValidName(etName.getText().toString().trim())) {
            showToast(getResources().getString(R.string.farmer_name_error), 2);
            return false;
        } else {
            mPestScouting.setFarmerName(etName.getText().toString().trim());
        }

        // The trimmed number must have exactly Constant.MOBILE_NUMBER_LENGTH characters. No other
        // format check is made here.
        if (!Utils.isTextFilled(etPhoneNumber) || etPhoneNumber.getText().toString().trim().length() != Constant.MOBILE_NUMBER_LENGTH) {
            showToast(getResources().getString(R.string.enter_valid_farmer_contact_no), 2);
            return false;
        } else {
            mPestScouting.setFarmerContact(etPhoneNumber.getText().toString().trim());
        }

        // Tehsil is required. Markaz, UC and village are optional and are stored only when a
        // position past the placeholder is selected.
        if (spTehsil.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_tehsil), 2);
            return false;
        } else {
            mPestScouting.settID(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
            mPestScouting.settName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).gettName());
        }

        if (spMarkaz.getSelectedItemPosition() > 0) {
            mPestScouting.setmId(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmID());
            mPestScouting.setmName(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmName());
        }
        if (spUC.getSelectedItemPosition() > 0) {
            mPestScouting.setUcID(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcID());
            mPestScouting.setUcName(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcName());
        }
        if (spVillage.getSelectedItemPosition() > 0) {
            mPestScouting.setvID(villageArrayList.get(spVillage.getSelectedItemPosition()).getvID());
            mPestScouting.setvName(villageArrayList.get(spVillage.getSelectedItemPosition()).getvName());
        }
        if (Utils.isTextFilled(etComments))
            mPestScouting.setComments(etComments.getText().toString().trim());

        if (mListPestDetail == null || mListPestDetail.size() == 0) {
            showToast(getResources().getString(R.string.add_pest_details_error), 2);
            return false;
        }

        if (mListPesticideUsed == null || mListPesticideUsed.size() == 0) {
            showToast(getResources().getString(R.string.add_details_of_pesticides_used_error), 2);
            return false;
        }
        if (mPestScouting.getBeneficialDetailsList() == null || mListBeneficialDetails.size() == 0) {
            showToast(getResources().getString(R.string.add_beneficial_detail_error), 2);
            return false;
        }

        return true;
    }

    /**
     * Unlike isValid, this writes into the current mPestScouting (from the draft, a reset or an
     * earlier validation) and requires nothing but one image. save becomes true as soon as any
     * field holds user input. The new draft replaces the opened one, then the screen closes.
     */
    void saveDraft() {
        boolean save = false;
        // Empty lists are set to null, so Gson, which skips null fields by default, leaves them
        // out. fetchData then keeps its empty defaults for them.
        if (mListPestDetail != null && mListPestDetail.size() > 0) {
            mPestScouting.setPestDetailsList(mListPestDetail);
            save = true;
        } else {
            mPestScouting.setPestDetailsList(null);
        }
        if (mListBeneficialDetails != null && mListBeneficialDetails.size() > 0) {
            mPestScouting.setBeneficialDetailsList(mListBeneficialDetails);
            save = true;
        } else {
            mPestScouting.setBeneficialDetailsList(null);
        }
        if (mListPesticideUsed != null && mListPesticideUsed.size() > 0) {
            mPestScouting.setDetailsPestUsedList(mListPesticideUsed);
            save = true;
        } else {
            mPestScouting.setDetailsPestUsedList(null);
        }
        if (radioGroupPestSurveyType.getCheckedRadioButtonId() != -1) {
            if (radioGroupPestSurveyType.getCheckedRadioButtonId() == R.id.rb_random) {
                mPestScouting.setSurveyType("Random");
                mPestScouting.setSurveyId(0);
                save = true;
            } else if (radioGroupPestSurveyType.getCheckedRadioButtonId() == R.id.rb_fixed) {
                mPestScouting.setSurveyType("Fixed");
                mPestScouting.setSurveyId(1);
                save = true;
            }
        }
        if (radioGroupCropType.getCheckedRadioButtonId() != -1) {
            if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_rabi) {
                mPestScouting.setCropType("Rabi");
                mPestScouting.setCropTypeId(0);
                save = true;
            } else if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_kharif) {
                mPestScouting.setCropType("Kharif");
                mPestScouting.setCropTypeId(1);
                save = true;
            } else if (radioGroupCropType.getCheckedRadioButtonId() == R.id.rb_orchard) {
                mPestScouting.setCropType("Orchard");
                mPestScouting.setCropTypeId(2);
                save = true;
            }
        }
        // The sowing date is stored only when the section is visible and a date was picked, so a
        // hidden section never writes a stale tag.
        if (btnSowingDate.getVisibility() == View.VISIBLE && isSowingDateSelected) {
            mPestScouting.setDateOfSowing((String) btnSowingDate.getTag());
            save = true;
        }
        if (llLayoutPlantHeight.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etPlantHeight)) {
                save = true;
            }
            // A lone "." is saved as 0 instead of being parsed. For example, "." gives 0 and "3.5"
            // gives 3.5. loadViews treats 0 as unset and leaves the field blank.
            if (etPlantHeight.getText().toString().length() > 0) {
                if (etPlantHeight.getText().toString().replace(".", "").length() == 0) {
                    mPestScouting.setPlantHeight(0);
                } else {
                    mPestScouting.setPlantHeight(Double.parseDouble(etPlantHeight.getText().toString().trim()));
                }
            }
        }
        // Cotton fields are saved only while the cotton section is visible. Pickings are stored as
        // typed, trimmed, and the cotton type is skipped while it is on its placeholder.
        if (linearLayoutCottonType.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etAreaNumberOfPickings)) {
                save = true;
            }
            if (etAreaNumberOfPickings.getText().toString().length() > 0) {
                mPestScouting.setNoOfPickings(etAreaNumberOfPickings.getText().toString().trim());
            }
            if (spCottonType.getVisibility() == View.VISIBLE && spCottonType.getSelectedItemPosition() != 0) {
                mPestScouting.setCropVarietyTypeId(cropVarietyTypeArrayList.get(spCottonType.getSelectedItemPosition()).getCvtId());
                mPestScouting.setCropVarietyTypeName(cropVarietyTypeArrayList.get(spCottonType.getSelectedItemPosition()).getCvtVarietyTypeName());
                save = true;
            }
            if (mListFruiting != null && mListFruiting.size() > 0) {
                mPestScouting.setAddFruitingDetailsList(mListFruiting);
                save = true;
            }
        }
        if (llLayoutPlantAge.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etPlantAge)) {
                save = true;
            }
            // Any non-empty plant age is parsed as an int and stored, and loadViews treats 0 as
            // unset.
            if (etPlantAge.getText().toString().length() > 0) {
                mPestScouting.setPlantAge(Integer.parseInt(etPlantAge.getText().toString().trim()));
            }
        }

        // An Others crop is stored with id -1 and whatever text was typed, even empty, and does
        // not by itself count as input for save.
        if (etLayoutOtherCrop.getVisibility() == View.VISIBLE) {
            mPestScouting.setCropId(-1);
            mPestScouting.setCropName(etLayoutOtherCrop.getEditText().getText().toString());
        } else if (spCropName.getSelectedItemPosition() != 0) {
            mPestScouting.setCropId((arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId()));
            mPestScouting.setCropName((arrayListCrops.get(spCropName.getSelectedItemPosition()).getcName()));
            save = true;

        }
        if (linearLayoutFarmType.getVisibility() == View.VISIBLE && spRiceFarmType.getSelectedItemPosition() != 0) {
            mPestScouting.setRiceFarmType((arrayListFarmType.get(spRiceFarmType.getSelectedItemPosition()).getName()));
            save = true;
        }
        if (llLayoutNumberOfTillers.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etNumberOfTillers)) {
                save = true;
            }
            // Tillers are stored only when something other than dots remains, so "." alone is
            // skipped while "4" stores 4.0.
            if (etNumberOfTillers.getText().toString().replace(".", "").length() > 0) {
                mPestScouting.setNoOfTillers(Double.parseDouble(etNumberOfTillers.getText().toString().trim()));
            }
        }

        if (llLayoutPlantPopulation.getVisibility() == View.VISIBLE) {
            // An empty or dot-only population is stored as 0, which loadViews reads back as unset
            // and hides the section.
            if (Utils.isTextFilled(etPlantPopulation) && etPlantPopulation.getText().toString().trim().replace(".", "").length() > 0) {
                mPestScouting.setPlantPopulation(Double.parseDouble(etPlantPopulation.getText().toString().trim()));
                save = true;
            } else {
                mPestScouting.setPlantPopulation(0);
            }
        }
        if (etLayoutOtherCropVariety.getVisibility() == View.VISIBLE) {
            mPestScouting.setCropVarietyId(-1);
            mPestScouting.setCropVarietyName((etLayoutOtherCropVariety.getEditText().getText().toString()));
        } else if (spCropVariety.getSelectedItemPosition() != 0) {
            mPestScouting.setCropVarietyId((arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID()));
            mPestScouting.setCropVarietyName((arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName()));
            save = true;
        }
        // Area surveyed and total affected area fall back to 0 when empty. loadViews skips zero
        // values, so these fields come back blank.
        if (Utils.isTextFilled(etAreaSurveyed) && etAreaSurveyed.getText().toString().trim().replace(".", "").length() > 0) {
            mPestScouting.setAreaSurveyed(Double.parseDouble(etAreaSurveyed.getText().toString().trim()));
            save = true;
        } else {
            mPestScouting.setAreaSurveyed(0);
        }
        if (Utils.isTextFilled(etTotalAffectedArea) && etTotalAffectedArea.getText().toString().trim().replace(".", "").length() > 0) {
            mPestScouting.setTotalAffectedArea(Double.parseDouble(etTotalAffectedArea.getText().toString().trim()));
            save = true;
        } else {
            mPestScouting.setTotalAffectedArea(0);
        }
        if (radioGroupPrescription.getCheckedRadioButtonId() != -1) {
            if (radioGroupPrescription.getCheckedRadioButtonId() == R.id.rb_prescription_yes) {
                mPestScouting.setPrescriptionProvidedId(1);
                mPestScouting.setPrescriptionProvided("Yes");
                save = true;
            }
            if (radioGroupPrescription.getCheckedRadioButtonId() == R.id.rb_prescription_no) {
                mPestScouting.setPrescriptionProvidedId(2);
                mPestScouting.setPrescriptionProvided("No");
                save = true;
            }

        }
        // Name, contact and comments are written even when empty, but they count toward save only
        // when filled.
        if (Utils.isTextFilled(etName)) {
            save = true;
        }
        mPestScouting.setFarmerName(etName.getText().toString().trim());
        if (Utils.isTextFilled(etPhoneNumber)) {
            save = true;
        }
        mPestScouting.setFarmerContact(etPhoneNumber.getText().toString().trim());

        if (spTehsil.getSelectedItemPosition() != 0) {
            mPestScouting.settID(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
            mPestScouting.settName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).gettName());
            save = true;
        }
        if (spMarkaz.getSelectedItemPosition() != 0) {
            mPestScouting.setmId(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmID());
            mPestScouting.setmName(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmName());
            save = true;
        }
        if (spUC.getSelectedItemPosition() != 0) {
            mPestScouting.setUcID(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcID());
            mPestScouting.setUcName(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcName());
            save = true;
        }
        if (spVillage.getSelectedItemPosition() != 0) {
            mPestScouting.setvID(villageArrayList.get(spVillage.getSelectedItemPosition()).getvID());
            mPestScouting.setvName(villageArrayList.get(spVillage.getSelectedItemPosition()).getvName());
            save = true;
        }
        if (Utils.isTextFilled(etComments)) {
            save = true;
        }
        mPestScouting.setComments(etComments.getText().toString());

        // Slots are cleared and then refilled from the current images. Only non-empty paths are
        // stored and marked as input, in the same slot order as isValid.
        mPestScouting.resetImages();
        ArrayList<String> imageArray = multipleImageView.getImages();
        HashMap<String, String> imageLatLon = multipleImageView.getImagesLocation();

        for (int i = 0; i < imageArray.size(); i++) {
            switch (i) {
                case 0:
                    if (imageArray.get(0) != null && imageArray.get(0).length() > 0) {
                        mPestScouting.setImageOne(imageArray.get(0));
                        mPestScouting.setImageOneLocation(imageLatLon.get(imageArray.get(0)));
                        save = true;
                    }
                    break;
                case 1:
                    if (imageArray.get(1) != null && imageArray.get(1).length() > 0) {
                        mPestScouting.setImageTwo(imageArray.get(1));
                        mPestScouting.setImageTwoLocation(imageLatLon.get(imageArray.get(1)));
                        save = true;
                    }
                    break;
                case 2:
                    if (imageArray.get(2) != null && imageArray.get(2).length() > 0) {
                        mPestScouting.setImageThree(imageArray.get(2));
                        mPestScouting.setImageThreeLocation(imageLatLon.get(imageArray.get(2)));
                        save = true;
                    }
                    break;
                case 3:
                    if (imageArray.get(3) != null && imageArray.get(3).length() > 0) {
                        save = true;
                        mPestScouting.setImageFour(imageArray.get(3));
                        mPestScouting.setImageFourLocation(imageLatLon.get(imageArray.get(3)));
                    }
                    break;
                case 4:
                    if (imageArray.get(4) != null && imageArray.get(4).length() > 0) {
                        save = true;
                        mPestScouting.setImageFive(imageArray.get(4));
                        mPestScouting.setImageFiveLocation(imageLatLon.get(imageArray.get(4)));
                    }
                    break;
            }
        }

        // With no images, nothing is saved even when other fields are filled. The fields already
        // written into mPestScouting stay in memory.
        if (imageArray.size() == 0) {
            showToast(getResources().getString(R.string.take_atleast_one_pic_save_draft), 2);
            return;
        }

        if (save) {
            if (isFromDraft) {
                // Deleting the opened row before creating a new one means an edited draft replaces
                // itself instead of leaving two copies.
                DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
            }

            //======== Adding Duration
            ActivityDuration mActivityDuration = makeActivityDurationObj();
            if (mActivityDuration != null) {
                mPestScouting.getActivityDurations().add(mActivityDuration);
            }

            // The first image location found is passed into the app details alongside the start
            // location.
            String imageLatitudeLongitude = getImageLocation(mPestScouting);
            // The JSON has the same shape that fetchData reads back through its app_data and data
            // keys, tagged with the pest_scouting form type.
            JsonObj saveObject = new JsonObj<>(Constant.getAppDetails(context, startLocation, imageLatitudeLongitude), mPestScouting, "pest_scouting");
            String formObject = new Gson().toJson(saveObject);
            if (isFromDraft && draft != null && draft.getCreatedTimeStamp() != null) {
                Constant.createDraftObject(getResources().getString(R.string.pest_scouting), draft.getCreatedTimeStamp(), formObject, "pest_scouting");
            } else {
                Constant.createDraftObject(getResources().getString(R.string.pest_scouting), Utils.getCurrentDateTime(), formObject, "pest_scouting");
            }
            showToast(getResources().getString(R.string.form_saved_successfully), 1);
            finish();
        } else {
            showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
        }
    }

    /**
     * Pushes a draft back into the widgets. The crop type radio is checked before the crop is
     * selected, because the radio listener builds the crop list that findCropNamePosition
     * searches. Tehsil is selected near the end, and its listener chain then reselects markaz, UC
     * and village. Values of 0 or null are treated as unset and skipped.
     */
    private void loadViews(PestScouting mPestScouting) {

        // Rebuilds every adapter, so any selections made before the draft is applied start from
        // the placeholders.
        populateSpinner();

        // Survey id 0 checks Random and 1 checks Fixed, the reverse of the mapping in isValid.
        if (mPestScouting.getSurveyId() == 0) {
            radioGroupPestSurveyType.check(R.id.rb_random);
        }

        if (mPestScouting.getSurveyId() == 1) {
            radioGroupPestSurveyType.check(R.id.rb_fixed);
        }

        if (mPestScouting.getComments() != null) {
            etComments.setText(mPestScouting.getComments());
        }

        // These calls prefill dependent lists from the saved ids. The spinner listeners rebuild
        // them again when the parent selections below fire.
        populateCropVariety(mPestScouting.getCropId());

        populateMarkaz(mPestScouting.gettID());

        populateUC(mPestScouting.getmId());

        populateVillage(mPestScouting.getUcID());


        // check() fires the radio group's change listener, which loads crops for that type and
        // resets the crop spinners. It does not fire the button's click listener, so reSetForm is
        // not run and the loaded lists survive.
        if (mPestScouting.getCropTypeId() == 0) {
            radioGroupCropType.check(R.id.rb_rabi);

            //=== Rabi
            if (mPestScouting.getDateOfSowing() != null) {
                btnSowingDate.setVisibility(View.VISIBLE);
                btnSowingDate.setText(Utils.changeFormat("yyyy-MM-dd", "MMM d, yyyy", mPestScouting.getDateOfSowing()));
                btnSowingDate.setTag(mPestScouting.getDateOfSowing());
                isSowingDateSelected = true;
                llLayoutPlantHeight.setVisibility(View.VISIBLE);
            }

            // A plant height of 0.0 counts as unset, so a draft saved with a lone "." comes back
            // blank.
            if (mPestScouting.getPlantHeight() != 0.0) {
                etPlantHeight.setText(String.valueOf(mPestScouting.getPlantHeight()));
                llLayoutPlantHeight.setVisibility(View.VISIBLE);
            }
        } else if (mPestScouting.getCropTypeId() == 1) {
            radioGroupCropType.check(R.id.rb_kharif);

            //====KHARIF

            if (mPestScouting.getDateOfSowing() != null) {
                btnSowingDate.setVisibility(View.VISIBLE);
                btnSowingDate.setText(Utils.changeFormat("yyyy-MM-dd", "MMM d, yyyy", mPestScouting.getDateOfSowing()));
                btnSowingDate.setTag(mPestScouting.getDateOfSowing());
                isSowingDateSelected = true;
            }

            if (mPestScouting.getPlantHeight() != 0.0) {
                etPlantHeight.setText(String.valueOf(mPestScouting.getPlantHeight()));
                llLayoutPlantHeight.setVisibility(View.VISIBLE);
            }


            // The cotton type is matched by name, not id. An unknown name lands on the placeholder
            // at position 0.
            if (mPestScouting.getCropVarietyTypeName() != null && !mPestScouting.getCropVarietyTypeName().equals(""))
                spCottonType.setSelection(findCropVarietyTypePosition(mPestScouting.getCropVarietyTypeName()));

            // Fruiting cards are rebuilt from the model's fields, because the dialog's html for
            // them is not stored.
            if (mListFruiting != null && mListFruiting.size() > 0) {
                for (AddFruitingDetails mDetail : mListFruiting) {
                    addRowAddFruitingLayout(mDetail);
                }
            }

            if (mPestScouting.getNoOfPickings() != null) {
                etAreaNumberOfPickings.setText(mPestScouting.getNoOfPickings());
            }

            //==KHARIF END

        } else if (mPestScouting.getCropTypeId() == 2) {
            radioGroupCropType.check(R.id.rb_orchard);

            if (mPestScouting.getPlantHeight() != 0.0) {
                etPlantHeight.setText(String.valueOf(mPestScouting.getPlantHeight()));
                llLayoutPlantHeight.setVisibility(View.VISIBLE);
            }
        }


        // Selecting the crop fires the crop listener. For drafts, that listener rebuilds the
        // variety list and reselects the saved variety, then shows the cotton or rice sections.
        if (mPestScouting.getCropId() != 0) {
            spCropName.setSelection(findCropNamePosition(mPestScouting.getCropId()));
            if (mPestScouting.getRiceFarmType() != null) {
                spRiceFarmType.setSelection(findRiceFarmPosition(mPestScouting.getRiceFarmType()));
                linearLayoutFarmType.setVisibility(View.VISIBLE);
            }
        }


        // Tillers and population reappear only when non-zero, which also makes their sections
        // visible even before the crop listener runs.
        if (mPestScouting.getNoOfTillers() != 0.0) {
            etNumberOfTillers.setText(String.valueOf(mPestScouting.getNoOfTillers()));
            llLayoutNumberOfTillers.setVisibility(View.VISIBLE);
        }


        if (mPestScouting.getPlantPopulation() != 0.0) {
            etPlantPopulation.setText(String.valueOf(mPestScouting.getPlantPopulation()));
            llLayoutPlantPopulation.setVisibility(View.VISIBLE);
        }

        if (mPestScouting.getCropVarietyId() != 0) {
            spCropVariety.setSelection(findVarietyPosition(mPestScouting.getCropVarietyId()));
        }

        if (mPestScouting.getAreaSurveyed() != 0.0) {
            etAreaSurveyed.setText(String.valueOf(mPestScouting.getAreaSurveyed()));
        }


        //Orchard
        if (mPestScouting.getPlantAge() != 0) {
            etPlantAge.setText(String.valueOf(mPestScouting.getPlantAge()));
        }

        if (mPestScouting.getTotalAffectedArea() != 0.0) {
            etTotalAffectedArea.setText(String.valueOf(mPestScouting.getTotalAffectedArea()));
        }

        if (mPestScouting.getPrescriptionProvidedId() == 1) {
            radioGroupPrescription.check(R.id.rb_prescription_yes);
        }
        if (mPestScouting.getPrescriptionProvidedId() == 2) {
            radioGroupPrescription.check(R.id.rb_prescription_no);
        }

        if (mPestScouting.getFarmerName() != null) {
            etName.setText(mPestScouting.getFarmerName());
        }

        // Each non-empty image path is re-added with its saved location, in slot order.
        if (mPestScouting.getImageOne() != null && mPestScouting.getImageOne().length() > 0) {
            multipleImageView.addImage(mPestScouting.getImageOne(), mPestScouting.getImageOneLocation(), false);
        }
        if (mPestScouting.getImageTwo() != null && mPestScouting.getImageTwo().length() > 0) {
            multipleImageView.addImage(mPestScouting.getImageTwo(), mPestScouting.getImageTwoLocation(), false);
        }

        if (mPestScouting.getImageThree() != null && mPestScouting.getImageThree().length() > 0) {
            multipleImageView.addImage(mPestScouting.getImageThree(), mPestScouting.getImageThreeLocation(), false);
        }

        if (mPestScouting.getImageFour() != null && mPestScouting.getImageFour().length() > 0) {
            multipleImageView.addImage(mPestScouting.getImageFour(), mPestScouting.getImageFourLocation(), false);
        }

        if (mPestScouting.getImageFive() != null && mPestScouting.getImageFive().length() > 0) {
            multipleImageView.addImage(mPestScouting.getImageFive(), mPestScouting.getImageFiveLocation(), false);
        }

        if (mPestScouting.getFarmerContact() != null) {
            etPhoneNumber.setText(mPestScouting.getFarmerContact());
        }

        // The saved tehsil is selected after its list was rebuilt above. A missing id resolves to
        // position 0, and the chain then rebuilds markaz from tehsil id 0.
        if (mPestScouting.gettID() != 0)
            spTehsil.setSelection(findTehsilPosition(mPestScouting.gettID()));

        if (mPestScouting.getBeneficialDetailsList() != null && mListBeneficialDetails.size() > 0) {
            for (AddBeneficialDetails mDetail : mListBeneficialDetails) {
                addRowLoadBeneficialLayout(mDetail);
            }
        }

        //Pesticide used detail
        if (mListPesticideUsed != null && mListPesticideUsed.size() > 0) {
            for (PesticideUsed mDetail : mListPesticideUsed) {
                addRowLoadPesticideUsedLayout(mDetail);
            }
        }
        // Pest detail
        if (mListPestDetail != null && mListPestDetail.size() > 0) {
            for (PestDetail mDetail : mListPestDetail) {
                addRowLoadPestDetailsLayout(mDetail);
            }
        }
    }

    /*Adding to LinearLayout*/
    private void addRowLoadBeneficialLayout(AddBeneficialDetails object) {
        // Inflated with no parent, so the card's own root layout params are dropped; full width
        // and a 2dp margin are set explicitly below.
        CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(object);
        textView.setText(Html.fromHtml(getBeneficialString(object)));
        cardView.findViewById(R.id.iv_cross)
                .setOnClickListener(v ->
                        AlertDialogs.getInstance()
                                .showDialogYesNo(
                                        context,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.delete_item), (dialog, which) -> {
                                            // List.remove(Object) removes the first element equal
                                            // to the card's object, so if two entries compare
                                            // equal, the first one is removed.
                                            mListBeneficialDetails.remove(object);
                                            linearLayoutLoopWidgetBenefical.removeView(cardView);
                                        }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dimension is returned in pixels and cast to int, so any fraction is dropped.
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetBenefical.addView(cardView);
    }


    /**
     * The same card pattern for fruiting parts, but added to the cotton section's layout so
     * reSetForm and resetCropData can clear them together.
     */
    private void addRowAddFruitingLayout(AddFruitingDetails object) {
        CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(object);
        textView.setText(Html.fromHtml(getFruitingString(object)));
        cardView.findViewById(R.id.iv_cross)
                .setOnClickListener(v ->
                        AlertDialogs.getInstance()
                                .showDialogYesNo(
                                        context,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.delete_item), (dialog, which) -> {
                                            mListFruiting.remove(object);
                                            linearLayoutLoopWidgetCottonType.removeView(cardView);
                                        }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetCottonType.addView(cardView);
    }


    /**
     * The card text comes from the model's own fields through getPestUsedString instead of dialog
     * html, because drafts keep only the models.
     */
    private void addRowLoadPesticideUsedLayout(PesticideUsed object) {
        CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(object);
        textView.setText(Html.fromHtml(getPestUsedString(object)));
        cardView.findViewById(R.id.iv_cross)
                .setOnClickListener(v ->
                        AlertDialogs.getInstance()
                                .showDialogYesNo(
                                        context,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.delete_item), (dialog, which) -> {
                                            mListPesticideUsed.remove(object);
                                            linearLayoutLoopWidgetPestUsed.removeView(cardView);
                                        }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetPestUsed.addView(cardView);
    }

    /**
     * Shows the pest type and affected area lines built by getPestDetailString.
     */
    private void addRowLoadPestDetailsLayout(PestDetail object) {
        CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(object);
        textView.setText(Html.fromHtml(getPestDetailString(object)));
        cardView.findViewById(R.id.iv_cross)
                .setOnClickListener(v ->
                        AlertDialogs.getInstance()
                                .showDialogYesNo(
                                        context,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.delete_item), (dialog, which) -> {
                                            mListPestDetail.remove(object);
                                            linearLayoutLoopWidgetPestDetails.removeView(cardView);
                                        }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetPestDetails.addView(cardView);
    }


    /**
     * Builds one "<b>label</b> : value<br/>" line for each non-null field and skips the rest. A
     * detail with only a pest type gives a single line.
     */
    private String getPestDetailString(PestDetail mPestDetail) {
        StringBuilder sb = new StringBuilder();
        if (mPestDetail.getPestTypeName() != null) {
            sb.append("<b>" + getResources().getString(R.string.pest_type) + "</b> : ");
            sb.append(mPestDetail.getPestTypeName() + "<br/>");
        }
        if (mPestDetail.getTotalAreaAffected() != null) {
            sb.append("<b>" + getResources().getString(R.string.total_area_affected_by_pest) + "</b> : ");
            sb.append(mPestDetail.getTotalAreaAffected() + "<br/>");
        }
        return sb.toString();
    }

    /**
     * Shows name, units and population, each only when non-null, in that order.
     */
    private String getBeneficialString(AddBeneficialDetails mBeneficialDetails) {
        StringBuilder sb = new StringBuilder();
        if (mBeneficialDetails.getBeneficiaryName() != null) {
            sb.append("<b>" + getResources().getString(R.string.beneficial_name) + "</b> : ");
            sb.append(mBeneficialDetails.getBeneficiaryName() + "<br/>");
        }
        if (mBeneficialDetails.getUnits() != null) {
            sb.append("<b>" + getResources().getString(R.string.units) + "</b> : ");
            sb.append(mBeneficialDetails.getUnits() + "<br/>");
        }
        if (mBeneficialDetails.getBeneficiaryInsectPopulation() != null) {
            sb.append("<b>" + getResources().getString(R.string.population) + "</b> : ");
            sb.append(mBeneficialDetails.getBeneficiaryInsectPopulation() + "<br/>");
        }
        return sb.toString();
    }

    /**
     * Shows fruiting part name and value per plant when present.
     */
    private String getFruitingString(AddFruitingDetails mAddFruiting) {
        StringBuilder sb = new StringBuilder();
        if (mAddFruiting.getFruitingPartName() != null) {
            sb.append("<b>" + getResources().getString(R.string.fruiting_part) + "</b> : ");
            sb.append(mAddFruiting.getFruitingPartName() + "<br/>");
        }
        if (mAddFruiting.getValuePerPlant() != null) {
            sb.append("<b>" + getResources().getString(R.string.value_fruiting_part) + "</b> : ");
            sb.append(mAddFruiting.getValuePerPlant() + "<br/>");
        }
        return sb.toString();
    }

    /**
     * Lists remarks, spray interval, spray count, usage type and use date, each only when
     * non-null.
     */
    private String getPestUsedString(PesticideUsed mPesticideUsed) {

        StringBuilder sb = new StringBuilder();
        if (mPesticideUsed.getFarmerRemarks() != null) {
            sb.append("<b>" + getResources().getString(R.string.farmer_remarks) + "</b> : ");
            sb.append(mPesticideUsed.getFarmerRemarks() + "<br/>");
        }
        if (mPesticideUsed.getIntervalBetween() != null) {
            sb.append("<b>" + getResources().getString(R.string.interval_between_spray) + "</b> : ");
            sb.append(mPesticideUsed.getIntervalBetween() + "<br/>");
        }
        if (mPesticideUsed.getNoOfSprays() != null) {
            sb.append("<b>" + getResources().getString(R.string.no_of_sprays_string) + "</b> : ");
            sb.append(mPesticideUsed.getNoOfSprays() + "<br/>");
        }
        if (mPesticideUsed.getUsageType() != null) {
            sb.append("<b>" + getResources().getString(R.string.usage_type) + "</b> : ");
            sb.append(mPesticideUsed.getUsageType() + "<br/>");
        }
        if (mPesticideUsed.getUsedDate() != null) {
            sb.append("<b>" + getResources().getString(R.string.pesticide_use_date) + "</b> : ");
            sb.append(mPesticideUsed.getUsedDate() + "<br/>");
        }
        return sb.toString();
    }

    /**
     * Linear search by id that returns the first match. When the id is not found it returns 0, the
     * placeholder, so nothing real is selected. The other find methods follow the same rule.
     */
    private int findTehsilPosition(int tehsilId) {
        for (int i = 0; i < tehsilArrayList.size(); i++) {
            if (tehsilArrayList.get(i).getTId() == tehsilId)
                return i;
        }
        return 0;
    }

    private int findUCPosition(int UCId) {
        for (int i = 0; i < ucsArrayList.size(); i++) {
            if (ucsArrayList.get(i).getUcID() == UCId)
                return i;
        }
        return 0;
    }

    private int findMarkazPosition(int markazId) {
        for (int i = 0; i < markazArrayList.size(); i++) {
            if (markazArrayList.get(i).getmID() == markazId)
                return i;
        }
        return 0;
    }

    private int findVillagePosition(int villageId) {
        for (int i = 0; i < villageArrayList.size(); i++) {
            if (villageArrayList.get(i).getvID() == villageId)
                return i;
        }
        return 0;
    }

    private int findVarietyPosition(int varietyId) {
        for (int i = 0; i < arrayListCropVariety.size(); i++) {
            if (arrayListCropVariety.get(i).getCvID() == varietyId)
                return i;
        }
        return 0;
    }

    private int findCropNamePosition(int cropId) {
        for (int i = 0; i < arrayListCrops.size(); i++) {
            if (arrayListCrops.get(i).getcId() == cropId)
                return i;
        }
        return 0;
    }

    /**
     * Matches by exact, case-sensitive name, because the farm type is stored as its display name
     * ("Nursery" or "Crop").
     */
    private int findRiceFarmPosition(String riceFarmType) {
        for (int i = 0; i < arrayListFarmType.size(); i++) {
            if (arrayListFarmType.get(i).getName().equals(riceFarmType))
                return i;
        }
        return 0;
    }

    /**
     * Also matches by name. populateCropVarietyType gives the placeholder the select-variety
     * label, so a saved name is compared against real types and that label only.
     */
    private int findCropVarietyTypePosition(String cropVarietyTypeName) {
        for (int i = 0; i < cropVarietyTypeArrayList.size(); i++) {
            if (cropVarietyTypeArrayList.get(i).getCvtVarietyTypeName().equals(cropVarietyTypeName))
                return i;
        }
        return 0;
    }


    /**
     * Queries markaz rows whose t_id column equals the tehsil id, then puts the placeholder first.
     * A new listener is attached on every rebuild. For drafts, that listener reselects the saved
     * UC after rebuilding the UC list.
     */
    private void populateMarkaz(int TehsilID) {
        markazArrayList = new ArrayList<>(Markaz.find(Markaz.class, "t_id=?", String.valueOf(TehsilID)));
        markazArrayList.add(0, new Markaz(0, getResources().getString(R.string.select_markaz)));
        adapterMarkaz = new ArrayAdapterSpinner<>(this, markazArrayList);
        spMarkaz.setAdapter(adapterMarkaz);


        spMarkaz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives markaz id 0, so choosing the placeholder rebuilds the UC list
                // for id 0 instead of leaving the old UCs in place.
                int mMarkazId = markazArrayList.get(position).getmID();
                populateUC(mMarkazId);
                if (isFromDraft && mPestScouting.getUcID() != 0)
                    spUC.setSelection(findUCPosition(mPestScouting.getUcID()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Same pattern one level down: UCs by m_id, with the listener rebuilding villages and
     * reselecting the saved village for drafts.
     */
    private void populateUC(int markazId) {
        ucsArrayList = new ArrayList<>(UCS.find(UCS.class, "m_id=?", String.valueOf(markazId)));
        ucsArrayList.add(0, new UCS(0, getResources().getString(R.string.select_uc)));
        adapterUc = new ArrayAdapterSpinner<>(this, ucsArrayList);
        spUC.setAdapter(adapterUc);


        spUC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int mUCID = ucsArrayList.get(position).getUcID();
                populateVillage(mUCID);
                if (isFromDraft && mPestScouting.getvID() != 0)
                    spVillage.setSelection(findVillagePosition(mPestScouting.getvID()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The last level of the chain, villages by uc_id. No listener is attached, because nothing
     * depends on the chosen village.
     */
    private void populateVillage(int UCid) {
        villageArrayList = new ArrayList<>(Village.find(Village.class, "uc_id=?", String.valueOf(UCid)));
        villageArrayList.add(0, new Village(0, getResources().getString(R.string.select_village)));
        adapterVillage = new ArrayAdapterSpinner<>(this, villageArrayList);
        spVillage.setAdapter(adapterVillage);
    }

    /**
     * The four add buttons, the sowing date button and submit all go to onClick, which switches on
     * the view id.
     */
    private void onClickListeners() {
        btnSubmit.setOnClickListener(this);
        buttonAddPest.setOnClickListener(this);
        btnSowingDate.setOnClickListener(this);
        buttonAddPesticideUsed.setOnClickListener(this);
        btnAddBeneficialDetail.setOnClickListener(this);
        btnAddFruitingPartsDetails.setOnClickListener(this);

        // Variety/Type Listener
        spCropVariety.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Others (id -1) shows the custom variety field. For drafts, the saved custom name
                // is copied in once, then cleared from the model so a later switch back to Others
                // starts empty.
                if (arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID() == -1) {
                    etLayoutOtherCropVariety.setVisibility(View.VISIBLE);

                    if (isFromDraft) {
                        if (mPestScouting.getCropVarietyId() == -1 && mPestScouting.getCropVarietyName() != null) {
                            etLayoutOtherCropVariety.getEditText().setText(mPestScouting.getCropVarietyName());
                        }
                        mPestScouting.setCropVarietyName("");
                        mPestScouting.setCropVarietyId(0);
                    }
                } else {
                    // Any real variety hides the Others field and clears its text, so a stale
                    // custom name cannot be saved.
                    etLayoutOtherCropVariety.setVisibility(View.GONE);
                    etLayoutOtherCropVariety.getEditText().setText("");
                }

                // Each variety choice reloads the cotton types for that variety id. For drafts,
                // the saved type is then reselected by name.
                populateCropVarietyType(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
                if (isFromDraft && mPestScouting.getCropVarietyTypeId() != 0)
                    spCottonType.setSelection(findCropVarietyTypePosition(mPestScouting.getCropVarietyTypeName()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Listeners
        rbRabi.setOnClickListener(v -> {
            reSetForm();
        });


        rbKharif.setOnClickListener(v -> {
            reSetForm();
        });

        rbOrchard.setOnClickListener(v -> {
            reSetForm();
        });

        //crop type
        radioGroupCropType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_rabi:
                    textInputLayoutPlantAge.setVisibility(View.GONE);
                    // Adding Crops to Spinner
                    arrayListCrops = getCropList("1");
                    populateSpinnerCrops(arrayListCrops);

                    // Rabi and Kharif show sowing date and plant height and hide plant age.
                    // Orchard does the reverse.
                    btnSowingDate.setVisibility(View.VISIBLE);
                    llLayoutPlantHeight.setVisibility(View.VISIBLE);
                    llLayoutPlantAge.setVisibility(View.GONE);
                    spCropName.setSelection(0);
                    spCropVariety.setSelection(0);
                    break;
                case R.id.rb_kharif:
                    textInputLayoutPlantAge.setVisibility(View.GONE);
                    // Adding Crops to Spinner
                    arrayListCrops = getCropList("2");
                    populateSpinnerCrops(arrayListCrops);


                    btnSowingDate.setVisibility(View.VISIBLE);
                    llLayoutPlantHeight.setVisibility(View.VISIBLE);
                    llLayoutPlantAge.setVisibility(View.GONE);
                    spCropName.setSelection(0);
                    spCropVariety.setSelection(0);

                    break;
                case R.id.rb_orchard:
                    textInputLayoutPlantAge.setVisibility(View.VISIBLE);
                    btnSowingDate.setVisibility(View.GONE);
                    llLayoutPlantAge.setVisibility(View.VISIBLE);
                    llLayoutPlantHeight.setVisibility(View.GONE);

                    // Adding Crops to Spinner
                    arrayListCrops = new ArrayList<>();
                    arrayListCrops = getCropList("3");
                    populateSpinnerCrops(arrayListCrops);
                    spCropName.setSelection(0);
                    spCropVariety.setSelection(0);
                    break;
                // Reached when the group reports no checked button, for example after clearCheck.
                // Every crop-type-specific field is hidden.
                default:
                    textInputLayoutPlantAge.setVisibility(View.GONE);
                    etPlantAge.setVisibility(View.GONE);
                    llLayoutPlantHeight.setVisibility(View.GONE);
                    llLayoutPlantAge.setVisibility(View.GONE);
                    spCropName.setSelection(0);
                    spCropVariety.setSelection(0);
                    break;
            }
        });


        // The watcher guards entries that depend on area surveyed: each pest detail dialog
        // receives it, and total affected area may not exceed it. Editing a non-empty area while
        // those exist first asks for confirmation.
        etAreaSurveyed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text is captured before the edit so Cancel can restore it. During loadViews
                // the field is still empty at this point, so no dialog appears while a draft is
                // restored.
                textBeforeEdit = etAreaSurveyed.getText().toString();
                if (textBeforeEdit.length() > 0 && (etTotalAffectedArea.getText().toString().length() > 0 || mListPestDetail.size() > 0)) {
                    if (isEditCallBackEnable) {
                        showErrorDialog(getString(R.string.sure_you_update_area));
                    } else {
                        isEditCallBackEnable = true;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The affected area field and the add-pest button work only while the area is a
                // positive number. For example, "0.0" disables them and "2" enables them.
                if (etAreaSurveyed.getText().toString().length() == 0 || etAreaSurveyed.getText().toString().equals(".") || etAreaSurveyed.getText().toString().equals(String.valueOf(0)) || Double.parseDouble(etAreaSurveyed.getText().toString()) == 0) {
                    etTotalAffectedArea.setEnabled(false);
                    buttonAddPest.setEnabled(false);
                } else {
                    etTotalAffectedArea.setEnabled(true);
                    buttonAddPest.setEnabled(true);
                }
            }
        });
        // Starts disabled, so pest details cannot be added before an area is entered. Setting the
        // area text later fires afterTextChanged, which enables the button.
        buttonAddPest.setEnabled(false);
    }

    /**
     * Acts only for drafts whose saved crop name is cotton, compared case-insensitively. When the
     * user moves to rice or another crop, it clears the pickings, cotton type, variety and
     * fruiting entries from both the model and the screen.
     */
    private void resetCropData() {
        if (isFromDraft) {
            if (mPestScouting != null && mPestScouting.getCropName() != null && mPestScouting.getCropName().equalsIgnoreCase("cotton")) {
                etAreaNumberOfPickings.setText("");
                spCottonType.setSelection(0);
                spCropVariety.setSelection(0);
                mPestScouting.setCropVarietyId(0);
                mPestScouting.setCropVarietyTypeId(0);
                mPestScouting.setCropVarietyName(null);
                mPestScouting.setCropVarietyTypeName(null);
                mListFruiting.clear();
                linearLayoutLoopWidgetCottonType.removeAllViews();
            }
        }
    }

    /**
     * Non-cancelable confirmation shown when the area surveyed is about to change. Cancel restores
     * the previous text. OK keeps the new area and clears the affected area and pest details that
     * were tied to the old one.
     */
    public void showErrorDialog(String message) {
        try {

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PestScoutingActivity.this);

            alertDialogBuilder.setMessage(message).setCancelable(false)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The flag is dropped only when there is text. A non-empty restore
                            // then fires the watcher, which turns the flag back on without opening
                            // another dialog.
                            if (etAreaSurveyed.getText().toString().length() > 0) {
                                isEditCallBackEnable = false;
                            }
                            etAreaSurveyed.setText(textBeforeEdit);
                        }
                    }).setPositiveButton(getString(R.string.ok), (dialog, id) -> {

                    etTotalAffectedArea.setText("");
                    if (mListPestDetail != null && mListPestDetail.size() > 0) {
                        mListPestDetail.clear();
                        linearLayoutLoopWidgetPestDetails.removeAllViews();
                    }
                    // Re-enables add-pest only for a positive new area. The string tests come
                    // before parseDouble, so "." and "0" are never parsed.
                    if (etAreaSurveyed.getText().toString().length() != 0 && !etAreaSurveyed.getText().toString().equals(String.valueOf(0)) && !etAreaSurveyed.getText().toString().equals(".") && Double.parseDouble(etAreaSurveyed.getText().toString()) != 0) {
                        buttonAddPest.setEnabled(true);
                    } else {
                        buttonAddPest.setEnabled(false);
                    }
                }
            );

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the placeholder and Others to the list passed in. The caller assigned that same list to
     * the field, so the parameter, which hides the field inside the listener, and the field refer
     * to one list.
     */
    private void populateSpinnerCrops(ArrayList<Crop> arrayListCrops) {
        arrayListCrops.add(0, new Crop(0, getResources().getString(R.string.select_crop_name)));
        arrayListCrops.add(arrayListCrops.size(), new Crop(-1, "Others"));
        cropArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCrops);
        spCropName.setAdapter(cropArrayAdapter);

        spCropName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Handles Others the same way as the variety listener: it shows the field,
                // restores a saved custom crop name once for drafts, then clears it from the
                // model.
                if (arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId() == -1) {
                    etLayoutOtherCrop.setVisibility(View.VISIBLE);
                    if (isFromDraft) {
                        if (mPestScouting.getCropId() == -1 && mPestScouting.getCropName() != null) {
                            etLayoutOtherCrop.getEditText().setText(mPestScouting.getCropName());
                        }
                        mPestScouting.setCropName("");
                        mPestScouting.setCropId(0);
                    }

                } else {
                    etLayoutOtherCrop.setVisibility(View.GONE);
                    etLayoutOtherCrop.getEditText().setText("");
                }

                if (isFromDraft) {
                    if (mPestScouting != null && mPestScouting.getCropName() != null && mPestScouting.getCropName().equalsIgnoreCase("Cotton"))
                        isCottonType = true;
                }

                // The cotton flag is set from the selected crop's name before populateCropVariety.
                // A crop named cotton then gets the cotton placeholder and no Others entry in its
                // variety list.
                if (arrayListCrops.get(spCropName.getSelectedItemPosition()).getcName().equalsIgnoreCase("Cotton")) {
                    isCottonType = true;
                } else {
                    isCottonType = false;
                }

                // Rebuilds the variety list for the chosen crop id. For drafts with a saved
                // variety, it reselects that variety and first hides farm type and cotton type.
                populateCropVariety(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId());
                if (isFromDraft && mPestScouting.getCropVarietyId() != 0) {
                    spCropVariety.setSelection(findVarietyPosition(mPestScouting.getCropVarietyId()));
                    linearLayoutFarmType.setVisibility(View.GONE);
                    linearLayoutCottonType.setVisibility(View.GONE);
                }

                // Cotton shows plant population and the cotton type section.
                // Rice shows population, tillers and farm type. Any other crop hides all of these.
                // This block must stay after the draft reselect above, which hides farm type and
                // cotton type, so that the right sections come back.
                if (arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId() == COTTON_CROP_ID) {
                    llLayoutPlantPopulation.setVisibility(View.VISIBLE);
                    llLayoutNumberOfTillers.setVisibility(View.GONE);
                    linearLayoutFarmType.setVisibility(View.GONE);
                    linearLayoutCottonType.setVisibility(View.VISIBLE);
                    spCottonType.setVisibility(View.VISIBLE);
                    pestTextCropVariety.setText(R.string.select_cotton_type);
                    isCottonType = true;
                    // For a new form, the variety list is built again under the cotton flag that
                    // was just set. A draft leaves the flag set, and the next populateCropVariety
                    // call uses it up.
                    if (!isFromDraft)
                        populateCropVariety(arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId());
                } else if (arrayListCrops.get(spCropName.getSelectedItemPosition()).getcId() == RICE_CROP_ID) {
                    llLayoutPlantPopulation.setVisibility(View.VISIBLE);
                    llLayoutNumberOfTillers.setVisibility(View.VISIBLE);
                    linearLayoutFarmType.setVisibility(View.VISIBLE);
                    linearLayoutCottonType.setVisibility(View.GONE);
                    pestTextCropVariety.setText(R.string.select_crop_variety);
                    spCottonType.setVisibility(View.GONE);
                    isCottonType = false;
                    // Switching to rice or another crop drops cotton-only data that a loaded
                    // cotton draft may still hold.
                    resetCropData();
                } else {
                    pestTextCropVariety.setText(R.string.select_crop_variety);
                    linearLayoutFarmType.setVisibility(View.GONE);
                    llLayoutPlantPopulation.setVisibility(View.GONE);
                    llLayoutNumberOfTillers.setVisibility(View.GONE);
                    linearLayoutCottonType.setVisibility(View.GONE);
                    pestTextCropVariety.setText(R.string.select_crop_variety);
                    spCottonType.setVisibility(View.GONE);
                    isCottonType = false;
                    resetCropData();

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * The old list is cleared, then replaced by the varieties whose c_id matches. With the cotton
     * flag set, the list is [cotton placeholder, varieties]; otherwise it is [variety placeholder,
     * varieties, Others]. For example, varieties A and B give [Select, A, B, Others].
     */
    private void populateCropVariety(int CropId) {
        arrayListCropVariety.clear();
        arrayListCropVariety = getCropVarietyList(String.valueOf(CropId));
        if (isCottonType) {
            arrayListCropVariety.add(0, new CropVariety(0, getResources().getString(R.string.select_cotton_type)));
            isCottonType = false;
        } else {
            arrayListCropVariety.add(0, new CropVariety(0, getResources().getString(R.string.select_crop_variety)));
            arrayListCropVariety.add(arrayListCropVariety.size(), new CropVariety(-1, "Others"));
        }
        cropVarietyArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCropVariety);
        spCropVariety.setAdapter(cropVarietyArrayAdapter);
    }


    /**
     * Cotton types whose cv_id equals the variety id, with a placeholder at index 0. An Others
     * variety (-1) usually matches no rows and leaves only the placeholder.
     */
    private void populateCropVarietyType(int cropVarietyId) {
        cropVarietyTypeArrayList = getCropVarietyTypeList(String.valueOf(cropVarietyId));
        cropVarietyTypeArrayList.add(0, new CropVarietyType(0, getResources().getString(R.string.select_crop_variety)));
        cropVarietyTypeArrayAdapter = new ArrayAdapterSpinner<>(this, cropVarietyTypeArrayList);
        spCottonType.setAdapter(cropVarietyTypeArrayAdapter);
    }

    /**
     * A failed query is printed and an empty list is returned, so the crop spinner still gets its
     * placeholder and Others.
     */
    private ArrayList<Crop> getCropList(String cropTypeId) {
        ArrayList<Crop> arrayListCrop = new ArrayList<>();
        try {
            arrayListCrop = new ArrayList<>(Crop.find(Crop.class, "crop_type_id = ?", cropTypeId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayListCrop;
    }

    /**
     * Queries varieties by c_id and returns an empty list on failure, so callers can add
     * placeholders safely.
     */
    private ArrayList<CropVariety> getCropVarietyList(String cropId) {
        ArrayList<CropVariety> arrayListCropVariety = new ArrayList<>();
        try {
            arrayListCropVariety = new ArrayList<>(CropVariety.find(CropVariety.class, "c_id = ?", cropId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayListCropVariety;
    }

    /**
     * Queries cotton types by cv_id, with the same empty-list fallback.
     */
    private ArrayList<CropVarietyType> getCropVarietyTypeList(String cropVarietyId) {
        ArrayList<CropVarietyType> arrayListCropVarietyType = new ArrayList<>();
        try {
            arrayListCropVarietyType = new ArrayList<>(CropVariety.find(CropVarietyType.class, "cv_id = ?", cropVarietyId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayListCropVarietyType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add button stays disabled while the dialog is open, which blocks a second
            // dialog, and comes back on add or cancel. The dialog receives the area surveyed text
            // and the over-area message.
            case R.id.btnAddPestDetails:
                if (etAreaSurveyed.getText().toString().length() > 0) {
                    buttonAddPest.setEnabled(false);
                    new AddPestDetailCustomDialog(new AddPestDetailCustomDialog.ItemAddCancelCallback() {
                        @Override
                        public void onAdd(PestDetail mPestDetail, String html) {
                            buttonAddPest.setEnabled(true);
                            mListPestDetail.add(mPestDetail);
                            addRowInLayoutPestDetails(mPestDetail, html);
                        }

                        @Override
                        public void onCancel() {
                            buttonAddPest.setEnabled(true);
                        }
                    }, this, etAreaSurveyed.getText().toString(), getResources().getString(R.string.total_effected_area_error_message));
                } else {
                    showToast(getString(R.string.enter_area_surveyed), 2);
                }
                break;

            // Same open-once pattern for fruiting parts. The dialog's html becomes the card text
            // through addRowInLayoutCotton.
            case R.id.btn_add_cotton_type:
                btnAddFruitingPartsDetails.setEnabled(false);
                new AddFruitingPartsDialog(new AddFruitingPartsDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(AddFruitingDetails mAddFruitingDetails, String html) {
                        btnAddFruitingPartsDetails.setEnabled(true);
                        mListFruiting.add(mAddFruitingDetails);
                        addRowInLayoutCotton(mAddFruitingDetails, html);
                    }

                    @Override
                    public void onCancel() {
                        btnAddFruitingPartsDetails.setEnabled(true);
                    }
                }, this);
                break;
            // Beneficial details use the same pattern and are appended to mListBeneficialDetails.
            case R.id.btn_beneficial_detail:
                btnAddBeneficialDetail.setEnabled(false);
                new BeneficialDetailsDialog(new BeneficialDetailsDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(AddBeneficialDetails mAddBeneficialDetails, String html) {
                        btnAddBeneficialDetail.setEnabled(true);
                        mListBeneficialDetails.add(mAddBeneficialDetails);
                        addRowInLayout(mAddBeneficialDetails, html);
                    }

                    @Override
                    public void onCancel() {
                        btnAddBeneficialDetail.setEnabled(true);
                    }
                }, this);
                break;
            // Pesticide entries use the same pattern. The card is built by
            // addRowInLayoutPestDetailsUsed.
            case R.id.btn_details_pestisides_used:
                buttonAddPesticideUsed.setEnabled(false);
                new AddPesticideUsedDialog(new AddPesticideUsedDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(PesticideUsed pesticideUsed, String html) {
                        buttonAddPesticideUsed.setEnabled(true);
                        mListPesticideUsed.add(pesticideUsed);
                        addRowInLayoutPestDetailsUsed(pesticideUsed, html);
                    }

                    @Override
                    public void onCancel() {
                        buttonAddPesticideUsed.setEnabled(true);
                    }
                }, this);
                break;
            case R.id.btn_sowing_date:
                Utils.showDatePicker(
                        this,
                        new Utils.DatePickerInterface() {
                            @Override
                            public void onDatePicked(String valueToBePosted, String displayDate) {
                                // An empty display date is ignored, leaving any earlier date and
                                // its tag in place.
                                if (displayDate.trim().length() > 0) {
                                    btnSowingDate.setText(displayDate);
                                    btnSowingDate.setTag(valueToBePosted);
                                    isSowingDateSelected = true;
                                }
                            }
                        });
                break;
            case R.id.btn_submit:
                // The opened draft is deleted only once the form is sent or queued through
                // Constant.createUnsentObject.
                if (isValid()) {

                    //======== Adding Duration
                    ActivityDuration mActivityDuration = makeActivityDurationObj();
                    // One duration entry is added per successful submission, after validation has
                    // rebuilt the model with the durations carried from the draft.
                    if (mActivityDuration != null) {
                        mPestScouting.getActivityDurations().add(mActivityDuration);
                    }

                    String imageLatitudeLongitude = getImageLocation(mPestScouting);

                    JsonObj jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation, imageLatitudeLongitude), mPestScouting, "pest_scouting");
                    String json = new Gson().toJson(jsonObj);

                    // Disabled before sending so a second tap cannot post the same form twice.
                    // Each response path re-enables it or closes the screen.
                    btnSubmit.setEnabled(false);
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        initWebRequestPSA(json);
                    } else {
                        showToast(getResources().getString(R.string.internet_not_available_unsent), 2);
                        // With no network, the JSON is queued for the save endpoint with the
                        // current time as unsent, the draft is removed and the screen closes.
                        Constant.createUnsentObject("https://forms.example/api_v9/save", json, "POST", getResources().getString(R.string.pest_scouting), Utils.getCurrentDateTime());
                        deleteOpenedDraft();
                        btnSubmit.setEnabled(true);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Card for a newly added beneficial entry. The text is the dialog's html, while draft reloads
     * use getBeneficialString instead.
     */
    private void addRowInLayout(AddBeneficialDetails mAddBeneficialDetails, String html) {
        CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(mAddBeneficialDetails);
        textView.setText(Html.fromHtml(html));
        cardView.findViewById(R.id.iv_cross)
                .setOnClickListener(v ->
                        AlertDialogs.getInstance()
                                .showDialogYesNo(
                                        context,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.delete_item), (dialog, which) -> {
                                            mListBeneficialDetails.remove(mAddBeneficialDetails);
                                            linearLayoutLoopWidgetBenefical.removeView(cardView);
                                        }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetBenefical.addView(cardView);
    }

    /**
     * Fruiting card built from dialog html. Deleting it updates mListFruiting, which isValid and
     * saveDraft attach to the model.
     */
    private void addRowInLayoutCotton(AddFruitingDetails mAddFruitingDetails, String html) {
        CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(mAddFruitingDetails);
        textView.setText(Html.fromHtml(html));
        cardView.findViewById(R.id.iv_cross)
                .setOnClickListener(v ->
                        AlertDialogs.getInstance()
                                .showDialogYesNo(
                                        context,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.delete_item), (dialog, which) -> {
                                            mListFruiting.remove(mAddFruitingDetails);
                                            linearLayoutLoopWidgetCottonType.removeView(cardView);
                                        }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetCottonType.addView(cardView);
    }

    /**
     * Removes the opened draft once the form is on the server or in the unsent queue.
     */
    private void deleteOpenedDraft() {
        // Without an opened draft, draftId is null and there is nothing to delete.
        if (isFromDraft) {
            DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
        }
    }

    /**
     * Posts the JSON as a single data_string parameter and shows a loader until a response or
     * failure arrives. Codes 0, 2, 4 and 5 show the message and close. Codes 7, 13 and 14 open the
     * error dialog and keep the screen. Any other code, an empty body or an unreadable response is
     * queued as unsent before closing.
     */
    private void initWebRequestPSA(final String data) {
        try {
            final ProgressDialog progressDialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mList = new ArrayList<>();
            RequestParams mRequestParams = new RequestParams();
            mList.add(new APIParameter("data_string", data));
            mRequestParams.setmParameters(mList);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                        @Override
                        public void onSuccess(Object object) {
                            try {
                                dismissLoader(progressDialog);
                                // A null or empty body is handled like a lost connection: it is
                                // queued as unsent, the draft is deleted and the screen closes.
                                if (object != null && !object.toString().isEmpty()) {
                                    JSONObject mJson = new JSONObject(object.toString());
                                    ApiResponse mApiResponse = new Gson().fromJson(mJson.toString(), ApiResponse.class);
                                    // On 7, 13 and 14 the opened draft is kept, as nothing else keeps the form.
                                    if (!mApiResponse.endsTheSession()) {
                                        deleteOpenedDraft();
                                    }
                                    // Error codes are compared as strings, ignoring case. The
                                    // order of branches has no effect because each tests a
                                    // different code.
                                    if (mApiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                        showToast(mApiResponse.getMessage(), 1);
                                        finish();
                                    } else if (mApiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                        showToast(mApiResponse.getMessage(), 2);
                                        finish();
                                    } else if (mApiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                        showToast(mApiResponse.getMessage(), 2);
                                        finish();
                                    } else if (mApiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                        showToast(mApiResponse.getMessage(), 2);
                                        finish();
                                    } else if (mApiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                        showErrorDialog(mApiResponse.getMessage(), true, mApiResponse.getErrorCode());
                                    } else if (mApiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                        showErrorDialog(mApiResponse.getMessage(), true, mApiResponse.getErrorCode());
                                    } else if (mApiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                        showErrorDialog(mApiResponse.getMessage(), true, mApiResponse.getErrorCode());
                                    } else {
                                        showToast(mApiResponse.getMessage(), 2);
                                        Constant.createUnsentObject("https://forms.example/api_v9/save", data, "POST", getResources().getString(R.string.pest_scouting), Utils.getCurrentDateTime());
                                        finish();
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                                    Constant.createUnsentObject("https://forms.example/api_v9/save", data, "POST", getResources().getString(R.string.pest_scouting), Utils.getCurrentDateTime());
                                    deleteOpenedDraft();
                                    finish();
                                }
                                // Matters for codes 7, 13 and 14, where the screen stays open and
                                // the user may submit again.
                                btnSubmit.setEnabled(true);

                            } catch (Exception e) {
                                // A response that cannot be read is reported through ACRA and
                                // Constant.sendException, queued as unsent, and the screen closes.
                                e.printStackTrace();
                                showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                                ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from Pest Scouting");
                                Constant.sendException(e);
                                Constant.createUnsentObject("https://forms.example/api_v9/save", data, "POST", getResources().getString(R.string.pest_scouting), Utils.getCurrentDateTime());
                                deleteOpenedDraft();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // A transport failure shows the error, queues the same JSON as unsent,
                            // removes the draft and closes the screen.
                            dismissLoader(progressDialog);
                            btnSubmit.setEnabled(true);
                            showToast(error, 2);
                            Constant.createUnsentObject("https://forms.example/api_v9/save", data, "POST", getResources().getString(R.string.pest_scouting), Utils.getCurrentDateTime());
                            deleteOpenedDraft();
                            showToast(getResources().getString(R.string.saved_locally), 2);
                            finish();
                        }
                    }, "https://forms.example/api_v9/save", "POST", null,
                    mRequestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Card for a newly added pest detail. Removing it empties mListPestDetail, which isValid
     * requires to be non-empty.
     */
    private void addRowInLayoutPestDetails(PestDetail mPestDetail, String html) {
        CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(mPestDetail);
        textView.setText(Html.fromHtml(html));
        cardView.findViewById(R.id.iv_cross)
                .setOnClickListener(v ->
                        AlertDialogs.getInstance()
                                .showDialogYesNo(
                                        context,
                                        getResources().getString(R.string.warning),
                                        getResources().getString(R.string.delete_item), (dialog, which) -> {
                                            mListPestDetail.remove(mPestDetail);
                                            linearLayoutLoopWidgetPestDetails.removeView(cardView);
                                        }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetPestDetails.addView(cardView);
    }

    /**
     * The same card pattern written with anonymous classes. The delete removes the tagged
     * pesticide object and its card.
     */
    private void addRowInLayoutPestDetailsUsed(PesticideUsed mPesticideUsed, String html) {
        final CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(mPesticideUsed);
        textView.setText(Html.fromHtml(html));
        cardView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.getInstance()
                        .showDialogYesNo(
                                context,
                                getResources().getString(R.string.warning),
                                getResources().getString(R.string.delete_item), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mListPesticideUsed.remove(mPesticideUsed);
                                        linearLayoutLoopWidgetPestUsed.removeView(cardView);
                                    }
                                }, null, false);

            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetPestUsed.addView(cardView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start as well as each resume, so location updates restart whenever the
        // screen returns to view.
        initLocationFetching(this);
    }


    /**
     * Called when the user taps a crop type. It replaces the model with a blank one, so later
     * draft reselects compare against id 0 and do nothing. It clears text fields, tehsil, crop and
     * cotton selections, and the four entry lists together with their cards.
     */
    private void reSetForm() {
        mPestScouting = new PestScouting();
        isSowingDateSelected = false;

        etName.setText("");

        etComments.setText("");
        etPlantAge.setText("");
        etPlantHeight.setText("");
        etPhoneNumber.setText("");
        etAreaSurveyed.setText("");
        etTotalAffectedArea.setText("");
        etAreaNumberOfPickings.setText("");

        spTehsil.setSelection(0);
        spCropName.setSelection(0);

        spCottonType.setSelection(0);
        spCottonType.setVisibility(View.GONE);
        linearLayoutCottonType.setVisibility(View.GONE);
        btnSowingDate.setText(getResources().getString(R.string.sowing_date));
        mListPestDetail.clear();
        mListPesticideUsed.clear();
        mListBeneficialDetails.clear();
        mListFruiting.clear();

        linearLayoutLoopWidgetPestUsed.removeAllViews();
        linearLayoutLoopWidgetBenefical.removeAllViews();
        linearLayoutLoopWidgetCottonType.removeAllViews();
        linearLayoutLoopWidgetPestDetails.removeAllViews();


    }


    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // The newest fix is kept for isValid's location check before the base class handles it.
        this.mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        return true;
    }

    /**
     * Home and back both go through confirmExit, and the save action writes a draft. Returning
     * true marks every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
     * Returns the location of the first image slot that has both a path and a location. For
     * example, if image one has no location but image two has one, image two's location is
     * returned. With none, it returns Constant.EMPTY_STRING.
     */
    private String getImageLocation(PestScouting mPestScouting) {
        if (mPestScouting.getImageOne() != null && mPestScouting.getImageOne().length() > 0) {
            if (mPestScouting.getImageOneLocation() != null && mPestScouting.getImageOneLocation().length() > 0) {
                return mPestScouting.getImageOneLocation();
            }
        }

        if (mPestScouting.getImageTwo() != null && mPestScouting.getImageTwo().length() > 0) {
            if (mPestScouting.getImageTwoLocation() != null && mPestScouting.getImageTwoLocation().length() > 0) {
                return mPestScouting.getImageTwoLocation();
            }
        }

        if (mPestScouting.getImageThree() != null && mPestScouting.getImageThree().length() > 0) {
            if (mPestScouting.getImageThreeLocation() != null && mPestScouting.getImageThreeLocation().length() > 0) {
                return mPestScouting.getImageThreeLocation();
            }
        }

        if (mPestScouting.getImageFour() != null && mPestScouting.getImageFour().length() > 0) {
            if (mPestScouting.getImageFourLocation() != null && mPestScouting.getImageFourLocation().length() > 0) {
                return mPestScouting.getImageFourLocation();
            }
        }

        if (mPestScouting.getImageFive() != null && mPestScouting.getImageFive().length() > 0) {
            if (mPestScouting.getImageFiveLocation() != null && mPestScouting.getImageFiveLocation().length() > 0) {
                return mPestScouting.getImageFiveLocation();
            }
        }
        return Constant.EMPTY_STRING;
    }
}
