/*
 * Turns a plain Button into a searchable single-choice picker over NewProduct items. A click
 * builds a fresh dialog body (search field, result list, "No Results Found" label) and opens it in
 * a Dialog. Typing refills the filtered list from the full list. Tapping a row stores the
 * product's name and id, relabels the button and reports the id through ItemAddCancelCallback.
 * listOriginal holds every item and listFiltered backs the adapter, so initOnClick must build the
 * adapter before show opens the dialog. The filtered list is replaced by a fresh full copy
 * whenever the dialog closes.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Globals;
import pitb.gov.pk.pestiscan.models.parse.NewProduct;

public class SpinnerProductWithSearch implements View.OnClickListener, TextWatcher {
    private Globals mGlobal;

    private ItemAddCancelCallback itemAddCancelCallback;
    private Button buttonSpinnerWithSearch = null;
    private LinearLayout linearLayout = null;
    private EditText editText = null;
    private ListView listView = null;
    private TextView textView = null;
    private Spinner outletType;
    private ArrayAdapterSpinnerWithSearch adapterSpinnerWithSearch = null;
    /**
     * Full item set, kept by reference to the caller's list rather than copied; this class only
     * iterates and copies it.
     */
    private ArrayList<NewProduct> listOriginal = null;
    /**
     * Rows currently on screen. The adapter built in initOnClick wraps this same object, so
     * onTextChanged clears and refills it in place instead of reassigning it.
     */
    private ArrayList<NewProduct> listFiltered = null;
    /**
     * Trimmed name of the chosen product, which the adapter compares against to tick a row. It is
     * "" before any choice and null after setList.
     */
    private String selectedValue = null;
    private Dialog dialogSpinnerDialog = null;
    /**
     * Untrimmed name of the chosen product: "" until something is picked, and again after setList.
     */
    private String parsedString = null;
    /**
     * Id of the chosen product, 0 while nothing is chosen.
     */
    private int pestId=0;

    /**
     * A null list becomes an empty one, and the filtered list starts as a separate copy so
     * filtering never alters the caller's list. Registering as the button's click listener is all
     * the wiring needed for the picker to open on tap.
     */
    public SpinnerProductWithSearch(ItemAddCancelCallback itemAddCancelCallback, Button buttonSpinnerWithSearch, ArrayList<NewProduct> list, Activity activity) {
        mGlobal = Globals.getInstance(activity);
        this.buttonSpinnerWithSearch = buttonSpinnerWithSearch;
        if (list == null) {
            list = new ArrayList<NewProduct>();
        }
        this.listOriginal = list;
        this.listFiltered = new ArrayList<NewProduct>(this.listOriginal);

        this.buttonSpinnerWithSearch.setText(mGlobal.mActivity.getResources().getString(R.string.select_pesticides));
        this.buttonSpinnerWithSearch.setOnClickListener(this);

        selectedValue = "";
        parsedString = "";
        this.itemAddCancelCallback=itemAddCancelCallback;
    }

    /**
     * Swaps in a new item set and clears any prior selection: name null, id 0, parsed name "",
     * button back to the prompt. The next click rebuilds the adapter from the new list.
     */
    public void setList(ArrayList<NewProduct> list) {
        if (list == null) {
            list = new ArrayList<NewProduct>();
        }
        this.listOriginal = list;
        this.listFiltered = new ArrayList<NewProduct>(this.listOriginal);

        this.selectedValue = null;
        setPestId(0);
        setParsedString("");
        this.buttonSpinnerWithSearch.setText(mGlobal.mActivity.getResources().getString(R.string.select_pesticides));
    }

    public Button getButton() {
        return this.buttonSpinnerWithSearch;
    }

    public String getSelectedValue() {
        return this.selectedValue;
    }

    public void setPestId(int pestId) { this.pestId=pestId; }

    public int getPestId() { return this.pestId; }

    public String getParsedString() {
        return this.parsedString;
    }

    public void setParsedString(String parsedString) {
        this.parsedString = parsedString;
    }

    /**
     * Views are rebuilt on every click, so a reopened dialog starts with an empty search field and
     * the full list. With an empty full list initOnClick only prompts, and no dialog opens.
     */
    public void onClick(View v) {
        initOnClick();
        if (this.listOriginal.size() > 0) {
            show();
        }
    }

    private void initOnClick() {
        // The empty case casts the activity to BaseActivity to show a toast, so the picker must be
        // hosted by a BaseActivity or this cast throws.
        if (this.listOriginal.size() == 0) {
            ((BaseActivity) mGlobal.mActivity).showToast(mGlobal.mActivity.getResources().getString(R.string.select_pest_type), 2);
        } else {
            this.linearLayout = new LinearLayout(this.mGlobal.mContext);
            this.editText = new EditText(this.mGlobal.mContext);
            this.listView = new ListView(this.mGlobal.mContext);
            this.textView = new TextView(this.mGlobal.mContext);
            this.linearLayout.setOrientation(LinearLayout.VERTICAL);
            this.linearLayout.setBackgroundColor(Color.WHITE);
            this.linearLayout.addView(this.editText);
            this.linearLayout.addView(this.listView);
            this.linearLayout.addView(this.textView);
            // The search field spans the width and is 10% of mScreenWidth tall, truncated; for
            // example, 1080 gives 108 px.
            LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.mGlobal.mScreenWidth * 0.1D));
            this.editText.setLayoutParams(layoutParamsParent);
            this.editText.setHint(this.mGlobal.mActivity.getString(R.string.search_pesticide));
            // The picker itself is the watcher, so every edit runs onTextChanged, which reads this
            // editText.
            this.editText.addTextChangedListener(this);
            this.listView.setCacheColorHint(Color.TRANSPARENT);
            // The adapter wraps the current listFiltered object, so notifyDataSetChanged only
            // reflects the filter while that same object is mutated.
            this.adapterSpinnerWithSearch = new ArrayAdapterSpinnerWithSearch(this.listFiltered);
            this.listView.setAdapter(this.adapterSpinnerWithSearch);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes listFiltered, which lines up with the visible rows because
                    // the adapter is backed by that list.
                    SpinnerProductWithSearch.this.selectedValue = SpinnerProductWithSearch.this.listFiltered.get(position).getNewProductName().trim();
                    setPestId(SpinnerProductWithSearch.this.listFiltered.get(position).getNewProductId());
                    setParsedString(SpinnerProductWithSearch.this.listFiltered.get(position).getNewProductName());
                    Log.v("license","*");
                    SpinnerProductWithSearch.this.buttonSpinnerWithSearch.setText(SpinnerProductWithSearch.this.selectedValue);
                    // The callback fires after the stored id, names and button text are updated,
                    // so a listener calling getPestId sees the new choice.
                    itemAddCancelCallback.onAdd(SpinnerProductWithSearch.this.listFiltered.get(position).getNewProductId());
                    // Resets to a full copy before dismissing; onDismiss does the same, so either
                    // path leaves the next opening unfiltered.
                    SpinnerProductWithSearch.this.listFiltered = new ArrayList<NewProduct>(SpinnerProductWithSearch.this.listOriginal);
                    SpinnerProductWithSearch.this.dialogSpinnerDialog.dismiss();
                }
            });
            this.textView.setText("No Results Found");
            this.textView.setPadding(10, 10, 10, 10);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setTextSize(22.0F);
            // In this branch the full list is non-empty, so the label starts hidden; onTextChanged
            // toggles it afterwards.
            if (this.listOriginal.size() > 0) {
                this.textView.setVisibility(View.GONE);
            }
        }
    }

    private void show() {
        // A new Dialog is made on each show, holding the layout from the preceding initOnClick;
        // without that call, linearLayout would be null or left over from the last opening.
        this.dialogSpinnerDialog = new Dialog(this.mGlobal.mContext, android.R.style.Theme_Dialog);
        this.dialogSpinnerDialog.setTitle(this.mGlobal.mActivity.getResources().getString(R.string.select_pesticides));
        this.dialogSpinnerDialog.setContentView(this.linearLayout);
        // Any dismissal, including the back key, resets the filter but keeps the current selection
        // unchanged.
        this.dialogSpinnerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                SpinnerProductWithSearch.this.listFiltered = new ArrayList<NewProduct>(SpinnerProductWithSearch.this.listOriginal);
            }
        });
        this.dialogSpinnerDialog.show();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Reads the whole field rather than s, trimmed and lower-cased with Locale.ENGLISH so matching
     * does not vary with device locale. An empty query keeps every item.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = this.editText.getText().toString().trim().toLowerCase(Locale.ENGLISH);
        this.listFiltered.clear();
        Iterator<NewProduct> iterator = this.listOriginal.iterator();
        while (iterator.hasNext()) {
            NewProduct spinnerObject = iterator.next();
            // Matching is a case-insensitive substring test on the trimmed name; for example,
            // query "ABA" becomes "aba" and keeps "Abamectin".
            String str = spinnerObject.getNewProductName().trim() + "\n" + spinnerObject.getNewProductName().trim();
            if (text.length() == 0 || str.toLowerCase(Locale.ENGLISH).contains(text)) {
                this.listFiltered.add(spinnerObject);
            }
        }
        this.adapterSpinnerWithSearch.notifyDataSetChanged();
        // The label shows only when no item matched.
        if (this.listFiltered.size() > 0) {
            this.textView.setVisibility(View.GONE);
        } else {
            this.textView.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable s) {
    }

    private class ArrayAdapterSpinnerWithSearch extends ArrayAdapter<NewProduct> {
        public ArrayAdapterSpinnerWithSearch(ArrayList<NewProduct> listObject) {
            // Resource 0 is passed because getView inflates its own row layout and never uses a
            // default one.
            super(SpinnerProductWithSearch.this.mGlobal.mContext, 0, listObject);
        }

        /**
         * Inflates a fresh row on every call, ignoring convertView, which is why the ViewHolder
         * lint warning is suppressed. The item is read from the outer listFiltered field rather
         * than getItem.
         */
        @SuppressLint({"ViewHolder"})
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            if (view != null) {
                NewProduct instance = SpinnerProductWithSearch.this.listFiltered.get(position);
                String text = instance.getNewProductName().trim();
                CheckedTextView checkedTextView = (CheckedTextView) view;
                checkedTextView.setTextColor(Color.BLACK);
                checkedTextView.setBackgroundColor(Color.WHITE);
                checkedTextView.setText(text);
                // Padding is 2% of mScreenWidth on each side, truncated; for example, 1080 gives
                // 21 px.
                checkedTextView.setPadding((int) (SpinnerProductWithSearch.this.mGlobal.mScreenWidth * 0.02D), (int) (SpinnerProductWithSearch.this.mGlobal.mScreenWidth * 0.02D), (int) (SpinnerProductWithSearch.this.mGlobal.mScreenWidth * 0.02D), (int) (SpinnerProductWithSearch.this.mGlobal.mScreenWidth * 0.02D));
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                checkedTextView.setSingleLine(false);
                checkedTextView.setLayoutParams(layoutParams);
                // The tick is matched by trimmed name, so several products sharing a name all show
                // as checked.
                if (text.equals(SpinnerProductWithSearch.this.selectedValue)) {
                    checkedTextView.setChecked(true);
                } else {
                    checkedTextView.setChecked(false);
                }
            }
            return view;
        }
    }

    public interface ItemAddCancelCallback{
        /**
         * Receives the id of the product just picked, after the picker's own state is updated.
         */
        void onAdd(int newProductId);
        void onCancel();
    }
}
