/*
 * Shows the stored employee profile, lets the user edit the name, CNIC, qualification, birth and
 * joining dates and photo, and submits the edited profile as JSON. onCreate builds the views,
 * fills the qualification spinner and then copies the first stored UserInfo row into the fields,
 * while onResume starts location fetching whose callback fills mLocation. The submit button calls
 * isValid, which both validates the inputs and builds userDetails, then either posts the JSON or,
 * when offline or when the request fails, queues it as an Unsent record. A successful server reply
 * that carries user_info replaces the stored UserInfo row, so the next visit shows the server's
 * copy.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
import pitb.gov.pk.pestiscan.helpers.customviews.TextWatcherCNIC;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.Qualification;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.models.send.UserDetails;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class UserProfileActivity extends BaseActivityLocation {

    /**
     * Request codes that onActivityResult uses to tell a camera capture (1) from a gallery pick
     * (2).
     */
    private static final int PIC_Capture = 1;
    private static final int PIC_Upload = 2;
    /**
     * Reloaded on every valid submit with the already queued user-details requests; the request
     * callbacks read its size, so an empty list means a new request gets queued and a non-empty
     * one only shows a toast.
     */
    private ArrayList<Unsent> unsent = new ArrayList<>();
    private ArrayAdapterSpinner adapterQualification;
    private Spinner spQualification;
    private EditText etName, etCnic;
    private TextView tvDob, tvDoj, tvGenderName, tvImei, tvPhone, tvDivision, tvDistrict,
            tvTehsil, tvStatus, tvDesignation, tvBps, tvJobType;
    private ImageView imageViewProfile;
    private ImageUtils imageUtils;
    private ArrayList<Qualification> qualificationArrayList;
    /**
     * isOnlyImageChanged becomes true only after a picture result is handled, and isValid clears
     * it when the name, CNIC, qualification or birth date differs from the stored profile; nothing
     * sets it back to true except a new picture.
     */
    private boolean isDobUpdated = false, isDojUpdated, isOnlyImageChanged;
    /**
     * Bytes of the picture picked in this session, null until one is picked; isValid
     * Base64-encodes them into userDetails.
     */
    private byte[] profilePic;
    private Button btnSubmit, btnUpload;
    /**
     * Latest location from locationFetched; isValid refuses to submit while it is still null.
     */
    private Location mLocation;
    /**
     * Rebuilt from scratch at the start of every isValid call and serialised by the submit
     * listener right after a successful validation.
     */
    private UserDetails userDetails;
    /**
     * First stored UserInfo row, or null when none is stored, in which case the fields stay empty.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        initViews();
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.user_details), true, true);
        etName = findViewById(R.id.name);
        tvDob = findViewById(R.id.et_dob);
        tvImei = findViewById(R.id.ime_no);
        etCnic = findViewById(R.id.et_cnic);
        tvPhone = findViewById(R.id.tv_phone);
        tvDoj = findViewById(R.id.et_date_of_joining);
        tvGenderName = findViewById(R.id.gender_name);
        imageViewProfile = findViewById(R.id.img_profile);
        tvDivision = findViewById(R.id.tv_division);
        tvDistrict = findViewById(R.id.tv_district);
        tvTehsil = findViewById(R.id.tv_tehsil);
        tvStatus = findViewById(R.id.tv_status);
        tvBps = findViewById(R.id.tv_rank_bps);
        spQualification = findViewById(R.id.sp_qualification);
        tvDesignation = findViewById(R.id.tv_designation);
        etCnic.addTextChangedListener(new TextWatcherCNIC(etCnic));
        tvJobType = findViewById(R.id.tv_jobType);
        btnSubmit = findViewById(R.id.btn_submit);
        btnUpload = findViewById(R.id.btn_upload);

        // populateSpinner must run before setUserDetails, because findQualificationPosition reads
        // qualificationArrayList.
        populateSpinner();
        setUserDetails();
        // This instance only shows the enlarged picture dialog; onActivityResult goes through
        // ImageUtils.getInstance instead.
        imageUtils = new ImageUtils(this);
        onClickListeners();
    }

    private void setUserDetails() {
        // Reads whichever UserInfo row comes first; a successful submit keeps the table at one row
        // by deleting all before saving.
        userInfo = UserInfo.first(UserInfo.class);
        if (userInfo != null) {
            etName.setText(userInfo.getEmpName());
            etCnic.setText(userInfo.getEmpCnic());
            tvImei.setText(userInfo.getEmpImei());
            tvPhone.setText(userInfo.getEmpPhone());
            tvDob.setText(userInfo.getEmpDob());
            tvDoj.setText(userInfo.getEmpDoj());
            tvDivision.setText(userInfo.getEmpDivision());
            tvDistrict.setText(userInfo.getEmpDistrict());
            tvTehsil.setText(userInfo.getEmpTehsil());
            tvBps.setText(userInfo.getEmpBps());
            tvDesignation.setText(userInfo.getEmpDesignation());
            tvJobType.setText(userInfo.getEmpJobType());

            // A gender value of 1 shows Male, and any other value, including 0, shows Female.
            if (userInfo.getEmpGender() == 1) {
                tvGenderName.setText("Male");
            } else {
                tvGenderName.setText("Female");
            }

            // The picture reference is loaded asynchronously, with the user_dp drawable shown
            // while loading and when loading fails.
            Picasso.get().load(userInfo.getEmpPicture()).placeholder(R.drawable.user_dp).error(R.drawable.user_dp).into(imageViewProfile);
            // An id missing from the list selects the placeholder at position 0, so the user must
            // pick a qualification before isValid passes.
            spQualification.setSelection(findQualificationPosition(userInfo.getEmpEduId()));
        }
        // Only a picture picked in this session is shown on tap; the picture loaded by Picasso is
        // never copied into profilePic.
        imageViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profilePic != null) {
                    imageUtils.showDialogPicture(profilePic, "Picture Taken");
                }
            }
        });
    }

    /**
     * Linear scan returning the first index whose id matches; with the list [placeholder 0, id 3,
     * id 7] and quaId 7 the result is 2, and an unknown id returns 0, the placeholder.
     */
    private int findQualificationPosition(int quaId) {
        for (int i = 0; i < qualificationArrayList.size(); i++) {
            if (qualificationArrayList.get(i).getQuaId() == quaId) {
                return i;
            }
        }
        return 0;
    }

    private void populateSpinner() {
        // The stored rows are copied into a new list so the placeholder can be inserted without
        // touching the query result.
        qualificationArrayList = new ArrayList<>(Qualification.listAll(Qualification.class));
        // Index 0 is always this placeholder with id 0. findQualificationPosition falls back to it when
        // no id matches, and isValid rejects position 0, so the spinner and qualificationArrayList
        // positions must stay aligned.
        qualificationArrayList.add(0, new Qualification(0, getResources().getString(R.string.select_qualification)));
        adapterQualification = new ArrayAdapterSpinner<>(UserProfileActivity.this, qualificationArrayList);
        spQualification.setAdapter(adapterQualification);
    }

    private void onClickListeners() {
        tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showDatePicker(false, UserProfileActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String date, String displayDate) {
                        // A pick counts only when both strings are non-empty; the plain date
                        // string, not the display string, goes into both text and tag, and the tag
                        // is what isValid sends when isDobUpdated is set.
                        if (date.length() > 0 && displayDate.length() > 0) {
                            tvDob.setText(date);
                            tvDob.setTag(date);
                            isDobUpdated = true;
                        }
                    }
                });
            }
        });
        tvDoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showDatePicker(false, UserProfileActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String date, String displayDate) {
                        if (date.length() > 0 && displayDate.length() > 0) {
                            try {
                                // The joining date is rejected when it falls strictly before the
                                // date Utils.addYear returns for the birth date and 16, so a date
                                // equal to that limit is accepted; if either text is not in
                                // yyyy-MM-dd form, the ParseException is caught and the pick is
                                // dropped.
                                Date dobPlus16 = Utils.addYear(new SimpleDateFormat("yyyy-MM-dd").parse(tvDob.getText().toString()), 16);
                                if (new SimpleDateFormat("yyyy-MM-dd").parse(date).before(dobPlus16)) {
                                    showToast(getResources().getString(R.string.doj_less_then_dob), 2);
                                } else {
                                    tvDoj.setText(date);
                                    tvDoj.setTag(date);
                                    isDojUpdated = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.showDialogPictureOptions(UserProfileActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Option 0 starts the camera and option 1 the gallery; any other index
                        // leaves the dialog open, and the request code routes the result back to
                        // onActivityResult.
                        if (which == 0) {
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(i, PIC_Capture);
                            dialog.dismiss();
                        } else if (which == 1) {
                            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, PIC_Upload);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // The payload wraps the app details, built from the context and startLocation,
                    // together with userDetails under the tag user_profile_details.
                    JsonObj myobj = new JsonObj<>(Constant.getAppDetails(context, startLocation), userDetails, "user_profile_details");
                    Gson gson = new Gson();
                    String json = gson.toJson(myobj);
                    Log.i("User Profile", json);
                    // Looks for user-details requests already queued under either of the two
                    // titles; the result decides here and in every request callback whether to
                    // queue again.
                    unsent = new ArrayList<>(Unsent.find(Unsent.class,
                            "title = ? OR title=?",
                            "User Details", "صارف کی تفصیلات"));
                    // Disabled while a request is in flight; the offline branch and each request
                    // callback enable it again.
                    btnSubmit.setEnabled(false);
                    if (NetworkUtils.isNetworkAvailable(UserProfileActivity.this)) {
                        Log.i("User Profile", json);
                        initWebRequestUserProfile(json);

                    } else {
                        btnSubmit.setEnabled(true);
                        // Offline: the JSON is queued only when no user-details request is already
                        // waiting, and the screen closes in both cases.
                        if (unsent.size() == 0) {
                            Constant.createUnsentObject("https://app-server.example/api_v9/save",
                                    json, "POST", getResources().getString(R.string.user_details), Utils.getCurrentDateTime()
                            );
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases run the same steps with a different source constant; OutOfMemoryError is
        // caught before Exception so it gets its own message about freeing space.
        switch (requestCode) {
            case PIC_Capture:
                try {
                    // The returned bytes are kept both in profilePic and as the image view's tag,
                    // and picking a picture marks the submit as picture-only until isValid finds
                    // another change.
                    this.profilePic = ImageUtils.getInstance(UserProfileActivity.this).setImageOnActivityResult(ImageUtils.TAKE_IMAGE_CAMERA, resultCode, data, imageViewProfile, "");
                    imageViewProfile.setTag(this.profilePic);
                    isOnlyImageChanged = true;

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error loading image. Please delete some pictures and try again", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error loading image. Please try again", Toast.LENGTH_LONG).show();
                }
                break;
            case PIC_Upload:
                try {
                    this.profilePic = ImageUtils.getInstance(UserProfileActivity.this).setImageOnActivityResult(ImageUtils.UPLOAD_IMAGE_GALLERY, resultCode, data, imageViewProfile, "");
                    imageViewProfile.setTag(this.profilePic);
                    isOnlyImageChanged = true;

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error loading image. Please delete some pictures and try again", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error loading image. Please try again", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void initWebRequestUserProfile(final String data) {
        try {


            // The loader is shown before the request and dismissed at the start of each callback,
            // including the exception path.
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));

            ArrayList<APIParameter> apiParameterArrayList = new ArrayList<>();
            RequestParams mRequestParams = new RequestParams();

            // The whole JSON document goes to the server as one form parameter named data_string.
            apiParameterArrayList.add(new APIParameter("data_string", data));


            mRequestParams.setmParameters(apiParameterArrayList);
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object requestIdentifier) {
                    try {
                        dismissLoader(dialog);
                        if (requestIdentifier != null && !requestIdentifier.toString().isEmpty()) {

                            // A reply that is not valid JSON throws here and ends in the catch
                            // block, which queues the request for later.
                            JSONObject mJsonObject = new JSONObject(requestIdentifier.toString());

                            // The server's user_info replaces the stored row by deleteAll then
                            // save, and this runs before the error code is checked, so any reply
                            // carrying user_info updates local data.
                            if (mJsonObject.has("user_info")) {
                                JSONObject serverObject = mJsonObject.getJSONObject("user_info");
                                if (serverObject != null) {
                                    UserInfo server = new Gson().fromJson(serverObject.toString(), UserInfo.class);
                                    if (server != null) {
                                        UserInfo.deleteAll(UserInfo.class);
                                        server.save();
                                    }
                                }
                            }

                            // The error code is compared as a string, ignoring case, against a
                            // fixed set of values.
                            ApiResponse mApiResponse = new Gson().fromJson(mJsonObject.toString(), ApiResponse.class);

                            // Code 0 shows a success toast of type 1 and closes the screen.
                            if (mApiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(mApiResponse.getMessage(), 1);
                                finish();

                            } else if (mApiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                // Codes 13, 14 and 7 show an error dialog with the server message
                                // and do not call finish here.
                                showErrorDialog(mApiResponse.getMessage(), true, mApiResponse.getErrorCode());

                            } else if (mApiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(mApiResponse.getMessage(), true, mApiResponse.getErrorCode());

                            } else if (mApiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(mApiResponse.getMessage(), true, mApiResponse.getErrorCode());

                            } else if (mApiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                // Codes 4, 2 and 5 show the server message as a toast and close
                                // the screen without queuing anything.
                                showToast(mApiResponse.getMessage(), 2);
                                finish();

                            } else if (mApiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(mApiResponse.getMessage(), 2);
                                finish();

                            } else if (mApiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(mApiResponse.getMessage(), 2);
                                finish();

                            } else {
                                // Any other code queues the data unless a user-details request is
                                // already waiting, then closes the screen.
                                if (unsent.size() == 0) {
                                    Constant.createUnsentObject("https://app-server.example/api_v9/save",
                                            data, "POST", getResources().getString(R.string.user_details), Utils.getCurrentDateTime()
                                    );
                                    showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);

                                } else {
                                    showToast(getResources().getString(R.string.request_already_saved), 2);

                                }
                                finish();

                            }
                        } else {
                            // A null or empty reply is handled the same way as an unknown error
                            // code.
                            if (unsent.size() == 0) {
                                Constant.createUnsentObject("https://app-server.example/api_v9/save",
                                        data, "POST", getResources().getString(R.string.user_details), Utils.getCurrentDateTime());
                                showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);

                            } else {
                                showToast(getResources().getString(R.string.request_already_saved), 2);

                            }
                            finish();

                        }
                        btnSubmit.setEnabled(true);

                    } catch (Exception e) {
                        // Any exception while parsing or handling the reply queues the request
                        // unless one is already waiting, attaches custom data to the ACRA report
                        // and passes the exception to Constant.sendException.
                        e.printStackTrace();
                        dismissLoader(dialog);
                        btnSubmit.setEnabled(true);
                        if (unsent.size() == 0) {
                            Constant.createUnsentObject("https://app-server.example/api_v9/save",
                                    data, "POST", getResources().getString(R.string.user_details), Utils.getCurrentDateTime()
                            );
                            showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                            finish();

                        } else {
                            showToast(getResources().getString(R.string.request_already_saved), 2);
                            finish();
                        }
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from  User Details");

                        Constant.sendException(e);
                        finish();
                    }
                }

                @Override
                public void onFailure(String requestIdentifier) {

                    // A network failure queues the request unless one is already waiting, then
                    // closes the screen.
                    dismissLoader(dialog);
                    if (unsent.size() == 0) {
                        Constant.createUnsentObject("https://app-server.example/api_v9/save",
                                data, "POST", getResources().getString(R.string.user_details), Utils.getCurrentDateTime()
                        );
                        showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                        finish();

                    } else {
                        showToast(getResources().getString(R.string.request_already_saved), 2);
                        finish();

                    }
                    btnSubmit.setEnabled(true);
                    finish();
                }
            }, "https://app-server.example/api_v9/save", "POST", null, mRequestParams, null);

        } catch (Exception mE) {
            mE.printStackTrace();
        }

    }

    /**
     * Checks run in a fixed order and return false at the first failure after showing a message;
     * as a side effect userDetails is filled, so the submit listener may read it only after a true
     * result.
     */
    boolean isValid() {
        userDetails = new UserDetails();
        // The location provider check comes before the fetched-location check, so a disabled
        // provider opens the settings dialog instead of showing the not-fetched toast.
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        }

        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        //setting activity durations
        ActivityDuration mActivityDuration = makeActivityDurationObj();
        // makeActivityDurationObj may return null, in which case no duration entry is added.
        if (mActivityDuration != null)
            userDetails.getActivityDurations().add(mActivityDuration);

        //setting user details
        userDetails.setEmpId(userInfo.getEmpId());
        // The name must be non-empty and pass the special-character check; the trimmed text is
        // what gets sent.
        if (!Utils.isTextFilled(etName) || Utils.isSpecialCharAvailable(etName.getText().toString())) {
            showToast(getResources().getString(R.string.user_name_error), 2);
            return false;
        } else
            userDetails.setEmpName(etName.getText().toString().trim());
        // The change check compares the untrimmed text with the stored name, so trailing spaces
        // alone count as a change.
        if (!userInfo.getEmpName().contentEquals(etName.getText().toString())) {
            isOnlyImageChanged = false;
        }
        // A CNIC shorter than 13 characters after trimming is rejected; the sent value keeps any
        // dashes the input contains, while the change check below strips them before comparing
        // with the stored value.
        if (!Utils.isTextFilled(etCnic) || etCnic.getText().toString().trim().length() < 13) {
            showToast(getResources().getString(R.string.cnic_error), 2);
            return false;
        } else
            userDetails.setEmpCnic(etCnic.getText().toString().trim());
        if (!userInfo.getEmpCnic().contentEquals(etCnic.getText().toString().replace("-", ""))) {
            isOnlyImageChanged = false;
        }
        // Position 0 is the placeholder; the adapter is built on qualificationArrayList itself, so
        // the selected position indexes that list directly.
        if (spQualification.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_qualification), 2);
            return false;
        } else {
            userDetails.setEmpQualificationId(qualificationArrayList.get(spQualification.getSelectedItemPosition()).getQuaId());
            userDetails.setEmpQualificationName(qualificationArrayList.get(spQualification.getSelectedItemPosition()).getQuaDegreeName());
        }
        if (userInfo.getEmpEduId() != userDetails.getEmpQualificationId()) {
            isOnlyImageChanged = false;
        }
        // After a pick the tag holds the chosen date; otherwise the text loaded from the stored
        // profile is sent.
        if (isDobUpdated)
            userDetails.setEmpDob((String) tvDob.getTag());
        else
            userDetails.setEmpDob((String) tvDob.getText());

        if (isDobUpdated) {
            isOnlyImageChanged = false;
        }
        // The 16-year rule is checked again at submit time, so a birth date changed after the
        // joining date was picked, or stored dates that break the rule, still block the submit.
        if (isDojUpdated) {
            try {
                Date dobPlus16 = Utils.addYear(new SimpleDateFormat("yyyy-MM-dd").parse(tvDob.getText().toString()), 16);
                if (new SimpleDateFormat("yyyy-MM-dd").parse(tvDoj.getText().toString()).before(dobPlus16)) {
                    showToast(getResources().getString(R.string.doj_less_then_dob), 2);
                    return false;
                } else {
                    userDetails.setEmpDateofJoining((String) tvDoj.getTag());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Date dobPlus16 = Utils.addYear(new SimpleDateFormat("yyyy-MM-dd").parse(tvDob.getText().toString()), 16);
                if (new SimpleDateFormat("yyyy-MM-dd").parse(tvDoj.getText().toString()).before(dobPlus16)) {
                    showToast(getResources().getString(R.string.doj_less_then_dob), 2);
                    return false;
                } else {
                    userDetails.setEmpDateofJoining((String) tvDoj.getText());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A photo is demanded only when gender is 1, no picture was picked and the stored
        // picture-default flag is 1; any other combination passes, with the flag copied through
        // unchanged.
        if (userInfo.getEmpGender() == 1 && profilePic == null && userInfo.getEmpPictureDefault() == 1) {
            showToast(getResources().getString(R.string.pic_mandatory_male), 2);
            return false;
        } else {
            if (profilePic != null) {
                // Base64.DEFAULT output includes line breaks, and those stay inside the JSON
                // string.
                userDetails.setEmpPicture(android.util.Base64.encodeToString(profilePic, 0, profilePic.length, android.util.Base64.DEFAULT));
            }
            userDetails.setEmpPictureDefault(userInfo.getEmpPictureDefault());

        }
        // Recorded last, after every comparison that can clear the flag has run.
        userDetails.setIsOnlyImageChanged(isOnlyImageChanged);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Location fetching restarts on every resume, and any exception from starting it is
            // only logged, leaving mLocation as it was.
            initLocationFetching(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {

        // Storing the location first is what lets isValid pass its location check.
        mLocation = location;
        fetchingLocationDialog(false);
        super.locationFetched(location, previousLocation, provider, accuracy);

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, discarding unsaved edits without a prompt.
        finish();

    }
}
