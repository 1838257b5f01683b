/*
 * Collects one confiscated item in a dialog: a material type, then either a pesticide picked from
 * a searchable list or typed in, or a free item name, plus quantity and worth. The material-type
 * spinner and the pesticide search callback switch which input groups are visible. isValid checks
 * only the visible groups, in a fixed order, before it requires quantity and worth. A valid Save
 * fills a fresh ConfiscatedMaterialDetails and an HTML-style summary and passes both to
 * ItemAddCancelCallback.onAdd; Cancel calls onCancel. Construction inflates and shows the dialog
 * at once, and any exception during setup is caught and printed.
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
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.SpinnerWithSearch;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.Pesticide;
import pitb.gov.pk.pestiscan.models.send.ConfiscatedMaterialDetails;

public class ConfiscatedCustomDialog implements View.OnClickListener {
    private Dialog dialog;
    private EditText etNameOfItem, etQuantity, etWorth;
    private Button buttonPesticides;
    public Button btnCancel, btnSave;
    private TextInputLayout textInputLayoutNameOfItem, inputOtherPesti;
    private ArrayList<GenericItem> arrayMaterialType;
    /**
     * Compared with spinner positions; position 1 holds the pesticides entry, whose id is also 1.
     */
    private final int PESTICIDE_ID = 1;
    /**
     * Position of "Others" in the material list; that entry's stored id is -1, not 2.
     */
    private final int OTHER_MATERIAL_ID = 2;
    private Spinner spMaterialType;
    private ArrayList<pitb.gov.pk.pestiscan.models.adapters.ClassValue> classValueArrayList;
    /**
     * Rebuilt by initPesticideSpinnerView each time Pesticides is selected; isValid reads its
     * pestId and parsed name.
     */
    private SpinnerWithSearch spinnerWithSearchPesticide = null;
    private ArrayList<Pesticide> arrayPesticides;
    private LinearLayout linearLayoutSpPesticides;
    private StringBuilder dialogString = new StringBuilder();
    private ItemAddCancelCallback itemAddCancelCallback;
    /**
     * Replaced on every Save attempt, so values written to it elsewhere, such as the name cleared
     * on selection, do not reach onAdd.
     */
    private ConfiscatedMaterialDetails mItem;
    private Activity mActivity;

    public ConfiscatedCustomDialog(ItemAddCancelCallback itemAddCancelCallback, Activity mActivity) {

        // Any exception during setup is printed and swallowed, so the caller still gets an object
        // even if the dialog never appeared.
        try {
            this.itemAddCancelCallback = itemAddCancelCallback;
            mItem = new ConfiscatedMaterialDetails();
            this.mActivity = mActivity;
            showDialogForAddItem();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ConfiscatedMaterialDetails getItem() {
        return mItem;
    }

    public void setItem(ConfiscatedMaterialDetails mItem) {
        this.mItem = mItem;
    }

    private void showDialogForAddItem() {

        try {

            View view = mActivity.getLayoutInflater().inflate(R.layout.add_confiscated_monitering_pop_up, null);
            initDialogUI(view);

            // Built cancelable, then switched to non-cancelable right after show, so from then on
            // only the buttons close it.
            dialog = new AlertDialog.Builder(mActivity).setCancelable(true).setView(view).create();

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            dialog.setOnShowListener(shownDialog -> {
                // Set on show, replacing the listeners from initDialogUI; an invalid form keeps
                // the dialog open after isValid's toast.
                btnSave.setOnClickListener(saveView -> {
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
            dialog.setCancelable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isValid() {
        // Start from empty state so nothing from a rejected attempt carries over.
        dialogString = new StringBuilder();
        mItem = new ConfiscatedMaterialDetails();
        if (spMaterialType.getSelectedItemPosition() == 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.select_material_type), 2);
            return false;
        }
        // Stores the list item's id, so "Others" is saved with material type id -1 while its
        // position is 2.
        mItem.setMaterialTypeId(arrayMaterialType.get(spMaterialType.getSelectedItemPosition()).getId());
        mItem.setMaterialTypeName(arrayMaterialType.get(spMaterialType.getSelectedItemPosition()).getName());
        dialogString.append("<b>" + mActivity.getResources().getString(R.string.material_type_confiscated) + "</b> : ").append(mItem.getMaterialTypeName() + "<br/>");

        // Checked before the pesticide list because both are visible when "Others" is chosen in
        // the pesticide search; the typed name then wins and the pesticide id is forced to -1.
        if (inputOtherPesti.getVisibility() == View.VISIBLE) {
            if ((Utils.isTextFilled(inputOtherPesti.getEditText()))) {
                mItem.setPesticidesId(-1);
                mItem.setPesticidesName(inputOtherPesti.getEditText().getText().toString().trim());
                // A typed "<" is written as &lt; so it does not open a tag inside the summary
                // markup.
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.pesticide_name) + "</b> : ").append(mItem.getPesticidesName().replace("<", "&lt;") + "<br/>");
            } else {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.enter_pesticide_name), 2);
                return false;
            }
        } else if (linearLayoutSpPesticides.getVisibility() == View.VISIBLE) {
            // An empty selected value is treated as no pesticide picked in the search control.
            if (spinnerWithSearchPesticide.getSelectedValue().toString().length() != 0) {
                mItem.setPesticidesId(spinnerWithSearchPesticide.getPestId());
                mItem.setPesticidesName(spinnerWithSearchPesticide.getParsedString().toString());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.pesticides) + "</b> : ").append(mItem.getPesticidesName() + "<br/>");
            } else {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.select_pesticides), 2);
                return false;
            }
        }

        // Shown only for the "Others" material type, so pesticide entries carry no item name.
        if (textInputLayoutNameOfItem.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etNameOfItem)) {
                mItem.setName(etNameOfItem.getText().toString().trim());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.name_of_item) + "</b> : ").append(mItem.getName().replace("<", "&lt;") + "<br/>");
            } else {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.name_of_item_error), 2);
                return false;
            }
        }
        // Quantity and worth must not consist only of zeros
        if (Utils.isTextFilled(etQuantity) && etQuantity.getText().toString().replace("0", "").length() > 0) {
            mItem.setQuantity(etQuantity.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.quantity) + "</b> : ").append(mItem.getQuantity() + "<br/>");
        } else {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.quantity_error), 2);
            return false;
        }
        // Worth is the last check, so its success branch finishes the summary and reports the form
        // valid.
        if (Utils.isTextFilled(etWorth) && etWorth.getText().toString().replace("0", "").length() > 0) {
            mItem.setWorth(etWorth.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.worth) + "</b> : ").append(mItem.getWorth() + "<br/>");
            dialogString.deleteCharAt(dialogString.length() - 1);
            return true;
        } else {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.worth_error), 2);
            return false;
        }

    }

    private void initDialogUI(View view) {
        linearLayoutSpPesticides = (LinearLayout) view.findViewById(R.id.ll_sp_pestcicides);
        etNameOfItem = (EditText) view.findViewById(R.id.et_name_of_item);
        textInputLayoutNameOfItem = (TextInputLayout) view.findViewById(R.id.input_layout_name_item);
        inputOtherPesti = (TextInputLayout) view.findViewById(R.id.input_other_pesti);
        etQuantity = (EditText) view.findViewById(R.id.et_quantity);
        etWorth = (EditText) view.findViewById(R.id.et_worth);
        // A button, not a spinner, hosts the searchable pesticide picker built in
        // initPesticideSpinnerView.
        buttonPesticides = (Button) view.findViewById(R.id.sp_pesticides);
        spMaterialType = (Spinner) view.findViewById(R.id.sp_material_type);
        btnSave = (Button) view.findViewById(R.id.btnSavePop_up);
        btnCancel = (Button) view.findViewById(R.id.btnCancelPop_up);
        buttonPesticides.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        populateSpinner();
    }

    private void populateSpinner() {
        arrayMaterialType = new ArrayList<>();
        // Item ids are 0 for the prompt, PESTICIDE_ID for pesticides and -1 for others, so ids
        // match positions only for the first two.
        arrayMaterialType.add(new GenericItem(0, mActivity.getResources().getString(R.string.select_type)));
        arrayMaterialType.add(new GenericItem(PESTICIDE_ID, "Pesticides"));
        arrayMaterialType.add(new GenericItem(-1, "Others"));
        ArrayAdapterSpinner spinner = new ArrayAdapterSpinner<GenericItem>(mActivity, arrayMaterialType);
        spMaterialType.setAdapter(spinner);
        // Built once up front so spinnerWithSearchPesticide is never null when isValid reads it.
        initPesticideSpinnerView();
        spMaterialType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Compared against list positions: 1 is "Pesticides", 2 is "Others"
                int selectedMaterialType = adapterView.getSelectedItemPosition();
                if (selectedMaterialType == PESTICIDE_ID) {
                    linearLayoutSpPesticides.setVisibility(View.VISIBLE);
                    textInputLayoutNameOfItem.setVisibility(View.GONE);
                    // isValid rebuilds mItem and skips the hidden name field, so pesticide entries
                    // end up with no name either way.
                    mItem.setName(null);
                    // Creates a new search picker bound to the same button and a freshly loaded
                    // pesticide list.
                    initPesticideSpinnerView();
                } else if (selectedMaterialType == OTHER_MATERIAL_ID) {
                    linearLayoutSpPesticides.setVisibility(View.GONE);
                    // Hides and empties the typed-pesticide field so isValid cannot pick up its
                    // text, and starts the item name empty.
                    inputOtherPesti.setVisibility(View.GONE);
                    inputOtherPesti.getEditText().setText("");
                    textInputLayoutNameOfItem.setVisibility(View.VISIBLE);
                    textInputLayoutNameOfItem.getEditText().setText("");
                } else {
                    // The prompt position hides every group; isValid rejects this position before
                    // reading any of them.
                    linearLayoutSpPesticides.setVisibility(View.GONE);
                    textInputLayoutNameOfItem.setVisibility(View.GONE);
                    inputOtherPesti.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void initPesticideSpinnerView() {
        // Reads all stored Pesticide records on each call and appends an "Others" entry with id
        // -1.
        arrayPesticides = new ArrayList<>(Pesticide.listAll(Pesticide.class));
        arrayPesticides.add(new Pesticide(-1, "Others"));
        spinnerWithSearchPesticide = new SpinnerWithSearch(new SpinnerWithSearch.ItemAddCancelCallback() {
            @Override
            public void onAdd(int pesticideId) {
                // Choosing "Others" (-1) reveals the typed-pesticide field; any real pesticide
                // hides it and clears its text so a stale name is not validated later.
                if (pesticideId == -1) {
                    inputOtherPesti.setVisibility(View.VISIBLE);
                } else {
                    inputOtherPesti.setVisibility(View.GONE);
                    inputOtherPesti.getEditText().setText("");
                }
            }

            @Override
            public void onCancel() {

            }
        }, buttonPesticides, arrayPesticides, mActivity);
    }

    @Override
    public void onClick(View view) {

    }

    public interface ItemAddCancelCallback {
        void onAdd(ConfiscatedMaterialDetails mItem, String dialogString);

        void onCancel();
    }
}
