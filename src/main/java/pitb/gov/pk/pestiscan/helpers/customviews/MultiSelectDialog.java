package pitb.gov.pk.pestiscan.helpers.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;

/**
 * A button that opens a checkable list dialog over the items passed to initData and shows the
 * selection count as its own text. Items whose label contains "others" in any case get special
 * handling when clicked, shown and read back.
 */
public class MultiSelectDialog<T> extends AppCompatButton implements View.OnClickListener {

	public static class ItemMultiSelect<T extends SpinnerInterface> {
		private T object;
		private boolean isSelected;

		public ItemMultiSelect() {
			this.object = null;
			this.isSelected = false;
		}

		public ItemMultiSelect(T object) {
			this.object = object;
			this.isSelected = false;
		}

		public ItemMultiSelect(T object, boolean isSelected) {
			this.object = object;
			this.isSelected = isSelected;
		}

		/**
		 * Returns an ID for the Item, obtained by calling the underlying
		 * object's getID method through reflection
		 * 
		 * @return ID as String, "" if there is no object, "-1" on failure
		 */
		public String getObjectID() {
			try {
				if (object != null) {
					// getID is looked up at runtime. If it is missing or returns something other
					// than a String, the exception is caught and "-1" is returned.
					Method getIDMethod = object.getClass().getMethod("getID");
					String id = (String) getIDMethod.invoke(object);
					return id;
				}
				return "";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "-1";
		}

		@Override
		public String toString() {
			// Requires a non-null object, so an item built with the no-argument constructor must
			// get setObject before being shown or printed.
			return object.toString();
		}

		public T getObject() {
			return object;
		}

		public void setObject(T object) {
			this.object = object;
		}

		public void toggleSelection() {
			this.isSelected = !this.isSelected;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

	}

	public static abstract class OnItemClickedListener {
		/**
		 * Override this method to perform work when an item gets clicked
		 * 
		 * @param itemMultySelect
		 *            selected Item Object
		 * @param position
		 *            position of the selected item in the original arraylist
		 */
		public abstract void onItemClicked(ItemMultiSelect itemMultySelect, int position);
	}

	private Context context;
	private MultiSelectDialog.OnItemClickedListener onItemClickedListener;
	private ListAdapterMultiSelect listAdapterMultiSelect;
	private String dialogTitle, dialogButtonText;
	private boolean bIsCancelable;
	private ArrayList<ItemMultiSelect> arrayListOriginalItems;
	private int countSelectedItems, drawableCheckBoxDropdown;
	private ListView listViewResults;
	private OnDropDownDismissedListener onDropDownDismissedListener;
	private String otherValueString;

	public MultiSelectDialog(Context context) {
		super(context);
		this.context = context;
		this.initDefault();
	}

	public MultiSelectDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initDefault();
	}

	public MultiSelectDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initDefault();
	}

	private void initDefault() {
		this.dialogTitle = "";
		this.dialogButtonText = "";
		// Not cancelable by default, so showOptionsDialog always adds an OK button unless the
		// button text is set to null.
		this.bIsCancelable = false;
		this.drawableCheckBoxDropdown = -1;
	}

	/**
	 * Changes only the counter, not the items' flags. The label reflects it on the next
	 * setButtonText.
	 */
	public void setCountSelectedItems(int countSelectedItems) {
		this.countSelectedItems = countSelectedItems;
	}

	public MultiSelectDialog.OnItemClickedListener getOnItemClickedListener() {
		return onItemClickedListener;
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	/**
	 * Never returns null, so the title and label strings can be built without checks. With no hint
	 * the label reads "Select (s)".
	 */
	@Override
	public CharSequence getHint() {
		CharSequence hint = super.getHint();
		return hint == null ? "" : hint;
	}

	@Override
	public void onClick(View v) {
		this.showOptionsDialog();
	}

	/**
	 * Intialize the dialog's data
	 * 
	 * @param arr_Options
	 *            ArrayList of {@link ItemMultiSelect}
	 */
	public void initData(ArrayList<ItemMultiSelect> arr_Options) {
		this.initData(arr_Options, null, null);
	}

	/**
	 * Intialize the dialog's data
	 * 
	 * @param arr_Options
	 *            ArrayList of {@link ItemMultiSelect}
	 * @param onItemClickedListener
	 *            Listener on Item Click
	 */
	public void initData(ArrayList<ItemMultiSelect> arr_Options, MultiSelectDialog.OnItemClickedListener onItemClickedListener) {
		this.initData(arr_Options, onItemClickedListener, null);
	}

	/**
	 * Intialize the dialog's data
	 * 
	 * @param arr_Options
	 *            ArrayList of {@link ItemMultiSelect}
	 * @param onDropDownDismissedListener
	 *            Listener on Dropdown Dismissed
	 */
	public void initData(ArrayList<ItemMultiSelect> arr_Options, OnDropDownDismissedListener onDropDownDismissedListener) {
		this.initData(arr_Options, null, onDropDownDismissedListener);
	}

	/**
	 * Intialize the dialog's data
	 * 
	 * @param arr_Options
	 *            ArrayList of {@link ItemMultiSelect}
	 * @param onDropDownDismissedListener
	 *            Listener on Dropdown Dismissed
	 * @param onItemClickedListener
	 *            Listener on Item Click
	 */
	public void initData(ArrayList<ItemMultiSelect> arr_Options, MultiSelectDialog.OnItemClickedListener onItemClickedListener, OnDropDownDismissedListener onDropDownDismissedListener) {
		try {
			this.onItemClickedListener = onItemClickedListener;
			this.onDropDownDismissedListener = onDropDownDismissedListener;

			// re-populate the arrays with the latest data
			this.repopulateData(arr_Options);

			// The view opens the dialog only after initData has run, because the click listener is
			// registered here.
			this.setOnClickListener(this);

			this.setButtonText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void repopulateData(ArrayList<ItemMultiSelect> arr_Options) {
		try {
			this.arrayListOriginalItems = arr_Options;

			// get the selected items count
			this.countSelectedItems = this.getSelectedItemsList().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDialogTitle(String title) {
		this.dialogTitle = title;
	}

	public void setDialogButtonText(String buttonText) {
		this.dialogButtonText = buttonText;
	}

	public void setDialogCancelable(boolean bIsCancelable) {
		this.bIsCancelable = bIsCancelable;
	}

	/**
	 * Set the list item's check mark drawable
	 * 
	 * @param drawableCheckBoxDropdown
	 *            Resource Integer Value
	 */
	public void setDrawableCheckBoxDropdown(int drawableCheckBoxDropdown) {
		this.drawableCheckBoxDropdown = drawableCheckBoxDropdown;
	}

	public boolean isAllItemsSelected() {
		// Requires initData first. An empty list with no selection counts as all selected.
		return this.countSelectedItems == this.arrayListOriginalItems.size();
	}

	public int getSelectedItemsCount() {
		return this.countSelectedItems;
	}

	private void showOptionsDialog() {
		try {
			// With no items no dialog is built, which also guarantees measureDialogHeight has a
			// row 0 to inflate.
			if (this.arrayListOriginalItems.size() == 0) {
				AlertDialogs.getInstance().showDialogOK(this.context, "Error Showing Data", "No Data to Display", null, true);
				return;
			}

			AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					ItemMultiSelect clickedItem = listAdapterMultiSelect.getItem(position);
					if (onItemClickedListener != null) {
						// When a listener is set, "Others" rows are not toggled here. The listener
						// is expected to collect the text and call setOtherValue, which toggles
						// the row and adjusts the count. Without a listener, "Others" toggles like
						// any other row.
						if (!clickedItem.getObject().getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
							// toggle the selection mode for the item
							clickedItem.toggleSelection();

							// if item is selected, increase count
							// else decrease count
							if (clickedItem.isSelected()) {
								countSelectedItems++;
							} else {
								countSelectedItems--;
							}

							// Passing the clicked row as convertView rebinds that row in place
							// instead of inflating a new one.
							CheckedTextView checkedTextViewItemSelection = (CheckedTextView) listAdapterMultiSelect.getView(position, view, null);
							checkedTextViewItemSelection.setChecked(clickedItem.isSelected());
						}
						onItemClickedListener.onItemClicked(clickedItem, position);

					} else {

						// toggle the selection mode for the item
						clickedItem.toggleSelection();

						// if item is selected, increase count
						// else decrease count
						if (clickedItem.isSelected()) {
							countSelectedItems++;
						} else {
							countSelectedItems--;
						}

						CheckedTextView checkedTextViewItemSelection = (CheckedTextView) listAdapterMultiSelect.getView(position, view, null);
						checkedTextViewItemSelection.setChecked(clickedItem.isSelected());

					}
				}
			};

			DialogInterface.OnClickListener onDialogButtonClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int buttonID) {
					dialogInterface.dismiss();
				}
			};

			DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					measureDialogHeight();
				}
			};

			DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The button label is refreshed only on dismiss, so it shows the count as it
					// stands when the dialog closes.
					setButtonText();
					if (onDropDownDismissedListener != null) {
						onDropDownDismissedListener.onDropDownDismissed();
					}
				}
			};

			this.listViewResults = new ListView(this.context);
			this.listAdapterMultiSelect = new ListAdapterMultiSelect();
			this.listViewResults.setAdapter(this.listAdapterMultiSelect);

			// disable the scroll-bar animation
			this.listViewResults.setScrollbarFadingEnabled(false);

			this.listViewResults.setOnItemClickListener(onItemClickListener);

			this.listViewResults.setBackgroundColor(Color.WHITE);

			AlertDialog.Builder builderDialogSingleChoice = new AlertDialog.Builder(this.context);

			if (this.dialogTitle != null) {
				// With no explicit title, the title is built from the hint, e.g. hint "Crop" gives
				// "Select Crop(s)". Any language other than Urdu falls back to the English form.
				if (AppPreference.getInstance().getString("key_language", "").equals(Constant.ENGLISH_LANGUAGE)) {
					builderDialogSingleChoice.setTitle(this.dialogTitle.length() > 0 ? this.dialogTitle : "Select " + this.getHint().toString().trim() + "(s)");
				} else if (AppPreference.getInstance().getString("key_language", "").equals(Constant.URDU_LANGUAGE)) {
					builderDialogSingleChoice.setTitle(this.dialogTitle.length() > 0 ? this.dialogTitle : this.getHint().toString().trim() + " کا انتخاب کریں");
				} else {
					builderDialogSingleChoice.setTitle(this.dialogTitle.length() > 0 ? this.dialogTitle : "Select " + this.getHint().toString().trim() + "(s)");
				}
			}

			builderDialogSingleChoice.setView(this.listViewResults);

			// set if the dialog is cancelable i.e. back button exit capability
			// Note: if the dialog is not cancelable, it must have a
			// button(confirm button i.e. OK, Cancel etc), or it would freeze
			// your app
			builderDialogSingleChoice.setCancelable(this.bIsCancelable);

			// add a confirm button if button text is set, or if the dialog
			// is not cancelable
			if (this.dialogButtonText != null) {
				builderDialogSingleChoice.setPositiveButton(this.dialogButtonText.length() > 0 ? this.dialogButtonText : this.context.getResources().getString(R.string.ok), onDialogButtonClickListener);
			} else if (!this.bIsCancelable) {
				builderDialogSingleChoice.setPositiveButton(this.context.getResources().getString(R.string.ok), onDialogButtonClickListener);
			}

			AlertDialog alertDialogSingleChoice = builderDialogSingleChoice.create();

			// set an on-show listener for the dialog to lay out the list
			// once the dialog is shown
			alertDialogSingleChoice.setOnShowListener(onShowListener);
			alertDialogSingleChoice.setOnDismissListener(onDismissListener);

			alertDialogSingleChoice.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the text on the main {@link MultiSelectDialog} based on the
	 * language preference
	 */
	public void setButtonText() {
		String title = this.getHint().toString().trim();
		if (AppPreference.getInstance().getString("key_language", "").equals(Constant.ENGLISH_LANGUAGE)) {
			// The zero check comes before the all-selected check, so an empty list shows the
			// "Select" text. For example, 3 of 5 selected with hint "Pest" gives "3 Pests
			// Selected", and 1 gives "1 Pest Selected".
			if (this.countSelectedItems == 0) {
				this.setText("Select " + title + "(s)");
			} else if (this.countSelectedItems == this.arrayListOriginalItems.size()) {
				this.setText("All " + title + "s Selected");
			} else if (this.countSelectedItems == 1) {
				this.setText(this.countSelectedItems + " " + title + " Selected");
			} else {
				this.setText(this.countSelectedItems + " " + title + "s Selected");
			}
		} else if (AppPreference.getInstance().getString("key_language", "").equals(Constant.URDU_LANGUAGE)) {
			// The Urdu branch has no singular case. Any count between 1 and all uses the same
			// form.
			if (this.countSelectedItems == 0) {
				this.setText(title + " کا انتخاب کریں");
			} else if (this.countSelectedItems == this.arrayListOriginalItems.size()) {
				this.setText("تمام" + " " + title + " منتخب");
			} else {
				this.setText(this.countSelectedItems + " " + title + " منتخب");
			}
		} else {
			if (this.countSelectedItems == 0) {
				this.setText("Select " + title +  "(s)");
			} else if (this.countSelectedItems == this.arrayListOriginalItems.size()) {
				this.setText("All " + title + "s Selected");
			} else if (this.countSelectedItems == 1) {
				this.setText(this.countSelectedItems + " " + title + " Selected");
			} else {
				this.setText(this.countSelectedItems + " " + title + "s Selected");
			}
		}
	}

	/**measure the first list item and let the list wrap its content*/
	private void measureDialogHeight() {
		try {
			if (this.listAdapterMultiSelect != null) {
				// Row 0 exists because showOptionsDialog returns early on an empty list. The list
				// is then set to match the width and wrap its content.
				View listItem = this.listAdapterMultiSelect.getView(0, null, this.listViewResults);
				listItem.measure(0, 0);

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

				this.listViewResults.setLayoutParams(layoutParams);
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	public String getOtherValueString() {
		return otherValueString;
	}

	public void setOtherValueString(String otherValueString) {
		this.otherValueString = otherValueString;
	}

	/**
	 * position indexes the original list. The adapter must already exist, so this is only valid
	 * after the dialog has been shown at least once. Each call flips the item, so calling it twice
	 * deselects it again.
	 */
	public void setOtherValue(String otherValueString, int position) {
		this.otherValueString = otherValueString;

		ItemMultiSelect clickedItem = arrayListOriginalItems.get(position);
		clickedItem.toggleSelection();
		ItemMultiSelect item = arrayListOriginalItems.get(position);
		listAdapterMultiSelect.notifyDataSetChanged();

		// if item is selected, increase count
		// else decrease count
		if (item.isSelected()) {
			countSelectedItems++;
		} else {
			countSelectedItems--;
		}
	}

	/**
	 * Get the currently selected items as their JSON forms joined by "|"
	 * 
	 * @return the joined string, or null if nothing was selected
	 */
	public String getSelectedItemsStrings() {
		String selectedValues = null;
		try {
			SpinnerClassItem object = null;
			for (ItemMultiSelect clickedItem : arrayListOriginalItems) {
				if (clickedItem.isSelected()) {
					// A selected "Others" entry is written as a new SpinnerClassItem with ID -1
					// and the typed text, not as the stored item. Items that are not
					// SpinnerClassItem are skipped entirely.
					if (clickedItem.getObject().getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
						ItemMultiSelect itemMultiSelect = new ItemMultiSelect();
						if (clickedItem.getObject() instanceof SpinnerClassItem) {
							SpinnerClassItem spinnerClassItem = new SpinnerClassItem(-1, otherValueString);
							itemMultiSelect.setObject(spinnerClassItem);
						}
						itemMultiSelect.setSelected(clickedItem.isSelected());
						if (selectedValues == null) {
							if (clickedItem.getObject() instanceof SpinnerClassItem) {
								object = (SpinnerClassItem) itemMultiSelect.getObject();
								selectedValues = new Gson().toJson(object);
							}
						} else {
							if (clickedItem.getObject() instanceof SpinnerClassItem) {
								object = (SpinnerClassItem) itemMultiSelect.getObject();
								selectedValues += "|" + new Gson().toJson(object);
							}
						}
						continue;
					}
					// The result is the items' JSON joined by "|" in list order, e.g. two selected
					// items A and B give json(A) + "|" + json(B). It stays null when nothing
					// qualifies.
					if (selectedValues == null) {
						if (clickedItem.getObject() instanceof SpinnerClassItem) {
							object = (SpinnerClassItem) clickedItem.getObject();
							selectedValues = new Gson().toJson(object);
						}
					} else {
						if (clickedItem.getObject() instanceof SpinnerClassItem) {
							object = (SpinnerClassItem) clickedItem.getObject();
							selectedValues += "|" + new Gson().toJson(object);
						}
					}
				}
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
		return selectedValues;
	}

	/**
	 * Get the currently selected items to the dialog as array list
	 * as ${@link ArrayList}
	 * 
	 * @return the ArrayList containing the selected items
	 */
	public ArrayList<T> getSelectedItemsList() {
		ArrayList<T> selectedItems = new ArrayList<>();
		try {
			for (ItemMultiSelect clickedItem : this.arrayListOriginalItems) {
				if (clickedItem.isSelected()) {
					if (clickedItem.getObject().getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
						ItemMultiSelect itemMultiSelect = new ItemMultiSelect();
						// "Others" is returned as a GenericItem with ID -1 and the typed text. The
						// cast to T is unchecked after erasure, so a mismatch with T surfaces only
						// where the caller uses the element.
						GenericItem genericItem = new GenericItem(-1, otherValueString);
						itemMultiSelect.setObject(genericItem);
						itemMultiSelect.setSelected(clickedItem.isSelected());
						selectedItems.add((T) itemMultiSelect.getObject());
						continue;
					}
					selectedItems.add((T) clickedItem.getObject());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedItems;
	}

	/**
	 * Adapter created to fill the dialog's List view items
	 */
	private class ListAdapterMultiSelect extends ArrayAdapter<ItemMultiSelect> {

		private class ViewHolder {
			private CheckedTextView checkedTextView;
		}

		public ListAdapterMultiSelect() {
			// The adapter wraps the same list instance, so flag changes on items show after
			// notifyDataSetChanged without re-creating the adapter.
			super(context, 0, arrayListOriginalItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Check if an existing view is being reused, otherwise inflate the
			// view
			if (convertView == null) {
				viewHolder = new ViewHolder();

				LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);

				viewHolder.checkedTextView = (CheckedTextView) convertView;

				viewHolder.checkedTextView.setTextColor(Color.parseColor("#000000"));
				viewHolder.checkedTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				viewHolder.checkedTextView.setSingleLine(false);

				// if set by user
				if (drawableCheckBoxDropdown != -1) {
					viewHolder.checkedTextView.setCheckMarkDrawable(drawableCheckBoxDropdown);
				}

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.checkedTextView = (CheckedTextView) convertView;
			ItemMultiSelect currentItem = this.getItem(position);
			// Any label containing "others" in any case is displayed as the literal "Others",
			// whatever text follows it.
			if (currentItem.getObject().getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
				viewHolder.checkedTextView.setText("Others");
			} else {
				viewHolder.checkedTextView.setText(currentItem.getObject().getViewLabel());
			}
			// The check state is always taken from the item, so recycled rows never keep a stale
			// mark.
			viewHolder.checkedTextView.setChecked(currentItem.isSelected());

			return convertView;
		}
	}

	/**
	 * Abstract Class for perform work when the dropdown gets dismissed
	 */
	public static abstract class OnDropDownDismissedListener {
		/**
		 * Override this method to perform work
		 */
		public abstract void onDropDownDismissed();
	}

}
