/*
 * Spinner adapter for any SpinnerInterface type, showing getViewLabel in the closed view and
 * getDropDownViewLabel in the drop-down. It keeps its own list and serves getCount and getItem
 * from it, so setObjects can swap the items without touching the list held by ArrayAdapter.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

/**
 * Custom Spinner adapter for any objects which implement {@link SpinnerInterface}
 *
 * @param <T> must implement {@link SpinnerInterface}
 */

public class ArrayAdapterSpinner<T extends SpinnerInterface> extends ArrayAdapter<T> {

    /**
     * Source for getCount and getItem. The list constructor keeps the caller's list; the array
     * constructor copies the array into a new ArrayList.
     */
    private ArrayList<T> objects;
    private Context context;

    /**
     * Constructor
     *
     * @param objects object list of items of any type that implements {@link SpinnerInterface}
     */
    public ArrayAdapterSpinner(Context context, ArrayList<T> objects) {
        super(context, R.layout.spinner_item, objects);
        this.objects = objects;
        this.context = context;
    }

    /**
     * Constructor
     *
     * @param items   array of items of any type that implements {@link SpinnerInterface}
     */
    public ArrayAdapterSpinner(Context context, T[] items) {
        super(context, R.layout.spinner_item, items);
        this.objects = new ArrayList<>(Arrays.asList(items));
        this.context = context;
    }


    /**
     * The superclass first fills the row with the item's toString text, which is then replaced by
     * the drop-down label.
     */
    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        T item = getItem(position);
        if (view != null) {
            view.setText(item.getDropDownViewLabel());
        }
        return view;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        T item = getItem(position);
        if (view != null) {
            view.setText(item.getViewLabel());
        }
        return view;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Nullable
    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * Replaces the shown items and redraws the spinner; the list passed to the constructor is no
     * longer read.
     */
    public void setObjects(ArrayList<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

}
