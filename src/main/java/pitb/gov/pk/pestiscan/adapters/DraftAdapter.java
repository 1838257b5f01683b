/*
 * Binds a list of DraftObject items to rows inflated from row_draft. Each row shows the draft's
 * module name, its creation timestamp, and continue and delete buttons. Clicks go out through the
 * OnDraftRowButtonClicked callback given to the constructor. Delete first asks for confirmation in
 * an AlertDialog and calls back only on the positive button. getCount, getItem and getView all
 * read the list held in data, so setData replaces the shown rows and refreshes the list view.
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
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;

public class DraftAdapter extends ArrayAdapter<DraftObject> {

    /**
     * The list every row is read from. The constructor stores the same list it hands to
     * ArrayAdapter, and setData may later replace it.
     */
    private ArrayList<DraftObject> data;

    private Context  context;

    /**
     * Receives continue and delete clicks. It is stored without a null check, so a null listener
     * only surfaces when a button is clicked.
     */
    private OnDraftRowButtonClicked onDraftRowButtonClicked;


    public DraftAdapter(Context context, ArrayList<DraftObject> objects, OnDraftRowButtonClicked onDraftRowButtonClicked) {
        // Resource id 0 is passed because getView inflates row_draft itself and never relies on
        // ArrayAdapter's own view creation.
        super(context, 0, objects);
        this.data = objects;
        this.context = context;
        this.onDraftRowButtonClicked = onDraftRowButtonClicked;
    }

    /**
     * Callbacks the hosting screen implements. Each receives the row's draft and its position in
     * the list.
     */
    public interface OnDraftRowButtonClicked{
        public void OnDraftRowClickedSend(DraftObject draftObject,
                                          int position);

        public void OnDraftRowClickedDelete(DraftObject draftObject,
                                            int position);
    }

    public ArrayList<DraftObject> getData() {
        return data;
    }

    /**
     * Swaps the list that getView and getData read. getCount and getItem read the same list.
     */
    public void setData(ArrayList<DraftObject> data) {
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
    public DraftObject getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            final DraftObject draftObject = data.get(position);
            // A recycled row is reused as it is, and only a missing one is inflated. attachToRoot
            // is false so that the list view attaches the row itself.
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.row_draft, parent, false);
            }
            final Button btn_continue = (Button)convertView.findViewById(R.id.btn_continue);
            final Button btn_delete = (Button)convertView.findViewById(R.id.btn_delete);
            // Listeners are set on every bind, which replaces those left on a recycled view by its
            // previous item.
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // getItem looks the item up at click time, in the shown list.
                                    onDraftRowButtonClicked.OnDraftRowClickedDelete(getItem(position), position);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    // Yes and no share one listener, which tells them apart by the which argument.
                    // Only the positive button triggers the delete callback.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.delete_are_you_sure_draft)).setPositiveButton(context.getResources().getString(R.string.yes), dialogClickListener)
                            .setNegativeButton(context.getResources().getString(R.string.no), dialogClickListener).show();
                }


            });

            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDraftRowButtonClicked.OnDraftRowClickedSend(getItem(position), position);
                }
            });

            // The title is the module name whichever language is stored under key_language. An
            // empty default is used when nothing is stored.
            if(AppPreference.getInstance().getString("key_language","").equals(Constant.ENGLISH_LANGUAGE))
                ((TextView)convertView.findViewById(R.id.tv_title)).setText(draftObject.getModuleName());
            else
                ((TextView)convertView.findViewById(R.id.tv_title)).setText(draftObject.getModuleName());


            ((TextView)convertView.findViewById(R.id.tv_date_time)).setText(draftObject.getCreatedTimeStamp());
            // This second listener replaces the continue listener set above. A click therefore
            // passes the draftObject captured at bind time rather than looking it up again.
            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDraftRowButtonClicked.OnDraftRowClickedSend(draftObject, position);
                }
            });
        }
        catch (Exception e){e.printStackTrace();}
        // An exception while binding is printed and swallowed, and the view is returned in
        // whatever state binding reached.
        return convertView;
    }
}
