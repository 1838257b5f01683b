/*
 * Builds, but does not show, a yes/no dialog whose label asks about the start or the end of the
 * day, depending on the isStart flag; the caller shows it through show(). Yes runs the listener's
 * onYesClick and then dismisses, while No and the cross icon only dismiss.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONException;

import pitb.gov.pk.pestiscan.R;

public class DialogForDay {

    private ImageView imageViewCross;
    private TextView textViewLabel;
    private Dialog dialog;
    private Button buttonYes, buttonNo;
    private OnDialogSelectListener mOnDialogSelectListener;
    private Context mContext;
    private boolean mIsStart;


    /**
     * context must be an Activity, since its layout inflater is reached through a cast.
     */
    public DialogForDay(boolean isStart, Context context, OnDialogSelectListener onDialogSelectListener) {
        this.mOnDialogSelectListener = onDialogSelectListener;
        mContext = context;
        mIsStart = isStart;
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_day_start, null);
        initDialogUi(view);
        // Non-cancelable, so back presses and outside touches leave it open; only its three
        // controls close it.
        dialog = new AlertDialog.Builder(mContext).setCancelable(false).setView(view).create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Makes the window's own background transparent, so only the inflated layout's background
        // shows.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {

                // The label is picked when the dialog appears, from the isStart argument captured
                // by this listener.
                textViewLabel.setText(isStart ? mContext.getResources().getString(R.string.start_day) : mContext.getResources().getString(R.string.end_day));

                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Errors from onYesClick are printed and the dialog still closes, so the
                        // caller gets no further signal of failure.
                        try {
                            mOnDialogSelectListener.onYesClick();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shownDialog.dismiss();
                    }
                });

                buttonNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No and the cross close the dialog without telling the listener.
                        shownDialog.dismiss();
                    }
                });

                imageViewCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shownDialog.dismiss();
                    }
                });
            }
        });
    }


    private void initDialogUi(View view) {
        imageViewCross = (ImageView) view.findViewById(R.id.btn_cross);
        textViewLabel = (TextView) view.findViewById(R.id.tv_label);
        buttonYes = (Button) view.findViewById(R.id.btn_yes);
        buttonNo = (Button) view.findViewById(R.id.btn_no);
    }

    public interface OnDialogSelectListener {

        /**
         * Allowed to throw IOException and JSONException; the Yes handler catches both.
         */
        void onYesClick() throws IOException, JSONException;

    }

    public void show() {
        dialog.show();
    }

}
