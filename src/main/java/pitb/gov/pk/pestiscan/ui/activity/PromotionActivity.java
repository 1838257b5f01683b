/*
 * Collects an employee promotion record (new division, district, tehsil, pay scale, designation,
 * effective date, photo and optional comments), checks it, and posts it to the save endpoint as
 * JSON. Spinners are filled from locally stored lookup tables, each with a placeholder at index 0.
 * Choosing a division reloads districts, choosing a district reloads tehsils, and choosing a scale
 * reloads designations. On submit, isValid builds the userPromotion field, which is wrapped and
 * sent if the network is up. If sending fails, gets an unlisted response code or finds no network,
 * the request is stored as an unsent record, unless one with a promotion title already exists.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.ImageUtils;
import pitb.gov.pk.pestiscan.models.parse.AllDistrict;
import pitb.gov.pk.pestiscan.models.parse.AllDivision;
import pitb.gov.pk.pestiscan.models.parse.AllTehsil;
import pitb.gov.pk.pestiscan.models.parse.BasicScale;
import pitb.gov.pk.pestiscan.models.parse.Designation;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.models.send.UserPromotion;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Screen for submitting a promotion. Location comes from the base class: locationFetched fills
 * mLocation, which isValid requires before a submit can proceed.
 */
public class PromotionActivity extends BaseActivityLocation {

    private Button btnSend;
    private ImageView imageView;
    /**
     * JPEG-style bytes of the camera shot returned by ImageUtils; null means no picture yet, which
     * both switches the image tap behaviour and blocks validation.
     */
    private byte[] profilePic;
    private EditText etComments;
    private ImageUtils imageUtils;
    private UserInfo userInfo;
    /**
     * Request code passed to the camera intent and matched again in onActivityResult.
     */
    private static final int PIC_1 = 1;
    private Spinner spDivision, spDistrict, spTehsil, spBps, spDesignation;
    private ArrayList<AllDivision> allDivisionArrayList;
    private ArrayList<AllDistrict> districtArrayList;
    private ArrayList<AllTehsil> tehsilArrayList;
    private ArrayList<BasicScale> bpsArrayList;
    private ArrayList<Designation> designationArrayList;
    private ArrayAdapterSpinner adapterDivision, adapterDistrict, adapterTehsil, adapterBps, adapterDesignation;
    /**
     * Stored unsent records whose title is either promotion title; refilled on every submit click
     * so the send callbacks see a current count.
     */
    private ArrayList<Unsent> unsent = new ArrayList<>();
    private TextView tvEffectiveDate;
    /**
     * Latest fix from locationFetched; only its presence is checked, the payload itself is built
     * with the base class startLocation.
     */
    private Location mLocation;
    /**
     * Rebuilt from scratch by every isValid call and read by the submit handler only after isValid
     * returns true.
     */
    private UserPromotion userPromotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        initViews();

    }

    /**
     * Views are bound before populateSpinner and onClickListener run, because both dereference
     * these fields; adapters are set before the selection listeners are attached.
     */
    private void initViews() {
        setActionBar(getResources().getString(R.string.user_promotion), true, true);
        spBps = (Spinner) findViewById(R.id.sp_bps);
        btnSend = (Button) findViewById(R.id.btn_submit);
        spTehsil = (Spinner) findViewById(R.id.sp_tehsil);
        imageView = (ImageView) findViewById(R.id.iv_image);
        spDivision = (Spinner) findViewById(R.id.sp_division);
        spDistrict = (Spinner) findViewById(R.id.sp_district);
        etComments = (EditText) findViewById(R.id.et_comments);
        spDesignation = (Spinner) findViewById(R.id.sp_designation);
        imageUtils = new ImageUtils(PromotionActivity.this);
        tvEffectiveDate = (TextView) findViewById(R.id.tv_effective_date);
        populateSpinner();
        onClickListener();

    }

    /**
     * Moves each spinner to the stored user's current posting via the find helpers, which fall
     * back to the placeholder at index 0 when an id is not in the list; does nothing when no
     * UserInfo row exists.
     */
    private void setProfileDetails() {
        userInfo = UserInfo.first(UserInfo.class);
        if (userInfo != null) {
            spDivision.setSelection(findDivision(userInfo.getEmpDivisionId()));
            spDistrict.setSelection(findDistrict(userInfo.getEmpDistrictId()));
            spTehsil.setSelection(findTehisl(userInfo.getEmpTehsilId()));
            spDesignation.setSelection(findDesignation(userInfo.getEmpDesignationId()));
            spBps.setSelection(findBps(userInfo.getEmpBpsId()));

        }
    }

    /**
     * Loads every row of each lookup table, not yet filtered by parent, and prepends a placeholder
     * with id 0 so that position 0 always means nothing chosen.
     */
    private void populateSpinner() {
        //Division
        allDivisionArrayList = new ArrayList<>();
        allDivisionArrayList = new ArrayList(AllDivision.listAll(AllDivision.class));
        allDivisionArrayList.add(0, new AllDivision(0, getResources().getString(R.string.select_division)));
        adapterDivision = new ArrayAdapterSpinner(PromotionActivity.this, allDivisionArrayList);
        spDivision.setAdapter(adapterDivision);
        //District
        districtArrayList = new ArrayList<>();
        districtArrayList = new ArrayList(AllDistrict.listAll(AllDistrict.class));
        districtArrayList.add(0, new AllDistrict(0, getResources().getString(R.string.select_district)));
        adapterDistrict = new ArrayAdapterSpinner(PromotionActivity.this, districtArrayList);
        spDistrict.setAdapter(adapterDistrict);
        //Tehsil
        tehsilArrayList = new ArrayList<>();
        tehsilArrayList = new ArrayList(AllTehsil.listAll(AllTehsil.class));
        tehsilArrayList.add(0, new AllTehsil(0, getResources().getString(R.string.select_tehsil)));
        adapterTehsil = new ArrayAdapterSpinner(PromotionActivity.this, tehsilArrayList);
        spTehsil.setAdapter(adapterTehsil);
        //BPS
        bpsArrayList = new ArrayList<>();
        bpsArrayList = new ArrayList(BasicScale.listAll(BasicScale.class));
        bpsArrayList.add(0, new BasicScale(0, getResources().getString(R.string.select_bps)));
        adapterBps = new ArrayAdapterSpinner(PromotionActivity.this, bpsArrayList);
        spBps.setAdapter(adapterBps);
        //Designation
        designationArrayList = new ArrayList<>();
        designationArrayList = new ArrayList(Designation.listAll(Designation.class));
        designationArrayList.add(0, new Designation(0, getResources().getString(R.string.select_designation)));
        adapterDesignation = new ArrayAdapterSpinner(PromotionActivity.this, designationArrayList);
        spDesignation.setAdapter(adapterDesignation);

        // Tapping the image opens the camera only while no picture is held; once one is taken,
        // later taps preview it instead of retaking.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profilePic == null) {
                    Intent cInt = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cInt, PIC_1);
                } else {
                    imageUtils.showDialogPicture(profilePic, "Picture Taken");
                }

            }
        });
    }

    /**
     * Only the camera request is handled; the helper decodes the result into the image view and
     * returns its bytes, which replace profilePic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == PIC_1) {
            try {
                profilePic = ImageUtils.getInstance(PromotionActivity.this).setImageOnActivityResult(ImageUtils.TAKE_IMAGE_CAMERA, resultCode, data, imageView, "");
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                Toast.makeText(PromotionActivity.this, "Error loading image. Please delete some pictures and try again", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PromotionActivity.this, "Error loading image. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the already serialized payload as a single POST field named data_string and routes
     * every outcome either to a message and finish, to an error dialog that keeps the screen open,
     * or to local storage.
     */
    private void initWebRequestPromotion(final String jsonString) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> list = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            list.add(new APIParameter("data_string", jsonString));
            requestParams.setmParameters(list);
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        dismissLoader(dialog);
                        // A null or empty body is treated like a failed send and falls through to
                        // the unsent storage path below.
                        if (result != null && !result.toString().isEmpty()) {
                            JSONObject rootObject = new JSONObject(result.toString());
                            Gson gson = new Gson();
                            ApiResponse apiResponse = gson.fromJson(rootObject.toString(), ApiResponse.class);
                            // Code 0 shows toast type 1 and closes the screen; codes 2, 5 and 4
                            // show the server message as toast type 2 and also close.
                            if (apiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(apiResponse.getMessage(), 1);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();

                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());

                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                // A new unsent record is made only when none with a promotion
                                // title existed at click time; with one record pending, this
                                // payload is not stored and the user is told it is already saved.
                                if (unsent.size() == 0) {
                                    Constant.createUnsentObject("https://service.example/api_v9/save", jsonString, "POST", getResources().getString(R.string.user_promotion), Utils.getCurrentDateTime());
                                    showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                                    finish();
                                } else {
                                    showToast(getResources().getString(R.string.request_already_saved), 2);
                                    finish();
                                }

                            }
                        } else {
                            // Same storage rule as above, for an empty or null response.
                            if (unsent.size() == 0) {
                                Constant.createUnsentObject("https://service.example/api_v9/save", jsonString, "POST", getResources().getString(R.string.user_promotion), Utils.getCurrentDateTime());
                                showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                                finish();
                            } else {
                                showToast(getResources().getString(R.string.request_already_saved), 2);
                                finish();
                            }
                        }
                        btnSend.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoader(dialog);
                        if (unsent.size() == 0) {
                            Constant.createUnsentObject("https://service.example/api_v9/save", jsonString, "POST", getResources().getString(R.string.user_promotion), Utils.getCurrentDateTime());
                            showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                            finish();
                        } else {
                            showToast(getResources().getString(R.string.request_already_saved), 2);
                            finish();
                        }
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from  User Promotion");
                        Constant.sendException(e);
                        btnSend.setEnabled(true);
                        finish();
                    }

                }

                // Transport failure: same storage rule, but with the saved_locally message instead
                // of the no-internet one.
                @Override
                public void onFailure(String errorString) {
                    dismissLoader(dialog);
                    if (unsent.size() == 0) {
                        Constant.createUnsentObject("https://service.example/api_v9/save", jsonString, "POST", getResources().getString(R.string.user_promotion), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.saved_locally), 2);
                        finish();
                    } else {
                        showToast(getResources().getString(R.string.request_already_saved), 2);
                        finish();
                    }
                }
            }, "https://service.example/api_v9/save", "POST", null, requestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the submit button, the effective-date picker and the cascading spinner listeners.
     */
    private void onClickListener() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is built only after isValid has filled userPromotion; on false,
                // isValid has already shown the reason.
                if (isValid()) {
                    // Wraps the promotion with app details and the user_promotion type name before
                    // serialising it with Gson.
                    JsonObj<UserPromotion> jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation), userPromotion, "user_promotion");
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(jsonObj);
                    Log.i("User Promotion", jsonString);
                    // Disabled so repeated taps cannot start a second request while one is in
                    // flight; the callbacks re-enable it.
                    btnSend.setEnabled(false);
                    // Queried here, before either branch, so the online callbacks and the offline
                    // path both use the same count of pending promotion records.
                    unsent = new ArrayList(Unsent.find(Unsent.class, "title = ? OR title=?", "User Promotion", "صارف کی پروموشن"));
                    if (NetworkUtils.isNetworkAvailable(PromotionActivity.this)) {
                        Log.i("User Promotion", jsonString);
                        initWebRequestPromotion(jsonString);
                    } else {
                        // Offline: the payload goes straight to unsent storage under the same
                        // one-record rule, and the screen closes.
                        btnSend.setEnabled(true);
                        if (unsent.size() == 0) {
                            Constant.createUnsentObject("https://service.example/api_v9/save", jsonString, "POST", getResources().getString(R.string.user_promotion), Utils.getCurrentDateTime());
                            showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                            finish();
                        } else {
                            showToast(getResources().getString(R.string.request_already_saved), 2);
                            finish();
                        }

                    }
                }
            }
        });
        tvEffectiveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a date 86,400,000 ms (one day) after now, plus null and true, to the
                // shared picker; only the non-empty date value, not displayDate, is written to the
                // text view, and that text becomes the effective date.
                Utils.showDatePicker(PromotionActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String date, String displayDate) {
                        if (date.length() > 0 && displayDate.length() > 0) {
                            tvEffectiveDate.setText(date);
                        }
                    }
                }, new Date(new Date().getTime() + (1000 * 60 * 60 * 24)), null, true);

            }
        });

        // Division change reloads districts for the chosen division id; with the placeholder
        // chosen, id 0 is used as the filter.
        spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id through the spinner's current position, which matches position
                // here, from the list the adapter was built on.
                int divisionId = allDivisionArrayList.get(spDivision.getSelectedItemPosition()).getDvsId();
                populateDistrict(divisionId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // District change reloads tehsils for that district id, replacing the list read by isValid
        // and findTehisl.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int districtId = districtArrayList.get(spDistrict.getSelectedItemPosition()).getDId();
                populateTehsil(districtId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Scale change reloads designations for that scale id, so designation must be chosen after
        // the scale.
        spBps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int scaleId = bpsArrayList.get(spBps.getSelectedItemPosition()).getScaleId();
                populateDesignation(scaleId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spDesignation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Replaces the district list and adapter with rows whose dvs_id matches, always keeping the
     * id-0 placeholder first so the index-0 check in isValid still holds.
     */
    private void populateDistrict(int divisionId) {

        // The id is passed as a string because the lookup query binds it as a text argument.
        districtArrayList = getDistrict(String.valueOf(divisionId));
        districtArrayList.add(0, new AllDistrict(0, getResources().getString(R.string.select_district)));
        adapterDistrict = new ArrayAdapterSpinner(PromotionActivity.this, districtArrayList);
        spDistrict.setAdapter(adapterDistrict);
    }

    private void populateTehsil(int districtId) {
        tehsilArrayList = getAllTehsil(String.valueOf(districtId));
        tehsilArrayList.add(0, new AllTehsil(0, getResources().getString(R.string.select_tehsil)));
        adapterTehsil = new ArrayAdapterSpinner(PromotionActivity.this, tehsilArrayList);
        spTehsil.setAdapter(adapterTehsil);

    }

    private void populateDesignation(int scaleId) {

        designationArrayList = getDesignation(String.valueOf(scaleId));
        designationArrayList.add(0, new Designation(0, getResources().getString(R.string.select_designation)));
        adapterDesignation = new ArrayAdapterSpinner(PromotionActivity.this, designationArrayList);
        spDesignation.setAdapter(adapterDesignation);
    }

    /**
     * Returns an empty list if the query throws, so the caller still ends up with just the
     * placeholder.
     */
    private ArrayList<AllDistrict> getDistrict(String divisionId) {
        ArrayList<AllDistrict> districtList = new ArrayList<>();
        try {
            districtList = new ArrayList(AllDistrict.find(AllDistrict.class, "dvs_id = ?", divisionId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return districtList;
    }

    private ArrayList<AllTehsil> getAllTehsil(String districtId) {
        ArrayList<AllTehsil> getTehsil = new ArrayList<>();
        try {
            getTehsil = new ArrayList(AllTehsil.find(AllTehsil.class, "d_id = ?", districtId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getTehsil;
    }

    private ArrayList<Designation> getDesignation(String scaleId) {
        ArrayList<Designation> designations = new ArrayList<>();
        try {
            designations = new ArrayList(Designation.find(Designation.class, "scale_id = ?", scaleId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return designations;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: location
     * settings, location fix, effective date, division, district, tehsil, scale, designation,
     * picture. Comments are optional.
     */
    public boolean isValid() {
        // A fresh object each time means values from an earlier failed attempt never leak into the
        // payload.
        userPromotion = new UserPromotion();
        // When location services are off, the settings dialog is shown instead of any toast.
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        }
        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }

        // An activity duration is added only when the base class returns one.
        ActivityDuration activityDuration = makeActivityDurationObj();
        if (activityDuration != null) {
            userPromotion.getActivityDurations().add(activityDuration);
        }
        if (tvEffectiveDate.getText().toString().trim().length() > 0) {
            userPromotion.setEffectiveDate(tvEffectiveDate.getText().toString().trim());
        } else {
            showToast(getResources().getString(R.string.effective_date_error), 2);
            return false;
        }

        // Position 0 is the placeholder, so it counts as no choice; otherwise both id and name of
        // the row are copied.
        if (spDivision.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_division), 2);
            return false;
        } else {
            userPromotion.setEmpDivisionId(allDivisionArrayList.get(spDivision.getSelectedItemPosition()).getDvsId());
            userPromotion.setEmpDivisionName(allDivisionArrayList.get(spDivision.getSelectedItemPosition()).getDvsName());
        }

        if (spDistrict.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_district), 2);
            return false;
        } else {
            userPromotion.setEmpDistrict(districtArrayList.get(spDistrict.getSelectedItemPosition()).getDName());
            userPromotion.setEmpDistrictID(districtArrayList.get(spDistrict.getSelectedItemPosition()).getDId());
        }

        if (spTehsil.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_tehsil), 2);
            return false;
        } else {
            userPromotion.setEmpTehsil(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTName());
            userPromotion.setEmpTehsilId(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
        }

        if (spBps.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_bps), 2);
            return false;
        } else {
            userPromotion.setEmpBpsId(bpsArrayList.get(spBps.getSelectedItemPosition()).getScaleId());
            userPromotion.setEmpBpsName(bpsArrayList.get(spBps.getSelectedItemPosition()).getScaleName());
        }

        if (spDesignation.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_designation), 2);
            return false;
        } else {
            userPromotion.setEmpDesignationId(designationArrayList.get(spDesignation.getSelectedItemPosition()).getDesignationId());
            userPromotion.setEmpDesignationName(designationArrayList.get(spDesignation.getSelectedItemPosition()).getDesignationName());
        }

        // The photo is required and is sent inline as Base64 text.
        if (profilePic == null) {
            showToast(getResources().getString(R.string.take_picture), 2);
            return false;
        } else {
            // Base64.DEFAULT inserts line breaks into the encoded output; the whole byte array is
            // encoded.
            userPromotion.setEmpImage(Base64.encodeToString(profilePic, 0, profilePic.length, Base64.DEFAULT));
        }
        // Comments are trimmed and stored only when the field has text; otherwise the field is
        // left unset.
        if (Utils.isTextFilled(etComments)) {
            userPromotion.setEmpComments(etComments.getText().toString().trim());
        }


        return true;
    }

    /**
     * Location fetching is restarted on every resume, so returning from the camera or settings
     * starts a new fetch; its exceptions are only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            initLocationFetching(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the fix that isValid requires, hides the fetching dialog, then lets the base class do
     * its own handling.
     */
    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        mLocation = location;
        fetchingLocationDialog(false);
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    /**
     * Linear search by id. For example, with a placeholder plus divisions with ids 3 and 7, id 7
     * gives index 2 and an unknown id gives 0. The other find helpers work the same way on their
     * lists.
     */
    private int findDivision(int divisionId) {
        for (int i = 0; i < allDivisionArrayList.size(); i++) {
            if (allDivisionArrayList.get(i).getDvsId() == divisionId) {
                return i;
            }
        }
        return 0;
    }

    private int findDistrict(int districtId) {
        for (int i = 0; i < districtArrayList.size(); i++) {
            if (districtArrayList.get(i).getDId() == districtId) {
                return i;
            }
        }
        return 0;
    }

    private int findTehisl(int tehsilId) {
        for (int i = 0; i < tehsilArrayList.size(); i++) {
            if (tehsilArrayList.get(i).getTId() == tehsilId) {
                return i;
            }
        }
        return 0;
    }

    private int findBps(int bpsId) {
        for (int i = 0; i < bpsArrayList.size(); i++) {
            if (bpsArrayList.get(i).getScaleId() == bpsId) {
                return i;
            }
        }
        return 0;
    }

    private int findDesignation(int designationId) {
        for (int i = 0; i < designationArrayList.size(); i++) {
            if (designationArrayList.get(i).getDesignationId() == designationId) {
                return i;
            }
        }
        return 0;
    }
}
