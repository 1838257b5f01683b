/*
 * Builds and shows modal alert dialogs through one lazily created, stateless instance. Each method
 * creates a fresh AlertDialog on the caller's context, applies one cancelable flag to both
 * back-press and outside-touch dismissal, attaches one or two buttons wired to the caller's
 * listeners, and shows it. If show() throws WindowManager.BadTokenException, the exception is
 * caught and printed and no dialog appears. Android raises that exception when the context's
 * window is no longer valid, such as an activity that is finishing.
 */
package pitb.gov.pk.pestiscan.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import pitb.gov.pk.pestiscan.R;

public class AlertDialogs {

    /**
     * Stays null until the first getInstance() call.
     */
    private static AlertDialogs instance;

    private AlertDialogs() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards. The object
     * keeps no per-dialog state, so every call only builds a new dialog.
     */
    public static AlertDialogs getInstance() {
        if (null == instance) {
            instance = new AlertDialogs();
        }
        return instance;
    }

    public void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener, boolean isCancelable) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            // The same flag is also applied to outside-touch dismissal, so a non-cancelable dialog
            // can only be closed through its buttons.
            alertDialog.setCancelable(isCancelable);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCanceledOnTouchOutside(isCancelable);


            // The Yes and No labels come from string resources, so they follow the app's resource
            // localisation.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), yesClickListener);

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), noClickListener);
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a single positive button. With isCancelable false, the OK button is the only way to
     * close the dialog.
     */
    public void showDialogOK(Context context, String title, String message, DialogInterface.OnClickListener okClickListener, boolean isCancelable) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setCancelable(isCancelable);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCanceledOnTouchOutside(isCancelable);


            // A null listener still lets the button close the dialog, with no callback.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), okClickListener);

            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void showDialogOKCancel(Context context, String title, String message, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener, boolean isCancelable) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setCancelable(isCancelable);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCanceledOnTouchOutside(isCancelable);


            // These labels are literal strings, unlike the resource-based labels in the other two
            // methods.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", okClickListener);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", cancelClickListener);
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

}
