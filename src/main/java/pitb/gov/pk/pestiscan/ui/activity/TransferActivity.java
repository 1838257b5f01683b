/*
 * Collects a staff transfer request (effective date, division, district and tehsil, optional
 * comments and a required camera photo) and submits it as JSON. The three location spinners
 * cascade: choosing a division reloads the district list from the local store filtered by that
 * division, and choosing a district reloads the tehsil list the same way. Each list keeps a
 * placeholder with id 0 at index 0, so spinner positions and list indexes match. On submit,
 * isValid builds a fresh UserTransfer, which is wrapped in JsonObj, serialized with Gson and
 * posted as the data_string parameter to SAVE_URL when a network is available. When offline, or on
 * an unrecognised server code, an empty reply, a parse exception or a request failure, the body is
 * stored as an Unsent record instead, unless a transfer request is already saved under either
 * title.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.models.send.UserTransfer;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class  TransferActivity extends BaseActivityLocation {
    /**
     * Endpoint used both for the live POST and as the URL stored with any locally saved copy, so a
     * later resend targets the same address.
     */
    private static final String SAVE_URL = "https://api.example/api_v9/save";
    private Spinner spDesignation;
    private Spinner spDivision;
    private Spinner spDistrict;
    private Spinner spTehsil;
    private LinearLayout llEffectiveDate;
    private ImageView imageView;
    private EditText etComments;
    private TextView tvEffectiveDate;
    /**
     * Request code for the camera intent; onActivityResult only handles results carrying this
     * code.
     */
    private static final int PIC_1 = 1;
    /**
     * Bytes of the captured photo as returned by ImageUtils. It stays null until a photo is taken.
     * While null, it blocks submission in isValid and makes a tap on the image open the camera
     * instead of the preview.
     */
    private byte[] profilePic;
    /**
     * Rebuilt from scratch by every isValid call, so repeated submit taps never accumulate
     * activity durations or stale fields.
     */
    private UserTransfer userTransfer;
    /**
     * Index 0 of each of these three lists is a placeholder with id 0, so a spinner position maps
     * directly to a list index and position 0 means nothing is chosen.
     */
    private ArrayList<AllTehsil> tehsilArrayList;
    private ArrayList<AllDivision> allDivisionArrayList;
    private ArrayList<AllDistrict> districtArrayList;
    private ArrayAdapterSpinner adapterDistrict;
    private ArrayAdapterSpinner adapterTehsil;
    private ArrayAdapterSpinner adapterDivision;
    private Button btnSend;
    /**
     * Saved transfer requests found at the last submit tap; the network callbacks read it later to
     * decide whether to store the body or report that one is already saved.
     */
    private ArrayList<Unsent> unsent = new ArrayList<>();
    /**
     * Last location delivered to locationFetched; it is null until then, which makes isValid
     * refuse to submit.
     */
    private Location mLocation;
    private ImageUtils imageUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        initViews();
    }

    /**
     * Views are looked up first because populateSpinner and onClickListener both read these
     * fields; calling either of them earlier would hit null references.
     */
    private void initViews() {
        setActionBar(getResources().getString(R.string.user_transfer), true, true);
        llEffectiveDate = (LinearLayout) findViewById(R.id.ll_effective_date);
        tvEffectiveDate = (TextView) findViewById(R.id.et_effective_date);
        etComments = (EditText) findViewById(R.id.et_comments);
        spDivision = (Spinner) findViewById(R.id.sp_division);
        spDistrict = (Spinner) findViewById(R.id.sp_district);
        spTehsil = (Spinner) findViewById(R.id.sp_tehsil);
        imageView = findViewById(R.id.iv_image);
        btnSend = (Button) findViewById(R.id.btn_submit);
        imageUtils = new ImageUtils(this);
        populateSpinner();
        onClickListener();
    }

    /**
     * Preselects the spinners from the stored user's division, district and tehsil ids; each find
     * helper falls back to position 0, the placeholder, when the id is not in the current list.
     */
    private void profileDetails() {
        UserInfo user = UserInfo.first(UserInfo.class);
        if (user != null) {
            spDivision.setSelection(findDivision(user.getEmpDivisionId()));
            spDistrict.setSelection(findDistrict(user.getEmpDistrictId()));
            spTehsil.setSelection(findTehisl(user.getEmpTehsilId()));
        }
    }

    /**
     * Fills all three spinners with every stored record plus the placeholder. The district and
     * tehsil lists stay unfiltered only until the selection listeners replace them with lists
     * filtered by the selected parent.
     */
    private void populateSpinner() {
        districtArrayList = new ArrayList<>();
        districtArrayList = new ArrayList<>(AllDistrict.listAll(AllDistrict.class));
        districtArrayList.add(0, new AllDistrict(0, getResources().getString(R.string.select_district)));
        adapterDistrict = new ArrayAdapterSpinner<>(this, districtArrayList);
        spDistrict.setAdapter(adapterDistrict);

        tehsilArrayList = new ArrayList<>();
        tehsilArrayList = new ArrayList<>(AllTehsil.listAll(AllTehsil.class));
        tehsilArrayList.add(0, new AllTehsil(0, getResources().getString(R.string.select_tehsil)));
        adapterTehsil = new ArrayAdapterSpinner<>(this, tehsilArrayList);
        spTehsil.setAdapter(adapterTehsil);

        allDivisionArrayList = new ArrayList<>();
        allDivisionArrayList = new ArrayList<>(AllDivision.listAll(AllDivision.class));
        allDivisionArrayList.add(0, new AllDivision(0, getResources().getString(R.string.select_division)));
        adapterDivision = new ArrayAdapterSpinner<>(this, allDivisionArrayList);
        spDivision.setAdapter(adapterDivision);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including a return from the camera or from location settings.
            // Any exception is only printed, so mLocation may stay null and isValid will then
            // block submission.
            initLocationFetching(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onClickListener() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    // The JSON sent is the app details built from startLocation plus the
                    // UserTransfer that isValid just filled, tagged with the type name
                    // user_transfer.
                    JsonObj jsonObj = new JsonObj(Constant.getAppDetails(context, startLocation), userTransfer, "user_transfer");
                    String body = new Gson().toJson(jsonObj);
                    Log.i("User Transfer", body);
                    // Already-saved transfer requests, titled in English or Urdu
                    unsent = new ArrayList<>(Unsent.find(Unsent.class, "title = ? OR title=?", "User Transfer", "صارف کی منتقلی"));
                    // The saved-request lookup runs before the network check, so the offline
                    // branch here and the later server callbacks both see the same list.
                    if (NetworkUtils.isNetworkAvailable(TransferActivity.this)) {
                        Log.i("User Transfer", body);
                        initWebRequestTransfer(body);
                    } else {
                        btnSend.setEnabled(true);
                        // Only one saved transfer request is kept: if one already exists, this new
                        // body is discarded and the user is told a request is already saved.
                        // Either way the screen closes.
                        if (unsent.size() == 0) {
                            Constant.createUnsentObject(SAVE_URL, body, "POST", getResources().getString(R.string.user_transfer), Utils.getCurrentDateTime());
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

        llEffectiveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is given a date 86,400,000 ms (24 hours) after now. The text changes
                // only when both returned strings are non-empty, so a blank pick leaves the
                // previous date in place.
                Utils.showDatePicker(TransferActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String date, String altDate) {
                        if (date.length() > 0 && altDate.length() > 0) {
                            tvEffectiveDate.setText(date);
                        }
                    }
                }, new Date(new Date().getTime() + 86400000), null, true);
            }
        });

        tvEffectiveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker as the date row, so tapping the date text itself also opens it.
                Utils.showDatePicker(TransferActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String date, String altDate) {
                        if (date.length() > 0 && altDate.length() > 0) {
                            tvEffectiveDate.setText(date);
                        }
                    }
                }, new Date(new Date().getTime() + 86400000), null, true);
            }
        });

        spDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the selected division's id from the list at the spinner position.
                // Selecting the placeholder yields id 0, which is passed on as the filter.
                int dvsId = allDivisionArrayList.get(spDivision.getSelectedItemPosition()).getDvsId();
                // Replacing the district adapter drops any earlier district choice along with the
                // previous district list.
                populateDistrict(dvsId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup for districts: the id of the district at the selected position
                // filters the tehsil list.
                int dId = districtArrayList.get(spDistrict.getSelectedItemPosition()).getDId();
                populateTehsil(dId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a photo, a tap opens the camera; once a photo exists, the tap only shows
                // it in a dialog.
                if (profilePic == null) {
                    Intent iPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(iPicture, PIC_1);
                } else {
                    imageUtils.showDialogPicture(profilePic, "Picture Taken");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is passed through unchecked to ImageUtils; the bytes it returns replace
        // profilePic, and the image is drawn into imageView.
        if (requestCode == PIC_1) {
            try {

                profilePic = ImageUtils.getInstance(this).setImageOnActivityResult(PIC_1, resultCode, data, imageView, "");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Toast.makeText(this, "Error loading image. Please delete some pictures and try again", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error loading image. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the serialized transfer as one form parameter, data_string, and shows a loader until a
     * callback arrives. Most branches call finish. Error codes 13, 7 and 14 instead show an error
     * dialog and leave the form open.
     */
    private void initWebRequestTransfer(String body) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mParameters = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            mParameters.add(new APIParameter("data_string", body));
            requestParams.setmParameters(mParameters);
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        dismissLoader(dialog);
                        // A null or empty reply is treated like a failed send and falls to the
                        // save-locally branch below.
                        if (response != null && !response.toString().isEmpty()) {
                            JSONObject jsonResponse = new JSONObject(response.toString());
                            ApiResponse apiResponse = new Gson().fromJson(jsonResponse.toString(), ApiResponse.class);
                            // Code 0 finishes with the server message; codes 2, 5 and 4 also
                            // finish but pass the other value to showToast.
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
                                // These codes keep the activity open; showErrorDialog receives the
                                // code itself along with the message.
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                if (unsent.size() == 0) {
                                    Constant.createUnsentObject(SAVE_URL, body, "POST", getResources().getString(R.string.user_transfer), Utils.getCurrentDateTime());
                                    showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                                    finish();
                                } else {
                                    showToast(getResources().getString(R.string.request_already_saved), 2);
                                    finish();
                                }
                            }
                        } else {
                            if (unsent.size() == 0) {
                                Constant.createUnsentObject(SAVE_URL, body, "POST", getResources().getString(R.string.user_transfer), Utils.getCurrentDateTime());
                                showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                                finish();
                            } else {
                                showToast(getResources().getString(R.string.request_already_saved), 2);
                                finish();
                            }
                        }
                        // Re-enables the button for the branches that leave the screen open, such
                        // as the dialog codes.
                        btnSend.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoader(dialog);
                        btnSend.setEnabled(true);
                        if (unsent.size() == 0) {
                            Constant.createUnsentObject(SAVE_URL, body, "POST", getResources().getString(R.string.user_transfer), Utils.getCurrentDateTime());
                            showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                            finish();
                        } else {
                            showToast(getResources().getString(R.string.request_already_saved), 2);
                            finish();
                        }

                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from  User Transfer");
                        Constant.sendException(e);
                        finish();
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoader(dialog);
                    btnSend.setEnabled(true);
                    if (unsent.size() == 0) {
                        Constant.createUnsentObject(SAVE_URL, body, "POST", getResources().getString(R.string.user_transfer), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                        finish();
                    } else {
                        showToast(getResources().getString(R.string.request_already_saved), 2);
                        finish();
                    }
                }
            }, SAVE_URL, "POST", null, requestParams, null);
        } catch (Exception e) {
            // Exceptions raised while building the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the district spinner from the districts stored under the division id, then puts the
     * placeholder back at index 0. With division id 0, the query looks for rows whose dvs_id is 0.
     */
    private void populateDistrict(int dvsId) {
        districtArrayList = getDistrict(String.valueOf(dvsId));
        districtArrayList.add(0, new AllDistrict(0, getResources().getString(R.string.select_district)));
        adapterDistrict = new ArrayAdapterSpinner<>(this, districtArrayList);
        spDistrict.setAdapter(adapterDistrict);
    }

    /**
     * Rebuilds the tehsil spinner from the tehsils stored under the district id, with the
     * placeholder re-added at index 0.
     */
    private void populateTehsil(int dId) {
        tehsilArrayList = getAllTehsil(String.valueOf(dId));
        tehsilArrayList.add(0, new AllTehsil(0, getResources().getString(R.string.select_tehsil)));
        adapterTehsil = new ArrayAdapterSpinner<>(this, tehsilArrayList);
        spTehsil.setAdapter(adapterTehsil);
    }

    /**
     * The parent id is passed as a query string argument. A query exception yields an empty list,
     * so the spinner then shows only the placeholder.
     */
    private ArrayList<AllDistrict> getDistrict(String val) {
        ArrayList<AllDistrict> an = new ArrayList<>();
        try {
            an = new ArrayList<>(AllDistrict.find(AllDistrict.class, "dvs_id = ?", val));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return an;
    }

    /**
     * Same pattern as getDistrict, filtering tehsils on d_id; a failed query also returns an empty
     * list.
     */
    private ArrayList<AllTehsil> getAllTehsil(String val) {
        ArrayList<AllTehsil> an = new ArrayList<>();
        try {
            an = new ArrayList<>(AllTehsil.find(AllTehsil.class, "d_id = ?", val));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return an;
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: location provider,
     * fetched location, effective date, division, district, tehsil, then photo. Comments are
     * optional. On success, userTransfer holds every value for the request body.
     */
    public boolean isValid() {
        userTransfer = new UserTransfer();
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        }

        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        // The activity duration is attached before the field checks, so it is part of the request
        // whenever validation passes; a null duration is simply skipped.
        ActivityDuration activityDuration = makeActivityDurationObj();
        if (activityDuration != null) {
            userTransfer.getActivityDurations().add(activityDuration);
        }

        if (tvEffectiveDate.getText().toString().trim().length() > 0) {
            userTransfer.setEffectiveDate(tvEffectiveDate.getText().toString());
        } else {
            showToast(getResources().getString(R.string.effective_date_error), 2);
            return false;
        }

        // Position 0 is the placeholder, so it counts as no selection; higher positions index the
        // same list the adapter shows.
        if (spDivision.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_division), 2);
            return false;
        } else {
            userTransfer.setEmpDivisionId(allDivisionArrayList.get(spDivision.getSelectedItemPosition()).getDvsId());
            userTransfer.setEmpDivisionName(allDivisionArrayList.get(spDivision.getSelectedItemPosition()).getDvsName());
        }

        if (spDistrict.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_district), 2);
            return false;
        } else {
            userTransfer.setEmpDistrict(districtArrayList.get(spDistrict.getSelectedItemPosition()).getDName());
            userTransfer.setEmpDistrictID(districtArrayList.get(spDistrict.getSelectedItemPosition()).getDId());
        }

        if (spTehsil.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.select_tehsil), 2);
            return false;
        } else {
            userTransfer.setEmpTehsil(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTName());
            userTransfer.setEmpTehsilId(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
        }

        if (Utils.isTextFilled(etComments)) {
            userTransfer.setEmpComments(etComments.getText().toString().trim());
        }

        if (profilePic == null) {
            showToast(getResources().getString(R.string.take_picture), 2);
            return false;
        } else {
            // The photo travels inside the JSON as a Base64 string with default flags, which
            // insert line breaks into the encoded text.
            userTransfer.setEmpImage(Base64.encodeToString(profilePic, 0, profilePic.length, Base64.DEFAULT));
        }
        return true;
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // The first argument, location, is what gets stored. The second Location is only passed on
        // to the superclass.
        mLocation = location;
        // Hides the fetching dialog as soon as any location arrives, before the superclass handles
        // it.
        fetchingLocationDialog(false);
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    /**
     * Linear search for the position of a tehsil id in the current list; it returns 0, the
     * placeholder, when the id is absent. Example: for [placeholder 0, 12, 15], id 15 gives 2 and
     * id 99 gives 0.
     */
    private int findTehisl(int id) {
        for (int i = 0; i < tehsilArrayList.size(); i++) {
            if (tehsilArrayList.get(i).getTId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search over divisions; for [placeholder 0, 3, 7], id 7 gives 2 and an unknown id gives
     * 0.
     */
    private int findDivision(int id) {
        for (int i = 0; i < allDivisionArrayList.size(); i++) {
            if (allDivisionArrayList.get(i).getDvsId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search over whatever district list is current, so the result depends on which division
     * last filtered it.
     */
    private int findDistrict(int id) {
        for (int i = 0; i < districtArrayList.size(); i++) {
            if (districtArrayList.get(i).getDId() == id) {
                return i;
            }
        }
        return 0;
    }

}
