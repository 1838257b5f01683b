/*
 * Builds the views of a form described by FieldsRule rows and reads their values back. Each create
 * method inflates a view for one field type and gives it the rule's row id as view id and the rule
 * as tag. setVisibilityAndAdd then inserts the view into a single vertical container.
 * isValidFunction and isValidFunctionForSave walk that container by child index and pair child i
 * with rule i, producing submission values or draft values. Spinner listeners show, hide, reset or
 * refill later views through the dependency helpers, which query rules and dropdown values from
 * the local database. Selections made on other fragments reach newly built views through a shared
 * map from rule to selected item, and the survey type and land areas are kept in static fields of
 * AppConstants.
 */
package pitb.gov.pk.pestiscan.haider.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orm.util.ContextUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.dialogs.DialogOther;
import pitb.gov.pk.pestiscan.haider.adapter.DialogRowRemove;
import pitb.gov.pk.pestiscan.haider.dbmodels.ClassColumnValue;
import pitb.gov.pk.pestiscan.haider.dbmodels.DependentValueDropdown;
import pitb.gov.pk.pestiscan.haider.dbmodels.FieldsRule;
import pitb.gov.pk.pestiscan.haider.dbmodels.LandArea;
import pitb.gov.pk.pestiscan.haider.dbmodels.SaveList;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.ImageUtils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultiSelectDialog;
import pitb.gov.pk.pestiscan.helpers.customviews.TextWatcherCNIC;
import pitb.gov.pk.pestiscan.location.LocationFetcherService;
import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;

public class ViewFunctions {
    /**
     * Log tag, the simple class name; used when createSpinner logs each selection.
     */
    private static String TAG = ViewFunctions.class.getSimpleName();

    /**
     * Walks every visible child of the form container in order and turns each one into a
     * ClassColumnValue for submission. Child i must match arrayListFields.get(i), so the container
     * must hold exactly one view per rule in the same order. Hidden children are skipped, so a
     * hidden required field can never fail. The first failing field stops the walk: its message is
     * appended to errorCompleteMessage and a new empty list is returned, which discards the values
     * gathered so far. Otherwise the list holds one entry per visible field that produced a value,
     * plus the end date of each date range.
     */
    public static ArrayList<ClassColumnValue> isValidFunction(boolean isValidCheck, LinearLayout linearLayoutMain, ArrayList<FieldsRule> arrayListFields, StringBuilder errorCompleteMessage, int fragmentId, String language) {
        StringBuilder errorSingleMessage;
        ArrayList<ClassColumnValue> arrayListColumnValues = new ArrayList<>();
        // 0: value accepted, 1 and 2: validation error, 3: optional field left empty
        byte status = 0;
        for (int i = 0; i < linearLayoutMain.getChildCount(); i++) {
            // A fresh builder for each field keeps one field's message from carrying over to the
            // next; accepted fields append an empty builder, so the overall message grows only
            // from failures.
            errorSingleMessage = new StringBuilder();
            if (linearLayoutMain.getChildAt(i).getVisibility() == View.VISIBLE) {

                // Relies on the index pairing between container children and rules; a container
                // built in a different order would read the wrong rule for a view.
                FieldsRule rule = arrayListFields.get(i);

                // The metadata is copied from the rule before the input is checked; the value
                // itself is set only in the branch that accepts the input.
                ClassColumnValue valueTemp = new ClassColumnValue();
                valueTemp.setFragmentId(fragmentId);
                valueTemp.setViewId(rule.getRowId());
                valueTemp.setViewType(rule.getViewType());
                valueTemp.setViewOptional(rule.isOptional());
                valueTemp.setColName(rule.getLabel());
                valueTemp.setColParameterName(rule.getParameterName());

                switch (rule.getViewType()) {
                    case "Spinner": {
                        // Spinner layout from createSpinner: child 0 is the label and child 1 the
                        // spinner. Position 0 is the hint placeholder that createSpinner adds
                        // first, so position 0 means nothing was chosen. The stored value is the
                        // Gson JSON of the selected SpinnerClassItem, not its position.
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        Spinner spinner = (Spinner) linearLayout.getChildAt(1);
                        if (rule.isOptional()) {
                            if (spinner.getSelectedItemPosition() == 0) {
                                status = 3;
                            } else {
                                valueTemp.setColValue(new Gson().toJson(spinner.getSelectedItem()).toString());
                                status = 0;
                            }
                        } else {
                            // A required Variety spinner is treated as optional while the survey
                            // type stored by the Survey Type spinner is named "1st Survey". The
                            // null check covers forms where that spinner has not fired yet.
                            if (rule.getLabel().equals("Variety") && AppConstants.spinnerClassItem != null && AppConstants.spinnerClassItem.getObjectName().equals("1st Survey")) {
                                if (spinner.getSelectedItemPosition() == 0) {
                                    status = 3;
                                } else {
                                    valueTemp.setColValue(new Gson().toJson(spinner.getSelectedItem()).toString());
                                    status = 0;
                                }
                            } else {
                                // English messages hold only the label; Urdu messages add the
                                // localized prompt after the Urdu label. With any other language
                                // code the message stays empty, but the field still fails.
                                if (spinner.getSelectedItemPosition() == 0) {
                                    if (language.equals("eng")) {
                                        errorSingleMessage.append(rule.getLabel());
                                    } else if (language.equals("ur")) {
                                        errorSingleMessage.append(rule.getUrduLabel() + " " + ContextUtil.getContext().getResources().getString(R.string.please_selected));
                                    }
                                    status = 1;
                                } else {

                                    // The first pipe-separated part of the rule's field values
                                    // says where the options came from: "Database" is recorded as
                                    // such and anything else as "Local". The -1 split limit keeps
                                    // trailing empty parts, so part indexes stay stable.
                                    ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((rule.getFieldValues().trim().split("\\|", -1))));
                                    if (arrayListFieldSettings.get(0).equals("Database")) {
                                        valueTemp.setSpinnerValuesType("Database");
                                    } else {
                                        valueTemp.setSpinnerValuesType("Local");
                                    }
                                    valueTemp.setColValue(new Gson().toJson(spinner.getSelectedItem()).toString());
                                    status = 0;
                                }
                            }
                        }
                        break;
                    }
                    case "SpinnerWithSearch": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        // The chosen item is kept on the button's tag. This Gson builder
                        // serializes only fields marked for exposure, unlike the plain Gson used
                        // for ordinary spinners.
                        Button button = linearLayout.findViewById(R.id.button);
                        if (rule.isOptional()) {
                            if (button.getTag() == null) {
                                status = 3;
                            } else {
                                valueTemp.setColValue(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(button.getTag()).toString());
                                status = 0;
                            }
                        } else {
                            if (button.getTag() == null) {
                                errorSingleMessage.append("Please " + rule.getHint());
                                status = 1;
                            } else {
                                valueTemp.setColValue(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(button.getTag()).toString());
                                status = 0;
                            }
                        }
                        break;
                    }
                    case "Multiselect": {

                        // The multi-select view is itself the container child, with no wrapping
                        // layout. The optional branch tests the selection string for null, while
                        // the required branch tests the selected count for zero.
                        MultiSelectDialog multiSelectDialog = (MultiSelectDialog) linearLayoutMain.getChildAt(i);
                        if (rule.isOptional()) {
                            if (multiSelectDialog.getSelectedItemsStrings() != null) {
                                valueTemp.setColValue(multiSelectDialog.getSelectedItemsStrings());
                                status = 0;
                            } else {
                                status = 3;
                            }
                        } else {
                            if (multiSelectDialog.getSelectedItemsCount() == 0) {
                                if (language.equals("eng")) {
                                    errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.please_selected) + " " + rule.getLabel());
                                } else if (language.equals("ur")) {
                                    errorSingleMessage.append(rule.getUrduLabel() + " " + ContextUtil.getContext().getResources().getString(R.string.please_selected));
                                }
                                status = 1;
                            } else {
                                valueTemp.setColValue(multiSelectDialog.getSelectedItemsStrings());
                                status = 0;
                            }
                        }
                        break;
                    }
                    case "Edittext": {
                        TextInputLayout editTextLayout = (TextInputLayout) linearLayoutMain.getChildAt(i);
                        EditText editText = editTextLayout.getEditText();
                        // Settings follow the layout used by createEditText: max length|input
                        // type|line mode|ime action|optional format.
                        ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((rule.getFieldValues().trim().split("\\|", -1))));
                        // isCasualLeaveSelected looks only at the values collected so far. It can
                        // therefore relax only edit texts that come after the leave type spinner
                        // in the form.
                        if (rule.isOptional() || isCasualLeaveSelected(arrayListColumnValues)) {
                            if (editText.getText().toString().trim().equals("")) {
                                status = 3;
                            } else {
                                // For cnic and phone formats, the minimum length is the same first
                                // setting that createEditText uses as the maximum length, so the
                                // trimmed text must fill the field. Example:
                                // "15|textNumber|singleline|actionNext|cnic" rejects a
                                // 13-character entry and accepts a 15-character one.
                                // Integer.parseInt throws if that first part is not a number.
                                if (arrayListFieldSettings.size() == 5) {
                                    if (arrayListFieldSettings.get(4).equals("cnic") || arrayListFieldSettings.get(4).equals("phone")) {
                                        //length validation for cnic field
                                        if (editText.getText().toString().trim().length() < Integer.parseInt(arrayListFieldSettings.get(0))) {
                                            if (language.equals("eng")) {
                                                errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.please_enter_valid) + " " + rule.getLabel());
                                            } else if (language.equals("ur")) {
                                                errorSingleMessage.append(rule.getUrduLabel());
                                            }
                                            status = 1;
                                        } else {
                                            valueTemp.setColValue(editText.getText().toString().trim());
                                            status = 0;
                                        }
                                    } else {
                                        valueTemp.setColValue(editText.getText().toString().trim());
                                        status = 0;
                                    }
                                } else {
                                    valueTemp.setColValue(editText.getText().toString().trim());
                                    status = 0;
                                }
                            }
                        } else {
                            // An empty required text fails. The English message is the label
                            // alone, and the Urdu message is the Urdu hint rather than the Urdu
                            // label.
                            if (editText.getText().toString().trim().equals("")) {
                                if (language.equals("eng")) {
                                    errorSingleMessage.append(rule.getLabel());
                                } else if (language.equals("ur")) {
                                    errorSingleMessage.append(rule.getUrduHint());
                                }
                                status = 1;
                            } else {
                                if (arrayListFieldSettings.size() == 5) {
                                    if (arrayListFieldSettings.get(4).equals("cnic") || arrayListFieldSettings.get(4).equals("phone")) {
                                        //length validation for cnic field
                                        if (editText.getText().toString().trim().length() < Integer.parseInt(arrayListFieldSettings.get(0))) {
                                            if (language.equals("eng")) {
                                                errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.please_enter_valid) + " " + rule.getLabel());
                                            } else if (language.equals("ur")) {
                                                errorSingleMessage.append(rule.getUrduHint());
                                            }
                                            status = 1;
                                        } else {
                                            valueTemp.setColValue(editText.getText().toString().trim());
                                            status = 0;
                                        }
                                    } else {
                                        valueTemp.setColValue(editText.getText().toString().trim());
                                        status = 0;
                                    }
                                } else {
                                    valueTemp.setColValue(editText.getText().toString().trim());
                                    status = 0;
                                }
                            }
                        }

                        break;
                    }
                    case "Date": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        // Child 1 of the date layout is the date TextView. Its visible text is
                        // checked only for emptiness, while the stored value comes from its tag,
                        // which createDateView fills with the yyyy-MM-dd form.
                        TextView textView = (TextView) linearLayout.getChildAt(1);
                        if (rule.isOptional()) {
                            if (textView.getText().toString().trim().equals("")) {
                                status = 3;
                            } else {
                                valueTemp.setColValue(textView.getTag().toString().trim());
                                status = 0;
                            }
                        } else {
                            if (textView.getText().toString().trim().equals("")) {
                                if (language.equals("eng")) {
                                    errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.please_enter) + " " + rule.getLabel());
                                } else if (language.equals("ur")) {
                                    errorSingleMessage.append(rule.getUrduLabel() + " " + ContextUtil.getContext().getResources().getString(R.string.please_enter));
                                }
                                status = 1;
                            } else {
                                // These three labels start a range. The next child is taken as the
                                // range's end date and handled here, and the increment of i makes
                                // the for-loop skip it. The end-date field must therefore be both
                                // the next child and the next rule; its visibility is not checked.
                                if (rule.getLabel().equals("From Date") || rule.getLabel().equals("Issuance Date of License") || rule.getLabel().equals("Starting Date")) {
                                    String strDateFrom = textView.getTag().toString().trim();

                                    //To date view is the next field and is handled here, so it is skipped by the loop
                                    i++;
                                    FieldsRule ruleToDate = arrayListFields.get(i);
                                    LinearLayout linearLayoutToDateView = (LinearLayout) linearLayoutMain.getChildAt(i);
                                    TextView textViewToDate = (TextView) linearLayoutToDateView.getChildAt(1);
                                    if (textViewToDate.getText().toString().trim().equals("")) {
                                        if (language.equals("eng")) {
                                            errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.please_enter) + " " + ruleToDate.getLabel());
                                        } else if (language.equals("ur")) {
                                            errorSingleMessage.append(ruleToDate.getUrduLabel() + " " + ContextUtil.getContext().getResources().getString(R.string.please_enter));
                                        }
                                        status = 1;
                                    } else {
                                        // Both dates come from tags in yyyy-MM-dd form, so parsing
                                        // them with the same pattern gives comparable dates.
                                        String strDateTo = textViewToDate.getTag().toString().trim();

                                        //Now check both dates validation
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            Date startDate = format.parse(strDateFrom);
                                            Date endDate = format.parse(strDateTo);
                                            // Only an end strictly before the start fails, so a
                                            // range that starts and ends on the same day is
                                            // accepted. The message depends on which of the three
                                            // start labels opened the range.
                                            if (endDate.before(startDate)) {
                                                if (rule.getLabel().equals("Issuance Date of License")) {
                                                    if (language.equals("eng")) {
                                                        errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.issuance_date_less_than_expiry));
                                                    } else if (language.equals("ur")) {
                                                        errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.issuance_date_less_than_expiry));
                                                    }
                                                } else if (rule.getLabel().equals("Starting Date")) {
                                                    if (language.equals("eng")) {
                                                        errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.starting_less_than_ending));
                                                    } else if (language.equals("ur")) {
                                                        errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.starting_less_than_ending));
                                                    }
                                                } else {
                                                    if (language.equals("eng")) {
                                                        errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.date_from_should_be_less_than_date_to));
                                                    } else if (language.equals("ur")) {
                                                        errorSingleMessage.append(ContextUtil.getContext().getResources().getString(R.string.date_from_should_be_less_than_date_to));
                                                    }
                                                }
                                                // Status 2 marks a range error. The check after the
                                                // switch handles it the same way as status 1.
                                                status = 2;
                                            } else {
                                                // On success, the end value is added to the list
                                                // here, while the start value goes through the
                                                // common path after the switch. In the result, the
                                                // end entry therefore comes before the start entry.
                                                valueTemp.setColValue(textView.getTag().toString().trim());
                                                ClassColumnValue valueTemp2 = new ClassColumnValue();
                                                valueTemp2.setFragmentId(fragmentId);
                                                valueTemp2.setViewId(ruleToDate.getRowId());
                                                valueTemp2.setViewType(ruleToDate.getViewType());
                                                valueTemp2.setViewOptional(ruleToDate.isOptional());
                                                valueTemp2.setColName(ruleToDate.getLabel());
                                                valueTemp2.setColParameterName(ruleToDate.getParameterName());
                                                valueTemp2.setColValue(textViewToDate.getTag().toString().trim());
                                                arrayListColumnValues.add(valueTemp2);
                                                errorCompleteMessage.append(errorSingleMessage);
                                                status = 0;
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            status = 0;
                                        }
                                    }
                                } else {
                                    valueTemp.setColValue(textView.getTag().toString().trim());
                                    status = 0;
                                }
                            }
                        }

                        break;
                    }
                    case "MultiplePicture": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        // Child 1 is a horizontal scroll view that wraps a LinearLayout of
                        // thumbnails built by createPictureInHorizontalView. The first setting is
                        // the minimum number of pictures, and createMultiplePicture reads the
                        // second as the maximum.
                        HorizontalScrollView view = (HorizontalScrollView) linearLayout.getChildAt(1);
                        LinearLayout linearLayoutPicture = (LinearLayout) view.getChildAt(0);
                        ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((rule.getFieldValues().trim().split("\\|", -1))));
                        int minPictureCount = Integer.parseInt(arrayListFieldSettings.get(0));
                        if (rule.isOptional()) {
                            StringBuilder path = new StringBuilder();
                            // Each thumbnail's tag is its file path, and untagged thumbnails are
                            // skipped. Inserting at the front reverses the order: tags A, B and C
                            // build "C|B|A|", and the substring drops the last pipe to leave
                            // "C|B|A".
                            for (int pic = 0; pic < linearLayoutPicture.getChildCount(); pic++) {
                                if (linearLayoutPicture.getChildAt(pic).getTag() != null) {
                                    path.insert(0, (linearLayoutPicture.getChildAt(pic).getTag() + "|"));
                                }
                            }
                            if (path.toString().equals("")) {
                                status = 3;
                            } else {
                                valueTemp.setColValue(path.substring(0, path.length() - 1));
                                status = 0;
                            }
                        } else {
                            // The minimum counts every thumbnail child, tagged or not.
                            if (linearLayoutPicture.getChildCount() < minPictureCount) {
                                if (language.equals("eng")) {
                                    errorSingleMessage.append(rule.getLabel());
                                } else if (language.equals("ur")) {
                                    errorSingleMessage.append(rule.getUrduLabel());
                                }
                                status = 1;
                            } else {
                                StringBuilder path = new StringBuilder();
                                for (int pic = 0; pic < linearLayoutPicture.getChildCount(); pic++) {
                                    if (linearLayoutPicture.getChildAt(pic).getTag() != null) {
                                        path.insert(0, (linearLayoutPicture.getChildAt(pic).getTag() + "|"));
                                    }
                                }
                                valueTemp.setColValue(path.substring(0, path.length() - 1));
                                status = 0;
                            }
                        }
                        break;
                    }
                    case "Picture": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        // Child 1 is the ImageView whose tag holds the file path once a picture is
                        // set; createPicture resets it to null when the picture is deleted.
                        ImageView imageView = (ImageView) linearLayout.getChildAt(1);
                        if (rule.isOptional()) {
                            if (imageView.getTag() == null) {
                                status = 3;
                            } else {
                                valueTemp.setColValue(((String) imageView.getTag()));
                                status = 0;
                            }
                        } else {
                            if (imageView.getTag() == null) {
                                if (language.equals("eng")) {
                                    errorSingleMessage.append(rule.getLabel());
                                } else if (language.equals("ur")) {
                                    errorSingleMessage.append(rule.getUrduLabel() + " " + ContextUtil.getContext().getResources().getString(R.string.please));
                                }
                                status = 1;
                            } else {
                                valueTemp.setColValue(((String) imageView.getTag()));

                                status = 0;
                            }
                        }

                        break;
                    }
                    case "ButtonDialog": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        //first index is button so if it has one view it means there is no view added yet.
                        ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((rule.getFieldValues().trim().split("\\|", -1))));
                        // Every child after the button is a row whose tag is a JSON object string.
                        // The rows are gathered into a JSON array in view order, and an optional
                        // field with no rows counts as empty.
                        if (rule.isOptional()) {
                            try {
                                JSONArray jsonArray = new JSONArray();
                                for (int a = 1; a < linearLayout.getChildCount(); a++) {
                                    String value = (String) linearLayout.getChildAt(a).getTag();
                                    JSONObject jsonObject = new JSONObject(value);

                                    jsonArray.put(jsonObject);
                                }
                                if (jsonArray.length() == 0) {
                                    status = 3;
                                } else {
                                    valueTemp.setColValue(jsonArray.toString());
                                    status = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                status = 0;
                            }
                        } else {
                            // The first setting is the minimum row count. Child 0 is the button,
                            // so rows = children - 1. Example: with a minimum of 2 and two rows,
                            // the child count is 3 and 3 - 1 = 2 is not below 2, so the field
                            // passes.
                            int minimumNumberToAdd = Integer.parseInt(arrayListFieldSettings.get(0));
                            if (linearLayout.getChildCount() - 1 < minimumNumberToAdd) {
                                errorSingleMessage.append("Please provide data of " + rule.getLabel());
                                status = 1;
                            } else {
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    for (int a = 1; a < linearLayout.getChildCount(); a++) {
                                        String value = (String) linearLayout.getChildAt(a).getTag();
                                        JSONObject jsonObject = new JSONObject(value);

                                        jsonArray.put(jsonObject);
                                    }
                                    valueTemp.setColValue(jsonArray.toString());
                                    status = 0;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    status = 0;
                                }
                            }
                        }
                        break;
                    }
                    case "Location": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        // The tag of the start button holds the ArrayList<LocationCoordinates> set
                        // by createLocationButtons. The TypeToken gives Gson the element type of
                        // that generic list.
                        Button button = linearLayout.findViewById(R.id.btn_start_track);
                        if (rule.isOptional()) {
                            if (button.getTag() == null) {
                                status = 3;
                            } else {
                                valueTemp.setColValue(new Gson().toJson(button.getTag(), new TypeToken<ArrayList<LocationCoordinates>>() {
                                }.getType()));
                                status = 0;
                            }
                        } else {
                            if (button.getTag() == null) {
                                errorSingleMessage.append("Please " + rule.getHint());
                                status = 1;
                            } else {
                                valueTemp.setColValue(new Gson().toJson(button.getTag(), new TypeToken<ArrayList<LocationCoordinates>>() {
                                }.getType()));
                                status = 0;
                            }
                        }
                        break;
                    }
                    // Other view types, such as RadioGroup and TextViewValueFromDatabase, set no
                    // value. Status is always 0 when a field starts (failures return and status 3
                    // is reset), so these fields are added with metadata only.
                    default: {
                        break;
                    }
                }
                // Status 3, an optional field left empty, is dropped without a message and reset
                // so the next field starts from 0. Statuses 1 and 2 both end the walk with an
                // empty list.
                if (status == 3) {
                    status = 0;
                } else {
                    if (status != 0) {
                        if (status == 2) {
                            arrayListColumnValues = new ArrayList<>();
                            errorCompleteMessage.append(errorSingleMessage);
                            return arrayListColumnValues;
                        } else {
                            arrayListColumnValues = new ArrayList<>();
                            errorCompleteMessage.append(errorSingleMessage);
                            return arrayListColumnValues;
                        }
                    } else {
                        // An accepted field keeps its value and adds its message, which is empty,
                        // to the overall message.
                        arrayListColumnValues.add(valueTemp);
                        errorCompleteMessage.append(errorSingleMessage);
                    }
                }
            }
        }
        // Reached only when every visible field passed or was an empty optional field.
        return arrayListColumnValues;
    }

    /**
     * Collects draft values of a partly filled form. Unlike isValidFunction, no field is required
     * and empty fields are left out, so the result can be partial. Each value is stored in the
     * form that the matching create method takes back through its saveList parameter. Hidden
     * children are skipped, and child i is paired with rule i as in validation.
     */
    public static ArrayList<SaveList> isValidFunctionForSave(LinearLayout linearLayoutMain, ArrayList<FieldsRule> arrayListFields, int fragmentId) {
        ArrayList<SaveList> arrayListCols = new ArrayList<>();
        int totalValuesTocheckFromDatabase = 0;
        for (int i = 0; i < linearLayoutMain.getChildCount(); i++) {
            if (linearLayoutMain.getChildAt(i).getVisibility() == View.VISIBLE) {

                FieldsRule rule = arrayListFields.get(i);
                SaveList saveList = new SaveList();
                saveList.setViewId(rule.getRowId());
                saveList.setViewTypeName(rule.getViewType());

                switch (rule.getViewType()) {
                    case "Spinner": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        Spinner spinner = (Spinner) linearLayout.getChildAt(1);
                        if (spinner.getSelectedItemPosition() != 0) {
                            // Saves the position rather than the item. createSpinner restores it
                            // with setSelection(Integer.parseInt(...)), and dependencyOnFilter
                            // does the same for filtered spinners once their options are loaded.
                            // The position therefore restores correctly only if the options come
                            // back in the same order.
                            saveList.setColValue(String.valueOf(spinner.getSelectedItemPosition()));
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    case "SpinnerWithSearch": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        Button button = linearLayout.findViewById(R.id.button);
                        if (button.getTag() != null) {
                            // Uses plain Gson, so every field of the tag object is saved, unlike
                            // the expose-only builder used in validation.
                            saveList.setColValue(new Gson().toJson(button.getTag()));
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    case "Edittext": {
                        TextInputLayout editTextLayout = (TextInputLayout) linearLayoutMain.getChildAt(i);
                        EditText editText = editTextLayout.getEditText();
                        if (!editText.getText().toString().trim().equals("")) {
                            saveList.setColValue(editText.getText().toString().trim());
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    case "Date": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        TextView textView = (TextView) linearLayout.getChildAt(1);
                        if (!textView.getText().toString().trim().equals("")) {
                            // Saves the displayed text, not the yyyy-MM-dd tag. createDateView
                            // converts this text back from "MMM, dd yyyy" to "yyyy-MM-dd" for the
                            // tag, so the displayed text must be in that format.
                            saveList.setColValue(textView.getText().toString().trim());
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    case "Multiselect": {
                        // The string joins selected items with pipes; createMultiSelectButton
                        // splits it on pipes and parses each part as a SpinnerClassItem JSON.
                        String selectedItemsStrings = ((MultiSelectDialog) linearLayoutMain.getChildAt(i)).getSelectedItemsStrings();
                        if (selectedItemsStrings != null) {
                            saveList.setColValue(selectedItemsStrings);
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    case "Picture": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        ImageView imageView = (ImageView) linearLayout.getChildAt(1);
                        if (imageView.getTag() != null) {
                            saveList.setColValue((String) imageView.getTag());
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    case "MultiplePicture": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        HorizontalScrollView view = (HorizontalScrollView) linearLayout.getChildAt(1);
                        LinearLayout linearLayoutPicture = (LinearLayout) view.getChildAt(0);

                        StringBuilder path = new StringBuilder();
                        for (int pic = 0; pic < linearLayoutPicture.getChildCount(); pic++) {
                            if (linearLayoutPicture.getChildAt(pic).getTag() != null) {
                                path.insert(0, (linearLayoutPicture.getChildAt(pic).getTag() + "|"));
                            }
                        }
                        if (path.length() > 0) {
                            saveList.setColValue(path.substring(0, path.length() - 1));
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    // These values are filled from the database rather than by the user. They are
                    // counted separately for the check at the end.
                    case "TextViewValueFromDatabase": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        TextView textView = linearLayout.findViewById(R.id.tv_text);

                        if (textView.getTag() != null) {
                            saveList.setColValue((String) textView.getTag());
                            arrayListCols.add(saveList);
                            totalValuesTocheckFromDatabase++;
                        }
                        break;
                    }
                    case "ButtonDialog": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        //first index is button so if it has one view it means there is no view added yet.

                        if (linearLayout.getChildCount() > 1) {
                            JSONArray valuesToSave = new JSONArray();
                            JSONArray rowAreas = new JSONArray();
                            String rowSummaries = "";

                            try {
                                for (int a = 1; a < linearLayout.getChildCount(); a++) {
                                    String value = (String) linearLayout.getChildAt(a).getTag();
                                    JSONObject jsonObject = new JSONObject(value);

                                    CardView view = (CardView) linearLayout.getChildAt(a);
                                    TextView textView = view.findViewById(R.id.tv_text);
                                    ImageView ivRemove = view.findViewById(R.id.iv_cross);

                                    valuesToSave.put(jsonObject);
                                    rowAreas.put(ivRemove.getTag());
                                    // Summaries are prepended, so rows summarized A then B build
                                    // "B,A,". The substring then drops the last comma, leaving
                                    // "B,A". The two JSON arrays keep row order.
                                    rowSummaries = textView.getTag() + "," + rowSummaries;
                                }
                                rowSummaries = rowSummaries.substring(0, rowSummaries.length() - 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (valuesToSave.length() > 0) {
                                saveList.setColValue(rowSummaries + "|" + valuesToSave.toString() + "|" + rowAreas.toString());
                                arrayListCols.add(saveList);
                            }
                        }

                        break;
                    }
                    case "RadioGroup": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        RadioGroup radioGroup = (RadioGroup) linearLayout.getChildAt(1);
                        // -1 means no button is checked. The button's text is saved, and
                        // createRadioButton checks the button whose text equals it.
                        if (radioGroup.getCheckedRadioButtonId() != -1) {
                            RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                            saveList.setColValue(radioButton.getText().toString());
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    case "Location": {
                        LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                        Button button = linearLayout.findViewById(R.id.btn_start_track);
                        if (button.getTag() != null) {
                            saveList.setColValue(new Gson().toJson(button.getTag(), new TypeToken<ArrayList<LocationCoordinates>>() {
                            }.getType()));
                            arrayListCols.add(saveList);
                        }
                        break;
                    }
                    default: {

                    }
                }
            }
        }
        // If every collected value came from a database-filled text view, nothing the user entered
        // is present, so the list is cleared. Example: two such views plus one filled edit text
        // give 3 > 2, so the list is kept; the two views alone give 2 <= 2, so an empty list is
        // returned.
        if (arrayListCols.size() <= totalValuesTocheckFromDatabase) {
            arrayListCols.clear();
        }
        return arrayListCols;
    }

    /**
     * Callback that receives the field label and the options loaded for it.
     */
    private interface OnSpinnerWithSearchDataLoaded {
        void onDataLoaded(String label, ArrayList<SpinnerClassItem> arrayListValues);
    }

    /**
     * Loads the options of one tag off the main thread. As AsyncTask defines it, doInBackground
     * runs the query on a worker thread and onPostExecute hands the list to the callback on the
     * main thread.
     */
    private static class AsyncTaskLoadSpinnerWithSearch extends
            AsyncTask<Void, ArrayList<SpinnerClassItem>, ArrayList<SpinnerClassItem>> {

        private String tag;
        private String label;
        private OnSpinnerWithSearchDataLoaded onSpinnerWithSearchDataLoaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public AsyncTaskLoadSpinnerWithSearch(String label, String tag, OnSpinnerWithSearchDataLoaded onSpinnerWithSearchDataLoaded) {
            this.tag = tag;
            this.label = label;
            this.onSpinnerWithSearchDataLoaded = onSpinnerWithSearchDataLoaded;
        }

        @Override
        protected ArrayList<SpinnerClassItem> doInBackground(Void... strings) {
            // Returns every stored SpinnerClassItem whose tag column equals the tag given to the
            // constructor.
            return new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class, "tag=?",
                    tag));
        }

        @Override
        protected void onPostExecute(ArrayList<SpinnerClassItem> items) {
            super.onPostExecute(items);
            onSpinnerWithSearchDataLoaded.onDataLoaded(label, items);
        }
    }

    /**
     * Builds a dropdown field. The options are: the hint placeholder at index 0; the stored items
     * of the tag in the second setting, unless the field is filtered and has no saved value; extra
     * year or cotton entries; a rebuild driven by selections from other fragments; and trailing
     * Others or None entries. Each selection runs the dependency handling chosen by the rule. A
     * saved position is restored at the end, which fires the listener like a user choice.
     */
    public static View createSpinner(final Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, final LinearLayout linearLayoutMain, SaveList saveList, HashMap<Integer, SaveList> hashMapSavedValues, HashMap<FieldsRule, SpinnerClassItem> hashMapDependentDataToCheck, String language) {
        View view = layoutInflater.inflate(R.layout.view_spinner, null);

        final TextView textView = view.findViewById(R.id.tv_label);
        final Spinner itemSpinner = view.findViewById(R.id.sp_dropdown);

        // A boolean flag on the label. True means the next selection event is the programmatic
        // restore that follows a declined removal dialog, so that event must not ask again.
        textView.setTag(false);

        if (language.equals("eng")) {
            textView.setText(fieldsRule.getLabel());
        } else if (language.equals("ur")) {
            textView.setText(fieldsRule.getUrduLabel());
        }

        // Settings: the first part is the option source, the second the tag of the options, and an
        // optional third part a flag for extra entries.
        ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));
        final ArrayList<SpinnerClassItem> arrayList = new ArrayList<>();

        if (language.equals("eng")) {
            // The placeholder always sits at position 0; validation and the dependency helpers
            // treat position 0 as no choice.
            arrayList.add(new SpinnerClassItem(-1, fieldsRule.getHint()));
        } else if (language.equals("ur")) {
            arrayList.add(new SpinnerClassItem(-1, fieldsRule.getUrduHint()));
        }

        final String tag = arrayListFieldSettings.get(1);

        // A new filtered spinner keeps only the placeholder until a selection in its parent
        // refills it through dependencyOnFilter. With a saved value, all options of the tag are
        // loaded here.
        if (!fieldsRule.getDependencyIdOfFilter().equals("") && saveList == null) {
            //filtered values are loaded once the parent value is selected
        } else {
            arrayList.addAll(new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                    "tag=?", tag)));
        }

        // Adds three season entries starting with the previous year. If the current year is Y, the
        // entries read "(Y-1)-Y", "Y-(Y+1)" and "(Y+1)-(Y+2)", with ids Y-1, Y and Y+1.
        if (tag.equals("year")) {
            int startYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
            for (int a = 0; a < 3; a++) {
                arrayList.add(new SpinnerClassItem(startYear + a, (startYear + a) + "-" + (startYear + a + 1), tag));
            }
        }
        // The cotton_variety tag also lists variety rows whose parent id is 1 under the parent tag
        // crop.
        if (tag.equals("cotton_variety")) {
            arrayList.addAll(new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                    "tag=? and object_parent_id=? and parent_tag_name=?", "variety", String.valueOf(1), "crop")));
        }
        //if a parent value is already selected, load the values filtered by it

        if (hashMapDependentDataToCheck != null && hashMapDependentDataToCheck.size() > 0) {
            // Each key in the shared map is a rule whose selection was recorded on another
            // fragment. If that rule's row id is among this field's filter dependency ids, the
            // option list is rebuilt from a new placeholder. The break leaves only the inner id
            // loop, so a later matching key rebuilds the list again, and which key wins then
            // depends on the HashMap's iteration order.
            for (FieldsRule obj : hashMapDependentDataToCheck.keySet()) {
                //if id form field exists in any dependency then load data from db and create spinner this is for cascading spinner
                if (!fieldsRule.getDependencyIdOfFilter().equals("")) {
                    ArrayList<String> arrayListDependencyIds = new ArrayList<>(Arrays.asList((fieldsRule.getDependencyIdOfFilter().trim().split("\\|", -1))));
                    if (arrayListDependencyIds.size() > 0) {
                        for (int a = 0; a < arrayListDependencyIds.size(); a++) {
                            // Integer.valueOf throws NumberFormatException for an id part that is
                            // not numeric; the boxed value is unboxed for the == comparison with
                            // the int row id.
                            if (Integer.valueOf((arrayListDependencyIds.get(a))) == obj.getRowId()) {
                                ArrayList<String> arrayListValues = new ArrayList<>(Arrays.asList((fieldsRule.getDependencyValue().trim().split("\\|", -1))));
                                arrayList.clear();
                                if (language.equals("eng")) {
                                    arrayList.add(new SpinnerClassItem(-1, fieldsRule.getHint()));
                                } else if (language.equals("ur")) {
                                    arrayList.add(new SpinnerClassItem(-1, fieldsRule.getUrduHint()));
                                }

                                // When the parent's selected name is one of this rule's dependency
                                // values, the list holds the top-level items (parent id 0) of the
                                // tag plus the children of the selected parent's original id.
                                if (arrayListValues.contains(hashMapDependentDataToCheck.get(obj).getObjectName())) {
                                    arrayList.addAll(new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                                            "(object_parent_id=? AND tag=?) OR (object_parent_id=? AND tag=?)", String.valueOf(0), tag, String.valueOf(hashMapDependentDataToCheck.get(obj).getObjectOriginalId()), tag)));
                                } else {
                                    //crop dependency values also take the children of the selected parent, others only the top level values
                                    if (arrayListValues.contains("Crop") || arrayListValues.contains("Double Crop")
                                            || arrayListValues.contains("Mix Crop")) {
                                        arrayList.addAll(new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                                                "(object_parent_id=? AND tag=?) OR (object_parent_id=? AND tag=?)", String.valueOf(0), tag, String.valueOf(hashMapDependentDataToCheck.get(obj).getObjectOriginalId()), tag)));
                                    } else {
                                        // Otherwise only the top-level items of the tag are
                                        // listed.
                                        arrayList.addAll(new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                                                "object_parent_id=?and tag=?", String.valueOf(0), tag)));
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The third setting adds trailing entries: "o" adds Others with id -1, "n" adds None with
        // id 0, and "b" adds both in that order. Any other value adds nothing.
        if (arrayListFieldSettings.size() == 3) {
            //add others
            if (arrayListFieldSettings.get(2).equals("o")) {
                arrayList.add(new SpinnerClassItem(-1, "Others", "\u0627\u062f\u0631\u0632", 0, tag, null));
            }
            //add none
            else if (arrayListFieldSettings.get(2).equals("n")) {
                arrayList.add(new SpinnerClassItem(0, "None", "\u06a9\u0648\u0626\u06cc \u0646\u06c1\u06cc\u06ba", 0, tag, null));
            }
            //add others and None both
            else if (arrayListFieldSettings.get(2).equals("b")) {
                arrayList.add(new SpinnerClassItem(-1, "Others", "\u0627\u062f\u0631\u0632", 0, tag, null));
                arrayList.add(new SpinnerClassItem(0, "None", "\u06a9\u0648\u0626\u06cc \u0646\u06c1\u06cc\u06ba", 0, tag, null));
            }
        }

        // Dropdown rows use the platform's one-line layout; the adapter class itself belongs to
        // the app.
        final ArrayAdapterSpinner<SpinnerClassItem> adapter = new ArrayAdapterSpinner<>(context, arrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        itemSpinner.setAdapter(adapter);
        // Giving the view the row id as its id lets the dependency helpers find it with
        // findViewById. The rule on the view's tag is what their walks over later children read.
        // The spinner's tag holds the previously selected item, starting with the placeholder.
        view.setId(fieldsRule.getRowId());
        itemSpinner.setTag(arrayList.get(0));
        view.setTag(fieldsRule);

        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long l) {
                SpinnerClassItem obj = (SpinnerClassItem) itemSpinner.getSelectedItem();
                SpinnerClassItem previousSelectedItem = (SpinnerClassItem) itemSpinner.getTag();

                // just save values to hashmap which are needed in dependencies
                if (fieldsRule.getIsInterFragmentDependency() == 1) {
                    hashMapDependentDataToCheck.put(fieldsRule, obj);

                }
                //remember the selected survey type
                if (fieldsRule.getLabel().equals("Survey Type")) {
                    AppConstants.spinnerClassItem = new SpinnerClassItem();
                    AppConstants.spinnerClassItem = obj;
                }

                // The current index lets the visibility helpers scan only views placed after this
                // one, so dependent fields must come after their parent in the container.
                int currentItemIndex = linearLayoutMain.indexOfChild(view);
                Log.v(TAG, fieldsRule.getLabel() + "---" + obj.getObjectName());
                // Dispatches on the rule's dependency type. "Filter" passes isClearAll true. The
                // combined types pass false, which in dependencyOnVisibility limits which hidden
                // spinners are reset. Unknown types only record the selection.
                switch (fieldsRule.getDependencyType()) {
                    case "Filter": {
                        dependencyOnFilter(true, context, fieldsRule, obj, linearLayoutMain, hashMapSavedValues);
                        break;
                    }
                    case "Visibility": {
                        dependencyOnVisibility(true, position, obj, linearLayoutMain, fieldsRule, itemSpinner, currentItemIndex, hashMapSavedValues);
                        break;
                    }
                    case "VisibilityFilter": {
                        dependencyOnVisibility(false, position, obj, linearLayoutMain, fieldsRule, itemSpinner, currentItemIndex, hashMapSavedValues);
                        dependencyOnFilter(false, context, fieldsRule, obj, linearLayoutMain, hashMapSavedValues);
                        break;
                    }
                    case "VisibilityAndDialogRemove": {
                        dependencyOnVisibility(false, position, obj, linearLayoutMain, fieldsRule, itemSpinner, currentItemIndex, hashMapSavedValues);
                        // The tag is updated only after dependencyOnVisibility, because that
                        // method reads the previous item from it. The previous item is also held
                        // in previousSelectedItem for a possible restore.
                        itemSpinner.setTag(obj);
                        /*updates the visibility of dependent views and, if dialog items were added,
                         * asks whether to remove them; if not, the previous selection is restored*/
                        if (!(boolean) textView.getTag()) {
                            //check if dialog is set to clear all values
                            dependencyForDialogRemove(context, fieldsRule, linearLayoutMain, shouldDelete -> {
                                // The callback runs only if a removal dialog was shown. If the
                                // user declines, the flag is set and the previous item reselected.
                                // That re-fires this listener, which reruns the visibility
                                // handling with the restored item and then clears the flag instead
                                // of asking again.
                                if (!shouldDelete) {
                                    if (previousSelectedItem != null) {
                                        textView.setTag(true);
                                        // previousSelectedItem came from the spinner's tag, which
                                        // holds an element of this list, so indexOf finds its
                                        // position. setSelection with animate false still triggers
                                        // the selection listener.
                                        itemSpinner.setSelection(arrayList.indexOf(previousSelectedItem), false);
                                    }
                                }
                            });
                        } else {
                            textView.setTag(false);
                        }
                        break;
                    }
                    // The filter variant never asks. It only clears a flag that may still be set
                    // from an earlier restore.
                    case "FilterAndDialogRemove": {
                        dependencyOnFilter(false, context, fieldsRule, obj, linearLayoutMain, hashMapSavedValues);
                        itemSpinner.setTag(obj);
                        if ((boolean) textView.getTag()) {
                            textView.setTag(false);
                        }
                        break;
                    }
                    case "TextViewVisibility": {
                        dependencyOnTextViewVisibility(context, position, fieldsRule, obj, linearLayoutMain, currentItemIndex);
                        break;
                    }
                    default: {

                    }
                }
                // Every path ends by recording the new item as the previous selection for the next
                // event.
                itemSpinner.setTag(obj);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only unfiltered spinners are restored here; filtered ones receive their saved position
        // in dependencyOnFilter after their options load. setSelection fires the listener, so
        // dependent views react to the restored choice.
        if (saveList != null) {
            if (fieldsRule.getDependencyIdOfFilter().equals("")) {
                itemSpinner.setSelection(Integer.parseInt(saveList.getColValue()), true);
                view.setVisibility(View.VISIBLE);
            }
        }

        // The same full-width, wrap-content params with a 5dp margin on every side are applied by
        // each create method.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Builds a multi-select field whose options are the stored items of the tag in the second
     * setting. A saved string reselects items, and choosing the "Others" item asks for free text
     * through DialogOther.
     */
    public static View createMultiSelectButton(final Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {
        final MultiSelectDialog multiSelectDialog = (MultiSelectDialog) layoutInflater.inflate(R.layout.view_multiselect, null);

        if (language.equals("eng")) {
            multiSelectDialog.setText(fieldsRule.getLabel());
            multiSelectDialog.setHint(fieldsRule.getLabel());
        } else if (language.equals("ur")) {
            multiSelectDialog.setText(fieldsRule.getUrduLabel());
            multiSelectDialog.setHint(fieldsRule.getUrduLabel());
        }

        //second item is the tag of the values to show
        ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));

        final ArrayList<MultiSelectDialog.ItemMultiSelect> items = new ArrayList<>();
        ArrayList<SpinnerClassItem> arrayListValues = new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                "tag=?", arrayListFieldSettings.get(1)));

        for (int a = 0; a < arrayListValues.size(); a++) {
            items.add(new MultiSelectDialog.ItemMultiSelect(arrayListValues.get(a)));
        }

        if (saveList != null) {
            // The saved value is the pipe-separated list of SpinnerClassItem JSON written by
            // isValidFunctionForSave. Each part is matched to an option by original id. For an
            // option whose name contains "Others", the saved view label holds the text the user
            // typed, which is passed back into the dialog.
            ArrayList<String> arrayListSelectedValues = new ArrayList<>(Arrays.asList((saveList.getColValue().trim().split("\\|", -1))));

            for (int a = 0; a < arrayListSelectedValues.size(); a++) {
                SpinnerClassItem obj = new Gson().fromJson(arrayListSelectedValues.get(a), SpinnerClassItem.class);
                for (int b = 0; b < items.size(); b++) {
                    if (obj.getObjectOriginalId() == ((SpinnerClassItem) items.get(b).getObject()).getObjectOriginalId()) {
                        if (((SpinnerClassItem) items.get(b).getObject()).getObjectName().toLowerCase().contains("Others".toLowerCase())) {
                            multiSelectDialog.setOtherValueString(obj.getViewLabel());
                        }
                        items.get(b).setSelected(true);
                        break;
                    }
                }
            }
            multiSelectDialog.initData(items);
            // The count is the number of saved parts, including any that matched no current
            // option.
            multiSelectDialog.setCountSelectedItems(arrayListSelectedValues.size());
            multiSelectDialog.setButtonText();
        } else {
            multiSelectDialog.initData(items);
        }

        multiSelectDialog.setOnItemClickedListener(new MultiSelectDialog.OnItemClickedListener() {
            @Override
            public void onItemClicked(MultiSelectDialog.ItemMultiSelect item, final int index) {
                // Only an item whose view label contains "Others", ignoring case, reacts here. If
                // it reports selected, its typed text is cleared; otherwise DialogOther opens, and
                // the text is stored only when saved. Cancelling stores nothing.
                if (item.getObject().
                        getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
                    if (item.isSelected()) {
                        //clearing the dialog value
                        multiSelectDialog.setOtherValue(null, index);
                    } else {
                        new DialogOther(context, new DialogOther.OnDialogSelectListener() {
                            @Override
                            public void onSaveClick(String text) throws IOException {
                                multiSelectDialog.setOtherValue(text, index);
                            }

                            @Override
                            public void onCancelClick() throws IOException {

                            }
                        }).show();
                    }
                }
            }
        });
        multiSelectDialog.setId(fieldsRule.getRowId());
        multiSelectDialog.setTag(fieldsRule);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        multiSelectDialog.setLayoutParams(params);
        return multiSelectDialog;
    }

    /**
     * Builds a text field from the five pipe-separated settings: max length, input type, line
     * mode, IME action and optional format. The settings need at least four parts, since the
     * fourth is read unconditionally.
     */
    public static View createEditText(Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, LinearLayout linearLayoutMain, SaveList saveList, String language) {
        View view = layoutInflater.inflate(R.layout.view_edittext, null);

        final TextInputLayout textInputLayout = (TextInputLayout) view;
        final EditText editText = textInputLayout.getEditText();

        if (language.equals("eng")) {
            textInputLayout.setHint(fieldsRule.getHint());
        } else if (language.equals("ur")) {
            textInputLayout.setHint(fieldsRule.getUrduHint());
        }

        //field values: max length|input type|line mode|ime action|optional format
        ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));
        ArrayList<InputFilter> arrayListFilters = new ArrayList<>();

        //1st add max filter
        InputFilter.LengthFilter maxLength = new InputFilter.LengthFilter(Integer.parseInt(arrayListFieldSettings.get(0)));
        arrayListFilters.add(maxLength);

        // An input type name not listed here leaves the type from the inflated layout.
        if (arrayListFieldSettings.get(1).equals("textName")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            arrayListFilters.add(personNameInputFilter());
        } else if (arrayListFieldSettings.get(1).equals("text")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (arrayListFieldSettings.get(1).equals("textNumber")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (arrayListFieldSettings.get(1).equals("textDecimal")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        editText.setFilters(arrayListFilters.toArray(new InputFilter[arrayListFilters.size()]));

        // The IME action forces one line, but the line mode is applied afterwards and can override
        // it. Example: "200|text|multiline|actionDone" ends with four lines because multiline is
        // set last.
        if (arrayListFieldSettings.get(3).equals("actionNext")) {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            editText.setMaxLines(1);
        } else if (arrayListFieldSettings.get(3).equals("actionDone")) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setMaxLines(1);
        }

        if (arrayListFieldSettings.get(2).equals("singleline")) {
            editText.setMaxLines(1);
        } else if (arrayListFieldSettings.get(2).equals("multiline")) {
            editText.setMaxLines(4);
        }

        //fifth item marks a special format such as cnic
        if (arrayListFieldSettings.size() == 5) {
            // Only cnic attaches a text watcher; phone affects only the length check in
            // isValidFunction.
            if (arrayListFieldSettings.get(4).equals("cnic")) {
                editText.addTextChangedListener(new TextWatcherCNIC(editText));
            }
        }

        // A saved value is put back and the field forced visible, so a restored field shows even
        // if its visibility level would hide it.
        if (saveList != null) {
            editText.setText(saveList.getColValue());
            textInputLayout.setVisibility(View.VISIBLE);
        }

        textInputLayout.setId(fieldsRule.getRowId());
        // Both the EditText and its layout carry the rule as tag; the layout, which gets the row
        // id, is the child the validation walk reads.
        editText.setTag(fieldsRule);
        textInputLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        textInputLayout.setLayoutParams(params);
        return textInputLayout;
    }

    //true when the first collected value is the leave type spinner set to casual leave
    private static boolean isCasualLeaveSelected(ArrayList<ClassColumnValue> columnValues) {
        if (columnValues.size() > 0) {
            // The check relies on the leave type spinner being the first collected value. Its
            // column value is the Gson JSON of a SpinnerClassItem written by isValidFunction,
            // parsed back here to read the name.
            return columnValues.get(0).getViewType().equals("Spinner") && columnValues.get(0).getColName().equals("Select Leave Type") && new Gson().fromJson(columnValues.get(0).getColValue(), SpinnerClassItem.class).getObjectName().equals("Casual Leave");
        } else {
            return false;
        }
    }

    /**
     * Inserts a built view at index order and sets its starting visibility. With isFirstValue, the
     * loop visibility level is used, otherwise the normal level; 1 means visible and any other
     * value hides the view. A saved value forces the view visible. Because validation skips hidden
     * children, a field hidden here is not checked until a dependency shows it.
     */
    public static void setVisibilityAndAdd(int order, View view, FieldsRule fieldsRule, boolean isFirstValue, LinearLayout linearLayoutMain, SaveList saveList) {
        if (isFirstValue) {
            if (fieldsRule.getVisibilityLevelOfLoop() == 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            if (fieldsRule.getVisibilityLevel() == 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        if (saveList != null) {
            view.setVisibility(View.VISIBLE);
        }

        linearLayoutMain.addView(view, order);

        if (fieldsRule.getViewType().equalsIgnoreCase("MultiplePicture")) {
            // Marks the container with a tag, so code that reads it can tell that the form holds a
            // multi-picture field.
            linearLayoutMain.setTag("MultiplePicture");
        }
    }

    /**
     * Builds a date field. The text shows the picked date in display form, and the tag holds the
     * yyyy-MM-dd form that validation parses. The picker's callback passes the tag value first and
     * the display text second. The first argument to showDatePicker is false for To Date, From
     * Date and Expiry Date of License and true for every other label.
     */
    public static View createDateView(final Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_date_picker, null);
        final TextView textView = linearLayout.findViewById(R.id.tv_date_label);
        final TextView textViewDate = linearLayout.findViewById(R.id.tv_date);

        if (language.equals("eng")) {
            textView.setText(fieldsRule.getLabel());
            textViewDate.setHint(fieldsRule.getHint());
        } else if (language.equals("ur")) {
            textView.setText(fieldsRule.getUrduLabel());
            textViewDate.setHint(fieldsRule.getUrduHint());
        }

        if (saveList != null) {
            textViewDate.setText(saveList.getColValue());
            // The saved value is the display text written by isValidFunctionForSave; changeFormat
            // turns it from "MMM, dd yyyy" back into the yyyy-MM-dd tag.
            textViewDate.setTag(Utils.changeFormat("MMM, dd yyyy", "yyyy-MM-dd", saveList.getColValue()));
            linearLayout.setVisibility(View.VISIBLE);
        }

        if (fieldsRule.getLabel().equals("To Date")) {
            linearLayout.setOnClickListener(v -> Utils.showDatePicker(false, context, (date1, date2) -> {
                textViewDate.setText(date2);
                textViewDate.setTag(date1);
            }));
        } else if (fieldsRule.getLabel().equals("From Date")) {
            linearLayout.setOnClickListener(v -> Utils.showDatePicker(false, context, (date1, date2) -> {
                textViewDate.setText(date2);
                textViewDate.setTag(date1);
            }));
        } else if (fieldsRule.getLabel().equals("Expiry Date of License")) {
            linearLayout.setOnClickListener(v -> Utils.showDatePicker(false, context, (date1, date2) -> {
                textViewDate.setText(date2);
                textViewDate.setTag(date1);
            }));
        } else {
            linearLayout.setOnClickListener(v -> Utils.showDatePicker(true, context, (date1, date2) -> {
                textViewDate.setText(date2);
                textViewDate.setTag(date1);
            }));
        }

        linearLayout.setId(fieldsRule.getRowId());
        linearLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Fills or hides text views that depend on this spinner's choice. A real choice (not position
     * 0 and with no "None" in its name) looks up a value for each dependent field and shows it.
     * Any other choice hides later dependent views and resets their spinners.
     */
    private static void dependencyOnTextViewVisibility(Context context, int position, FieldsRule fieldsRule, SpinnerClassItem obj, LinearLayout linearLayoutMain, int currentItemIndex) {
        if (position != 0 && !obj.getObjectName().contains("None")) {
            // The LIKE patterns find rules whose visibility dependency is this row id alone, first
            // in a pipe list or last in one. For row 7 these are "7", "7|12" and "12|7". Only
            // rules marked as needed and with the same form type and module are returned.
            List<FieldsRule> arrayListVisibilityDependent = FieldsRule.find(FieldsRule.class,
                    "is_needed=? and (dependency_id_of_visibility=? OR dependency_id_of_visibility LIKE ? OR dependency_id_of_visibility LIKE ?) and form_type=? and form_module=?",
                    String.valueOf(1), String.valueOf(fieldsRule.getRowId()), String.valueOf(fieldsRule.getRowId()) + "|%", "%|" + String.valueOf(fieldsRule.getRowId()), fieldsRule.getFormType(), fieldsRule.getFormModule());
            ArrayList<FieldsRule> arrayListFieldsRule = new ArrayList<>(arrayListVisibilityDependent);

            ArrayList<String> arrayListFieldValues = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));

            for (int a = 0; a < arrayListFieldsRule.size(); a++) {
                LinearLayout linearLayout = linearLayoutMain.findViewById(arrayListFieldsRule.get(a).getRowId());
                // Each dependent view is a LinearLayout whose child 0 is the text view that shows
                // the value.
                TextView textViewData = (TextView) linearLayout.getChildAt(0);
                ArrayList<String> arrayListFieldValuesTemp = new ArrayList<>(Arrays.asList((arrayListFieldsRule.get(a).getFieldValues().trim().split("\\|", -1))));

                if (arrayListFieldValuesTemp.get(1).equals("khasra_actual_area")) {
                    // The lookup key is: corresponding_tag = this spinner's tag, col_name = the
                    // dependent field's tag, fk_id = the selected item's id. Only the first
                    // matching row is used, and with no match the view is left as it was.
                    List<DependentValueDropdown> arrayListAreaTemp = DependentValueDropdown.find(DependentValueDropdown.class,
                            "corresponding_tag=? and col_name=? and fk_id=?",
                            arrayListFieldValues.get(1), arrayListFieldValuesTemp.get(1), String.valueOf(obj.getId()));

                    ArrayList<DependentValueDropdown> arrayListData = new ArrayList<>(arrayListAreaTemp);
                    if (arrayListData.size() > 0) {
                        // AppConstants converts the raw area into kanals and marlas, which are
                        // shown rounded down. The raw area is also kept in AppConstants.totalArea
                        // and on the tag, which isValidFunctionForSave saves.
                        LandArea landArea = AppConstants.getAreaInKanalAndMarlas(Double.parseDouble(arrayListData.get(0).getColValue()));
                        AppConstants.totalArea = Double.parseDouble(arrayListData.get(0).getColValue());
                        textViewData.setText(Html.fromHtml("<b>" + arrayListFieldsRule.get(a).getLabel() + " : " + "</b>" + (int) Math.floor(landArea.getKanal()) + " <b>kanals</b> " + (int) Math.floor(landArea.getMarla()) + " <b>marlas</b>"));
                        textViewData.setTag(arrayListData.get(0).getColValue());
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    List<DependentValueDropdown> arrayListAreaTemp = DependentValueDropdown.find(DependentValueDropdown.class,
                            "corresponding_tag=? and col_name=? and fk_id=?",
                            arrayListFieldValues.get(1), arrayListFieldValuesTemp.get(1), String.valueOf(obj.getId()));

                    ArrayList<DependentValueDropdown> arrayListData = new ArrayList<>(arrayListAreaTemp);
                    if (arrayListData.size() > 0) {
                        textViewData.setText(arrayListFieldsRule.get(a).getLabel() + " : " + arrayListData.get(0).getColValue());
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Resetting a dependent spinner to position 0 fires that spinner's own listener, so
            // its dependents are hidden in turn.
            for (int a = currentItemIndex + 1; a < linearLayoutMain.getChildCount(); a++) {
                FieldsRule f = (FieldsRule) linearLayoutMain.getChildAt(a).getTag();
                ArrayList<String> arrayListVisibilityId = new ArrayList<>(Arrays.asList((f.getDependencyIdOfVisibility().trim().split("\\|", -1))));

                if (!arrayListVisibilityId.get(0).equals("")) {
                    if (arrayListVisibilityId.contains(String.valueOf(fieldsRule.getRowId()))) {
                        if (f.getViewType().equals("Spinner")) {
                            LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(a);
                            Spinner childSpinner = (Spinner) linearLayout.getChildAt(1);
                            if (childSpinner.getSelectedItemPosition() != 0) {
                                childSpinner.setSelection(0, true);
                            }
                        }
                        linearLayoutMain.getChildAt(a).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Refills or clears the options of every field whose filter dependency names this rule, for
     * those fields that exist in this container. The query matches the row id alone, first or last
     * in a pipe list, among needed rules of the same form module. A pending saved value for a
     * dependent field is applied once and then dropped from hashMapSavedValues.
     */
    private static void dependencyOnFilter(boolean isClearAll, Context context, FieldsRule fieldsRule, SpinnerClassItem obj, LinearLayout linearLayoutMain, HashMap<Integer, SaveList> hashMapSavedValues) {
        List<FieldsRule> arrayListVisibilityDependent = FieldsRule.find(FieldsRule.class,
                "is_needed=? and form_module=? and (dependency_id_of_filter=? OR dependency_id_of_filter LIKE ? OR dependency_id_of_filter LIKE ?)",
                String.valueOf(1), fieldsRule.getFormModule(), String.valueOf(fieldsRule.getRowId()), String.valueOf(fieldsRule.getRowId()) + "|%", "%|" + String.valueOf(fieldsRule.getRowId()));
        ArrayList<FieldsRule> arrayListFieldsRule = new ArrayList<>(arrayListVisibilityDependent);

        //if none is selected the dependent views are cleared, otherwise their values are filtered by the selected item
        for (int a = 0; a < arrayListFieldsRule.size(); a++) {
            View viewLayout = linearLayoutMain.findViewById(arrayListFieldsRule.get(a).getRowId());
            if (viewLayout != null) {
                ArrayList<String> arrayListFieldValues = new ArrayList<>(Arrays.asList((arrayListFieldsRule.get(a).getFieldValues().trim().split("\\|", -1))));
                String tag = arrayListFieldValues.get(1);

                //1: if none is selected then clear the data of all
                if (obj.getObjectName().contains("None")) {
                    if (arrayListFieldsRule.get(a).getViewType().equals("Spinner")) {
                        Spinner itemSpinner = (Spinner) ((LinearLayout) viewLayout).getChildAt(1);
                        ArrayList<SpinnerClassItem> arrayListOfNone = new ArrayList<>();

                        arrayListOfNone.add(new SpinnerClassItem(0, arrayListFieldsRule.get(a).getHint(), arrayListFieldsRule.get(a).getUrduHint(), 0, tag, null));
                        arrayListOfNone.add(new SpinnerClassItem(-2, "None", "\u06a9\u0648\u0626\u06cc \u0646\u06c1\u06cc\u06ba", 0, tag, null));
                        ArrayAdapterSpinner<SpinnerClassItem> adapter = new ArrayAdapterSpinner<>(context, arrayListOfNone);
                        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        itemSpinner.setAdapter(adapter);

                        itemSpinner.setSelection(1, true);
                    } else if (arrayListFieldsRule.get(a).getViewType().equals("Multiselect")) {
                        MultiSelectDialog multiSelectDialog = (MultiSelectDialog) viewLayout;

                        ArrayList<MultiSelectDialog.ItemMultiSelect> arrayList = new ArrayList<>();

                        // A dependent multi-select gets an empty option list.
                        multiSelectDialog.initData(arrayList);
                    }
                } else {
                    if (arrayListFieldsRule.get(a).getViewType().equals("Multiselect")) {
                        MultiSelectDialog multiSelectDialog = (MultiSelectDialog) viewLayout;

                        final ArrayList<MultiSelectDialog.ItemMultiSelect> items = new ArrayList<>();

                        // Dependent options are the items of the dependent's tag whose parent id
                        // equals the selected item's original id.
                        ArrayList<SpinnerClassItem> arrayListValues = new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                                "object_parent_id=?and tag=?", String.valueOf(obj.getObjectOriginalId()), tag));

                        if (arrayListValues.size() > 0) {
                            for (int b = 0; b < arrayListValues.size(); b++) {
                                items.add(new MultiSelectDialog.ItemMultiSelect(arrayListValues.get(b)));
                            }
                        }

                        // A pending saved selection is reapplied by original id. Its entry is then
                        // set to null, so later changes to the parent do not reselect it.
                        if (hashMapSavedValues.get(arrayListFieldsRule.get(a).getRowId()) != null) {
                            ArrayList<String> arrayListSelectedValues = new ArrayList<>(Arrays.asList((hashMapSavedValues.get(arrayListFieldsRule.get(a).getRowId()).getColValue().trim().split("\\|", -1))));
                            for (int b = 0; b < arrayListSelectedValues.size(); b++) {
                                SpinnerClassItem spinnerClassItem = new Gson().fromJson(arrayListSelectedValues.get(b), SpinnerClassItem.class);

                                for (int c = 0; c < items.size(); c++) {
                                    if (spinnerClassItem.getObjectOriginalId() == ((SpinnerClassItem) items.get(c).getObject()).getObjectOriginalId()) {
                                        items.get(c).setSelected(true);
                                        break;
                                    }
                                }
                            }
                            multiSelectDialog.initData(items);
                            multiSelectDialog.setCountSelectedItems(arrayListSelectedValues.size());
                            multiSelectDialog.setButtonText();

                            hashMapSavedValues.put(arrayListFieldsRule.get(a).getRowId(), null);
                        } else {
                            multiSelectDialog.initData(items);
                        }
                    } else if (arrayListFieldsRule.get(a).getViewType().equals("Spinner")) {
                        Spinner itemSpinner = (Spinner) ((LinearLayout) viewLayout).getChildAt(1);
                        ArrayList<SpinnerClassItem> arrayListSpinnerItem = new ArrayList<>(SpinnerClassItem.find(SpinnerClassItem.class,
                                "object_parent_id=?and tag=?", String.valueOf(obj.getObjectOriginalId()), tag));

                        // The dependent spinner's placeholder goes back to index 0 before the
                        // trailing entries are added, so position 0 still means nothing chosen.
                        arrayListSpinnerItem.add(0, new SpinnerClassItem(0, arrayListFieldsRule.get(a).getHint(), arrayListFieldsRule.get(a).getUrduHint(), 0, tag, null));

                        if (arrayListFieldValues.size() == 3) {
                            //add others
                            if (arrayListFieldValues.get(2).equals("o")) {
                                arrayListSpinnerItem.add(new SpinnerClassItem(-1, "Others", "\u0627\u062f\u0631\u0632", 0, tag, null));
                            }
                            //add none
                            else if (arrayListFieldValues.get(2).equals("n")) {
                                arrayListSpinnerItem.add(new SpinnerClassItem(-2, "None", "\u06a9\u0648\u0626\u06cc \u0646\u06c1\u06cc\u06ba", 0, tag, null));
                            }
                            //add others and None both
                            else if (arrayListFieldValues.get(2).equals("b")) {
                                arrayListSpinnerItem.add(new SpinnerClassItem(-1, "Others", "\u0627\u062f\u0631\u0632", 0, tag, null));
                                arrayListSpinnerItem.add(new SpinnerClassItem(-2, "None", "\u06a9\u0648\u0626\u06cc \u0646\u06c1\u06cc\u06ba", 0, tag, null));
                            }
                        }

                        // The existing adapter is reused only while a saved value is pending.
                        // Otherwise a new adapter is set, which returns the spinner to position 0.
                        ArrayAdapterSpinner<SpinnerClassItem> adapter = ((ArrayAdapterSpinner<SpinnerClassItem>) itemSpinner.getAdapter());
                        if (adapter != null && hashMapSavedValues.get(arrayListFieldsRule.get(a).getRowId()) != null) {
                            adapter.setObjects(arrayListSpinnerItem);
                        } else {
                            ArrayAdapterSpinner<SpinnerClassItem> adapter2 = new ArrayAdapterSpinner<>(context, arrayListSpinnerItem);
                            adapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            itemSpinner.setAdapter(adapter2);
                            adapter2.notifyDataSetChanged();
                        }

                        // A saved position is applied only when it exists in the new list.
                        // Example: a saved "3" with four options selects index 3; with three
                        // options it is skipped and stays pending. setSelection with animate true
                        // fires the dependent spinner's listener, so its own dependents follow.
                        if (hashMapSavedValues.get(arrayListFieldsRule.get(a).getRowId()) != null && arrayListSpinnerItem.size() > Integer.parseInt(hashMapSavedValues.get(arrayListFieldsRule.get(a).getRowId()).getColValue())) {
                            itemSpinner.setSelection(Integer.parseInt(hashMapSavedValues.get(arrayListFieldsRule.get(a).getRowId()).getColValue()), true);
                            hashMapSavedValues.put(arrayListFieldsRule.get(a).getRowId(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the views after the current one whose visibility depends on this rule. A view
     * is shown while the selected name is among its dependency values.
     */
    private static void dependencyOnVisibility(final boolean isClearAll, int position, SpinnerClassItem obj, LinearLayout linearLayoutMain, FieldsRule fieldsRule, Spinner itemSpinner, int currentItemIndex, HashMap<Integer, SaveList> hashMapSavedValues) {
        if (position != 0 && !obj.getObjectName().contains("None")) {
            // The spinner's tag still holds the previous selection, because callers update it only
            // after this call.
            final SpinnerClassItem obj2 = (SpinnerClassItem) itemSpinner.getTag();

            for (int a = currentItemIndex + 1; a < linearLayoutMain.getChildCount(); a++) {
                FieldsRule f = (FieldsRule) linearLayoutMain.getChildAt(a).getTag();
                ArrayList<String> arrayListDependencyValue = new ArrayList<>(Arrays.asList((f.getDependencyValue().trim().split("\\|", -1))));
                ArrayList<String> arrayListVisibilityId = new ArrayList<>(Arrays.asList((f.getDependencyIdOfVisibility().trim().split("\\|", -1))));

                if (!arrayListVisibilityId.get(0).equals("")) {
                    // A view qualifies only if its visibility ids list this rule and it has
                    // non-empty dependency values, a pipe list of option names.
                    if (arrayListVisibilityId.contains(String.valueOf(fieldsRule.getRowId())) && !arrayListDependencyValue.get(0).equals("")) {
                        //hide views shown for the previous selection
                        if (arrayListDependencyValue.contains(obj2.getObjectName())) {
                            // With isClearAll, which only the Visibility type passes, hidden
                            // dependent spinners are reset to position 0. The combined types reset
                            // them only when this field's label is "Select Training Type".
                            if (isClearAll) {
                                if (f.getViewType().equals("Spinner")) {
                                    Spinner childSpinner = (Spinner) ((LinearLayout) linearLayoutMain.getChildAt(a)).getChildAt(1);
                                    if (childSpinner.getSelectedItemPosition() != 0) {
                                        childSpinner.setSelection(0, true);
                                    }
                                }
                            } else {
                                //dependent spinners are only reset for the training type field
                                if (fieldsRule.getLabel().equalsIgnoreCase("Select Training Type")) {
                                    if (f.getViewType().equals("Spinner")) {
                                        Spinner childSpinner = (Spinner) ((LinearLayout) linearLayoutMain.getChildAt(a)).getChildAt(1);
                                        if (childSpinner.getSelectedItemPosition() != 0) {
                                            childSpinner.setSelection(0, true);
                                        }
                                    }
                                }
                            }
                            linearLayoutMain.getChildAt(a).setVisibility(View.GONE);
                        }
                        if (arrayListDependencyValue.contains(obj.getObjectName())) {
                            linearLayoutMain.getChildAt(a).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            // With the placeholder or a None choice, every qualifying later view is hidden and its
            // spinner reset. The previous choice is not consulted.
            for (int a = currentItemIndex + 1; a < linearLayoutMain.getChildCount(); a++) {
                FieldsRule f = (FieldsRule) linearLayoutMain.getChildAt(a).getTag();
                ArrayList<String> arrayListVisibilityId = new ArrayList<>(Arrays.asList((f.getDependencyIdOfVisibility().trim().split("\\|", -1))));

                if (!arrayListVisibilityId.get(0).equals("")) {
                    if (arrayListVisibilityId.contains(String.valueOf(fieldsRule.getRowId())) && !f.getDependencyValue().equals("")) {
                        if (f.getViewType().equals("Spinner")) {
                            Spinner childSpinner = (Spinner) ((LinearLayout) linearLayoutMain.getChildAt(a)).getChildAt(1);
                            if (childSpinner.getSelectedItemPosition() != 0) {
                                childSpinner.setSelection(0, true);
                            }
                        }
                        linearLayoutMain.getChildAt(a).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds a read-only text field whose tag holds the value that isValidFunctionForSave stores.
     * The value can come from the stored user, a selection on another fragment, or a saved draft,
     * applied in that order so later sources overwrite earlier ones.
     */
    public static View createTextViewValueFromDatabase(Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, final LinearLayout linearLayoutMain, SaveList saveList, HashMap<FieldsRule, SpinnerClassItem> hashMapDependentDataToCheck, String language) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_textview, null);
        TextView textView = linearLayout.findViewById(R.id.tv_text);

        // These two labels are filled from the first stored UserInfo row: the text shows its emp
        // id and the tag, which is what gets saved, holds its emp cnic.
        if (fieldsRule.getLabel().equals("HB No.")) {
            textView.setText(Html.fromHtml("<b>" + "Hudbast No." + " : " + "</b>" + UserInfo.first(UserInfo.class).getEmpId()));
            textView.setTag(UserInfo.first(UserInfo.class).getEmpCnic());
        } else if (fieldsRule.getLabel().equals("Village Area")) {
            textView.setText(Html.fromHtml("<b>" + "Village Area" + " : " + "</b>" + UserInfo.first(UserInfo.class).getEmpId()));
            textView.setTag(String.valueOf(UserInfo.first(UserInfo.class).getEmpCnic()));
        }

        if (hashMapDependentDataToCheck != null && hashMapDependentDataToCheck.size() > 0) {
            for (FieldsRule obj : hashMapDependentDataToCheck.keySet()) {
                //show the value that belongs to the selected parent item

                if (fieldsRule.getDependencyIdOfFilter().equals("")) {
                    ArrayList<String> arrayListVisibilityId = new ArrayList<>(Arrays.asList((fieldsRule.getDependencyIdOfVisibility().trim().split("\\|", -1))));

                    if (!arrayListVisibilityId.get(0).equals("")) {
                        if (arrayListVisibilityId.contains(String.valueOf(obj.getRowId()))) {

                            ArrayList<String> arrayListFieldValues = new ArrayList<>(Arrays.asList((obj.getFieldValues().trim().split("\\|", -1))));
                            ArrayList<String> arrayListFieldValuesTemp = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));

                            if (arrayListFieldValuesTemp.get(1).equals("khasra_actual_area")) {
                                List<DependentValueDropdown> arrayListAreaTemp = DependentValueDropdown.find(DependentValueDropdown.class,
                                        "corresponding_tag=? and col_name=? and fk_id=?",
                                        arrayListFieldValues.get(1), arrayListFieldValuesTemp.get(1), String.valueOf(hashMapDependentDataToCheck.get(obj).getId()));

                                ArrayList<DependentValueDropdown> arrayListData = new ArrayList<>(arrayListAreaTemp);
                                if (arrayListData.size() > 0) {
                                    LandArea landArea = AppConstants.getAreaInKanalAndMarlas(Double.parseDouble(arrayListData.get(0).getColValue()));
                                    AppConstants.totalArea = Double.parseDouble(arrayListData.get(0).getColValue());
                                    textView.setText(Html.fromHtml("<b>" + fieldsRule.getLabel() + " : " + "</b>" + (int) Math.floor(landArea.getKanal()) + " <b>kanals</b> " + (int) Math.floor(landArea.getMarla()) + " <b>marlas</b>"));
                                    textView.setTag(arrayListData.get(0).getColValue());
                                    linearLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                List<DependentValueDropdown> arrayList = DependentValueDropdown.find(DependentValueDropdown.class,
                                        "corresponding_tag=? and col_name=? and fk_id=?",
                                        arrayListFieldValues.get(1), arrayListFieldValuesTemp.get(1), String.valueOf(hashMapDependentDataToCheck.get(obj).getId()));

                                ArrayList<DependentValueDropdown> arrayListData = new ArrayList<>(arrayList);
                                if (arrayListData.size() > 0) {
                                    textView.setText(fieldsRule.getLabel() + " : " + arrayListData.get(0).getColValue());
                                    linearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }

        // A saved draft overrides the text and sets the tag to the raw saved value, so saving
        // again keeps it. Total Area Of Coverage sets AppConstants.addedArea, while the
        // actual-area tag sets totalArea.
        if (saveList != null) {
            ArrayList<String> arrayListFieldValuesTemp = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));

            if (arrayListFieldValuesTemp.get(1).equals("khasra_actual_area")) {
                LandArea landArea = AppConstants.getAreaInKanalAndMarlas(Double.parseDouble(saveList.getColValue()));
                AppConstants.totalArea = Double.parseDouble(saveList.getColValue());
                textView.setText(Html.fromHtml("<b>" + fieldsRule.getLabel() + " : " + "</b>" + (int) Math.floor(landArea.getKanal()) + " <b>kanals</b> " + (int) Math.floor(landArea.getMarla()) + " <b>marlas</b>"));
            }
            //if field is hb no
            else {
                if (fieldsRule.getLabel().equals("HB No.")) {
                    textView.setText(Html.fromHtml("<b>" + "Hudbast No." + " : " + "</b>" + saveList.getColValue()));
                }
                //if field is village area
                else if (fieldsRule.getLabel().equals("Village Area")) {
                    textView.setText(Html.fromHtml("<b>" + "Village Area" + " : " + "</b>" + saveList.getColValue()));
                }
                //if field is total covered area for survey
                else if (fieldsRule.getLabel().equals("Total Area Of Coverage")) {
                    LandArea landArea = AppConstants.getAreaInKanalAndMarlas(Double.parseDouble(saveList.getColValue()));
                    AppConstants.addedArea = Double.parseDouble(saveList.getColValue());
                    textView.setText(Html.fromHtml("<b>" + "Total Area Of Coverage" + " : " + "</b>" + (int) Math.floor(landArea.getKanal()) + " <b>kanals</b> " + (int) Math.floor(landArea.getMarla()) + " <b>marlas</b>"));
                } else {
                    textView.setText(saveList.getColValue());
                }
            }
            textView.setTag(saveList.getColValue());
        }

        linearLayout.setId(fieldsRule.getRowId());
        linearLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Builds a radio group. The whole field-values string sets the orientation, and the options
     * come from the hint, split on pipes. The label is always the English label, while the options
     * follow the language. Example: the hint "Yes|No" gives two buttons in that order.
     */
    public static View createRadioGroup(Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_radio_group, null);
        TextView textView = linearLayout.findViewById(R.id.tv_label);
        RadioGroup radioGroup = linearLayout.findViewById(R.id.radio_group);

        textView.setText(fieldsRule.getLabel());

        if (fieldsRule.getFieldValues().equals("vertical")) {
            radioGroup.setOrientation(RadioGroup.VERTICAL);
        } else if (fieldsRule.getFieldValues().equals("horizontal")) {
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        }

        if (language.equals("eng")) {
            ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((fieldsRule.getHint().trim().split("\\|", -1))));
            for (int a = 0; a < arrayListFieldSettings.size(); a++) {
                radioGroup.addView(createRadioButton(context, layoutInflater, arrayListFieldSettings.get(a), saveList));
            }
        } else if (language.equals("ur")) {
            ArrayList<String> arrayListFieldSettings = new ArrayList<>(Arrays.asList((fieldsRule.getUrduHint().trim().split("\\|", -1))));
            for (int a = 0; a < arrayListFieldSettings.size(); a++) {
                radioGroup.addView(createRadioButton(context, layoutInflater, arrayListFieldSettings.get(a), saveList));
            }
        }

        linearLayout.setId(fieldsRule.getRowId());
        linearLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * The button is checked before it joins the group. RadioGroup.addView takes a checked child as
     * the group's selection, so a restored choice is registered.
     */
    public static View createRadioButton(Context context, LayoutInflater layoutInflater, String strLabel, SaveList saveList) {
        RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.view_radio_button, null);
        radioButton.setText(strLabel);
        if (saveList != null) {
            if (saveList.getColValue().equals(strLabel)) {
                radioButton.setChecked(true);
            }
        }
        return radioButton;
    }

    /**
     * Asks before removing rows from ButtonDialog fields that depend, for their visibility, on
     * this rule. Each such field that holds at least one row gets its own yes/no dialog, and the
     * answer is passed to the callback. If no field has rows, no dialog opens and the callback
     * never runs, so the new selection stands.
     */
    private static void dependencyForDialogRemove(Context context, FieldsRule fieldsRule, final LinearLayout linearLayoutMain, DialogRowRemove dialogRowRemove) {

        List<FieldsRule> arrayListVisibilityDependent = FieldsRule.find(FieldsRule.class,
                "is_needed=? and form_module=? and (dependency_id_of_visibility=? OR dependency_id_of_visibility LIKE ? OR dependency_id_of_visibility LIKE ?)",
                String.valueOf(1), fieldsRule.getFormModule(), String.valueOf(fieldsRule.getRowId()), String.valueOf(fieldsRule.getRowId()) + "|%", "%|" + String.valueOf(fieldsRule.getRowId()));
        ArrayList<FieldsRule> arrayListFieldsRule = new ArrayList<>(arrayListVisibilityDependent);

        for (int a = 0; a < arrayListFieldsRule.size(); a++) {
            LinearLayout viewLayout = (LinearLayout) linearLayoutMain.findViewById(arrayListFieldsRule.get(a).getRowId());
            if (viewLayout != null && arrayListFieldsRule.get(a).getViewType().equals("ButtonDialog") && viewLayout.getChildCount() > 1) {
                AlertDialogs.getInstance().showDialogYesNo(context,
                        context.getResources().getString(R.string.warning),
                        context.getResources().getString(R.string.all_items_deleted),
                        (dialogInterface, i) -> {
                            // Removes rows until only child 0, the add button, remains.
                            while (viewLayout.getChildCount() > 1) {
                                viewLayout.removeViewAt(1);
                            }
                            //Hide total area of coverage when khasra or season is changed
                            if (fieldsRule.getLabel().equals("Khasra No") ||
                                    fieldsRule.getLabel().equals("Season")) {
                                hideTotalAreaLabel(linearLayoutMain);
                            }
                            dialogRowRemove.shouldRemoveData(true);
                        }, (dialog, which) -> dialogRowRemove.shouldRemoveData(false),
                        false);
            }
        }
    }

    private static void hideTotalAreaLabel(LinearLayout linearLayoutMain) {
        // Finds the rule by label across all stored rules, whatever their module, and uses the
        // first match; the view is hidden only if that row id exists in this container.
        ArrayList<FieldsRule> arrayList = new ArrayList<>(FieldsRule.find(FieldsRule.class, "label=?", "Total Area Of Coverage"));
        if (arrayList.size() > 0) {
            LinearLayout view = linearLayoutMain.findViewById(arrayList.get(0).getRowId());
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an InputFilter that keeps only letters, digits and spaces. As the InputFilter
     * contract defines, returning null accepts the input unchanged, and any other return value
     * replaces it. Example: typing or pasting "ab-1" inserts "ab1". Spans are copied when the
     * source is styled text.
     */
    private static InputFilter specialCharactersInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder filtered = new StringBuilder(end - start);
                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char character = source.charAt(i);
                    if (isCharAllowed(character)) {
                        filtered.append(character);
                    } else {
                        keepOriginal = false;
                    }
                }
                if (keepOriginal) {
                    return null;
                } else {
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filtered);
                        TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filtered;
                    }
                }
            }

            private boolean isCharAllowed(char c) {
                boolean valid = false;
                // Each character is tested on its own against a one-or-more-character pattern, so
                // the pattern acts as a per-character whitelist; it is compiled on every call.
                Pattern allowedCharPattern = Pattern.compile("^[a-zA-Z0-9 ]+$");
                if (allowedCharPattern.matcher(String.valueOf(c)).matches()) {
                    valid = true;
                }
                return valid;
            }
        };
    }

    /**
     * Builds the same kind of filter as specialCharactersInputFilter, but it keeps only letters
     * and spaces. Example: "Ali2" is inserted as "Ali". createEditText attaches it to textName
     * fields.
     */
    private static InputFilter personNameInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder filtered = new StringBuilder(end - start);
                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char character = source.charAt(i);
                    if (isCharAllowed(character)) {
                        filtered.append(character);
                    } else {
                        keepOriginal = false;
                    }
                }
                if (keepOriginal) {
                    return null;
                } else {
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filtered);
                        TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, sp, 0);
                        return sp;
                    } else {
                        return filtered;
                    }
                }
            }

            private boolean isCharAllowed(char c) {
                boolean valid = false;
                Pattern personNamePattern = Pattern.compile("^[a-zA-Z ]+$");
                if (personNamePattern.matcher(String.valueOf(c)).matches()) {
                    valid = true;
                }
                return valid;
            }
        };
    }

    /**
     * Builds one thumbnail for a multi-picture field and keeps its file path on the tag, which
     * validation and saving collect. If loading fails, the tag stays null, so the path is skipped
     * when paths are joined, but the thumbnail still counts toward the minimum in isValidFunction.
     */
    public static View createPictureInHorizontalView(Context context, LayoutInflater layoutInflater, String filePath, View.OnClickListener listener, View.OnLongClickListener longClickListener, String language) {
        ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.view_imageview, null);

        if (filePath != null) {
            try {
                ImageUtils imageUtils = ImageUtils.getInstance(context);
                ImageUtils.getInstance(context);
                Bitmap b = imageUtils.getImage(ImageUtils.convertToByteArray(filePath));
                imageView.setImageBitmap(b);
                imageView.setTag(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        imageView.setOnClickListener(v -> {
            try {
                ImageUtils.getInstance(context);
                // A click previews the picture read from the path on the tag.
                previewPicture(context, ImageUtils.convertToByteArray((String) imageView.getTag()), "Picture");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // A long click passes the ImageView itself to the given listener, which can remove it from
        // its row, and consumes the event.
        imageView.setOnLongClickListener(v -> {
            longClickListener.onLongClick(imageView);
            return true;
        });

        // The thumbnail is a square whose side comes from the imageview dimension resource.
        int dimen = (int) (context.getResources().getDimension(R.dimen.imageview_dimen));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);

        return imageView;
    }

    /**
     * Builds a single-picture field. The placeholder image swaps between the drawables named by
     * the fourth and fifth settings, and the taken picture's path is kept on the ImageView tag.
     */
    public static View createPicture(Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, SaveList saveList, View.OnClickListener listener, String language) {

        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_picture, null);
        final ImageView imageView = linearLayout.findViewById(R.id.imageview);
        TextView textView = linearLayout.findViewById(R.id.take_picture);

        ArrayList<String> arrayListFields = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));

        // Drawables are looked up by resource name in the app package; the pressed state comes
        // from the fourth setting and every other state from the fifth.
        final StateListDrawable statesImageButton = new StateListDrawable();
        statesImageButton.addState(new int[]{android.R.attr.state_pressed},
                context.getResources().getDrawable(context.getResources().getIdentifier("drawable/" + arrayListFields.get(3),
                        null, ContextUtil.getPackageName())));
        statesImageButton.addState(new int[]{},
                context.getResources().getDrawable(context.getResources().getIdentifier("drawable/" + arrayListFields.get(4),
                        null, ContextUtil.getPackageName())));
        imageView.setImageDrawable(statesImageButton);

        if (language.equals("eng")) {
            textView.setText(fieldsRule.getLabel());
        } else if (language.equals("ur")) {
            textView.setText(fieldsRule.getUrduLabel());
        }

        // A saved path is loaded into the view and kept on the tag. If loading fails, the tag
        // stays null and the field counts as empty.
        if (saveList != null) {
            try {
                ImageUtils imageUtils = ImageUtils.getInstance(ContextUtil.getContext());
                ImageUtils.getInstance(ContextUtil.getContext());
                Bitmap b = imageUtils.getImage(ImageUtils.convertToByteArray(saveList.getColValue()));
                imageView.setImageBitmap(b);
                imageView.setTag(saveList.getColValue());
                linearLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        imageView.setOnClickListener(v -> {
            // A picture restored from a saved Picture value ignores clicks and long clicks, so
            // only new pictures can be taken or deleted.
            if (saveList == null || !saveList.getViewTypeName().equalsIgnoreCase("Picture")) {
                listener.onClick(imageView);
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (saveList == null || !saveList.getViewTypeName().equalsIgnoreCase("Picture")) {
                    AlertDialogs.getInstance().
                            showDialogYesNo(context,
                                    context.getResources().getString(R.string.warning),
                                    context.getResources().getString(R.string.delete_pic),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Deleting clears the tag and restores the
                                            // placeholder, so validation sees no picture.
                                            imageView.setTag(null);
                                            imageView.setImageDrawable(statesImageButton);
                                        }
                                    },
                                    null, false);
                }
                return true;
            }
        });

        linearLayout.setId(fieldsRule.getRowId());
        linearLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Builds a multi-picture field whose second setting is the maximum number of pictures;
     * isValidFunction reads the first as the minimum.
     */
    public static View createMultiplePicture(Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, SaveList saveList, View.OnClickListener listener, String language) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_multiple_picture, null);
        final LinearLayout linearLayoutPic = linearLayout.findViewById(R.id.ll_pic_container);
        final Button buttonPic = linearLayout.findViewById(R.id.btn_take_pic);

        ArrayList<String> arrayListFields = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));
        final int picMaxCount = Integer.parseInt(arrayListFields.get(1));

        // A long click removes the thumbnail after confirmation, unless the field was restored
        // from a saved MultiplePicture value.
        View.OnLongClickListener longClickListener = view -> {
            if (saveList == null || !saveList.getViewTypeName().equalsIgnoreCase("MultiplePicture")) {
                AlertDialogs.getInstance()
                        .showDialogYesNo(context,
                                context.getResources()
                                        .getString(R.string.warning),
                                context.getResources().getString(R.string.delete_item),
                                (dialogInterface, i) -> linearLayoutPic.removeView(view),
                                null,
                                false);
            }
            return true;
        };

        if (saveList != null) {
            // Saved paths are rebuilt in the order of the saved string. Since saving prepends, a
            // saved "C|B|A" is rebuilt as C, B, A and saved again as "A|B|C".
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList((saveList.getColValue().trim().split("\\|", -1))));
            for (int a = 0; a < arrayList.size(); a++) {
                View view = createPictureInHorizontalView(context, layoutInflater, arrayList.get(a), listener, longClickListener, language);
                linearLayoutPic.addView(view);
            }
        }

        buttonPic.setOnClickListener(v -> {
            // Below the maximum, the container is passed to the listener so it can add the new
            // thumbnail. Example: with a maximum of 3 and three thumbnails, a toast is shown
            // instead.
            if (linearLayoutPic.getChildCount() < picMaxCount) {
                listener.onClick(linearLayoutPic);
            } else {
                Toast.makeText(context, ContextUtil.getContext().getString(R.string.cannot_take_more_pictures), Toast.LENGTH_SHORT).show();
            }
        });

        linearLayout.setId(fieldsRule.getRowId());
        linearLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Builds a searchable selection button labeled in the chosen language. Validation and saving
     * read the chosen item from the button's tag; nothing here sets it, so a new view starts with
     * no selection.
     */
    public static View createSpinnerWithSearch(Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, final LinearLayout linearLayoutMain, SaveList saveList, HashMap<FieldsRule, SpinnerClassItem> hashMapDependentDataToCheck, String language) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_spinner_with_search, null);
        ProgressBar progressBar = linearLayout.findViewById(R.id.progressbar);
        Button button = linearLayout.findViewById(R.id.button);

        String label = "";
        if (language.equals("eng")) {
            label = fieldsRule.getLabel();
        } else if (language.equals("ur")) {
            label = fieldsRule.getUrduLabel();
        }
        button.setText(label);
        button.setHint(label);

        ArrayList<String> arrayListFields = new ArrayList<>(Arrays.asList((fieldsRule.getFieldValues().trim().split("\\|", -1))));

        linearLayout.setId(fieldsRule.getRowId());
        linearLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Builds start and stop buttons for location tracking. The collected coordinates are kept as
     * an ArrayList<LocationCoordinates> on the start button's tag, which validation and saving
     * serialize.
     */
    public static View createLocationButtons(final Context context, LayoutInflater layoutInflater, final FieldsRule fieldsRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_location_buttons, null);
        Button startLocation = linearLayout.findViewById(R.id.btn_start_track);
        Button stopLocation = linearLayout.findViewById(R.id.btn_stop_track);

        startLocation.setOnClickListener(view -> {
            // The start button is disabled until stop is pressed, so only one tracking session
            // runs from this view.
            startLocation.setEnabled(false);
            context.startService(new Intent(context, LocationFetcherService.class));
        });
        stopLocation.setOnClickListener(view -> {
            startLocation.setEnabled(true);
            context.stopService(new Intent(context, LocationFetcherService.class));
            // Coordinates stored since the service started are read, then appended to any list
            // already on the tag, or set as a new list. Every stored coordinate is deleted at the
            // end, so the next session starts from an empty table.
            ArrayList<LocationCoordinates> saveLocationsList = new ArrayList<>(LocationCoordinates.listAll(LocationCoordinates.class));
            if (startLocation.getTag() != null) {
                ArrayList<LocationCoordinates> locationCoordinates = (ArrayList<LocationCoordinates>) startLocation.getTag();
                locationCoordinates.addAll(saveLocationsList);
                startLocation.setTag(locationCoordinates);
                Toast.makeText(context, context.getResources().getString(R.string.access_fine_location), Toast.LENGTH_SHORT).show();
            } else {
                if (saveLocationsList.size() > 0) {
                    startLocation.setTag(saveLocationsList);
                    Toast.makeText(context, context.getResources().getString(R.string.access_fine_location), Toast.LENGTH_SHORT).show();
                } else {
                    // With no earlier list and no new coordinates, the tag stays null and a
                    // location prompt is shown.
                    Toast.makeText(context, context.getResources().getString(R.string.enable_location), Toast.LENGTH_SHORT).show();
                }
            }
            LocationCoordinates.deleteAll(LocationCoordinates.class);
        });

        if (saveList != null) {
            // A saved value is parsed back into the coordinate list with the same TypeToken used
            // when it was serialized.
            startLocation.setTag(new Gson().fromJson(saveList.getColValue(), new TypeToken<ArrayList<LocationCoordinates>>() {
            }.getType()));
        }

        linearLayout.setId(fieldsRule.getRowId());
        linearLayout.setTag(fieldsRule);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (context.getResources().getDimension(R.dimen.margin_5dp));
        params.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    public static void previewPicture(Context context, final byte[] byteArray, String title) throws Exception {
    }

}
