/*
 * Shows a modal dialog where the user records how pesticides were used, then validates the input
 * and hands the result to a caller-supplied callback. The constructor builds and shows the dialog
 * at once. The usage-type radio group shows or hides the detail fields, and the detail checks in
 * isValid run only on fields that are visible. Pesticides picked in the searchable list gather in
 * addedPestArrayList, and their checked flags are mirrored into pestsUsed, the list used for
 * filtering. On Save, isValid rebuilds a fresh PesticideUsed and an HTML summary string, and both
 * go to onAdd only when every check passes.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterUsedPesticide;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.UsedPesticides;
import pitb.gov.pk.pestiscan.models.send.AddedUsedPesticide;
import pitb.gov.pk.pestiscan.models.send.PesticideUsed;

public class AddPesticideUsedDialog implements View.OnClickListener {
    /**
     * Set to true by the date picker and never reset, so a date picked once counts for every later
     * Save attempt in this dialog.
     */
    boolean isUseDateSelected = false;
    /**
     * Returned by getItem. isValid replaces it on every Save attempt, so anything written into an
     * earlier instance is dropped.
     */
    private PesticideUsed mItemUsed = new PesticideUsed();
    /**
     * Pesticides the user has ticked. Its size drives the Single (at most 1) and Combination (at
     * least 2) rules, and ticking the same id twice is not blocked.
     */
    private ArrayList<AddedUsedPesticide> addedPestArrayList = new ArrayList<>();
    /**
     * Fragments shaped like "<b>label</b> : value<br/>", rebuilt by each isValid call and passed
     * to onAdd as the remarks text.
     */
    private StringBuilder dialogString = new StringBuilder();
    private RadioGroup rgPesticideOption, rgRemarks;
    private RadioButton rbSingle, rbCombination, rbNone, rbRemarksExcellent, rbRemarksGood, rbRemarksModerate, rbRemarksPoor;
    private Button btnSave, btnCancel, btnUseDate;
    private EditText etIntervalBetween, etNoOfSprays, etSearchPestUsed;
    private LinearLayout llSpPesticides;
    private Dialog dialog;
    private TextView tvFarmerRemarks;
    private ListView lvPestUsed;
    private List<UsedPesticides> pestsUsed;
    private ItemAddCancelCallback itemAddCancelCallback;
    private ArrayAdapterUsedPesticide mArrayAdapterPest;
    private ArrayList<UsedPesticides> usedPesticidesArrayList;
    private Activity mActivity;


    /**
     * The dialog is shown from inside the constructor. Any exception is printed and swallowed, so
     * the dialog may never appear and neither callback would fire.
     */
    public AddPesticideUsedDialog(ItemAddCancelCallback itemAddCancelCallback, Activity mActivity) {
        try {
            this.mActivity = mActivity;
            this.itemAddCancelCallback = itemAddCancelCallback;
            showDialogForAddItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public PesticideUsed getItem() {
        return mItemUsed;
    }

    public void setItem(PesticideUsed mItemUsed) {
        this.mItemUsed = mItemUsed;
    }

    /**
     * The show listener below sets new click handlers on Save and Cancel, replacing this object as
     * their listener. As a result onClick only ever acts on the date button.
     */
    private void showDialogForAddItem() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.add_pesticide_used_pop_up, null);
        initDialogUI(view);
        dialog = new AlertDialog.Builder(mActivity)
                .setCancelable(true)
                .setView(view)
                .create();
        // Keeps the soft keyboard hidden when the dialog opens, even though it holds a search box
        // and text fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialog.setOnShowListener(dialogInterface -> {
            btnSave.setOnClickListener(view1 -> {
                // The dialog closes only when validation passes. On failure a toast explains why
                // and the dialog stays open for corrections.
                if (isValid()) {
                    itemAddCancelCallback.onAdd(mItemUsed, dialogString.toString());
                    dialogInterface.dismiss();
                }
            });
            btnCancel.setOnClickListener(view12 -> {
                itemAddCancelCallback.onCancel();
                dialogInterface.dismiss();
            });

        });
        dialog.show();
        // Called after show, so back presses and outside taps no longer dismiss the dialog. Only
        // Save and Cancel can close it.
        dialog.setCancelable(false);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Each check that
     * passes writes its value into the new item and appends one summary line.
     */
    private boolean isValid() {
        mItemUsed = new PesticideUsed();
        dialogString = new StringBuilder();

        // This check comes first, so the group-id tests further down can assume exactly one usage
        // type is selected.
        if (!rbSingle.isChecked() && !rbCombination.isChecked() && !rbNone.isChecked()) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.use_type_error), 2);
            return false;
        } else {
            // Usage type ids: None is -2, Combination is 1, Single is 2.
            if (rbNone.isChecked()) {
                mItemUsed.setUsageType("None");
                mItemUsed.setUsageTypeId(-2);
            } else if (rbCombination.isChecked()) {
                mItemUsed.setUsageType("Combination");
                mItemUsed.setUsageTypeId(1);
            } else {
                mItemUsed.setUsageType("Single");
                mItemUsed.setUsageTypeId(2);
            }
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.usage_type) + "</b> : ").
                    append(mItemUsed.getUsageType() + "<br/>");
        }

        // Pesticides and a use date are required only when the type is Single or Combination.
        if (rgPesticideOption.getCheckedRadioButtonId() != R.id.rb_none) {
            if (addedPestArrayList.size() == 0) {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.added_pest_error), 2);
                return false;
            }
            mItemUsed.setAddedUsedPesticideList(addedPestArrayList);
        }


        if (rgPesticideOption.getCheckedRadioButtonId() != R.id.rb_none) {
            if (isUseDateSelected == false) {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.pesticide_use_date_error), 2);
                return false;
            } else {
                // The button tag holds the date value from the picker, while the button text shows
                // the display form. The cast assumes the picker supplies a String.
                mItemUsed.setUsedDate((String) btnUseDate.getTag());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.pesticide_use_date) + "</b> : ").
                        append(mItemUsed.getUsedDate() + "<br/>");
            }
        }

        // These detail fields are visible only after Single or Combination is chosen, so a None
        // selection skips their checks.
        if (etNoOfSprays.getVisibility() == View.VISIBLE) {
            // Spaces are stripped first, so input made only of spaces counts as empty.
            if (etNoOfSprays.getText().toString().replace(" ", "").trim().length() == 0) {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.no_of_spray_error), 2);

                return false;
            } else {
                mItemUsed.setNoOfSprays(etNoOfSprays.getText().toString().trim());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.no_of_sprays_string) + "</b> : ").
                        append(mItemUsed.getNoOfSprays() + "<br/>");
            }
        }
        if (etIntervalBetween.getVisibility() == View.VISIBLE) {
            // Every '0' character is removed before the length test. For example, "0" or "00" is
            // rejected, while "10" becomes "1" and passes.
            if (etIntervalBetween.getText().toString().replace(String.valueOf(0), "").trim().length() == 0) {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.interval_between_error), 2);
                return false;
            } else {
                mItemUsed.setIntervalBetween(etIntervalBetween.getText().toString().trim());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.interval_between_sprays) + "</b> : ").
                        append(mItemUsed.getIntervalBetween() + "<br/>");
            }
        }

        // Remarks are read again from the radio buttons here, because mItemUsed was replaced above
        // and the group listener's values went into the old instance.
        if (rgRemarks.getVisibility() == View.VISIBLE) {
            if (rbRemarksExcellent.isChecked() || rbRemarksGood.isChecked()
                    || rbRemarksModerate.isChecked() || rbRemarksPoor.isChecked()) {
                // Remark ids run from 1 (Excellent) to 4 (Poor).
                if (rbRemarksExcellent.isChecked()) {
                    mItemUsed.setFarmerRemarks("Excellent");
                    mItemUsed.setFarmerRemarksId(1);
                } else if (rbRemarksGood.isChecked()) {
                    mItemUsed.setFarmerRemarks("Good");
                    mItemUsed.setFarmerRemarksId(2);
                } else if (rbRemarksModerate.isChecked()) {
                    mItemUsed.setFarmerRemarks("Moderate");
                    mItemUsed.setFarmerRemarksId(3);
                } else {
                    mItemUsed.setFarmerRemarks("Poor");
                    mItemUsed.setFarmerRemarksId(4);
                }
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.farmer_remarks) + "</b> : ").
                        append(mItemUsed.getFarmerRemarks() + "<br/>");
            } else {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.farmer_remarks_error), 2);
                return false;
            }
        }


        // These count checks come after the per-field checks. Combination with one pesticide
        // fails, and so does Single with two (for example, two ticked before switching the type to
        // Single).
        if (rbCombination.isChecked() && addedPestArrayList.size() < 2) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.combine_use_pesticide), 2);
            return false;
        }
        if (rbSingle.isChecked() && addedPestArrayList.size() > 1) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.single_use_pesticide), 2);
            return false;
        }
        return true;
    }

    private void initDialogUI(View view) {
        lvPestUsed = view.findViewById(R.id.lv_pest_used);
        // The pesticide list stays hidden until Single or Combination is selected.
        lvPestUsed.setVisibility(View.GONE);
        rgPesticideOption = view.findViewById(R.id.rg_pesticide_option);
        etIntervalBetween = view.findViewById(R.id.et_interval_between);
        llSpPesticides = view.findViewById(R.id.ll_sp_pestcicides);
        etSearchPestUsed = view.findViewById(R.id.et_search_pest_used);
        tvFarmerRemarks = view.findViewById(R.id.tv_farmer_remarks);
        rbCombination = view.findViewById(R.id.rb_combination);
        etNoOfSprays = view.findViewById(R.id.et_no_of_sprays);
        btnCancel = view.findViewById(R.id.btnCancelPop_up);
        rgRemarks = view.findViewById(R.id.rg_remarks);
        btnUseDate = view.findViewById(R.id.btn_use_date);
        rbSingle = view.findViewById(R.id.rb_single);
        rbNone = view.findViewById(R.id.rb_none);
        rbRemarksExcellent = view.findViewById(R.id.rb_excellent);
        rbRemarksGood = view.findViewById(R.id.rb_good);
        rbRemarksModerate = view.findViewById(R.id.rb_moderate);
        rbRemarksPoor = view.findViewById(R.id.rb_poor);
        btnSave = view.findViewById(R.id.btnSavePop_up);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnUseDate.setOnClickListener(this);
        // Choosing None hides every detail field and choosing Single or Combination shows them
        // all. isValid depends on these visibility states.
        rgPesticideOption.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_none:
                    rgRemarks.setVisibility(View.GONE);
                    lvPestUsed.setVisibility(View.GONE);
                    btnUseDate.setVisibility(View.GONE);
                    etNoOfSprays.setVisibility(View.GONE);
                    llSpPesticides.setVisibility(View.GONE);
                    tvFarmerRemarks.setVisibility(View.GONE);
                    etIntervalBetween.setVisibility(View.GONE);
                    break;
                case R.id.rb_combination:
                case R.id.rb_single:
                    rgRemarks.setVisibility(View.VISIBLE);
                    lvPestUsed.setVisibility(View.VISIBLE);
                    btnUseDate.setVisibility(View.VISIBLE);
                    etNoOfSprays.setVisibility(View.VISIBLE);
                    llSpPesticides.setVisibility(View.VISIBLE);
                    tvFarmerRemarks.setVisibility(View.VISIBLE);
                    etIntervalBetween.setVisibility(View.VISIBLE);
                    break;
            }
        });

        // Writes the chosen remark into the current mItemUsed as soon as a button is checked. This
        // instance is the one getItem returns until a Save attempt replaces it.
        rgRemarks.setOnCheckedChangeListener((radioGroup, i) -> {

            switch (i) {
                case R.id.rb_excellent:
                    mItemUsed.setFarmerRemarks("Excellent");
                    mItemUsed.setFarmerRemarksId(1);
                    break;
                case R.id.rb_good:
                    mItemUsed.setFarmerRemarks("Good");
                    mItemUsed.setFarmerRemarksId(2);
                    break;
                case R.id.rb_moderate:
                    mItemUsed.setFarmerRemarks("Moderate");
                    mItemUsed.setFarmerRemarksId(3);
                    break;
                case R.id.rb_poor:
                    mItemUsed.setFarmerRemarks("Poor");
                    mItemUsed.setFarmerRemarksId(4);
                    break;
            }
        });


        // A separate copy of the pesticide records, used as the source list for search filtering
        // and as the holder of checked flags. Like the adapter's list, it ends with an "Others"
        // entry whose id is -1.
        pestsUsed = UsedPesticides.listAll(UsedPesticides.class);
        //for others
        pestsUsed.add(pestsUsed.size(), new UsedPesticides(-1, "Others"));
        etSearchPestUsed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke refilters the adapter from pestsUsed, so checked flags kept there
                // carry over into the filtered results.
                mArrayAdapterPest.filter(charSequence.toString(), pestsUsed);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        populateViews();
    }

    private void populateViews() {
        // The list shown by the adapter. It is loaded separately from pestsUsed, so the two lists
        // hold different objects for the same ids.
        usedPesticidesArrayList = new ArrayList<>(UsedPesticides.listAll(UsedPesticides.class));
        usedPesticidesArrayList.add(usedPesticidesArrayList.size(), new UsedPesticides(-1, "Others"));
        mArrayAdapterPest = new ArrayAdapterUsedPesticide(mActivity, usedPesticidesArrayList, new ArrayAdapterUsedPesticide.AddPesticideUsedItem() {
            @Override
            public void onAdd(AddedUsedPesticide item, CheckBox check) {
                if (item != null) {
                    // In Single mode a second tick is refused and its checkbox is cleared again,
                    // so the list never holds more than one entry while Single is selected.
                    if (rbSingle.isChecked() && addedPestArrayList.size() >= 1) {
                        ((BaseActivity) mActivity).showToast(((BaseActivity) mActivity).getResources().getString(R.string.more_then_one_error), 2);
                        check.setChecked(false);
                    } else {
                        addedPestArrayList.add(item);
                        setItemCheckInStaticSearchList(item);
                    }
                }
            }

            @Override
            public void onRemove(UsedPesticides item, CheckBox check) {
                if (item != null) {
                    // Removes the first entry with a matching id. The break is needed because
                    // carrying on a for-each loop after removing from an ArrayList would throw
                    // ConcurrentModificationException.
                    for (AddedUsedPesticide inItem : addedPestArrayList) {
                        if (inItem.getPstcId() == item.getPstcId()) {
                            addedPestArrayList.remove(inItem);
                            break;
                        }
                    }

                    // Clears the checked flag in the filter source, so the pesticide shows as
                    // unticked after the next search.
                    for (UsedPesticides inItem : pestsUsed) {
                        if (inItem.getPstcId() == item.getPstcId()) {
                            inItem.setChecked(false);

                            break;
                        }
                    }
                }
            }
        });
        lvPestUsed.setAdapter(mArrayAdapterPest);
        new ArrayList<>().addAll(usedPesticidesArrayList);

    }

    @Override
    public void onClick(View view) {
        // Only the date button is handled here, since Save and Cancel get new listeners when the
        // dialog is shown.
        if (view.getId() == R.id.btn_use_date) {
            Utils.showDatePicker(mActivity, (date, displayDate) -> {
                // An empty display date is ignored, leaving the earlier selection and flag
                // unchanged.
                if (displayDate.trim().length() > 0) {
                    btnUseDate.setText(displayDate);
                    btnUseDate.setTag(date);
                    isUseDateSelected = true;
                }
            });
        }
    }

    /**
     * Marks every entry in pestsUsed that shares the added id, with no early exit, so the checkbox
     * stays ticked when the search filter rebuilds the list.
     */
    private void setItemCheckInStaticSearchList(AddedUsedPesticide item) {
        for (UsedPesticides inItem : pestsUsed) {
            if (inItem.getPstcId() == item.getPstcId()) {
                inItem.setChecked(true);
            }
        }
    }

    /**
     * onAdd receives the validated item together with the HTML summary built in isValid. onCancel
     * fires only from the Cancel button.
     */
    public interface ItemAddCancelCallback {
        void onAdd(PesticideUsed item, String remarks);

        void onCancel();
    }
}
