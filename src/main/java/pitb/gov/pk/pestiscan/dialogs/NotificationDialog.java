/*
 * Shows one notification with its title, body, a priority icon, up to three attachments, an
 * optional download button, and OK. The constructor stores the notification and the listener,
 * inflates the layout, fills the views in initDialogUi, and builds a dialog that cannot be
 * cancelled; show() displays it. OK calls onOKClick and then dismisses. The download button opens
 * each attachment with an ACTION_VIEW intent through startActivityForResult. downloadDone reports
 * onDownloadClick only when downloads are allowed and the notification is not yet marked as
 * downloaded.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;

public class NotificationDialog {

    /**
     * Every attachment intent started from the download button uses this request code, so the host
     * activity gets one result per attachment, all under 111.
     */
    public static final int REQUEST_CODE_DOWNLOAD = 111;
    private Context mContext;
    private OnDialogSelectListener mOnDialogSelectListener;
    private Button btnDownload,btnOK,btnAttachment1,btnAttachment2,btnAttachment3;
    private Dialog d;
    private ImageView ivPriority,attachment1,attachment2,attachment3;
    private LinearLayout llAttachment1, llAttachment2, llAttachment3;
    private TextView tvBody,tvTitle;
    private PestNotification pestNotification;

    /**
     * pestNotification is assigned before initDialogUi runs, because that method reads it to fill
     * every view.
     */
    public NotificationDialog(Context context, PestNotification pestNotificationDb, OnDialogSelectListener onDialogSelectListener) {
        mOnDialogSelectListener = onDialogSelectListener;
        pestNotification = pestNotificationDb;
        mContext = context;

        // The context must be an Activity for the inflater. The download handler also casts it to
        // BaseActivity, so only a BaseActivity context supports downloads.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_notification, null);

        initDialogUi(view);

        // The dialog cannot be cancelled, so it closes only through OK. Download leaves it open.
        d = new AlertDialog.Builder(mContext).setCancelable(false).setView(view).create();
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The same notification object passed to the constructor is handed
                            // back to the listener.
                            mOnDialogSelectListener.onOKClick(pestNotification);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed after the catch, so it closes even if onOKClick
                        // throws an IOException.
                        dialog.dismiss();
                    }
                });


            }
        });
    }

    private void initDialogUi(View view) {
        btnOK = view.findViewById(R.id.btn_ok);
        tvBody = view.findViewById(R.id.tv_body);
        tvTitle = view.findViewById(R.id.tv_title);
        attachment1 = view.findViewById(R.id.iv_attachment1);
        attachment2 = view.findViewById(R.id.iv_attachment2);
        attachment3 = view.findViewById(R.id.iv_attachment3);
        ivPriority = view.findViewById(R.id.iv_priority);
        btnDownload = view.findViewById(R.id.btn_download);

        btnAttachment1 = view.findViewById(R.id.btn_download1);
        btnAttachment2 = view.findViewById(R.id.btn_download2);
        btnAttachment3 = view.findViewById(R.id.btn_download3);

        llAttachment1 = view.findViewById(R.id.ll_attachment1);
        llAttachment2 = view.findViewById(R.id.ll_attachment2);
        llAttachment3 = view.findViewById(R.id.ll_attachment3);

        // These getters are read once, when the dialog is built; later changes to the notification
        // do not refresh the views.
        tvTitle.setText(pestNotification.getTitle());
        tvBody.setText(pestNotification.getBody());

        // Priority names are matched without regard to case. Any other value, such as "urgent",
        // hides the icon instead of showing a default one.
        if(pestNotification.getPriorityName().equalsIgnoreCase("low")){
            ivPriority.setImageResource(R.drawable.low_priority);
        }else if(pestNotification.getPriorityName().equalsIgnoreCase("medium")){
            ivPriority.setImageResource(R.drawable.meduim_priority);
        }else if(pestNotification.getPriorityName().equalsIgnoreCase("high")){
            ivPriority.setImageResource(R.drawable.high_priority);
        }else{
            ivPriority.setVisibility(View.GONE);
        }

        // An attachment counts as present only when its string is non-null and non-empty; absent
        // ones hide their whole row.
        if(pestNotification.getAttachment1() != null && pestNotification.getAttachment1().length() > 0){

            llAttachment1.setVisibility(View.VISIBLE);

            // When Utils.getExt returns "pdf" in any case, a static PDF logo is shown. Any other
            // attachment string is loaded by Picasso as an image, with user_dp used as both the
            // placeholder and the error image.
            if(Utils.getExt(pestNotification.getAttachment1()).equalsIgnoreCase("pdf")){
                attachment1.setImageResource(R.drawable.pdf_logo);
            }else {
                Picasso.get().load(pestNotification.getAttachment1())
                        .placeholder(R.drawable.user_dp)
                        .error(R.drawable.user_dp).into(attachment1);
            }
        }else{
            llAttachment1.setVisibility(View.GONE);
        }

        if(pestNotification.getAttachment2() != null && pestNotification.getAttachment2().length() > 0){

            llAttachment2.setVisibility(View.VISIBLE);

            if(Utils.getExt(pestNotification.getAttachment2()).equalsIgnoreCase("pdf")){
                attachment2.setImageResource(R.drawable.pdf_logo);
            }else {
                Picasso.get().load(pestNotification.getAttachment2())
                        .placeholder(R.drawable.user_dp)
                        .error(R.drawable.user_dp).into(attachment2);
            }
        }else{
            llAttachment2.setVisibility(View.GONE);
        }

        if(pestNotification.getAttachment3() != null && pestNotification.getAttachment3().length() > 0){

            llAttachment3.setVisibility(View.VISIBLE);

            if(Utils.getExt(pestNotification.getAttachment3()).equalsIgnoreCase("pdf")){
                attachment3.setImageResource(R.drawable.pdf_logo);
            }else {
                Picasso.get().load(pestNotification.getAttachment3())
                        .placeholder(R.drawable.user_dp)
                        .error(R.drawable.user_dp).into(attachment3);
            }
        }else{
            llAttachment3.setVisibility(View.GONE);
        }

        // The separator lines stay visible only when all three attachments are present. Example:
        // attachments 1 and 2 set but 3 empty hides both lines.
        if(pestNotification.getAttachment1() == null || pestNotification.getAttachment1().length() == 0
                || pestNotification.getAttachment2() == null || pestNotification.getAttachment2().length() == 0
                || pestNotification.getAttachment3() == null || pestNotification.getAttachment3().length() == 0){
            view.findViewById(R.id.line_attachment_top).setVisibility(View.GONE);
            view.findViewById(R.id.line_attachment_bottom).setVisibility(View.GONE);
        }

        // allowDownload is compared to exactly 1; any other value hides the download button.
        if(pestNotification.getAllowDownload() == 1){
            btnDownload.setVisibility(View.VISIBLE);
        }else{
            btnDownload.setVisibility(View.GONE);
        }

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // allowDownload is checked again at click time, and the button's visibility is set
                // to match.
                if(pestNotification.getAllowDownload() == 1){
                    btnDownload.setVisibility(View.VISIBLE);

                    // Each present attachment gets its own intent, so with three attachments three
                    // viewer activities are started one after another, each with the same request
                    // code.
                    if(pestNotification.getAttachment1() != null && pestNotification.getAttachment1().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pestNotification.getAttachment1()));
                        Bundle extra = new Bundle();
                        // The "new_window" boolean is passed only as an intent extra; the code
                        // here does not read it back.
                        extra.putBoolean("new_window", true);
                        intent.putExtras(extra);
                        ((BaseActivity) mContext).startActivityForResult(intent,REQUEST_CODE_DOWNLOAD);
                    }

                    if(pestNotification.getAttachment2() != null && pestNotification.getAttachment2().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pestNotification.getAttachment2()));
                        Bundle extra = new Bundle();
                        extra.putBoolean("new_window", true);
                        intent.putExtras(extra);
                        ((BaseActivity) mContext).startActivityForResult(intent,REQUEST_CODE_DOWNLOAD);
                    }

                    if(pestNotification.getAttachment3() != null && pestNotification.getAttachment3().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pestNotification.getAttachment3()));
                        Bundle extra = new Bundle();
                        extra.putBoolean("new_window", true);
                        intent.putExtras(extra);
                        ((BaseActivity) mContext).startActivityForResult(intent,REQUEST_CODE_DOWNLOAD);
                    }

                }else{
                    btnDownload.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The listeners on OK are attached only in the show listener, so OK does nothing until this
     * has been called.
     */
    public void show() {
        d.show();
    }

    /**
     * onDownloadClick is called only from downloadDone, not directly from the download button.
     */
    public interface OnDialogSelectListener {
        void onDownloadClick(PestNotification pestNotification) throws IOException;
        void onOKClick(PestNotification pestNotification) throws IOException;
    }

    // 1 = success, 2 = warning, 3 = error, 4 = plain message
    public void showToast(String msg, int response) {
        // Same mapping as the comment above. Codes outside 1 to 4 show nothing, and toast failures
        // are printed rather than thrown.
        switch (response) {
            case 1:
                try {
                    Toasty.success(mContext, msg, Toast.LENGTH_SHORT, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Toasty.warning(mContext, msg, Toast.LENGTH_SHORT, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    Toasty.error(mContext, msg, Toast.LENGTH_SHORT, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    Toasty.normal(mContext, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Does nothing unless allowDownload is 1 and notificationDownload is 0. The notification's
     * download flag is not changed here, so calling this twice reports twice unless the listener
     * updates it.
     */
    public void downloadDone() {

        try {
            if(pestNotification.getAllowDownload() == 1){
                if(pestNotification.getNotificationDownload() == 0) { //not downloaded
                    // An IOException from the listener is printed and not passed back to the
                    // caller.
                    mOnDialogSelectListener.onDownloadClick(pestNotification);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
