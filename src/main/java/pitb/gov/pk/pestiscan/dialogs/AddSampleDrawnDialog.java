/*
 * Shows a modal form for recording one drawn pesticide sample and hands the result back through
 * ItemAddCancelCallback. The constructor inflates the layout, finds the views, fills the type and
 * firm spinners and the searchable product and brand pickers from locally stored lists, and then
 * shows the dialog. Picking a type narrows the product list, and picking a product rebuilds the
 * brand picker. Date pickers set flags and button tags, and the nested ingredient dialog adds to a
 * shared list. On Save, isValid checks every field in a fixed order and writes the values into the
 * shared SampleDrawn while building an HTML summary; only a full pass calls onAdd and dismisses.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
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
import pitb.gov.pk.pestiscan.helpers.customviews.SpinnerBrandWithSearch;
import pitb.gov.pk.pestiscan.helpers.customviews.SpinnerProductWithSearch;
import pitb.gov.pk.pestiscan.models.parse.Brand;
import pitb.gov.pk.pestiscan.models.parse.Firm;
import pitb.gov.pk.pestiscan.models.parse.NewPesticideName;
import pitb.gov.pk.pestiscan.models.parse.NewProduct;
import pitb.gov.pk.pestiscan.models.send.AddActiveIngredient;
import pitb.gov.pk.pestiscan.models.send.SampleDrawn;

/**
 * Acts as the click listener for the ingredient and date buttons. Save and Cancel get their own
 * listeners once the dialog is shown.
 */
public class AddSampleDrawnDialog implements View.OnClickListener {

    private TextInputLayout inputOtherPesti;
    private ItemAddCancelCallback itemAddCancelCallback;
    private EditText etBatchNo, etRegistrationNo, etNameOfFormulator, etNameOfImporter, etFullSampleData;
    private Button btnSave, btnCancel, btnPesticidesName, btnDateOfManufacturing, btnDateOfExpiry, btnBrandName, btnDateOfTest, btnActiveIngredient;
    private Spinner spFirmName, spType;
    /**
     * Each flag turns true only when its picker returns a non-blank display date, and isValid
     * rejects the form while any of them is false.
     */
    private boolean isDateOfTest = false, isManufacturerDateSelected, isDateOfExpiry;
    /**
     * Rebuilt from scratch on every isValid call, so pressing Save again after a failed check does
     * not repeat earlier lines.
     */
    private StringBuilder dialogString = new StringBuilder();
    private ArrayAdapterSpinner firmNameArrayAdapter, brandArrayAdapter;
    /**
     * Indexes match the firm spinner positions because the adapter is built from this same list,
     * with the placeholder at index 0.
     */
    private ArrayList<Firm> arrayListFirmName;
    private ArrayList<Brand> brandArrayList;
    private ArrayList<NewProduct> pesticideArrayList;
    /**
     * Holds the placeholder at index 0 (id 0), so a spinner position can be used directly as an
     * index here.
     */
    private ArrayList<NewPesticideName> pesticideTypesArrayList;
    /**
     * Entries are appended by the nested ingredient dialog and none are removed in this class;
     * isValid passes this same list to the sample.
     */
    private ArrayList<AddActiveIngredient> addActiveIngredientArrayList = new ArrayList<>();
    /**
     * Filled field by field in isValid; the same instance is passed to onAdd.
     */
    private SampleDrawn sampleDrawn;
    private Dialog dialog;
    private SpinnerProductWithSearch spinnerWithSearchPesticide = null;
    /**
     * Replaced by a new instance each time a product is picked, and isValid reads whichever
     * instance is current.
     */
    private SpinnerBrandWithSearch spinnerWithSearchBrand = null;
    private Activity mActivity;

    /**
     * The dialog appears as soon as the object is built. Any exception while building it is only
     * printed, so the caller still gets an object.
     */
    public AddSampleDrawnDialog(ItemAddCancelCallback itemAddCancelCallback, Activity mActivity) {
        this.mActivity = mActivity;
        this.sampleDrawn = new SampleDrawn();
        this.itemAddCancelCallback = itemAddCancelCallback;
        try {
            showDialogForAddItem();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SampleDrawn getSampleDrawn() {
        return sampleDrawn;
    }

    /**
     * Swapping the instance before Save makes isValid write into, and onAdd return, the new
     * object.
     */
    public void setSampleDrawn(SampleDrawn sampleDrawn) {
        this.sampleDrawn = sampleDrawn;
    }

    /**
     * onAdd receives the filled sample and an HTML summary built from labelled "<b>…</b> :
     * value<br/>" lines; onCancel fires when the Cancel button is pressed.
     */
    public interface ItemAddCancelCallback {
        void onAdd(SampleDrawn sampleDrawn, String dialogString);

        void onCancel();
    }

    private void showDialogForAddItem() {
        View view = mActivity.getLayoutInflater()
                .inflate(R.layout.add_pesticide_monitering_details_pop_up, null);
        initDialogUi(view);
        dialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .create();
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // These listeners replace the ones set to this in initDialogUi. A failed check leaves the
        // dialog open with a toast, and only a passing isValid reaches onAdd and the dismiss.
        dialog.setOnShowListener(d -> {

            btnSave.setOnClickListener(v -> {
                if (isValid()) {
                    itemAddCancelCallback.onAdd(sampleDrawn, dialogString.toString());
                    d.dismiss();
                }
            });

            btnCancel.setOnClickListener(v -> {
                itemAddCancelCallback.onCancel();
                d.dismiss();
            });
        });
        // Back press and outside taps cannot close the dialog, so it closes only through Save or
        // Cancel.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stops at the first failing field with a toast and returns false. Fields checked before that
     * point have already been written into sampleDrawn.
     */
    private boolean isValid() {
        dialogString = new StringBuilder();
        // Position 0 is the "select type" placeholder, so it counts as no choice.
        if (spType.getSelectedItemPosition() == 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.sp_type_error), 2);
            return false;
        } else {
            sampleDrawn.setNewPesticideId(pesticideTypesArrayList.get(spType.getSelectedItemPosition()).getNewPesticideId());
            sampleDrawn.setNewPesticideName(pesticideTypesArrayList.get(spType.getSelectedItemPosition()).getNewPesticideName());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.pest_type) + "</b> : ").append(sampleDrawn.getNewPesticideName() + "<br/>");
        }
        // The other-pesticide input is visible only after the "Others" product (id -1) was picked.
        // In that case the typed name is the product, with product id -1.
        if (inputOtherPesti.getVisibility() == View.VISIBLE) {
            if (!Utils.isTextFilled(inputOtherPesti.getEditText())) {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.enter_pesticide_name), 2);
                return false;
            } else {
                sampleDrawn.setNewProductId("-1");
                sampleDrawn.setNewProductName(inputOtherPesti.getEditText().getText().toString().trim());
                // Only '<' is escaped in typed text, so the value cannot open a tag in the HTML
                // summary.
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.pesticide_name) + "</b> : ").append(sampleDrawn.getNewProductName().replace("<", "&lt;") + "<br/>");
            }
        } else if (spinnerWithSearchPesticide.getParsedString().length() == 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.sp_pesticide_name), 2);
            return false;
        } else {
            sampleDrawn.setNewProductName(spinnerWithSearchPesticide.getParsedString());
            sampleDrawn.setNewProductId(String.valueOf(spinnerWithSearchPesticide.getPestId()));
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.pesticide_name) + "</b> : ").append(sampleDrawn.getNewProductName() + "<br/>");
        }

        if (spinnerWithSearchBrand.getParsedString().length() == 0) {
            ((BaseActivity) mActivity).showToast(((BaseActivity) mActivity).getResources().getString(R.string.sp_brand_error), 2);
            return false;
        } else {
            sampleDrawn.setBrandName(spinnerWithSearchBrand.getParsedString());
            sampleDrawn.setBrandId(spinnerWithSearchBrand.getPestId());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.brand_name) + "</b> : ").append(sampleDrawn.getBrandName() + "<br/>");
        }

        // Removing every '0' rejects batch numbers made only of zeros: "000" becomes "" and fails,
        // while "0012" becomes "12" and passes. An empty field also fails here.
        if (etBatchNo.getText().toString().replace(String.valueOf(0), "").length() == 0 || !Utils.isTextFilled(etBatchNo)) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.et_batch_error), 2);
            return false;
        } else {
            sampleDrawn.setBatchNo(etBatchNo.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.batch_no) + "</b> : ").append(sampleDrawn.getBatchNo().replace("<", "&lt;") + "<br/>");
        }
        // Same all-zeros test as the batch number; an empty field also leaves length 0 and fails.
        if (etRegistrationNo.getText().toString().replace(String.valueOf(0), "").length() == 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.registration_no_error), 2);
            return false;
        } else {
            sampleDrawn.setRegistrationNo(etRegistrationNo.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.registration_no) + "</b> : ").append(sampleDrawn.getRegistrationNo().replace("<", "&lt;") + "<br/>");
        }
        // Position 0 is the placeholder. The "None" entry (id -2) at the end is accepted as a
        // valid firm.
        if (spFirmName.getSelectedItemPosition() == 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.firm_name_error), 2);
            return false;
        } else {
            sampleDrawn.setFirmName(arrayListFirmName.get(spFirmName.getSelectedItemPosition()).getFirmName());
            sampleDrawn.setFirmId(arrayListFirmName.get(spFirmName.getSelectedItemPosition()).getFirmId());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.firm_name) + "</b> : ").append(sampleDrawn.getFirmName() + "<br/>");
        }
        // Passes only when Utils.isValidName returns true for the trimmed text.
        if (!Utils.isTextFilled(etNameOfImporter) || !Utils.isValidName(etNameOfImporter.getText().toString().trim())) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.importer_no_error), 2);
            return false;
        } else {
            sampleDrawn.setNameOfImporter(etNameOfImporter.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.importer_name) + "</b> : ").append(sampleDrawn.getNameOfImporter() + "<br/>");
        }
        if (!Utils.isTextFilled(etNameOfFormulator) || !Utils.isValidName(etNameOfFormulator.getText().toString().trim())) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.formulator_no_error), 2);
            return false;
        } else {
            sampleDrawn.setNameOfFormulater(etNameOfFormulator.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.formulator_name) + "</b> : ").append(sampleDrawn.getNameOfFormulater() + "<br/>");
        }

        // At least one active ingredient is required. The list is handed to the sample as the same
        // object.
        if (addActiveIngredientArrayList == null || addActiveIngredientArrayList.size() <= 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.add_active_ingredient), 2);
            return false;
        } else {
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.total_active_ingredient) + "</b> : ").append(addActiveIngredientArrayList.size() + "<br/>");
            sampleDrawn.setActiveIngredients(addActiveIngredientArrayList);
        }

        if (!isManufacturerDateSelected) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.manufacturing_no_error), 2);
            return false;
        } else {
            // The tag holds the date value from the picker callback, while the button text holds
            // its display form, which goes into the summary.
            sampleDrawn.setDateOfManufacturing((String) btnDateOfManufacturing.getTag());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.date_of_manufacture) + "</b> : ").append(btnDateOfManufacturing.getText().toString().trim() + "<br/>");
        }
        if (!isDateOfTest) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.test_no_error), 2);
            return false;
        } else {
            sampleDrawn.setDateOfTest((String) btnDateOfTest.getTag());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.date_of_test) + "</b> : ").append(btnDateOfTest.getText().toString().trim() + "<br/>");
        }

        if (!isDateOfExpiry) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.date_no_error), 2);
            return false;
        } else {
            sampleDrawn.setDateOfExpiry((String) btnDateOfExpiry.getTag());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.date_of_expiry) + "</b> : ").append(btnDateOfExpiry.getText().toString().trim() + "<br/>");
        }

        // Sample quantity must not be all zeros, must be filled, and must contain no character
        // that Utils.isSpecialCharAvailable flags.
        if (etFullSampleData.getText().toString().replace("0", "").length() == 0 || !Utils.isTextFilled(etFullSampleData) || Utils.isSpecialCharAvailable(etFullSampleData.getText().toString())) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.sample_quantity_error), 2);
            return false;
        } else {
            sampleDrawn.setSampleQuantity(etFullSampleData.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.sample_quantity) + "</b> : ").append(sampleDrawn.getSampleQuantity() + "<br/>");
        }

        dialogString.deleteCharAt(dialogString.length() - 1);
        return true;
    }

    private void initDialogUi(View view) {
        // The date fields are Buttons that open a picker rather than text inputs.
        btnDateOfManufacturing = view.findViewById(R.id.et_date_of_manufacturing);
        etNameOfFormulator = view.findViewById(R.id.et_name_of_formulator);
        etNameOfImporter = view.findViewById(R.id.et_name_of_importer);
        etFullSampleData = view.findViewById(R.id.et_full_sample_data);
        etRegistrationNo = view.findViewById(R.id.et_registration_no);
        btnDateOfExpiry = view.findViewById(R.id.et_date_of_expiry);
        btnDateOfTest = view.findViewById(R.id.et_date_of_test);
        etBatchNo = view.findViewById(R.id.et_batch_no);
        spType = view.findViewById(R.id.sp_type);
        btnSave = view.findViewById(R.id.btnSavePop_up);
        spFirmName = view.findViewById(R.id.sp_firm_name);
        btnCancel = view.findViewById(R.id.btnCancelPop_up);
        btnBrandName = view.findViewById(R.id.btn_brand_name);
        btnPesticidesName = view.findViewById(R.id.btn_pesticides_name);
        btnActiveIngredient = view.findViewById(R.id.btn_active_ingredient);
        inputOtherPesti = view.findViewById(R.id.input_other_pesti);

        // Save and Cancel are set to this only until the dialog is shown; onClick has no case for
        // them.
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnBrandName.setOnClickListener(this);
        btnDateOfTest.setOnClickListener(this);
        btnDateOfExpiry.setOnClickListener(this);
        btnPesticidesName.setOnClickListener(this);
        btnActiveIngredient.setOnClickListener(this);
        btnDateOfManufacturing.setOnClickListener(this);
        // Must run after the views above are found, because it sets adapters on them and captures
        // inputOtherPesti and btnBrandName.
        populateSpinner();
    }

    private void populateSpinner() {

        // Copies the stored types and inserts the placeholder at index 0 with id 0.
        pesticideTypesArrayList = new ArrayList<>(NewPesticideName.listAll(NewPesticideName.class));
        pesticideTypesArrayList.add(0, new NewPesticideName(0, mActivity.getResources().getString(R.string.select_type)));
        ArrayAdapterSpinner pesticidesTypeAdapter =
                new ArrayAdapterSpinner<>(mActivity, pesticideTypesArrayList);
        spType.setAdapter(pesticidesTypeAdapter);

        pesticideArrayList = new ArrayList<>();
        // Starts with every stored product plus "Others" (id -1) at the end. The list is replaced
        // once a type is selected.
        pesticideArrayList = new ArrayList<>(NewProduct.listAll(NewProduct.class));
        pesticideArrayList.add(new NewProduct(-1, "Others"));
        // The searchable product picker is bound to btnPesticidesName and reports the chosen
        // product id through onAdd.
        spinnerWithSearchPesticide = new SpinnerProductWithSearch(new SpinnerProductWithSearch.ItemAddCancelCallback() {
            @Override
            public void onAdd(int pestId) {
                // -1 is the "Others" entry, which asks for a typed pesticide name
                if (pestId == -1) {
                    // With this input visible, isValid takes the typed name instead of the picker
                    // selection.
                    inputOtherPesti.setVisibility(View.VISIBLE);
                } else {
                    inputOtherPesti.setVisibility(View.GONE);
                }
                brandArrayList.clear();
                // getBrandList loads every stored Brand, whatever product was picked.
                brandArrayList = getBrandList(pestId);
                // "None" (id -2) is appended as the last brand choice.
                brandArrayList.add(brandArrayList.size(), new Brand(-2, "None"));
                // Binds a fresh brand picker to the same button with the rebuilt list; its
                // callbacks do nothing, and the choice is read later through getParsedString.
                spinnerWithSearchBrand = new SpinnerBrandWithSearch(new SpinnerBrandWithSearch.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(int brandId) {
                    }

                    @Override
                    public void onCancel() {

                    }
                }, btnBrandName, brandArrayList, mActivity);
            }

            @Override
            public void onCancel() {

            }
        }, btnPesticidesName, pesticideArrayList, mActivity);

        spinnerWithSearchBrand = new SpinnerBrandWithSearch(new SpinnerBrandWithSearch.ItemAddCancelCallback() {
            @Override
            public void onAdd(int brandId) {

            }

            @Override
            public void onCancel() {

            }
        }, btnBrandName, brandArrayList, mActivity);

        // Copies the stored firms, then adds the placeholder at index 0 (id 0) and "None" (id -2)
        // at the end.
        arrayListFirmName = new ArrayList<>(Firm.listAll(Firm.class));
        arrayListFirmName.add(0, new Firm(0, mActivity.getResources().getString(R.string.select_firm_name)));
        arrayListFirmName.add(arrayListFirmName.size(), new Firm(-2, "None"));
        firmNameArrayAdapter = new ArrayAdapterSpinner<Firm>(mActivity, arrayListFirmName);
        spFirmName.setAdapter(firmNameArrayAdapter);

        brandArrayList = new ArrayList<>();

        // The type listener is attached only after the product picker exists, because its handler
        // calls setList on it.
        onClickListeners();
    }

    private void onClickListeners() {

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A type change replaces the product list and hides the typed-name input, so an
                // earlier "Others" choice no longer applies.
                pesticideArrayList.clear();
                pesticideArrayList = getPesticideList(position);
                spinnerWithSearchPesticide.setList(pesticideArrayList);
                inputOtherPesti.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Uses the spinner position to look up the type id and queries products whose
     * new_pesticide_names_id equals it. "Others" is added only when at least one product matches,
     * so a type with no products gives an empty list. Any exception leaves an empty list.
     */
    private ArrayList<NewProduct> getPesticideList(int pestTypeId) {
        ArrayList<NewProduct> list = new ArrayList<>();
        try {
            list = new ArrayList<>(NewProduct.find(NewProduct.class, "new_pesticide_names_id = ?", String.valueOf(pesticideTypesArrayList.get(pestTypeId).getNewPesticideId())));
            if (list.size() > 0)
                list.add(new NewProduct(-1, "Others"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Returns all stored brands, or an empty list if loading throws.
     */
    private ArrayList<Brand> getBrandList(int position) {
        ArrayList<Brand> list = new ArrayList<>();
        try {
            list = new ArrayList<>(Brand.listAll(Brand.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }


    @Override
    public void onClick(View view) {
        // Only the ingredient button and the three date buttons are handled; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_active_ingredient:
                // Disabled until the nested dialog reports add or cancel, so a second ingredient
                // dialog cannot be opened over the first.
                btnActiveIngredient.setEnabled(false);
                new AddActiveIngredientDialog(new AddActiveIngredientDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(AddActiveIngredient addActiveIngredient, String str) {
                        btnActiveIngredient.setEnabled(true);
                        addActiveIngredientArrayList.add(addActiveIngredient);
                        // The button label shows the running count, for example "( 2)" after two
                        // additions.
                        btnActiveIngredient.setText(mActivity.getResources().getText(R.string.add_active_ingredient) + " ( " + addActiveIngredientArrayList.size() + ")");
                    }

                    @Override
                    public void onCancel() {
                        btnActiveIngredient.setEnabled(true);
                    }
                }, getTotalAddedPercentageActiveIngredient(), mActivity);

                break;

            case R.id.et_date_of_expiry:
                Utils.showDatePicker(false, (BaseActivity) mActivity, (date, displayDate) -> {
                    // A blank display date leaves the button, tag and flag unchanged, so the date
                    // still counts as unselected.
                    if (displayDate.trim().length() > 0) {
                        btnDateOfExpiry.setText(displayDate);
                        btnDateOfExpiry.setTag(date);
                        isDateOfExpiry = true;
                    }
                });

                break;

            case R.id.et_date_of_manufacturing:
                Utils.showDatePicker((BaseActivity) mActivity, (date, displayDate) -> {
                    if (displayDate.trim().length() > 0) {
                        btnDateOfManufacturing.setText(displayDate);
                        btnDateOfManufacturing.setTag(date);
                        isManufacturerDateSelected = true;
                    }
                });

                break;

            case R.id.et_date_of_test:
                Utils.showDatePicker(false, (BaseActivity) mActivity, (date, displayDate) -> {
                    if (displayDate.trim().length() > 0) {
                        btnDateOfTest.setText(displayDate);
                        btnDateOfTest.setTag(date);
                        isDateOfTest = true;
                    }
                });
                break;
        }
    }

    /**
     * Sums the percentage strings of the added ingredients, for example "25" and "30.5" give 55.5.
     * An empty list gives 0, and a value that does not parse throws NumberFormatException.
     */
    private float getTotalAddedPercentageActiveIngredient() {
        float persentage = 0f;

        if (addActiveIngredientArrayList == null
                || addActiveIngredientArrayList.size() == 0) {
            return persentage;
        } else {
            for (AddActiveIngredient addActiveIngredientSE : addActiveIngredientArrayList) {
                persentage = persentage + Float.valueOf(addActiveIngredientSE.getPercentageActiveIngredient());
            }
        }
        return persentage;
    }

}
