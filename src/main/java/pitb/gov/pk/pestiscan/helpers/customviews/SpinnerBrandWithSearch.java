/*
 * Turns a plain Button into a brand picker with search. Each click builds a dialog holding a
 * search box, a brand list and a "No Results Found" label. Picking a brand stores its name and id,
 * sets the button text and reports the id through ItemAddCancelCallback.onAdd. listOriginal holds
 * every brand and listFiltered holds the rows on show; the adapter wraps listFiltered, and
 * onTextChanged refills that same list in place before notifying the adapter. After a pick or a
 * dismiss, listFiltered becomes a fresh copy of the full list, so the next click starts
 * unfiltered.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import java.util.Locale;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Globals;
import pitb.gov.pk.pestiscan.models.parse.Brand;

/**
 * This class should be used to open a dialog to show the spinner value with a search filter
 */
public class SpinnerBrandWithSearch implements View.OnClickListener, TextWatcher {

    /**
     * Supplies the activity, context and screen width used for strings, views and sizes.
     */
    private Globals mGlobal;
    private Button buttonSpinnerWithSearch = null;
    private LinearLayout linearLayout = null;
    private EditText editText = null;
    private ListView listView = null;
    private TextView textView = null;
    private ArrayAdapterSpinnerWithSearch adapterSpinnerWithSearch = null;
    private Spinner outletType;


    /**
     * Full brand list; the caller's list object is stored, not copied.
     */
    private ArrayList<Brand> listOriginal = null;
    /**
     * Rows shown in the dialog; list positions index into this list, not into listOriginal.
     */
    private ArrayList<Brand> listFiltered = null;

    /**
     * Empty after construction, null after setList, and the trimmed brand name after a pick; the
     * adapter compares rows against it to set the check mark.
     */
    private String selectedValue = null;

    private Dialog dialogSpinnerDialog = null;

    private ItemAddCancelCallback itemAddCancelCallback;
    /**
     * Untrimmed name of the picked brand; empty when nothing is picked.
     */
    private String parsedString = null;
    /**
     * Holds the id of the picked brand, or 0 when none is picked.
     */
    private int pestId = 0;

    /**
     * A null list becomes an empty one, so the later size checks never see null. The button's text
     * is reset and its clicks are routed to this object.
     */
    public SpinnerBrandWithSearch(ItemAddCancelCallback itemAddCancelCallback, Button buttonSpinnerWithSearch, ArrayList<Brand> list, Activity activity) {
        mGlobal = Globals.getInstance(activity);
        this.buttonSpinnerWithSearch = buttonSpinnerWithSearch;
        if (list == null) {
            list = new ArrayList<Brand>();
        }
        this.listOriginal = list;
        this.listFiltered = new ArrayList<Brand>(list);

        this.buttonSpinnerWithSearch.setText(mGlobal.mActivity.getResources().getString(R.string.select_brand_name));
        this.buttonSpinnerWithSearch.setOnClickListener(this);

        this.selectedValue = "";
        this.parsedString = "";
        this.itemAddCancelCallback = itemAddCancelCallback;
    }

    /**
     * this method will change the item in the spinner and will clear the old value.
     */
    public void setList(ArrayList<Brand> list) {
        if (list == null) {
            list = new ArrayList<Brand>();
        }
        this.listOriginal = list;
        this.listFiltered = new ArrayList<>(list);

        // The selection is cleared, so no row shows as checked until the user picks again.
        this.selectedValue = null;
        this.setPestId(0);
        this.setParsedString("");

        this.buttonSpinnerWithSearch.setText(mGlobal.mActivity.getResources().getString(R.string.select_brand_name));
    }

    public Button getButton(){
        return buttonSpinnerWithSearch;
    }

    public String getSelectedValue() {
        return this.selectedValue;
    }

    public void setPestId(int pestId) {
        this.pestId = pestId;
    }

    public int getPestId() {
        return this.pestId;
    }

    public String getParsedString() {
        return parsedString;
    }

    public void setParsedString(String parsedString) {
        this.parsedString = parsedString;
    }

    /**
     * handle the click event of the button that will launch the dialog box
     */
    @Override
    public void onClick(View v) {
        // initOnClick rebuilds the dialog views on every click; with no brands it only shows a
        // toast, and show is skipped.
        initOnClick();
        if(this.listOriginal.size() > 0){
            show();
        }

    }

    private void initOnClick(){

            //if list is empty
            if (this.listOriginal.size() == 0) {
                ((BaseActivity) mGlobal.mActivity).showToast(mGlobal.mActivity.getResources().getString(R.string.select_pesticides), 2);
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
            // The search box is 10% of the screen width tall; a 1080 px wide screen gives 108 px.
            LinearLayout.LayoutParams layoutParamsForEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.mGlobal.mScreenWidth * 0.1));
            layoutParamsForEditText.setMargins(5, 5, 5, 5);
            this.editText.setLayoutParams(layoutParamsForEditText);
            this.editText.setPadding(5, 5, 5, 5);
            this.editText.setHint(this.mGlobal.mActivity.getString(R.string.search_brand_name));
            this.editText.addTextChangedListener(this);
            this.listView.setCacheColorHint(Color.TRANSPARENT);
            // The adapter holds the listFiltered object itself, so the in-place edits in
            // onTextChanged appear after notifyDataSetChanged.
            this.adapterSpinnerWithSearch = new ArrayAdapterSpinnerWithSearch(this.listFiltered);
            this.listView.setAdapter(this.adapterSpinnerWithSearch);
            this.listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads from listFiltered because the position refers to the visible rows; if
                    // a filter leaves two brands, position 1 is the second match, not the second
                    // brand overall.
                    SpinnerBrandWithSearch.this.selectedValue = SpinnerBrandWithSearch.this.listFiltered.get(position).getBrandName().trim();
                    SpinnerBrandWithSearch.this.setPestId(SpinnerBrandWithSearch.this.listFiltered.get(position).getBrandId());
                    SpinnerBrandWithSearch.this.setParsedString(SpinnerBrandWithSearch.this.listFiltered.get(position).getBrandName());
                    Log.v("license", "*");
                    SpinnerBrandWithSearch.this.buttonSpinnerWithSearch.setText(SpinnerBrandWithSearch.this.selectedValue);
                    itemAddCancelCallback.onAdd(SpinnerBrandWithSearch.this.listFiltered.get(position).getBrandId());
                    // Resets the filter before dismissing; the dismiss listener does the same, so
                    // both paths leave the full list.
                    SpinnerBrandWithSearch.this.listFiltered = new ArrayList<Brand>(SpinnerBrandWithSearch.this.listOriginal);
                    SpinnerBrandWithSearch.this.dialogSpinnerDialog.dismiss();
                }
            });
            this.textView.setText("No Results Found");
            this.textView.setPadding(10, 10, 10, 10);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setTextSize(22);
            // Always true here, because this branch runs only for a non-empty list, so the label
            // starts hidden.
            if(listOriginal.size() > 0) {
                this.textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * this method will launch the dialog box with filtered values
     */
    private void show() {
        // A new Dialog is built on each show, using the layout just made in initOnClick.
        this.dialogSpinnerDialog = new Dialog(this.mGlobal.mContext,android.R.style.Theme_Dialog);
        this.dialogSpinnerDialog.setTitle(this.mGlobal.mActivity.getResources().getString(R.string.select_brand_name));
            this.dialogSpinnerDialog.setContentView(this.linearLayout);
            dialogSpinnerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Also runs on back or outside taps. The adapter still holds the old list
                    // object, but initOnClick builds a new adapter on this list at the next click.
                    listFiltered = new ArrayList<>(listOriginal);
                }
            });

            this.dialogSpinnerDialog.show();

    }

    /**
     * this method is being called whenever the user enters some a value in the
     * search box and this will basically remove the values that don't satisfy
     * the filter
     */
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Matching ignores case and surrounding spaces, using the English locale so results do not
        // change with the device language.
        String filter = this.editText.getText().toString().trim().toLowerCase(Locale.ENGLISH);
        // Cleared in place, not replaced, because the adapter refers to this same list object.
        this.listFiltered.clear();
        for (Brand brand : listOriginal) {

            // The trimmed name appears twice, joined by a newline, so any substring of the name
            // matches; for example "pha" matches "Alpha".
            String temp = brand.getBrandName().trim() + "\n"
                    + brand.getBrandName().trim();
            // An empty filter keeps every brand.
            if (filter.length() == 0
                    || temp.toLowerCase(Locale.ENGLISH).contains(filter)) {
                this.listFiltered.add(brand);
            }
        }
        this.adapterSpinnerWithSearch.notifyDataSetChanged();
        // The "No Results Found" label shows only when the filter leaves no rows.
        if (this.listFiltered.size() > 0) {
            this.textView.setVisibility(View.GONE);
        } else {
            this.textView.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence seq, int index, int len, int len2) {
    }

    /**
     * Resource id 0 is never used for inflation because getView builds each row itself.
     */
    private class ArrayAdapterSpinnerWithSearch extends ArrayAdapter<Brand> {
        public ArrayAdapterSpinnerWithSearch(ArrayList<Brand> list) {
            super(SpinnerBrandWithSearch.this.mGlobal.mContext,
                    0,
                    list);
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, which is what
            // the suppressed lint check covers.
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            if (view != null) {
                // Reads listFiltered directly, which is the same list the adapter wraps.
                String value = SpinnerBrandWithSearch.this.listFiltered.get(position).getBrandName().trim();
                CheckedTextView item = (CheckedTextView) view;
                item.setTextColor(Color.BLACK);
                item.setBackgroundColor(Color.WHITE);
                item.setText(value);
                // Padding is 2% of the screen width on each side; 1080 px gives 21 px.
                item.setPadding((int) (SpinnerBrandWithSearch.this.mGlobal.mScreenWidth * 0.02),
                        (int) (SpinnerBrandWithSearch.this.mGlobal.mScreenWidth * 0.02),
                        (int) (SpinnerBrandWithSearch.this.mGlobal.mScreenWidth * 0.02),
                        (int) (SpinnerBrandWithSearch.this.mGlobal.mScreenWidth * 0.02));
                android.widget.AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                item.setSingleLine(false);
                item.setLayoutParams(param);
                // Rows are marked by name, so brands with the same trimmed name are all checked.
                if (value.equals(SpinnerBrandWithSearch.this.selectedValue)) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }

            }
            return view;
        }
    }

    /**
     * onAdd receives the id of the brand the user picked.
     */
    public interface ItemAddCancelCallback {
        void onAdd(int brandId);

        void onCancel();
    }

}
