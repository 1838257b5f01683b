/*
 * Shows a dialog with one text field and Save and Cancel buttons, and returns what the user typed
 * to the caller's listener. The constructor inflates the layout, looks up the views, and builds
 * the dialog; show() then displays it. The button handlers are attached inside the show listener,
 * so they work only once the dialog is on screen. Save with blank input shows a warning toast and
 * keeps the dialog open. Otherwise Save passes the trimmed text to onSaveClick and dismisses.
 * Cancel calls onCancelClick and dismisses.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import pitb.gov.pk.pestiscan.R;

public class DialogOther {

    private Context mContext;
    private OnDialogSelectListener mOnDialogSelectListener;
    private Button buttonCancel, buttonSave;
    private EditText editTextOther;
    private Dialog d;

    public DialogOther(Context context, OnDialogSelectListener onDialogSelectListener) {

        mOnDialogSelectListener = onDialogSelectListener;
        mContext = context;

        // The context must be an Activity, because it is cast to get the layout inflater; any
        // other Context throws ClassCastException here.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_other_value, null);

        initDialogUi(view);

        // With setCancelable(false), the back key and taps outside the dialog do not close it, so
        // the only ways out are the Save and Cancel handlers below.
        d = new AlertDialog.Builder(mContext).setCancelable(false).setView(view).create();
        // Keeps the soft keyboard hidden when the dialog appears; it opens only when the user taps
        // the text field.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                buttonSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed before the empty check, so input such as "   "
                        // counts as blank and triggers warning toast code 2.
                        if (editTextOther.getText().toString().trim().equals("")) {
                            showToast(mContext.getResources().getString(R.string.enter_other_details),2);
                        } else {
                            try {
                                // The listener gets the trimmed value, so " abc " arrives as
                                // "abc".
                                mOnDialogSelectListener.onSaveClick(editTextOther.getText().toString().trim());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The dismiss runs after the try/catch, so the dialog still closes
                            // when onSaveClick throws an IOException; the exception is only
                            // printed.
                            dialog.dismiss();
                        }
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mOnDialogSelectListener.onCancelClick();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // As with Save, the dialog closes even if onCancelClick throws.
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * This must run before the dialog is shown, because the show listener sets click handlers on
     * these fields.
     */
    private void initDialogUi(View view) {
        editTextOther = view.findViewById(R.id.et_other);
        buttonCancel = (Button) view.findViewById(R.id.btnCancelPop_up);
        buttonSave = (Button) view.findViewById(R.id.btnSavePop_up);
    }

    public void show() {
        d.show();
    }

    public interface OnDialogSelectListener {
        void onSaveClick(String other) throws IOException;

        void onCancelClick() throws IOException;
    }

    // 1 = success, 2 = warning, 3 = error, 4 = plain message
    public void showToast(String msg, int response) {
        // Codes outside 1 to 4 match no case, so nothing is shown. Each Toasty call is wrapped on
        // its own, so a failure to show a toast is printed rather than thrown to the caller.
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
}
