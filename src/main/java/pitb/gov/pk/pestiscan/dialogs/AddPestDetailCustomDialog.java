/*
 * Shows a modal dialog where the user picks a pest type, optionally a weed, ticks pests from a
 * searchable list and enters an affected area, then hands the result back through
 * ItemAddCancelCallback. The constructor builds and shows the dialog at once. The pest-type
 * spinner's selection listener decides which inputs are visible and reloads the pest list, and
 * that list's adapter callbacks fill addedPestArrayList. On Save, isValid rebuilds mItem and an
 * HTML summary in dialogString from the current widget state, and onAdd and dismiss run only when
 * it passes. addedPestArrayList and allPests are shared by the list callbacks, the search watcher
 * and validation, and are cleared whenever the type, weed or list changes.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterPest;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.models.parse.Pest;
import pitb.gov.pk.pestiscan.models.parse.PestType;
import pitb.gov.pk.pestiscan.models.parse.Weed;
import pitb.gov.pk.pestiscan.models.send.AddedPest;
import pitb.gov.pk.pestiscan.models.send.PestDetail;

public class AddPestDetailCustomDialog implements View.OnClickListener {
    private PestDetail mItem = new PestDetail();
    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity mActivity;
    private Spinner spPestType, spWeedSpinner;
    private ListView lvPestType;
    private TextInputLayout inputTotalAreaAffected;
    private EditText etSearchPest, etTotalAreaAffected;
    private ArrayList<PestType> mListPestType;
    private Button btnSave, btnCancel;
    /**
     * Pests the user has added in the current list: filled by the adapter's onAdd, emptied on
     * every type change or list reload, and copied into mItem only by a passing isValid.
     */
    private ArrayList<AddedPest> addedPestArrayList = new ArrayList<>();
    /**
     * HTML-tagged summary with bold labels and <br/> breaks, rebuilt by each isValid call and
     * passed to onAdd.
     */
    private StringBuilder dialogString = new StringBuilder();
    /**
     * When areaSurveyed is non-null, isValid parses it as a double and uses it as the upper bound
     * for the affected area; when it is null, no upper bound is checked.
     */
    private String areaSurveyed = null, errorAreaMessage = null, errorAreaGreaterMessage = null;
    /**
     * Unfiltered copy of the current pest list, used as the source for search filtering and for
     * unchecking a removed pest.
     */
    private List<Pest> allPests = new ArrayList<>();
    private Dialog dialog;

    public AddPestDetailCustomDialog(ItemAddCancelCallback itemAddCallback, Activity mActivity, String areaSurveyed, String errormessage) {
        this.mActivity = mActivity;
        this.areaSurveyed = areaSurveyed;
        this.errorAreaMessage = errormessage;
        itemAddCancelCallback = itemAddCallback;
        this.errorAreaGreaterMessage = errorAreaGreaterMessage;
        mItem = new PestDetail();
        // Any exception while building the dialog is printed and swallowed, so the object still
        // exists but no dialog may be showing.
        try {
            showDialogForAddItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PestDetail getItem() {
        return mItem;
    }

    public void setItem(PestDetail mItem) {
        this.mItem = mItem;
    }

    /**
     * Builds and shows the dialog for adding a pest detail
     */
    private void showDialogForAddItem() {
        View dialogLayout = mActivity.getLayoutInflater().inflate(R.layout.add_pest_pop_up, null);
        initDialogUI(dialogLayout);
        dialog = new AlertDialog.Builder(mActivity)
                .setCancelable(true)
                .setView(dialogLayout)
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Click handlers are attached once the dialog is showing and replace the ones set in
        // initDialogUI; Save closes the dialog only after isValid passes, while Cancel always
        // reports onCancel and closes.
        dialog.setOnShowListener(dialogInterface -> {
            btnSave.setOnClickListener(view -> {
                if (isValid()) {
                    itemAddCancelCallback.onAdd(mItem, dialogString.toString());
                    dialogInterface.dismiss();
                }
            });
            btnCancel.setOnClickListener(view -> {
                itemAddCancelCallback.onCancel();
                dialogInterface.dismiss();
            });
        });
        dialog.show();
        // Set after show, so back presses no longer close the dialog and only Save or Cancel can.
        dialog.setCancelable(false);
    }

    private boolean isValid() {
        // A fresh PestDetail and summary on every call, so a failed earlier attempt or a repeated
        // tap leaves no stale fields or duplicated text.
        mItem = new PestDetail();
        dialogString = new StringBuilder();
        PestType type = (PestType) spPestType.getSelectedItem();
        // Id 0 is the placeholder row added in populateSpinner; a null selection occurs when the
        // spinner never received an adapter.
        if (type == null || type.getPestTypeId() == 0) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.sp_pest_type_error), 2);
            return false;
        } else if (type.getPestTypeId() == -2) {
            mItem.setPestTypeId(type.getPestTypeId());
            mItem.setPestTypeName(type.getPestTypeName());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.pest_type) + "</b> : ").append(type.getPestTypeName());
            return true;
        } else  {
            if (spWeedSpinner.getVisibility() == View.VISIBLE) {
                Weed weed = (Weed) spWeedSpinner.getSelectedItem();
                // Position 0 is the select-weed placeholder inserted by populateWeedList.
                if (spWeedSpinner.getSelectedItemPosition() == 0) {
                    ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.sp_weed_type_error), 2);
                    return false;
                }
                mItem.setWeedId(weed.getWeedTypeId());
                mItem.setWeedName(weed.getWeedTypeName());
            }
            mItem.setPestTypeId(type.getPestTypeId());
            mItem.setPestTypeName(type.getPestTypeName());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.pest_type) + "</b> : ").append(type.getPestTypeName() + "<br/>");
            // At least one pest must have been added from the list; the type text has already been
            // appended, but a false return discards it on the next attempt.
            if (addedPestArrayList.size() == 0) {
                ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.added_pest_error), 2);
                return false;
            }
            mItem.setAddedPests(addedPestArrayList);
        }
        // Rejects empty input, "0", a lone "." and any value that parses to zero; for example,
        // "0.00" passes the string tests, but parseDouble gives 0.0, so it is rejected.
        if (etTotalAreaAffected.getText().toString().length() == 0
                || etTotalAreaAffected.getText().toString().equals(String.valueOf(0))
                || etTotalAreaAffected.getText().toString().equals(".")
                || (Double.parseDouble(etTotalAreaAffected.getText().toString()) == 0.0)) {
            ((BaseActivity) mActivity).showToast(mActivity.getResources().getString(R.string.valid_effected_area), 2);
            return false;
        } else if (areaSurveyed != null) {
            // The affected area may not exceed the surveyed area: with areaSurveyed "5", entering
            // "6" gives 5 < 6 and shows errorAreaMessage, while "5" is accepted.
            if (Double.valueOf(areaSurveyed) < Double.parseDouble(etTotalAreaAffected.getText().toString())) {
                ((BaseActivity) mActivity).showToast(errorAreaMessage, 2);
                return false;
            } else {
                mItem.setTotalAreaAffected(etTotalAreaAffected.getText().toString().trim());
                dialogString.append("<b>" + mActivity.getResources().getString(R.string.total_area_affected_by_pest) + "</b> : ").append(mItem.getTotalAreaAffected());
            }
        } else {
            mItem.setTotalAreaAffected(etTotalAreaAffected.getText().toString().trim());
            dialogString.append("<b>" + mActivity.getResources().getString(R.string.total_area_affected_by_pest) + "</b> : ").append(mItem.getTotalAreaAffected());
        }
        return true;
    }

    private void initDialogUI(View dialogLayout) {
        etTotalAreaAffected = dialogLayout.findViewById(R.id.et_total_area_affected);
        inputTotalAreaAffected = dialogLayout.findViewById(R.id.total_area_affected);
        spWeedSpinner = dialogLayout.findViewById(R.id.sp_weed_selected);
        etSearchPest = dialogLayout.findViewById(R.id.et_search_pest);
        btnCancel = dialogLayout.findViewById(R.id.btnCancelPop_up);
        lvPestType = dialogLayout.findViewById(R.id.lv_pest_type);
        spPestType = dialogLayout.findViewById(R.id.sp_pest_type);
        btnSave = dialogLayout.findViewById(R.id.btnSavePop_up);
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        populateSpinner();
    }

    private void populateSpinner() {
        // Loads every stored PestType, with the placeholder (id 0) first and a "None" entry (id
        // -2) last; this happens only when at least one type exists, otherwise the spinner gets no
        // adapter.
        mListPestType = new ArrayList<>(PestType.listAll(PestType.class));
        if (mListPestType != null && mListPestType.size() > 0) {
            mListPestType.add(0, new PestType(0, mActivity.getResources().getString(R.string.select_pest_type)));
            mListPestType.add(mListPestType.size(), new PestType(-2, "None"));
            ArrayAdapterSpinner mArrayAdapterSpinner = new ArrayAdapterSpinner<>(mActivity, mListPestType);
            spPestType.setAdapter(mArrayAdapterSpinner);
        }
        spPestType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any change of pest type discards pests added under the previous type.
                addedPestArrayList.clear();
                PestType item = (PestType) spPestType.getSelectedItem();
                // Four cases: -2 hides all inputs, id 3 goes through the weed spinner before any
                // pests are listed, other nonzero ids list pests of that type directly, and the
                // placeholder shows only the area field.
                if (item.getPestTypeId() == -2) {
                    lvPestType.setVisibility(View.GONE);
                    etSearchPest.setVisibility(View.GONE);
                    spWeedSpinner.setVisibility(View.GONE);
                    etTotalAreaAffected.setVisibility(View.GONE);
                    inputTotalAreaAffected.setVisibility(View.GONE);
                } else if (item.getPestTypeId() != 0 && item.getPestTypeId() == 3) {
                    populateWeedList(item);
                    lvPestType.setVisibility(View.GONE);
                    etSearchPest.setVisibility(View.GONE);
                    spWeedSpinner.setVisibility(View.VISIBLE);
                    etTotalAreaAffected.setVisibility(View.VISIBLE);
                    inputTotalAreaAffected.setVisibility(View.VISIBLE);
                } else if (item.getPestTypeId() != 0) {
                    lvPestType.setVisibility(View.VISIBLE);
                    populatePestList(item, false);
                    spWeedSpinner.setVisibility(View.GONE);
                    etSearchPest.setVisibility(View.VISIBLE);
                    etTotalAreaAffected.setVisibility(View.VISIBLE);
                    inputTotalAreaAffected.setVisibility(View.VISIBLE);
                } else {
                    spWeedSpinner.setVisibility(View.GONE);
                    etSearchPest.setVisibility(View.GONE);
                    lvPestType.setVisibility(View.GONE);
                    etTotalAreaAffected.setVisibility(View.VISIBLE);
                    inputTotalAreaAffected.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void populateWeedList(PestType pestType) {
        ArrayList<Weed> mListWeedType = new ArrayList<>(Weed.listAll(Weed.class));
        // The weed placeholder at position 0 is what isValid and the listener below treat as no
        // weed chosen.
        mListWeedType.add(0, new Weed(0, mActivity.getResources().getString(R.string.select_weeds_type)));
        ArrayAdapterSpinner mArrayAdapterSpinner = new ArrayAdapterSpinner<>(mActivity, mListWeedType);
        spWeedSpinner.setAdapter(mArrayAdapterSpinner);

        spWeedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selecting a real weed reloads the pest list filtered by that weed; returning to
                // the placeholder hides the list and the search box.
                if (position > 0) {
                    populatePestList(pestType, true);
                    spWeedSpinner.setVisibility(View.VISIBLE);
                    lvPestType.setVisibility(View.VISIBLE);
                    etSearchPest.setVisibility(View.VISIBLE);
                } else {
                    spWeedSpinner.setVisibility(View.VISIBLE);
                    lvPestType.setVisibility(View.GONE);
                    etSearchPest.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void populatePestList(PestType pestType, boolean ByWeeds) {
        ArrayList<Pest> pestList = new ArrayList<>();
        pestList.clear();
        allPests.clear();
        // Reloading the list also drops added pests and clears the entered area, so neither
        // carries over from a different type or weed.
        addedPestArrayList.clear();
        etTotalAreaAffected.setText("");
        if (ByWeeds) {
            Weed selectedWeed = (Weed) spWeedSpinner.getSelectedItem();
            // Pests are looked up by weed_type_id on the weed path and by pest_type_id otherwise,
            // and an "Others" entry with id -1 is appended in both cases.
            pestList.addAll(Pest.find(Pest.class, "weed_type_id=?", String.valueOf(selectedWeed.getWeedTypeId())));
            pestList.add(pestList.size(), new Pest(-1, "Others"));
        } else {
            pestList.addAll(Pest.find(Pest.class, "pest_type_id=?", String.valueOf(pestType.getPestTypeId())));
            pestList.add(pestList.size(), new Pest(-1, "Others"));
        }

        ArrayAdapterPest mArrayAdapterPest = new ArrayAdapterPest(mActivity, pestList, new ArrayAdapterPest.AddPestItem() {

            @Override
            public void onAdd(AddedPest item) {
                // Null items are ignored; each non-null item is appended without checking for an
                // existing entry of the same pest.
                if (item != null) {
                    addedPestArrayList.add(item);
                    if (item.getAffectedAreaPest() != null) {
                        if (item.getAffectedAreaPest().trim().length() != 0) {
                        }
                    }
                }
            }

            @Override
            public void onRemoved(Pest item) {
                if (item != null) {
                    // Unchecks the pest in the unfiltered list so a later search shows it
                    // unticked, then removes the first AddedPest with the same id.
                    for (Pest pest : allPests) {
                        if (pest.getPId() == item.getPId()) {
                            pest.setChecked(false);
                            break;
                        }
                    }
                    for (AddedPest pest : addedPestArrayList) {
                        if (pest.getpId() == item.getPId()) {
                            addedPestArrayList.remove(pest);
                            // Returning right after remove ends the for-each before its iterator
                            // advances over the changed list, which could otherwise throw
                            // ConcurrentModificationException.
                            return;
                        }

                    }
                }
            }

        }, areaSurveyed, errorAreaMessage);
        lvPestType.setAdapter(mArrayAdapterPest);
        // allPests is filled after the adapter is built and keeps the full list that the adapter
        // filters against.
        allPests.addAll(pestList);

        etSearchPest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change filters the adapter by the typed text against the full allPests
                // list.
                mArrayAdapterPest.filter(s.toString(), allPests);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /*Callback for the added or cancelled pest detail*/
    public interface ItemAddCancelCallback {
        /**
         * Receives the validated detail together with its HTML summary string.
         */
        void onAdd(PestDetail item, final String dialogString);

        void onCancel();
    }
}
