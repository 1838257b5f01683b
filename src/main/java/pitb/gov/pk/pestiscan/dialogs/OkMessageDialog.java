/*
 * Shows a modal that cannot be cancelled, with a title, a body and one OK button, and passes the
 * OK tap to the caller's listener. The constructor inflates the layout, fills in the texts, builds
 * the dialog and shows it at once, so creating the object is enough to display it. show() reopens
 * the same dialog. showToast is a separate helper that picks a Toasty style from a numeric type.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import pitb.gov.pk.pestiscan.R;

public class OkMessageDialog {

    /**
     * The caller's callback, run once for each OK tap, before the dialog is dismissed.
     */
    private OnDialogSelectListener mOnDialogSelectListener;
    private Context mContext;
    private Dialog d;
    private Button btnOK;
    private String title, body;
    private TextView tvBody;
    private TextView tvTitle;

    public OkMessageDialog(final Context mContext, OnDialogSelectListener mOnDialogSelectListener, String title, String body) {
        this.mOnDialogSelectListener = mOnDialogSelectListener;
        this.mContext = mContext;
        this.title = title;
        this.body = body;
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException before a dialog is built.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ok_message, null);
        initDialogUi(dialogView);
        d = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setView(dialogView)
                .create();
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // The listener is attached after the dialog shows, so it can dismiss through the
                // DialogInterface passed to onShow. Each show attaches it again, replacing the
                // previous one.
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            OkMessageDialog.this.mOnDialogSelectListener.onOKClick();

                        } catch (IOException e) {
                            // An IOException from the callback is only logged; the dismiss below
                            // still runs, so the dialog closes either way.
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                });
            }
        });

        d.show();
    }

    public interface OnDialogSelectListener {

     void    onOKClick() throws IOException;

    }

    private void initDialogUi(View dialogView) {
        btnOK = dialogView.findViewById(R.id.btn_ok);
        tvBody = dialogView.findViewById(R.id.tv_body);
        tvTitle = dialogView.findViewById(R.id.tv_title);

        // The constructor assigns title and body before calling initDialogUi, so both are already
        // set here.
        tvTitle.setText(title);
        tvBody.setText(body);
    }

    public void show() {
        d.show();
    }

    // type: 1 success, 2 warning, 3 error, 4 normal
    public void showToast(String message, int type) {
        // Types outside 1 to 4 match no case, so nothing is shown. Each branch catches and logs
        // its own exception, so a failed toast never reaches the caller. Case 4 uses the plain
        // style, which takes no icon flag.
        switch (type) {
            case 1:
                try {
                    Toasty.success(mContext, message, Toast.LENGTH_SHORT, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Toasty.warning(mContext, message, Toast.LENGTH_SHORT, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    Toasty.error(mContext, message, Toast.LENGTH_SHORT, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {

                    Toasty.normal(mContext, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
