/*
 * Runs a form screen for recording confiscated material: an optional "draft_id" intent extra
 * restores a saved form, the user adds detail rows through a dialog and attaches up to five
 * images, and the menu or Submit button then stores or sends the form. The field
 * confiscatedMaterial is shared by every path: fetchData fills it from the draft, saveDraft
 * updates it in place, and isValid replaces it with a fresh instance before each submit. A
 * submitted form is wrapped with app details into a JSON envelope and posted when the network is
 * up; otherwise, and on most server or parse failures, it is queued as an unsent record.
 * Submission needs a location fix, which only arrives through locationFetched.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.dialogs.ConfiscatedCustomDialog;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultipleImageView;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.ConfiscatedMaterial;
import pitb.gov.pk.pestiscan.models.send.ConfiscatedMaterialDetails;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Fields such as startLocation and context, and helpers such as showToast, showLoader and
 * makeActivityDurationObj, come from BaseActivityLocation because this class does not declare
 * them.
 */
public class PestConfiscatedMaterialActivity extends BaseActivityLocation {
    /**
     * The model being edited; fetchData swaps in the draft's copy and isValid swaps in a new one,
     * so references to it must not be cached.
     */
    private ConfiscatedMaterial confiscatedMaterial = new ConfiscatedMaterial();
    private LinearLayout linearLayoutLoopWidget;
    private EditText etFormNo;
    private MultipleImageView multipleImageView;
    private Button btnSubmit, btnAdd;
    /**
     * Detail rows currently shown in linearLayoutLoopWidget; it is copied into the model on save
     * or submit, and a row's delete handler removes the entry from both the list and the model.
     */
    private List<ConfiscatedMaterialDetails> confiscatedMaterialDetailsList = new ArrayList<>();
    private DraftObject draft;
    /**
     * Holds the "draft_id" extra as text; it is parsed to an Integer for the lookup and passed
     * unchanged to deleteAll.
     */
    private String draftId;
    private boolean isFromDraft = false;
    /**
     * Set only in locationFetched; while it is null, isValid rejects every submit.
     */
    private Location mLocation;
    /**
     * Durations restored from a draft; isValid attaches them to each freshly built model.
     */
    private List<ActivityDuration> mListActivityDuration = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns nothing without
        // it.
        setContentView(R.layout.activity_confiscated_material);
        // Any exception during setup or draft loading is printed and the screen stays open with
        // whatever was loaded.
        try {
            initViews();
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called on every resume, so location fetching is requested again each time the screen
            // returns to the foreground.
            initLocationFetching(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews(){
        setActionBar(getResources().getString(R.string.confiscated_material), true, true);
        this.linearLayoutLoopWidget = (LinearLayout) findViewById(R.id.linearLayoutLoopWidget);
        this.multipleImageView = (MultipleImageView) findViewById(R.id.ll_image_view);
        this.etFormNo = (EditText) findViewById(R.id.et_area_affected);
        this.btnSubmit = (Button) findViewById(R.id.btn_submit);
        this.btnAdd = (Button) findViewById(R.id.btn_add);
        // Listeners are attached only after both buttons are bound; otherwise setClickListener
        // would act on null views.
        setClickListener();
    }

    private void fetchData() {
        try {
            if (getIntent() != null) {
                // With no "draft_id" extra the screen starts as an empty new form and isFromDraft
                // stays false.
                draftId = getIntent().getStringExtra("draft_id");
                if (draftId != null) {
                    isFromDraft = true;
                    // A non-numeric id makes Integer.valueOf throw, and a missing record makes
                    // draft null; both end in the catch below, leaving the form empty.
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));
                    // The stored JSON must hold an "app_data" object and a "data" object; either
                    // key missing throws and aborts the restore.
                    JSONObject mainObj = new JSONObject(draft.getJsonData().toString());
                    AppData appData = new Gson().fromJson(mainObj.getJSONObject("app_data").toString(), AppData.class);
                    // The draft's start location replaces the inherited value only when it is
                    // non-empty.
                    if (appData.getStartLocation() != null && appData.getStartLocation().length() > 0)
                        startLocation=appData.getStartLocation();
                    confiscatedMaterial = new Gson().fromJson(mainObj.getJSONObject("data").toString(), ConfiscatedMaterial.class);
                    if (confiscatedMaterial != null) {
                        if (confiscatedMaterial.getConfiscatedMaterialDetailsList() != null) {
                            confiscatedMaterialDetailsList = confiscatedMaterial.getConfiscatedMaterialDetailsList();
                        }
                        if (confiscatedMaterial.getActivityDurations() != null)
                            mListActivityDuration = confiscatedMaterial.getActivityDurations();
                        // loadViews runs after both lists are restored, so the delete handlers on
                        // restored rows act on filled lists.
                        loadViews(confiscatedMaterial);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form number, adds one card per stored detail, and re-adds images in slot order;
     * slots whose path is null or only whitespace are skipped, so a draft with images in slots one
     * and three shows two images.
     */
    private void loadViews(ConfiscatedMaterial confiscatedMaterial) throws Exception {
        if (confiscatedMaterial.getFormNo() != null) etFormNo.setText(confiscatedMaterial.getFormNo());
        if (confiscatedMaterial.getConfiscatedMaterialDetailsList() != null && confiscatedMaterial.getConfiscatedMaterialDetailsList().size() > 0) {
            for (ConfiscatedMaterialDetails p : confiscatedMaterial.getConfiscatedMaterialDetailsList()) {
                addRowInLayout(p);
            }
        }
        if (confiscatedMaterial.getImageOne() != null && confiscatedMaterial.getImageOne().trim().length() > 0)
            multipleImageView.addImage(confiscatedMaterial.getImageOne(), confiscatedMaterial.getImageOneLocation(), false);
        if (confiscatedMaterial.getImageTwo() != null && confiscatedMaterial.getImageTwo().trim().length() > 0)
            multipleImageView.addImage(confiscatedMaterial.getImageTwo(), confiscatedMaterial.getImageTwoLocation(), false);
        if (confiscatedMaterial.getImageThree() != null && confiscatedMaterial.getImageThree().trim().length() > 0)
            multipleImageView.addImage(confiscatedMaterial.getImageThree(), confiscatedMaterial.getImageThreeLocation(), false);
        if (confiscatedMaterial.getImageFour() != null && confiscatedMaterial.getImageFour().trim().length() > 0)
            multipleImageView.addImage(confiscatedMaterial.getImageFour(), confiscatedMaterial.getImageFourLocation(), false);
        if (confiscatedMaterial.getImageFive() != null && confiscatedMaterial.getImageFive().trim().length() > 0)
            multipleImageView.addImage(confiscatedMaterial.getImageFive(), confiscatedMaterial.getImageFiveLocation(), false);
    }

    /**
     * Builds a card whose text comes from getConfiscatedString; this overload serves rows restored
     * from a draft, while the two-argument overload below serves rows returned by the add dialog.
     */
    private void addRowInLayout(final ConfiscatedMaterialDetails confiscatedMaterialDetails) {
        final CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        // The tag keeps the detail object attached to its card.
        cardView.setTag(confiscatedMaterialDetails);
        String text = getConfiscatedString(confiscatedMaterialDetails);
        textView.setText(Html.fromHtml(text));
        // The cross icon asks for confirmation, and only a yes removes the detail from the model,
        // the list and the layout together.
        cardView.findViewById(R.id.iv_cross).setOnClickListener(v -> {
            AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), (dialog, which) -> {
                confiscatedMaterial.removeConfiscatedMaterialDetail(confiscatedMaterialDetails);
                confiscatedMaterialDetailsList.remove(confiscatedMaterialDetails);
                linearLayoutLoopWidget.removeView(cardView);
            }, null, false);
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same 2dp margin is applied to all four sides, not only the top.
        int topMargin = (int) getResources().getDimension(R.dimen.margin_2dp);
        layoutParams.setMargins(topMargin, topMargin, topMargin, topMargin);
        cardView.setLayoutParams(layoutParams);
        linearLayoutLoopWidget.addView(cardView);
    }

    /**
     * Builds HTML with a bold label for each non-null field and a line break after it. Only the
     * pesticide name and the name have "<" escaped, so a name of "A<B" becomes "A&lt;B" and shows
     * as A<B instead of opening a tag; material type, quantity and worth are appended as they are.
     */
    private String getConfiscatedString(ConfiscatedMaterialDetails cm) {
        StringBuilder stringBuilder = new StringBuilder();


        if (cm.getMaterialTypeName() != null) {
            stringBuilder.append("<b>" + getResources().getString(R.string.material_type_confiscated) + "</b> : ");
            stringBuilder.append(cm.getMaterialTypeName() + "<br/>");
        }
        if (cm.getPesticidesName() != null) {
            stringBuilder.append("<b>" + getResources().getString(R.string.pesticide_name) + "</b> : ");
            stringBuilder.append(cm.getPesticidesName().replace("<", "&lt;") + "<br/>");
        }
        if (cm.getName() != null) {
            stringBuilder.append("<b>" + getResources().getString(R.string.name) + "</b> : ");
            stringBuilder.append(cm.getName().replace("<", "&lt;") + "<br/>");
        }
        if (cm.getQuantity() != null) {
            stringBuilder.append("<b>" + getResources().getString(R.string.quantity) + "</b> : ");
            stringBuilder.append(cm.getQuantity() + "<br/>");
        }
        if (cm.getWorth() != null) {
            stringBuilder.append("<b>" + getResources().getString(R.string.worth) + "</b> : ");
            stringBuilder.append(cm.getWorth() + "<br/>");
        }

        return stringBuilder.toString();
    }

    /**
     * Triggered by the save menu item; stores the current screen as a local draft and closes the
     * screen, or shows a toast and stays open.
     */
    void saveDraft() {
        // Starts as true only when the form number field has text.
        boolean atLeastOne = Utils.isTextFilled(etFormNo) ? true : false;
        confiscatedMaterial.setFormNo(etFormNo.getText().toString().trim());
        // Clears all five image slots first, so an image removed on screen does not survive from
        // the previously loaded model.
        confiscatedMaterial.resetImages();
        ArrayList<String> imageList = multipleImageView.getImages();
        HashMap<String, String> imageLocationList = multipleImageView.getImagesLocation();
        // Image index maps to a slot, index 0 to slot one through index 4 to slot five; the switch
        // has no other cases, so images past the fifth are not stored.
        for (int i = 0; i < imageList.size(); i++) {
            atLeastOne = true;
            switch (i) {
                case 0:
                    confiscatedMaterial.setImageOne(imageList.get(0));
                    // Each image's location is looked up using the image path as the key.
                    confiscatedMaterial.setImageOneLocation(imageLocationList.get(imageList.get(0)));
                    break;
                case 1:
                    confiscatedMaterial.setImageTwo(imageList.get(1));
                    confiscatedMaterial.setImageTwoLocation(imageLocationList.get(imageList.get(1)));
                    break;
                case 2:
                    confiscatedMaterial.setImageThree(imageList.get(2));
                    confiscatedMaterial.setImageThreeLocation(imageLocationList.get(imageList.get(2)));
                    break;
                case 3:
                    confiscatedMaterial.setImageFour(imageList.get(3));
                    confiscatedMaterial.setImageFourLocation(imageLocationList.get(imageList.get(3)));
                    break;
                case 4:
                    confiscatedMaterial.setImageFive(imageList.get(4));
                    confiscatedMaterial.setImageFiveLocation(imageLocationList.get(imageList.get(4)));
                    break;
            }
        }
        // A draft needs at least one image; without one the method returns before anything is
        // written, and the screen stays open.
        if (imageList.size() == 0) {
            showToast(getResources().getString(R.string.take_atleast_one_pic_save_draft), 2);
            return;
        }


        // Details are copied into the model only when at least one row exists.
        if (confiscatedMaterial != null && confiscatedMaterialDetailsList.size() > 0) {
            confiscatedMaterial.setConfiscatedMaterialDetailsList(confiscatedMaterialDetailsList);
            atLeastOne = true;
        }

        if (atLeastOne) {
            if (isFromDraft) {
                // The opened draft is deleted before the new one is written, so re-saving a
                // reopened draft replaces it instead of adding a second copy.
                DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
            }
            // makeActivityDurationObj may return null, in which case no duration is appended.
            ActivityDuration obj = makeActivityDurationObj();
            if (obj != null) confiscatedMaterial.getActivityDurations().add(obj);
            // The envelope combines app details, built from startLocation and the first usable
            // image location, with the model and the type tag "confiscated_material".
            JsonObj jsonObj = new JsonObj(Constant.getAppDetails(context, startLocation, getImageLocation(confiscatedMaterial)), confiscatedMaterial, "confiscated_material");
            String json = new Gson().toJson(jsonObj);
            // A reopened draft keeps its original creation timestamp; a new draft, or a draft
            // without a timestamp, uses the current time.
            if (isFromDraft && draft != null && draft.getCreatedTimeStamp() != null) {
                Constant.createDraftObject(getResources().getString(R.string.confiscated_material), draft.getCreatedTimeStamp(), json, "confiscated_material");
            } else {
                Constant.createDraftObject(getResources().getString(R.string.confiscated_material), Utils.getCurrentDateTime(), json, "confiscated_material");
            }
            showToast(getResources().getString(R.string.form_saved_successfully), 1);
            finish();
        } else {
            showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
        }
    }

    /**
     * Removes the opened draft once the form is on the server or in the unsent queue.
     */
    private void deleteOpenedDraft() {
        // Does nothing for a new form, since there is no draft row to remove.
        if (isFromDraft) {
            DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
        }
    }


    /**
     * Wires both buttons; Submit depends on isValid having rebuilt the model before the JSON is
     * made.
     */
    private void setClickListener() {
        // The opened draft is deleted only once the form is sent or queued as unsent.
        btnSubmit.setOnClickListener(view -> {

            // Every failed check inside isValid has already shown its own toast, so nothing else
            // happens here when it returns false.
            if (isValid()) {
                ActivityDuration obj = makeActivityDurationObj();
                if (obj != null) confiscatedMaterial.getActivityDurations().add(obj);
                JsonObj jsonObj = new JsonObj(Constant.getAppDetails(context, startLocation, getImageLocation(confiscatedMaterial)), confiscatedMaterial, "confiscated_material");
                String json = new Gson().toJson(jsonObj);
                // Chooses between sending now and queuing the form as an unsent POST record for
                // later.
                if (NetworkUtils.isNetworkAvailable(PestConfiscatedMaterialActivity.this)) {

                    Log.i("json Confiscated", json);
                    initWebRequestPCM(json);
                } else {
                    // Offline path: the JSON is queued with the form title and the current time,
                    // then the opened draft is removed and the screen closes.
                    Constant.createUnsentObject("https://pestscan.example/api_v9/save", json, "POST", PestConfiscatedMaterialActivity.this.getResources().getString(R.string.confiscated_material), Utils.getCurrentDateTime());
                    deleteOpenedDraft();
                    showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                    finish();
                }
            }
        });
        btnAdd.setOnClickListener(view -> {
            // The button is disabled while the dialog is open so a second tap cannot open another
            // dialog; both callbacks enable it again.
            btnAdd.setEnabled(false);
            new ConfiscatedCustomDialog(new ConfiscatedCustomDialog.ItemAddCancelCallback() {
                @Override
                public void onAdd(ConfiscatedMaterialDetails cm, String customAdded) {
                    btnAdd.setEnabled(true);
                    // The new detail goes only into the list; the model receives the list later,
                    // in isValid or saveDraft.
                    confiscatedMaterialDetailsList.add(cm);
                    // The text shown on the card comes from the dialog, not from
                    // getConfiscatedString.
                    addRowInLayout(cm, customAdded);
                }

                @Override
                public void onCancel() {
                    btnAdd.setEnabled(true);
                }
            }, this);
        });
    }

    /**
     * Same card and delete handling as the one-argument overload, but it renders caller-supplied
     * HTML text.
     */
    private void addRowInLayout(final ConfiscatedMaterialDetails cm, String text) {
        final CardView cardView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView textView = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(cm);
        textView.setText(Html.fromHtml(text));
        cardView.findViewById(R.id.iv_cross).setOnClickListener(v -> {
            AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), (dialog, which) -> {
                confiscatedMaterial.removeConfiscatedMaterialDetail(cm);
                confiscatedMaterialDetailsList.remove(cm);
                linearLayoutLoopWidget.removeView(cardView);
            }, null, false);
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = (int) getResources().getDimension(R.dimen.margin_2dp);
        layoutParams.setMargins(topMargin, topMargin, topMargin, topMargin);
        cardView.setLayoutParams(layoutParams);
        linearLayoutLoopWidget.addView(cardView);
    }

    /**
     * Checks run in this order: location provider enabled, location fix present, form number, at
     * least one detail, images. The first failure shows a message and returns false. On success
     * the fields have been copied into a brand-new model, so the payload reflects only what is on
     * screen now.
     */
    private boolean isValid() {
        // Replacing the model drops anything set earlier on the old instance, including
        // draft-restored fields that are not copied again below.
        confiscatedMaterial = new ConfiscatedMaterial();

        // Restored durations are reattached only when the list is non-empty.
        if (mListActivityDuration.size() > 0)
            confiscatedMaterial.setActivityDurations(mListActivityDuration);

        // A disabled provider opens the settings dialog instead of showing a toast.
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        }

        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        // The form number must be non-empty and pass Utils.isSpecialCharAvailable; the trimmed
        // value is what gets stored.
        if (!Utils.isTextFilled(etFormNo) || Utils.isSpecialCharAvailable(etFormNo.getText().toString())) {
            showToast(getResources().getString(R.string.form_no_error), 2);
            return false;
        }
        confiscatedMaterial.setFormNo(etFormNo.getText().toString().trim());
        if (confiscatedMaterial == null || confiscatedMaterialDetailsList.size() == 0) {
            showToast(getResources().getString(R.string.no_confiscated_material_added), 2);
            return false;
        }
        confiscatedMaterial.setConfiscatedMaterialDetailsList(confiscatedMaterialDetailsList);

        // Whether enough images are attached is decided by MultipleImageView.isValid.
        if (!multipleImageView.isValid()) {
            showToast(getResources().getString(R.string.take_atleast_one_pic), 2);
            return false;
        }
        confiscatedMaterial.resetImages();
        ArrayList<String> imageList = multipleImageView.getImages();
        HashMap<String, String> imageLocationList = multipleImageView.getImagesLocation();
        // Uses the same index-to-slot mapping as saveDraft, with at most five slots filled.
        for (int i = 0; i < imageList.size(); i++) {
            switch (i) {
                case 0:
                    confiscatedMaterial.setImageOne(imageList.get(0));
                    confiscatedMaterial.setImageOneLocation(imageLocationList.get(imageList.get(0)));
                    break;
                case 1:
                    confiscatedMaterial.setImageTwo(imageList.get(1));
                    confiscatedMaterial.setImageTwoLocation(imageLocationList.get(imageList.get(1)));
                    break;
                case 2:
                    confiscatedMaterial.setImageThree(imageList.get(2));
                    confiscatedMaterial.setImageThreeLocation(imageLocationList.get(imageList.get(2)));
                    break;
                case 3:
                    confiscatedMaterial.setImageFour(imageList.get(3));
                    confiscatedMaterial.setImageFourLocation(imageLocationList.get(imageList.get(3)));
                    break;
                case 4:
                    confiscatedMaterial.setImageFive(imageList.get(4));
                    confiscatedMaterial.setImageFiveLocation(imageLocationList.get(imageList.get(4)));
                    break;
            }
        }

        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The base class handles the result first; the image view then receives it so camera
            // or gallery results can add images.
            super.onActivityResult(requestCode, resultCode, data);
            multipleImageView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the JSON as the single form parameter "data_string" and shows a loader until one of
     * the callbacks dismisses it. Every outcome except error codes 7, 13 and 14 closes the screen.
     */
    private void initWebRequestPCM(final String json) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> list = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            list.add(new APIParameter("data_string", json));
            requestParams.setmParameters(list);
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {
                    try {

                        dismissLoader(dialog);

                        // A null or empty response is treated as no connection: the form is queued
                        // as unsent and the opened draft is deleted.
                        if (response != null && !response.toString().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            ApiResponse apiResponse = new Gson().fromJson(jsonObject.toString(), ApiResponse.class);
                            // On 7, 13 and 14 the opened draft is kept, as nothing else keeps the form.
                            if (!apiResponse.endsTheSession()) {
                                deleteOpenedDraft();
                            }
                            // Codes 0, 2 and 4 show the server message and close the screen; only
                            // code 0 uses toast type 1, the same type used for successful saves.
                            if (apiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(apiResponse.getMessage(), 1);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(apiResponse.getMessage(), 2);
                                // Code 5 queues the form through the overload that takes two extra
                                // true arguments, unlike the other unsent paths.
                                Constant.createUnsentObject("https://pestscan.example/api_v9/save", json, "POST", getResources().getString(R.string.confiscated_material), Utils.getCurrentDateTime(), true, true);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                // Codes 13, 7 and 14 open an error dialog and leave the screen
                                // open, so the user can still act on the form.
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                // Any other code shows the message and queues the form as a normal
                                // unsent record.
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://pestscan.example/api_v9/save", json, "POST", getResources().getString(R.string.confiscated_material), Utils.getCurrentDateTime());
                                finish();
                            }
                        } else {
                            showToast(getResources().getString(R.string.internet_not_available)+" \n"+getResources().getString(R.string.saved_locally), 2);
                            Constant.createUnsentObject("https://pestscan.example/api_v9/save", json, "POST", getResources().getString(R.string.confiscated_material), Utils.getCurrentDateTime());
                            deleteOpenedDraft();
                            finish();
                        }
                    } catch (Exception e) {
                        // A malformed response or any error while handling it queues the form,
                        // removes the draft, tags the ACRA report with custom data and then
                        // forwards the exception through Constant.sendException.
                        e.printStackTrace();
                        dismissLoader(dialog);
                        Constant.createUnsentObject("https://pestscan.example/api_v9/save", json, "POST", getResources().getString(R.string.confiscated_material), Utils.getCurrentDateTime());
                        deleteOpenedDraft();
                        showToast(getResources().getString(R.string.server_error)+" \n"+getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from pest Monitering");
                        Constant.sendException(e);
                        finish();
                    }
                }

                @Override
                public void onFailure(String failureMessage) {
                    // A transport failure shows the failure message, queues the form as unsent,
                    // removes the opened draft, and then shows a second toast saying it was saved
                    // locally.
                    dismissLoader(dialog);
                    showToast(failureMessage, 2);
                    Constant.createUnsentObject("https://pestscan.example/api_v9/save", json, "POST", getResources().getString(R.string.confiscated_material), Utils.getCurrentDateTime());
                    deleteOpenedDraft();
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    finish();
                }
            }, "https://pestscan.example/api_v9/save", "POST", null, requestParams, null);
        } catch (Exception e) {
            // An exception while building or starting the request is only printed; no unsent
            // record is created on this path.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        // Returning true makes the inflated menu, including the save action, show in the action
        // bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through confirmExit like the back button, save runs saveDraft, and every item,
        // handled or not, reports true.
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
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // The fix is stored before the base class sees it, so isValid can rely on mLocation as
        // soon as a location arrives.
        this.mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    @Override
    public void onBackPressed() {
        // Back goes through confirmExit instead of closing the screen straight away.
        confirmExit();
    }

    /**
     * Returns the location of the first slot that has both a non-empty image and a non-empty
     * location; for example, image one without a location and image two with one gives image two's
     * location. Returns Constant.EMPTY_STRING when no slot qualifies.
     */
    private String getImageLocation(ConfiscatedMaterial confiscatedMaterial) {
        if (confiscatedMaterial.getImageOne() != null && confiscatedMaterial.getImageOne().length() > 0 && confiscatedMaterial.getImageOneLocation() != null && confiscatedMaterial.getImageOneLocation().length() > 0) {
            return confiscatedMaterial.getImageOneLocation();
        } else if (confiscatedMaterial.getImageTwo() != null && confiscatedMaterial.getImageTwo().length() > 0 && confiscatedMaterial.getImageTwoLocation() != null && confiscatedMaterial.getImageTwoLocation().length() > 0) {
            return confiscatedMaterial.getImageTwoLocation();
        } else if (confiscatedMaterial.getImageThree() != null && confiscatedMaterial.getImageThree().length() > 0 && confiscatedMaterial.getImageThreeLocation() != null && confiscatedMaterial.getImageThreeLocation().length() > 0) {
            return confiscatedMaterial.getImageThreeLocation();
        } else if (confiscatedMaterial.getImageFour() != null && confiscatedMaterial.getImageFour().length() > 0 && confiscatedMaterial.getImageFourLocation() != null && confiscatedMaterial.getImageFourLocation().length() > 0) {
            return confiscatedMaterial.getImageFourLocation();
        } else if (confiscatedMaterial.getImageFive() != null && confiscatedMaterial.getImageFive().length() > 0 && confiscatedMaterial.getImageFiveLocation() != null && confiscatedMaterial.getImageFiveLocation().length() > 0) {
            return confiscatedMaterial.getImageFiveLocation();
        }
        return Constant.EMPTY_STRING;
    }

}
