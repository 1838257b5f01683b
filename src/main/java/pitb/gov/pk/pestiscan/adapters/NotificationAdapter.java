/*
 * Binds PestNotification items to rows inflated from row_notification. Each row shows a title, a
 * one-based row number, the send date, a priority label colored by priority, a seen marker and an
 * attachment indicator. Tapping the row's main layout reports that notification and its position
 * through the OnNotificationRowButton callback given to the constructor. getCount, getItem and
 * getView all read the data list, so setData replaces what is shown and triggers a refresh.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;

public class NotificationAdapter extends ArrayAdapter<PestNotification> {

    /**
     * The list every row is read from. The constructor stores the same list it hands to
     * ArrayAdapter, and setData may later replace it.
     */
    private ArrayList<PestNotification> data;

    private Context  context;

    /**
     * Receives row taps. It is stored without a null check, so a null listener only surfaces when
     * a row is tapped.
     */
    private OnNotificationRowButton onNotificationRowButtonClicked;


    public NotificationAdapter(Context context, ArrayList<PestNotification> objects, OnNotificationRowButton onNotificationRowButtonClicked) {
        // Resource id 0 is passed because getView inflates row_notification itself.
        super(context, 0, objects);
        this.data = objects;
        this.context = context;
        this.onNotificationRowButtonClicked = onNotificationRowButtonClicked;
    }

    /**
     * Callback the hosting screen implements to react when a row is tapped, receiving the
     * notification and its position.
     */
    public interface OnNotificationRowButton{
        public void OnNotificationRowClickedRead(PestNotification pestNotification,
                                                 int position);

    }

    public ArrayList<PestNotification> getData() {
        return data;
    }

    /**
     * Swaps the list that getView and getData read. getCount and getItem read the same list.
     */
    public void setData(ArrayList<PestNotification> data) {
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
    public PestNotification getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {


            final PestNotification pestNotification = data.get(position);
            // A recycled row is reused and only a missing one is inflated. Every field below is
            // therefore set in both branches, so no value from an earlier item can linger.
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.row_notification, parent, false);
            }

            // layout_main is the view that receives the row's click listener below. The seen check
            // colors its background: light_grey with iv_read hidden for a seen value of 0, and
            // white with iv_read shown for any other value.
            RelativeLayout layout_main = (RelativeLayout)convertView.findViewById(R.id.layout_main);

            // The title is the notification title whichever language is stored under key_language.
            // The number shown is position plus one, so the first row reads 1.
            if(AppPreference.getInstance().getString("key_language","").equals(Constant.ENGLISH_LANGUAGE))
                ((TextView)convertView.findViewById(R.id.tv_title)).setText(pestNotification.getTitle());
            else
                ((TextView)convertView.findViewById(R.id.tv_title)).setText(pestNotification.getTitle());


            ((TextView)convertView.findViewById(R.id.tv_number)).setText((position+1)+"");
            // The date appears only when the string is non-null and not blank after trimming.
            // Otherwise the view is set to GONE, so it takes no space and a recycled row's old
            // date is not left visible. The raw string and the pattern yyyy-MM-dd HH:mm:ss are
            // passed to Utils.getDayFromDateTime.
            if(pestNotification.getNotificationSendDateTime()!=null && pestNotification.getNotificationSendDateTime().trim().length() > 0){
                ((TextView)convertView.findViewById(R.id.tv_date_time)).setVisibility(View.VISIBLE);
                ((TextView)convertView.findViewById(R.id.tv_date_time)).setText(Utils.getDayFromDateTime(
                                pestNotification.getNotificationSendDateTime(), "yyyy-MM-dd HH:mm:ss"));
            }
            else
                ((TextView)convertView.findViewById(R.id.tv_date_time)).setVisibility(View.GONE);

            // Priority 1 and priority 2 each get their own text color. Every other value, such as
            // 0 or 3, gets the third color. The label text comes from getPriorityName in all three
            // cases.
            if(pestNotification.getPriority()==1){
                ((TextView) convertView.findViewById(R.id.tv_priority)).setTextColor(Color.parseColor("#4385F5"));
                ((TextView) convertView.findViewById(R.id.tv_priority)).setText(pestNotification.getPriorityName());
            }
            else if(pestNotification.getPriority()==2){
                ((TextView) convertView.findViewById(R.id.tv_priority)).setTextColor(Color.parseColor("#E77E23"));
                ((TextView) convertView.findViewById(R.id.tv_priority)).setText(pestNotification.getPriorityName());
            }
            else{
                ((TextView) convertView.findViewById(R.id.tv_priority)).setTextColor(Color.parseColor("#D60808"));
                ((TextView) convertView.findViewById(R.id.tv_priority)).setText(pestNotification.getPriorityName());
            }

            //0 = unseen, 1 = seen
            if(pestNotification.getNotificationSeen()==0){
                ((ImageView)convertView.findViewById(R.id.iv_read)).setVisibility(View.GONE);
                ((RelativeLayout)convertView.findViewById(R.id.layout_main)).setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            }

            else{
                ((ImageView)convertView.findViewById(R.id.iv_read)).setVisibility(View.VISIBLE);
                ((RelativeLayout)convertView.findViewById(R.id.layout_main)).setBackgroundColor(context.getResources().getColor(R.color.white));
            }



            // The listener captures this bind's pestNotification and is replaced on the next bind,
            // so a recycled row reports its current item.
            layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNotificationRowButtonClicked.OnNotificationRowClickedRead(pestNotification, position);
                }
            });

            // The strip is green when at least one of the three attachments is non-null and not
            // blank after trimming; only attachment3 being set is enough, for example. Otherwise
            // the strip is grey_disable.
            if((pestNotification.getAttachment1()!=null && pestNotification.getAttachment1().trim().length()!=0)
                    || (pestNotification.getAttachment2()!=null && pestNotification.getAttachment2().trim().length()!=0)
                    || (pestNotification.getAttachment3()!=null && pestNotification.getAttachment3().trim().length()!=0))
                ((LinearLayout)convertView.findViewById(R.id.ll_attachment_color)).setBackgroundColor(context.getResources().getColor(R.color.green));
            else
                ((LinearLayout)convertView.findViewById(R.id.ll_attachment_color)).setBackgroundColor(context.getResources().getColor(R.color.grey_disable));


        }
        catch (Exception e){e.printStackTrace();}
        // An exception while binding is printed and swallowed, and the view is returned in
        // whatever state binding reached.
        return convertView;
    }


}
