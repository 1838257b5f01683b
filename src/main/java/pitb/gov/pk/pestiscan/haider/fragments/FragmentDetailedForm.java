/*
 * Builds one page of a rule-driven survey form from FieldsRule rows in the local database,
 * pre-fills it from a saved draft, validates it, and writes the answers into the host activity's
 * shared JSON object. onCreateView builds the views once; isValid then fills
 * classColumnValueArrayList, which parseJson reads, so validation must run before parseJson.
 * "Loop" buttons open dialogs that add summary rows to a container, and each row keeps its data as
 * a JSON string in its view tag. For "Khasra Data Collection" rows, the running area total is
 * written to AppConstants.addedArea, and isValid compares it with AppConstants.totalArea for the
 * "Acreage Survey" module. Camera results come back through onActivityResult, which writes into
 * whichever view the last picture click stored in a field.
 */
package pitb.gov.pk.pestiscan.haider.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.PestScanApplication;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.ActivityFormActivity;
import pitb.gov.pk.pestiscan.haider.dbmodels.ClassColumnValue;
import pitb.gov.pk.pestiscan.haider.dbmodels.FieldsRule;
import pitb.gov.pk.pestiscan.haider.dbmodels.KhasraAreaObject;
import pitb.gov.pk.pestiscan.haider.dbmodels.LandArea;
import pitb.gov.pk.pestiscan.haider.dbmodels.SaveList;
import pitb.gov.pk.pestiscan.haider.library.interfaces.InterfaceFragmentCallBack;
import pitb.gov.pk.pestiscan.haider.utils.AppConstants;
import pitb.gov.pk.pestiscan.haider.utils.LocaleHelper;
import pitb.gov.pk.pestiscan.haider.utils.ViewFunctions;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.ImageUtils;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;

/**
 * Several methods cast the host activity to ActivityFormActivity, so this fragment can only be
 * attached to that activity.
 */
public class FragmentDetailedForm extends Fragment implements InterfaceFragmentCallBack {
    private final String TAG = FragmentDetailedForm.class.getSimpleName();
    /**
     * Built once and cached, so onCreateView returns the same tree on later calls and entered
     * values survive the view being recreated.
     */
    private View parentView = null;
    private LinearLayout linearLayoutMain;
    /**
     * The top-level rules for this page, loaded in generateBody; validation and saving walk the
     * main layout against this same list.
     */
    private ArrayList<FieldsRule> fieldsRuleArrayList;
    private LayoutInflater layoutInflater;
    /**
     * Holds the output of the last isValid call; it is null until validation has run at least
     * once, and parseJson iterates over it.
     */
    private ArrayList<ClassColumnValue> classColumnValueArrayList;
    private String gridForm;
    private String gridFormType;
    /**
     * Read from the "fragment_id" argument; it is used as form_number in the rule query and is
     * passed to validation and saving.
     */
    private int fragmentId;
    private String moduleName;
    /**
     * Draft values keyed by SaveList view id; addViewsInLayout looks them up by rule row id, so a
     * saved value is restored only when the two ids match.
     */
    private HashMap<Integer, SaveList> hashMapValues = new HashMap<>();
    /**
     * Request code for a single picture; onActivityResult writes the photo into imageViewSelected.
     */
    public static final int CODE_PICTURE_NEW = 10;
    /**
     * Set by a Picture field's click handler just before the camera starts, so the result goes to
     * the image that was tapped.
     */
    private ImageView imageViewSelected;
    /**
     * Request code for adding one more photo to a multiple-picture strip.
     */
    public static final int CODE_PICTURE_MULTIPLE = 20;
    /**
     * Set by the MultiplePicture click handler before the camera starts; onActivityResult appends
     * the new thumbnail to this layout.
     */
    private LinearLayout linearLayoutForMultiplePicture;
    /**
     * The selected spinner item for each controlling rule; onFragmentShown merges into it, and the
     * spinner, search-spinner and database text views receive it when they are created.
     */
    private HashMap<FieldsRule,SpinnerClassItem> hashMapDependency = new HashMap<>();

    /**
     * ViewFunctions.isValidFunction appends validation messages here; onFragmentChanged replaces
     * it before each check.
     */
    private StringBuilder errorMessage = new StringBuilder();

    /**
     * The bundle should carry "grid_form", "fragment_id", "module_name" and optionally
     * "grid_form_type"; onCreateView reads all four.
     */
    public static FragmentDetailedForm newInstance(Bundle bundle) {

        FragmentDetailedForm fragmentDetailedForm = new FragmentDetailedForm();
        fragmentDetailedForm.setArguments(bundle);
        return fragmentDetailedForm;
    }


    /**
     * Walks the validated values in order and writes them into the activity's JSON object. Spinner
     * parameter names hold two pipe-separated keys, an id key and a name key. When the chosen item
     * is "Others", the next entry is taken as the typed text and the index is advanced, so that
     * entry is not handled again. View types with no case here, such as RadioGroup, are not
     * written.
     */
    @Override
    public void parseJson() throws JSONException {
        JSONObject jsonObject = ((ActivityFormActivity) getActivity()).getJsonObject();
        for (int i = 0; i < classColumnValueArrayList.size(); i++) {
            ClassColumnValue classColumnValue = classColumnValueArrayList.get(i);
            switch (classColumnValue.getViewType()) {
                case "Edittext":
                    String value = classColumnValue.getColValue();
                    jsonObject.put(classColumnValue.getColParameterName(), value);
                    break;
                case "Spinner":
                    // A limit of -1 keeps trailing empty parts, so "crop_id|" splits into two
                    // elements rather than one.
                    ArrayList<String> arrayListSpinner = new ArrayList<>(Arrays.asList(classColumnValue.getColParameterName().trim().split(
                            "\\|"
                            , -1)));
                    SpinnerClassItem spinnerClassItem = new Gson().fromJson(classColumnValue.getColValue(), SpinnerClassItem.class);
                    jsonObject.put(arrayListSpinner.get(0), spinnerClassItem.getObjectOriginalId());
                    // The "Others" branch relies on the free-text entry directly following its
                    // spinner in the validated list.
                    if(spinnerClassItem.getObjectName().equals("Others")){
                        i++;
                        classColumnValue = classColumnValueArrayList.get(i);
                        jsonObject.put(arrayListSpinner.get(1), classColumnValue.getColValue());
                    } else
                        jsonObject.put(arrayListSpinner.get(1), spinnerClassItem.getObjectName());
                    break;
                case "Date":
                    jsonObject.put(classColumnValue.getColParameterName(), classColumnValue.getColValue());
                    break;
                case "Picture":
                    jsonObject.put(classColumnValue.getColParameterName(), classColumnValue.getColValue());
                    break;
                // The value is a pipe-separated list of SpinnerClassItem JSON strings, and the
                // parameter name holds three keys: id key, name key and array key. With
                // "c_id|c_name|crops" and two selected items, this writes "crops" as an array of
                // two objects, each holding c_id and c_name.
                case "Multiselect":
                    ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(classColumnValue.getColValue().trim().split(
                            "\\|"
                            , -1)));
                    ArrayList<String> arrayListMulti = new ArrayList<>(Arrays.asList(classColumnValue.getColParameterName().trim().split(
                            "\\|"
                            , -1)));
                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < arrayList.size(); j++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put(arrayListMulti.get(0), new Gson().fromJson(arrayList.get(j), SpinnerClassItem.class)
                                .getObjectOriginalId());
                        jsonObject1.put(arrayListMulti.get(1), new Gson().fromJson(arrayList.get(j), SpinnerClassItem.class)
                                .getObjectName());
                        jsonArray.put(jsonObject1);
                    }
                    jsonObject.put(arrayListMulti.get(2), jsonArray);
                    break;
                case "Location":
                    jsonObject.put(classColumnValue.getColParameterName(), classColumnValue.getColValue());
                    break;
                case "ButtonDialog":
                    jsonObject.put(classColumnValue.getColParameterName(),
                            classColumnValue.getColValue());
                    break;
                case "MultiplePicture":
                    jsonObject.put(classColumnValue.getColParameterName(),
                            classColumnValue.getColValue());
                    break;
                // Handled the same way as Spinner, including consuming the following entry when
                // "Others" is chosen.
                case "SpinnerWithSearch":
                    ArrayList<String> arrayListSpinnerWithS = new ArrayList<>(Arrays.asList(classColumnValue.getColParameterName().trim().split(
                            "\\|"
                            , -1)));
                    SpinnerClassItem spinnerClassItemS = new Gson().fromJson(classColumnValue.getColValue(), SpinnerClassItem.class);
                    jsonObject.put(arrayListSpinnerWithS.get(0), spinnerClassItemS.getObjectOriginalId());
                    if(spinnerClassItemS.getObjectName().equals("Others")){
                        i++;
                        classColumnValue = classColumnValueArrayList.get(i);
                        jsonObject.put(arrayListSpinnerWithS.get(1), classColumnValue.getColValue());
                    } else
                        jsonObject.put(arrayListSpinnerWithS.get(1), spinnerClassItemS.getObjectName());
                    break;
            }
        }
    }

    /**
     * The boolean result of isValid is dropped; the caller judges the page only by the returned
     * text, and an empty string means no message was collected.
     */
    @Override
    public String onFragmentChanged(boolean doRequested) {
        errorMessage = new StringBuilder();
        isValid(doRequested);
        return errorMessage.toString();
    }

    /**
     * An empty result list from ViewFunctions counts as invalid. For the "Acreage Survey" module,
     * the page also passes only when AppConstants.totalArea equals AppConstants.addedArea exactly
     * (compared with ==). On that match, errorMessage is replaced with an empty builder, which
     * discards any text written during validation.
     */
    @Override
    public boolean isValid(boolean doRequested) {
        String language = AppPreference.getInstance().getString("key_language", "");
        classColumnValueArrayList = ViewFunctions.isValidFunction(doRequested, linearLayoutMain, fieldsRuleArrayList, errorMessage,
                fragmentId, language);
        if (classColumnValueArrayList.size() == 0) {
            return false;
        } else {
            if (moduleName.equals("Acreage Survey"))
                if (AppConstants.totalArea == AppConstants.addedArea) {
                    errorMessage = new StringBuilder();
                    return true;
                } else {
                    errorMessage.append(getResources().getString(R.string.equal_area_of_khasra));
                    return false;
                }
            else
                return true;
        }
    }

    /**
     * Delegates to ViewFunctions, which collects one SaveList per field from the main layout
     * against the same rule list used for validation.
     */
    @Override
    public ArrayList<SaveList> saveForm() {
        return ViewFunctions.isValidFunctionForSave(linearLayoutMain, fieldsRuleArrayList, fragmentId);

    }

    /**
     * Applies show/hide rules after another page reports spinner choices. Each child's tag is its
     * FieldsRule. Its dependencyIdOfVisibility lists controlling row ids, and its dependencyValue
     * lists the names that make it visible. For example, a child with ids "7" and values
     * "Yes|Both" is hidden when rule 7's choice is "No".
     */
    @Override
    public void onFragmentShown(HashMap<FieldsRule,SpinnerClassItem> hashMapDependency) {
        this.hashMapDependency.putAll(hashMapDependency);
        if (hashMapDependency == null || linearLayoutMain == null) {
            return;
        }
        for (FieldsRule fieldsRule : this.hashMapDependency.keySet()) {
            for (int i = 0; i < linearLayoutMain.getChildCount(); i++) {
                FieldsRule fieldsRuleChild = (FieldsRule) linearLayoutMain.getChildAt(i).getTag();
                // Every child of the main layout must carry a FieldsRule tag; setVisibilityAndAdd
                // is where these rows are added.
                ArrayList<String> dependencyId = new ArrayList<>(Arrays.asList(fieldsRuleChild.getDependencyIdOfVisibility().trim().split("\\|", -1)));
                // Splitting an empty string yields one empty element, so an empty first element
                // means the child depends on nothing.
                if(!dependencyId.get(0).equals("") && dependencyId.contains(String.valueOf(fieldsRule.getRowId()))) {
                    ArrayList<String> dependencyValue = new ArrayList<>(Arrays.asList(fieldsRuleChild.getDependencyValue().trim().split("\\|", -1)));
                    if (dependencyValue.contains(this.hashMapDependency.get(fieldsRule).getObjectName()))
                        linearLayoutMain.getChildAt(i).setVisibility(View.VISIBLE);
                    else {
                        // A hidden spinner is moved back to its first entry so it does not keep a
                        // choice the user can no longer see. This assumes the spinner is the
                        // second child of its row.
                        if (!dependencyValue.get(0).equals("") && fieldsRuleChild.getViewType().equals("Spinner")) {
                            Spinner spinner = (Spinner) ((LinearLayout) linearLayoutMain.getChildAt(i)).getChildAt(1);
                            if (spinner.getSelectedItemPosition() != 0)
                                spinner.setSelection(0, true);
                        }
                        linearLayoutMain.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Any exception during the first build is only printed, and whatever parentView holds at that
     * point is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        try {
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_detailed_form, container, false);
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                linearLayoutMain = (LinearLayout) parentView.findViewById(R.id.ll_main_container);
                gridForm = getArguments().getString("grid_form");
                fragmentId = this.getArguments().getInt("fragment_id");
                moduleName = this.getArguments().getString("module_name");
                this.gridFormType = getArguments().getString("grid_form_type");
                generateBody();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return parentView;

    }

    public HashMap<FieldsRule,SpinnerClassItem> getHashMapDependency() {
        return hashMapDependency;
    }

    /**
     * Loads the draft's saved values first, so the views created afterwards can be pre-filled from
     * hashMapValues.
     */
    private void generateBody() {
        if (((ActivityFormActivity) getActivity()).getDraftObject() != null) {
            List<SaveList> listSavedList = SaveList.find(SaveList.class, "fk_id=?", String.valueOf(((ActivityFormActivity) getActivity()).getDraftObject().getId()));

            ArrayList<SaveList> arrayList = new ArrayList<>(listSavedList);
            for (int i = 0; i < arrayList.size(); i++) {
                hashMapValues.put(arrayList.get(i).getViewId(), arrayList.get(i));
            }
        }
        // With a grid form type, form_type is matched with LIKE '%type%'. This is a substring
        // match, so type "A" also matches a stored value such as "A,B".
        if (gridFormType != null) {
            List<FieldsRule> listFieldsRule = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and " +
                    "form_number=? and " + "visibility_level != ? " +
                    "and form_type LIKE ?", String.valueOf(1), gridForm, moduleName,
                    String.valueOf(fragmentId), String.valueOf(3), "%" + gridFormType + "%");
            fieldsRuleArrayList = new ArrayList<>(listFieldsRule);
        } else {
            List<FieldsRule> listFieldsRule = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and " +
                    "form_number=? and " + "visibility_level != ?", String.valueOf(1), gridForm,
                    moduleName, String.valueOf(fragmentId), String.valueOf(3));

            fieldsRuleArrayList = new ArrayList<>(listFieldsRule);
        }

        // A page consisting of a single Groupview rule is expanded into every needed rule that
        // shares its group_view_label. That query does not filter by module or form number.
        if (fieldsRuleArrayList.size() == 1 && fieldsRuleArrayList.get(0).getViewType().equals("Groupview")) {
            String groupViewLabel = fieldsRuleArrayList.get(0).getLabel();
            List<FieldsRule> listFieldsRule = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and group_view_label=?" +
                    " and visibility_level != ?",String.valueOf(1), gridForm, groupViewLabel, String.valueOf(3));
            fieldsRuleArrayList = new ArrayList<>(listFieldsRule);
        }


        addViewsInLayout(fieldsRuleArrayList, linearLayoutMain, false);
    }


    /**
     * Creates one view per rule according to its view type, pre-filled with the draft value stored
     * under the rule's row id. needInDialog is true only when filling a Loop dialog. An
     * unrecognised type leaves view null, and it is still passed to setVisibilityAndAdd.
     */
    private void addViewsInLayout(ArrayList<FieldsRule> listArray, LinearLayout layoutMain, boolean needInDialog) {
        String language = AppPreference.getInstance().getString("key_language", "");
        for (int i = 0; i < listArray.size(); i++) {
            FieldsRule fieldsRule = listArray.get(i);
            View view = null;
            switch (fieldsRule.getViewType()) {
                case "Edittext":
                    view = ViewFunctions.createEditText(getActivity(), layoutInflater, fieldsRule, layoutMain,
                            hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "Spinner":
                    view = ViewFunctions.createSpinner(getActivity(), layoutInflater, fieldsRule, layoutMain,
                            hashMapValues.get(fieldsRule.getRowId()), hashMapValues,hashMapDependency, language);
                    break;
                case "Multiselect":
                    view = ViewFunctions.createMultiSelectButton(getActivity(), layoutInflater, fieldsRule, layoutMain,
                            hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "Date":
                    view = ViewFunctions.createDateView(getActivity(), layoutInflater, fieldsRule,
                            layoutMain, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "Picture":
                    view = ViewFunctions.createPicture(getActivity(), layoutInflater, fieldsRule,
                            hashMapValues.get(fieldsRule.getRowId()), view1 -> {
                                // An image with no tag has no photo yet, so the click opens the
                                // camera. After a photo is taken, the tag holds the Base64 image,
                                // and the click shows a preview instead.
                                if (view1.getTag() == null) {
                                    imageViewSelected = (ImageView) view1;
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(takePictureIntent, CODE_PICTURE_NEW);
                                } else {
                                    try {

                                        ViewFunctions.previewPicture(getActivity(), ImageUtils.getInstance(getActivity())
                                                .convertToByteArray((String) view1.getTag()), "Picture");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, language);
                    break;
                case "RadioGroup":
                    view = ViewFunctions.createRadioGroup(getActivity(), layoutInflater, fieldsRule, layoutMain,
                            hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "TextViewValueFromDatabase":
                    view = ViewFunctions.createTextViewValueFromDatabase(getActivity(), layoutInflater, fieldsRule, layoutMain,
                            hashMapValues.get(fieldsRule.getRowId()), hashMapDependency, language);
                    break;
                case "ButtonDialog":
                    view = createButtonDialog(fieldsRule, layoutMain, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "MultiplePicture":
                    view = ViewFunctions.createMultiplePicture(getActivity(), layoutInflater, fieldsRule,
                            hashMapValues.get(fieldsRule.getRowId()), view1 -> {
                                // The strip that was tapped is remembered, so onActivityResult
                                // knows where to add the new thumbnail.
                                linearLayoutForMultiplePicture = (LinearLayout) view1;
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(takePictureIntent, CODE_PICTURE_MULTIPLE);
                            }, language);
                    break;
                case "SpinnerWithSearch":
                    view = ViewFunctions.createSpinnerWithSearch(getActivity(),layoutInflater,
                            fieldsRule,layoutMain,hashMapValues.get(fieldsRule.getRowId()),
                            hashMapDependency,language);
                    break;
                case "Location":
                    view = ViewFunctions.createLocationButtons(getActivity(),layoutInflater,
                            fieldsRule,layoutMain,hashMapValues.get(fieldsRule.getRowId()),
                            language);
                    break;
            }
            ViewFunctions.setVisibilityAndAdd(i, view, fieldsRule, needInDialog, layoutMain,
                    hashMapValues.get(fieldsRule.getRowId()));
        }
    }

    /**
     * Shows a non-cancelable dialog containing the Loop rule's sub-fields. The positive button is
     * created with a null listener and then given its own click handler in the OnShowListener.
     * That replacement keeps the dialog open on failed checks; it closes only through the explicit
     * dismiss calls.
     */
    private void createDialog(Context context, LinearLayout mainLayout, FieldsRule fieldsRule, LayoutInflater layoutInflater,
                              ArrayList<FieldsRule> arrayList, LinearLayout layoutRowsContainer, String dependencyValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewDialog = layoutInflater.inflate(R.layout.view_dialog, null);
        ScrollView scrollView = (ScrollView) viewDialog;
        LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
        addViewsInLayout(arrayList, linearLayout, true);
        builder.setView(viewDialog);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.save), null);
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            Button button = ((AlertDialog) dialog).getButton(
                    AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                StringBuilder stringBuilder = new StringBuilder();
                String language = AppPreference.getInstance().getString("key_language", "");
                // Validation here uses a local message builder, so dialog errors never reach the
                // page's errorMessage.
                ArrayList<ClassColumnValue> classColumnValueArrayList =
                        ViewFunctions.isValidFunction(false,
                                linearLayout, arrayList, stringBuilder,
                                fragmentId, language);
                // Any validation text is shown as a toast, and the dialog stays open for
                // correction.
                if (stringBuilder != null && !stringBuilder.toString().equals("")) {
                    Toast.makeText(context, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    // A khasra row is added only when a location has been fetched and
                    // checkIfAreaOfKhasrasAreInRange returns a non-negative total.
                    if (fieldsRule.getLabel().equals("Khasra Data Collection")) {
                        if (!PestScanApplication.isLocationEmpty()) {
                            String location = PestScanApplication.getLocation();
                            KhasraAreaObject khasraAreaObject = checkIfAreaOfKhasrasAreInRange(mainLayout, layoutRowsContainer, classColumnValueArrayList);
                            if (khasraAreaObject.getCurrentTotalArea() == -2) {
                                Toast.makeText(context, getResources().getString(R.string.no_khasra_selected), Toast.LENGTH_SHORT).show();
                            } else if (khasraAreaObject.getCurrentTotalArea() == -3) {
                                Toast.makeText(context, getResources().getString(R.string.cannot_add_khasra), Toast.LENGTH_SHORT).show();
                            } else if (khasraAreaObject.getCurrentTotalArea() == -1) {
                                Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            } else {
                                // For a "Double Crop" entry, a display-only Edittext value is
                                // appended. createRowAndAdd shows it in the summary but leaves it
                                // out of the row JSON.
                                if (khasraAreaObject.getAreaType().equals("Double Crop")) {
                                    LandArea landArea = AppConstants.getAreaInKanalAndMarlas(khasraAreaObject.getAddedKhasraArea());
                                    String doubleCropText = "";
                                    doubleCropText = (int) Math.floor(landArea.getKanal()) + " <b>kanals</b> "
                                            + (int) Math.floor(landArea.getMarla()) + " <b>marlas</b>";
                                    classColumnValueArrayList.add(new ClassColumnValue(fragmentId, 0, "Edittext", false, "Double Crop Area"
                                            , "double_crop_area", doubleCropText));
                                }
                                // The current location is appended as an entry so the row JSON
                                // carries a "location" key.
                                classColumnValueArrayList.add(new ClassColumnValue(fragmentId, 0, "Location", false, "Location"
                                        , "location", location));
                                createRowAndAdd(context, fieldsRule.getLabel(), layoutInflater, layoutRowsContainer, classColumnValueArrayList, khasraAreaObject.getAddedKhasraArea());
                                // The label receives the total returned by the range check, which
                                // includes both the new row and the rows already added.
                                showTotalAreaLabel(khasraAreaObject.getCurrentTotalArea());
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(context, "Location not fetched. Please try again later or save activity in draft.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // For other Loop fields, an empty validation result leaves the dialog open
                        // without any message.
                        if (classColumnValueArrayList.size() > 0) {
                            createRowAndAdd(context, fieldsRule.getLabel(), layoutInflater, layoutRowsContainer, classColumnValueArrayList, 0);
                            dialog.dismiss();

                        }
                    }
                }
            });
        });
        alertDialog.show();

    }

    /**
     * Finds the "Total Area Of Coverage" rule to get its row id, which is also the view id of its
     * layout in the main container. It stores the total in AppConstants.addedArea and keeps the
     * raw number in the text view's tag, where changeTotalAreaLabel reads it later.
     */
    private void showTotalAreaLabel(double totalArea) {
        List<FieldsRule> listFields = FieldsRule.find(FieldsRule.class, "label=?", "Total Area Of Coverage");
        ArrayList<FieldsRule> dataList = new ArrayList<>(listFields);
        if (dataList.size() > 0) {
            LinearLayout totalAreaLayout = linearLayoutMain.findViewById(dataList.get(0).getRowId());
            TextView textView = (TextView) totalAreaLayout.getChildAt(0);
            AppConstants.addedArea = totalArea;
            LandArea landArea = AppConstants.getAreaInKanalAndMarlas(totalArea);
            // Kanal and marla are floored for display. A LandArea of 3.0 kanal and 7.6 marla shows
            // as "3 kanals 7 marlas", while the tag keeps the unrounded total.
            textView.setText(Html.fromHtml("<b>Total Area Of Coverage : </b>" + (int) Math.floor(landArea.getKanal()) + " <b>kanals</b> "
                    + (int) Math.floor(landArea.getMarla()) + " <b>marlas</b>"));
            textView.setTag(String.valueOf(totalArea));
            totalAreaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a khasra row is deleted. When only the button remains in the container, the
     * label is hidden and addedArea is reset to 0. Otherwise the removed row's area is subtracted
     * from the tagged total; for example, a tag of "40.0" with a removed area of 12 gives 28,
     * which is saved back to both the tag and addedArea.
     */
    private void changeTotalAreaLabel(double markedArea, boolean shouldVisibilityGone) {
        List<FieldsRule> listFields = FieldsRule.find(FieldsRule.class, "label=?", "Total Area Of Coverage");
        ArrayList<FieldsRule> dataList = new ArrayList<>(listFields);
        if (dataList.size() > 0) {
            LinearLayout totalAreaLayout = linearLayoutMain.findViewById(dataList.get(0).getRowId());
            if (shouldVisibilityGone) {
                totalAreaLayout.setVisibility(View.GONE);
                AppConstants.addedArea = 0;
            } else {
                TextView textView = (TextView) totalAreaLayout.getChildAt(0);
                double availableArea = Double.parseDouble(String.valueOf(textView.getTag()));
                double finalArea = availableArea - markedArea;
                AppConstants.addedArea = finalArea;
                LandArea landArea = AppConstants.getAreaInKanalAndMarlas(finalArea);
                textView.setText(Html.fromHtml("<b>Total Area Of Coverage : </b>" + (int) Math.floor(landArea.getKanal()) + " <b>kanals</b> "
                        + (int) Math.floor(landArea.getMarla()) + " <b>marlas</b>"));
                textView.setTag(String.valueOf(finalArea));
                totalAreaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Current total area is -1 when the khasra rule is missing, -2 when no khasra is selected
    // and -3 when the added rows exceed the khasra area.
    private KhasraAreaObject checkIfAreaOfKhasrasAreInRange(LinearLayout linearLayoutMain, LinearLayout
            layoutRowsContainer, ArrayList<ClassColumnValue> classColumnValueArrayList) {
        // The "Total Area Of Khasra" view is found by rule row id. It must be visible to count as
        // a selected khasra, and its tv_text tag holds the available area as text.
        List<FieldsRule> listFields = FieldsRule.find(FieldsRule.class, "label=? and row_id=?", "Total Area Of Khasra",
                String.valueOf(6));
        ArrayList<FieldsRule> dataList = new ArrayList<>(listFields);
        KhasraAreaObject khasraAreaObject = new KhasraAreaObject();
        if (dataList.size() > 0) {
            LinearLayout totalAreaLayout = linearLayoutMain.findViewById(dataList.get(0).getRowId());
            if (totalAreaLayout.getVisibility() == View.VISIBLE) {
                TextView textView = totalAreaLayout.findViewById(R.id.tv_text);
                double kanal = 0;
                double marla = 0;
                double availableArea = Double.parseDouble((String) textView.getTag());
                for (int i = 0; i < classColumnValueArrayList.size(); i++) {
                    ClassColumnValue classColumnValue = classColumnValueArrayList.get(i);
                    // The first dialog entry is taken to be the area-type spinner, and its item
                    // name, such as "Double Crop", decides how the caller labels the row.
                    if (i == 0)
                        khasraAreaObject.setAreaType(new Gson().fromJson(classColumnValue.getColValue(), SpinnerClassItem.class)
                                .getObjectName());
                    // Kanal and marla from both crops of a double-crop entry are added together
                    // into one kanal and one marla total.
                    if (classColumnValue.getColName().equals("Kanal") || classColumnValue.getColName().equals("1st Kanal") ||
                            classColumnValue.getColName().equals("2nd Kanal")) {
                        kanal = kanal + Double.parseDouble(classColumnValue.getColValue());
                    } else if (classColumnValue.getColName().equals("Marla") || classColumnValue.getColName().equals("1st Marla") ||
                            classColumnValue.getColName().equals("2nd Marla")) {
                        marla = marla + Double.parseDouble(classColumnValue.getColValue());
                    }
                }
                // These are saved before existing rows are added in, so addedKhasraArea reflects
                // only the new entry.
                double addedKanal = kanal;
                double addedMarla = marla;

                // Child 0 of the container is the Loop button, so summing starts at 1. Rows whose
                // JSON has neither key set are skipped, and so are rows whose tag fails to parse.
                // The keys come from the sub-fields' parameter names through createRowAndAdd.
                if (layoutRowsContainer.getChildCount() > 1) {
                    for (int i = 1; i < layoutRowsContainer.getChildCount(); i++) {
                        try {
                            String jsonString = (String) layoutRowsContainer.getChildAt(i).getTag();
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.has("kanal") && jsonObject.has("marla")) {
                                kanal = kanal + jsonObject.getDouble("kanal");
                                marla = marla + jsonObject.getDouble("marla");
                            } else if (jsonObject.has("kanal_one") && jsonObject.has("marla_one") &&
                                    jsonObject.has("kanal_two") && jsonObject.has("marla_two")) {
                                kanal = kanal + jsonObject.getDouble("kanal_one");
                                kanal = kanal + jsonObject.getDouble("kanal_two");
                                marla = marla + jsonObject.getDouble("marla_one");
                                marla = marla + jsonObject.getDouble("marla_two");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Both totals are converted with AppConstants.getAreaInMarlas. A total equal to
                // the available area still counts as in range.
                double currentTotalArea = AppConstants.getAreaInMarlas(kanal, marla);
                khasraAreaObject.setAddedKhasraArea(AppConstants.getAreaInMarlas(addedKanal, addedMarla));
                if (currentTotalArea <= availableArea) {
                    khasraAreaObject.setCurrentTotalArea(currentTotalArea);
                } else {
                    khasraAreaObject.setCurrentTotalArea(-3);
                }
            } else
                khasraAreaObject.setCurrentTotalArea(-2);
        } else {
            khasraAreaObject.setCurrentTotalArea(-1);
        }
        return khasraAreaObject;
    }

    /**
     * fieldValues is pipe-separated. For a Loop rule, index 1 is the maximum number of rows and
     * index 2 is the form_type of the dialog's sub-fields. With "x|3|rows", up to three rows can
     * be added.
     */
    private View createButtonDialog(FieldsRule fieldsRule, LinearLayout linearLayoutParent, SaveList saveList, String language) {
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.view_button_dialog, null);
        Button button = view.findViewById(R.id.button);
        // Only "eng" and "ur" set the button text; any other language keeps the layout's own text.
        if (language.equals("eng"))
            button.setText(fieldsRule.getHint());
        else if (language.equals("ur"))
            button.setText(fieldsRule.getUrduHint());
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(fieldsRule.getFieldValues().trim().split(
                "\\|"
                , -1)));
        button.setOnClickListener(v -> {
            if (fieldsRule.getDependencyType().equals("Loop")) {
                int loop = Integer.parseInt(arrayList.get(1));
                // The container holds the button plus one view per row, so "fewer than loop + 1
                // children" means fewer than loop rows.
                if (view.getChildCount() < loop + 1)
                    createDialog(getActivity(), linearLayoutParent, fieldsRule, layoutInflater, (ArrayList<FieldsRule>)
                            button.getTag(), view, arrayList.get(1));
                else
                    Toast.makeText(getActivity(), "Cannot add more", Toast.LENGTH_SHORT).show();
            }
        });
        // The id lets the area methods find this layout by rule row id, and the FieldsRule tag is
        // read by onFragmentShown and by validation.
        view.setId(fieldsRule.getRowId());
        if (fieldsRule.getDependencyType().equals("Loop")) {
            // The sub-field rules are stored on the button tag and cast back when the button is
            // clicked. Non-Loop buttons get no tag and no click action.
            List<FieldsRule> listFieldsRule = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and form_type=?",
                    String.valueOf(1), gridForm, moduleName, String.valueOf(arrayList.get(2)));
            button.setTag(new ArrayList<>(listFieldsRule));
        }
        view.setTag(fieldsRule);

        if (saveList != null) {
            try {
                // The saved value has three pipe-separated parts: row labels, a JSON array of row
                // data, and a JSON array of row areas, matched by index.
                ArrayList<String> arrayList2 = new ArrayList<>(Arrays.asList(saveList.getColValue().trim().split(
                        "\\|"
                        , -1)));
                // The split happens only at a comma followed by "<b>", which is where a new row
                // label starts. Commas inside a value, such as "Wheat,Rice", therefore stay within
                // their row.
                ArrayList<String> labelArray = new ArrayList<>(Arrays.asList(arrayList2.get(0).trim().split(
                        ",(?=<b>)"
                        , -1)));
                JSONArray jsonArrayData = new JSONArray(arrayList2.get(1));
                JSONArray jsonArrayExtraData = new JSONArray(arrayList2.get(2));
                for (int jsonIndex = 0; jsonIndex < labelArray.size(); jsonIndex++) {
                    double areaDouble = jsonArrayExtraData.getDouble(jsonIndex);
                    addRowInLayout(getActivity(), fieldsRule.getLabel(), layoutInflater, view, labelArray.get(jsonIndex), jsonArrayData.getJSONObject(jsonIndex),
                            jsonArrayExtraData.getDouble(jsonIndex));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LinearLayout.LayoutParams layoutParamsEditText = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) this.getResources().getDimension(R.dimen.margin_5dp);
        layoutParamsEditText.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(layoutParamsEditText);
        return view;
    }


    /**
     * Builds both the HTML summary shown in a row and the JSON object stored in the row's tag from
     * the dialog's validated entries. A spinner set to "Others" consumes the following text entry,
     * as in parseJson. View types with no case here are left out of both the summary and the JSON.
     */
    private void createRowAndAdd(Context context, String fragmentName, LayoutInflater layoutInflater, LinearLayout layoutRowsContainer, ArrayList<ClassColumnValue>
            arrayList, double khasraArea) {
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject jsonObject = new JSONObject();

        for (int i = 0; i < arrayList.size(); i++) {
            try {
                ClassColumnValue classColumnValue = arrayList.get(i);
                switch (classColumnValue.getViewType()) {
                    case "Edittext":
                        stringBuilder.append("<b>" + classColumnValue.getColName() + " :</b>" +
                                classColumnValue.getColValue() + "<br/>");
                        // The double-crop area is excluded so the row JSON holds only entered
                        // values and not the display text.
                        if (!classColumnValue.getColParameterName().equals("double_crop_area"))
                            jsonObject.put(classColumnValue.getColParameterName(), classColumnValue.getColValue());
                        break;
                    case "Spinner":
                        ArrayList<String> arrayListSpinner = new ArrayList<>(Arrays.asList(classColumnValue.getColParameterName().trim().split(
                                "\\|"
                                , -1)));
                        SpinnerClassItem spinnerClassItem = new Gson().fromJson(classColumnValue.getColValue(), SpinnerClassItem.class);
                        jsonObject.put(arrayListSpinner.get(0), spinnerClassItem.getObjectOriginalId());
                        if(spinnerClassItem.getObjectName().equals("Others")){
                            i++;
                            ClassColumnValue othersValue = arrayList.get(i);
                            stringBuilder.append("<b>"
                                    + classColumnValue.getColName() + " :</b>" + othersValue.getColValue() + "<br/>");
                            jsonObject.put(arrayListSpinner.get(1), othersValue.getColValue());
                        } else {
                            stringBuilder.append("<b>"
                                    + classColumnValue.getColName() + " :</b>" + spinnerClassItem.getObjectName() + "<br/>");
                            jsonObject.put(arrayListSpinner.get(1), spinnerClassItem.getObjectName());
                        }


                        break;
                    case "Date":
                        // The date is shown as, for example, "Mar, 05 2021" for "2021-03-05",
                        // while the JSON keeps the original yyyy-MM-dd value.
                        stringBuilder.append("<b>" + classColumnValue.getColName() + " :</b>" +
                                Utils.changeFormat("yyyy-MM-dd",
                                        "MMM, dd yyyy", classColumnValue.getColValue()) + "<br/>");
                        jsonObject.put(classColumnValue.getColParameterName(), classColumnValue.getColValue());

                        break;
                    case "Location":
                        stringBuilder.append("<b>" + classColumnValue.getColName() + " :</b>" +
                                classColumnValue.getColValue() + "<br/>");
                        jsonObject.put(classColumnValue.getColParameterName(), classColumnValue.getColValue());
                        break;
                    case "Multiselect":
                        stringBuilder.append("<b>" + classColumnValue.getColName() + " :</b>");
                        ArrayList<String> arrayListMulti = new ArrayList<>(Arrays.asList(classColumnValue.getColValue().trim().split(
                                "\\|"
                                , -1)));
                        ArrayList<String> arrayListMultiParam = new ArrayList<>(Arrays.asList(classColumnValue.getColParameterName().trim().split(
                                "\\|"
                                , -1)));
                        JSONArray jsonArray = new JSONArray();
                        for (int j = 0; j < arrayListMulti.size(); j++) {
                            stringBuilder.append(new Gson().fromJson(arrayListMulti.get(j), SpinnerClassItem.class).getObjectName() + ",");
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put(arrayListMultiParam.get(0), new Gson().fromJson(arrayListMulti.get(j), SpinnerClassItem.class)
                                    .getObjectOriginalId());
                            jsonObject1.put(arrayListMultiParam.get(1), new Gson().fromJson(arrayListMulti.get(j), SpinnerClassItem.class)
                                    .getObjectName());
                            jsonArray.put(jsonObject1);
                        }
                        // This removes the trailing comma left after the last selected name.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        stringBuilder.append("<br/>");
                        jsonObject.put(arrayListMultiParam.get(2), jsonArray);
                        break;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // An exception stops processing of the remaining entries; the row is still added
                // with what has been built so far.
                break;
            }
        }

        // Removes the final character of the summary before it is stored and displayed.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        addRowInLayout(context, fragmentName, layoutInflater, layoutRowsContainer, stringBuilder.toString(), jsonObject, khasraArea);
    }

    /**
     * The row view's tag holds the JSON that checkIfAreaOfKhasrasAreInRange sums, the text view's
     * tag holds the HTML summary, and the cross icon's tag holds the row's own area.
     */
    private void addRowInLayout(Context context, String fragmentName, LayoutInflater layoutInflater, LinearLayout layoutRowsContainer, String stringOfValues, JSONObject jsonObject,
                                double khasraArea) {
        View view = layoutInflater.inflate(R.layout.view_custom_row, null);
        TextView textView = view.findViewById(R.id.tv_text);
        ImageView imageViewCross = (ImageView) view.findViewById(R.id.iv_cross);
        view.setTag(jsonObject.toString());
        textView.setTag(stringOfValues);
        imageViewCross.setTag(khasraArea);
        textView.setText(Html.fromHtml(stringOfValues));

        imageViewCross.setOnClickListener(view1 -> {

            AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning),
                    getResources().getString(R.string.delete_item), (dialog, which) -> {
                        layoutRowsContainer.removeView(view);
                        // A khasra row's area is subtracted from the total. The second argument is
                        // true when only the button is left, which hides the total label.
                        if (fragmentName.equals("Khasra Data Collection"))
                            changeTotalAreaLabel(khasraArea, layoutRowsContainer.getChildCount() == 1);
                    }, null, false);
        });
        LinearLayout.LayoutParams layoutParamsEditText = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) this.getResources().getDimension(R.dimen.margin_2dp);
        layoutParamsEditText.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(layoutParamsEditText);
        layoutRowsContainer.addView(view);

    }

    /**
     * The saved locale is reapplied before the result is handled. Non-OK results, such as a
     * cancelled camera, are ignored. The image location is recorded from the app's current
     * location, and the photo is the small bitmap that ACTION_IMAGE_CAPTURE returns in the "data"
     * extra. Any failure gives a generic toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocaleHelper.setLocale(getActivity(), LocaleHelper.getLanguage());
        if (resultCode == Activity.RESULT_OK) {
            try {

                ((ActivityFormActivity) getContext()).setImageLocation(PestScanApplication.getLocation());
                if (requestCode == CODE_PICTURE_NEW) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    imageViewSelected.setImageBitmap(bitmap);
                    byte[] simpleImage = ImageUtils.getInstance(getActivity()).getSimpleBytes(bitmap);
                    String encodedImage = ImageUtils.encodeToBase64String(simpleImage);
                    // The Base64 tag marks this image as taken, so later clicks preview it instead
                    // of reopening the camera.
                    imageViewSelected.setTag(encodedImage);
                } else if (requestCode == CODE_PICTURE_MULTIPLE) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    byte[] simpleImage = ImageUtils.getInstance(getActivity()).getSimpleBytes(bitmap);
                    String encodedImage = ImageUtils.encodeToBase64String(simpleImage);
                    String language = AppPreference.getInstance().getString("key_language", "");
                    ((ActivityFormActivity) getContext()).putImageLocations(encodedImage, ((ActivityFormActivity) getContext()).getmLocation());
                    View view = ViewFunctions.createPictureInHorizontalView(getActivity(), layoutInflater, encodedImage, view12 -> {
                        try {
                            ViewFunctions.previewPicture(getActivity(), ImageUtils.getInstance(getActivity())
                                    .convertToByteArray((String) view12.getTag()), "Picture");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, view12 -> {
                        AlertDialogs.getInstance().showDialogYesNo(getActivity(), getResources().getString(R.string.warning),
                                getResources().getString(R.string.delete_item), (dialog, which) -> linearLayoutForMultiplePicture.removeView(view12), null, false);

                        // Returning true consumes the long click, so it does not also fire a
                        // normal click.
                        return true;

                    }, language);
                    view.setTag(encodedImage);
                    linearLayoutForMultiplePicture.addView(view);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "An exception has been occurred", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Returns true when the main layout has a visible top-level image, a row tagged
     * "MultiplePicture", or a visible row that contains an image. It checks only for the presence
     * of picture fields, not whether a photo has been captured. The container's own tag is tested
     * too, inside the loop.
     */
    public boolean containImage() {
        if (linearLayoutMain != null) {
            for (int i = 0; i < linearLayoutMain.getChildCount(); i++) {
                if (linearLayoutMain.getChildAt(i) instanceof ImageView) {
                    if (((ImageView) linearLayoutMain.getChildAt(i)).getVisibility() == View.VISIBLE)
                        return true;
                } else if (linearLayoutMain.getChildAt(i) instanceof android.widget.LinearLayout) {
                    if (linearLayoutMain.getTag() != null)
                        if (linearLayoutMain.getTag().toString().equalsIgnoreCase("MultiplePicture")) {
                            return true;
                        }
                    LinearLayout row = (LinearLayout) linearLayoutMain.getChildAt(i);
                    if (row.getTag() != null)
                        if (row.getTag().toString().equalsIgnoreCase("MultiplePicture")) {
                            return true;
                        }
                    for (int j = 0; j < row.getChildCount(); j++) {
                        if (row.getChildAt(j) instanceof ImageView) {
                            AppCompatImageView imageView = (AppCompatImageView) row.getChildAt(j);
                            if (row.getVisibility() == View.VISIBLE)
                                return true;
                        } else if (row.getChildAt(j) instanceof LinearLayout) {
                            if (((LinearLayout) row.getChildAt(j)).getTag().toString().equalsIgnoreCase("MultiplePicture"))
                                return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
