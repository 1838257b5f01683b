/*
 * Shows a non-cancelable dialog as soon as it is constructed, where the user picks a beneficial
 * insect from a spinner and, depending on that pick, enters a custom name, units and population.
 * The spinner's selection listener decides which input layouts are visible, and isValid later
 * reads only the visible ones, so the two must agree on the same id rules. Save rebuilds mItem and
 * an HTML-style summary string from the inputs. Only when every visible field passes does it hand
 * both to the ItemAddCancelCallback and dismiss. Cancel notifies the callback and dismisses
 * without validating.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.BeneficialInsect;
import pitb.gov.pk.pestiscan.models.send.AddBeneficialDetails;

public class BeneficialDetailsDialog implements View.OnClickListener {
    private Dialog dialog;
    /**
     * Replaced with a fresh object on every Save attempt, so after a failed attempt it holds only
     * the fields set before the failing check.
     */
    private AddBeneficialDetails mItem;
    /**
     * Summary text with <b> labels and <br/> separators; rebuilt together with mItem on every Save
     * attempt and passed to onAdd as the message.
     */
    private StringBuilder dialogString = new StringBuilder();
    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity mActivity;
    private Spinner spBeneficiaryInsects;
    private ArrayList<BeneficialInsect> arrayBeneficialInsects;
    private TextInputLayout inputUnit, inputOtherName, inputBeneficiary;
    private EditText etUnits, etOtherName, etBeneficialInsectPopulation;
    public Button btnSave;
    public Button btnCancel;

    /**
     * The dialog is inflated and shown from here, so callers get a visible dialog without a
     * separate show call; mActivity must be a BaseActivity because validation errors are shown
     * through its showToast.
     */
    public BeneficialDetailsDialog(ItemAddCancelCallback itemAddCancelCallback, Activity mActivity) {
        this.itemAddCancelCallback = itemAddCancelCallback;
        mItem = new AddBeneficialDetails();
        this.mActivity = mActivity;
        showDialogForAddItem();
    }

    public AddBeneficialDetails getItem() {
        return mItem;
    }

    /**
     * isValid replaces mItem on the next Save, so an item set here is not what onAdd receives.
     */
    public void setItem(AddBeneficialDetails mItem) {
        this.mItem = mItem;
    }

    private void showDialogForAddItem() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.add_benefical_details, null);
        initDialogUI(view);
        // With setCancelable(false), back presses and outside touches do not close the dialog;
        // only a valid Save or Cancel dismisses it.
        dialog = new AlertDialog.Builder(mActivity).setCancelable(false).setView(view).create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Button handlers are attached once the dialog is shown and replace the listeners set in
        // initDialogUI.
        dialog.setOnShowListener(shownDialog -> {
            btnSave.setOnClickListener(saveView -> {
                // An invalid form leaves the dialog open; isValid has already shown a toast naming
                // the missing field.
                if (isValid()) {
                    itemAddCancelCallback.onAdd(mItem, dialogString.toString());
                    shownDialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(cancelView -> {
                itemAddCancelCallback.onCancel();
                shownDialog.dismiss();
            });
        });
        dialog.show();
    }

    private boolean isValid() {
        // Start from empty state so values from an earlier rejected attempt never carry into this
        // one.
        mItem = new AddBeneficialDetails();
        dialogString = new StringBuilder();
        // Position 0 is the prompt entry, so nothing real has been chosen yet.
        if (spBeneficiaryInsects.getSelectedItemPosition() == 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.select_beneficiary_insects), 2);
            return false;
        }
        mItem.setBeneficiaryId(arrayBeneficialInsects.get(spBeneficiaryInsects.getSelectedItemPosition()).getBenId());
        mItem.setBeneficiaryName(arrayBeneficialInsects.get(spBeneficiaryInsects.getSelectedItemPosition()).getBenName());
        // Values consisting only of zeros are rejected
        if (inputOtherName.getVisibility() == View.VISIBLE) {
            // For example "000" becomes "" and is rejected, while "100" becomes "1" and passes;
            // the typed name then overrides the "Others" label stored just above.
            if (Utils.isTextFilled(etOtherName) && etOtherName.getText().toString().replace(String.valueOf(0), "").length() > 0) {
                mItem.setBeneficiaryName(etOtherName.getText().toString());
            } else {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.enter_other_details), 2);
                return false;
            }
        }
        // Appended after the other-name check, so the summary shows the typed name when "Others"
        // is picked.
        dialogString.append("<b>" + mActivity.getResources().getString(R.string.beneficial_detail) + "</b> : ").append(mItem.getBeneficiaryName() + "<br/>");
        // Units and population are only required while visible; for "None" they are hidden, so the
        // summary holds just the insect name.
        if (inputUnit.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etUnits) && etUnits.getText().toString().replace(String.valueOf(0), "").length() > 0) {
                mItem.setUnits(etUnits.getText().toString().trim());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.units) + "</b> : ").append(mItem.getUnits() + "<br/>");
            } else {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.enter_unit), 2);
                return false;
            }
        }

        if (inputBeneficiary.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etBeneficialInsectPopulation) && etBeneficialInsectPopulation.getText().toString().replace(String.valueOf(0), "").length() > 0) {
                mItem.setBeneficiaryInsectPopulation(etBeneficialInsectPopulation.getText().toString().trim());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.beneficiary_population) + "</b> : ").append(mItem.getBeneficiaryInsectPopulation() + "<br/>");
            } else {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.enter_beneficiary_insect_population_error), 2);
                return false;
            }
        }

        dialogString.deleteCharAt(dialogString.length() - 1);
        return true;
    }

    private void initDialogUI(View view) {
        etUnits = (EditText) view.findViewById(R.id.et_unit);
        btnSave = (Button) view.findViewById(R.id.btnSavePop_up);
        btnCancel = (Button) view.findViewById(R.id.btnCancelPop_up);
        etOtherName = (EditText) view.findViewById(R.id.et_other_name);
        inputUnit = (TextInputLayout) view.findViewById(R.id.input_unit);
        inputOtherName = (TextInputLayout) view.findViewById(R.id.input_other_name);
        inputBeneficiary = (TextInputLayout) view.findViewById(R.id.input_beneficiary);
        spBeneficiaryInsects = (Spinner) view.findViewById(R.id.sp_beneficiary_details);
        etBeneficialInsectPopulation = (EditText) view.findViewById(R.id.et_beneficiary_quantity);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        populateSpinner();
    }

    private void populateSpinner() {
        // Reads all stored BeneficialInsect records each time the dialog is built, then wraps them
        // with the prompt and the two fixed choices.
        arrayBeneficialInsects = new ArrayList<>(BeneficialInsect.listAll(BeneficialInsect.class));
        // Id 0 is the prompt entry, -1 stands for "Others" and -2 for "None"
        arrayBeneficialInsects.add(0, new BeneficialInsect(0, mActivity.getResources().getString(R.string.select_beneficiary_insects)));
        arrayBeneficialInsects.add(arrayBeneficialInsects.size(), new BeneficialInsect(-1, "Others"));
        arrayBeneficialInsects.add(arrayBeneficialInsects.size(), new BeneficialInsect(-2, "None"));
        ArrayAdapterSpinner spinner = new ArrayAdapterSpinner<BeneficialInsect>(mActivity, arrayBeneficialInsects);
        spBeneficiaryInsects.setAdapter(spinner);
        spBeneficiaryInsects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Example: picking "Others" (id -1) shows name, units and population; any stored
                // insect shows units and population only; the prompt (0) or "None" (-2) hides all
                // three, which also makes isValid skip their checks.
                if (((arrayBeneficialInsects.get(i).getBenId() != 0) && (arrayBeneficialInsects.get(i).getBenId() != -2))) {
                    if (arrayBeneficialInsects.get(i).getBenId() == -1) {
                        inputUnit.setVisibility(View.VISIBLE);
                        inputOtherName.setVisibility(View.VISIBLE);
                        inputBeneficiary.setVisibility(View.VISIBLE);
                    } else {
                        inputUnit.setVisibility(View.VISIBLE);
                        inputOtherName.setVisibility(View.GONE);
                        inputBeneficiary.setVisibility(View.VISIBLE);
                    }
                } else {
                    inputUnit.setVisibility(View.GONE);
                    inputOtherName.setVisibility(View.GONE);
                    inputBeneficiary.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Does nothing; Save and Cancel are handled by the listeners installed when the dialog is
     * shown.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Save calls onAdd with the validated item and its summary, Cancel calls onCancel, and each is
     * followed by dismissal.
     */
    public interface ItemAddCancelCallback {
        void onAdd(AddBeneficialDetails mItem, String message);

        void onCancel();
    }
}
