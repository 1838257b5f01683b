/*
 * Binds Unsent records to rows inflated from row_unsent. Each row shows a title and a date-time,
 * plus send, edit and delete buttons whose visibility follows each record's flags. Button clicks
 * go to the OnUnsentRowButtonClicked callback given to the constructor. Each click looks up the
 * record with getItem at click time, and delete asks for confirmation first. getCount, getItem and
 * getView all read the data list, so setData swaps the records shown and refreshes.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.models.send.Unsent;

public class UnsentAdapter extends ArrayAdapter<Unsent> {

    /**
     * The list every row is read from. The constructor stores the same list it hands to
     * ArrayAdapter, and setData may later replace it.
     */
    private ArrayList<Unsent> data;

    private Context  context;

    /**
     * Receives send, edit and delete clicks. It is stored without a null check, so a null listener
     * only surfaces on a click.
     */
    private OnUnsentRowButtonClicked onUnsentRowButtonClicked;


    public UnsentAdapter(Context context, ArrayList<Unsent> objects, OnUnsentRowButtonClicked onUnsentRowButtonClicked) {
        // Resource id 0 is passed because getView inflates row_unsent itself.
        super(context, 0, objects);
        this.data = objects;
        this.context = context;
        this.onUnsentRowButtonClicked = onUnsentRowButtonClicked;
    }

    /**
     * Callbacks the hosting screen implements. Each receives the record found at the clicked
     * position and that position.
     */
    public interface OnUnsentRowButtonClicked{
        public void OnUnsentRowClickedSend(Unsent unsent,
                                           int position);
        public void OnUnsentRowClickedEdit(Unsent unsent,
                                           int position);

        public void OnUnsentRowClickedDelete(Unsent unsent,
                                             int position);
    }

    public ArrayList<Unsent> getData() {
        return data;
    }

    /**
     * Swaps the list that getData reads. getCount and getItem, which getView and the click handlers
     * use, read the same list.
     */
    public void setData(ArrayList<Unsent> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Overridden so the row count follows data rather than the list first given to
        // ArrayAdapter, which setData leaves unchanged.
        return data.size();
    }

    @Override
    public Unsent getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // A recycled row is reused and only a missing one is inflated. For that reason every
            // button's visibility and listener is set again below.
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.row_unsent, parent, false);
            }
            // Read through getItem, so it comes from the shown list.
            final Unsent unsent = getItem(position);

            final Button btn_send = (Button)convertView.findViewById(R.id.btn_send);
            final Button btn_delete = (Button)convertView.findViewById(R.id.btn_delete);
            final Button btn_edit = (Button)convertView.findViewById(R.id.btn_edit);
            // Visibility is set both ways on every bind so a recycled row never keeps the previous
            // record's buttons. Delete is GONE whenever isAllowDelete is false.
            if(unsent.isAllowDelete())
                btn_delete.setVisibility(View.VISIBLE);
            else
                btn_delete.setVisibility(View.GONE);

            // Edit and send exclude each other. A record with isEdit true shows only edit, and any
            // other record shows only send.
            if(unsent.isEdit()){
                btn_edit.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.GONE);
            }
            else{
                btn_edit.setVisibility(View.GONE);
                btn_send.setVisibility(View.VISIBLE);
            }

            // Each handler calls getItem(position) when clicked, so after setData it reports the
            // record now at that position.
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUnsentRowButtonClicked.OnUnsentRowClickedSend(getItem(position), position);
                }
            });

            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUnsentRowButtonClicked.OnUnsentRowClickedEdit(getItem(position), position);
                }
            });

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes and no share one listener, which tells them apart by the which argument.
                    // Only the positive button triggers the delete callback.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    onUnsentRowButtonClicked.OnUnsentRowClickedDelete(getItem(position), position);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.delete_are_you_sure_activity)).setPositiveButton(context.getResources().getString(R.string.yes), dialogClickListener)
                            .setNegativeButton(context.getResources().getString(R.string.no), dialogClickListener).show();
                }
            });

            ((TextView)convertView.findViewById(R.id.tv_title)).setText(unsent.getTitle());
            ((TextView)convertView.findViewById(R.id.tv_date_time)).setText(unsent.getDateTime());
        }
        catch (Exception e){e.printStackTrace();}
        // An exception while binding is printed and swallowed, and the view is returned in
        // whatever state binding reached.
        return convertView;
    }
}
