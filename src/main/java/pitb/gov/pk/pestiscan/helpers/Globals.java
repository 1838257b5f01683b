/*
 * Holds one shared instance with the current activity, package name, screen size in pixels, a
 * fixed English locale and the device id. These values are read once, in the constructor.
 * getInstance(Activity) creates the instance on first use and swaps in the given activity on each
 * call. The no-argument getters return null until that has happened.
 */
package pitb.gov.pk.pestiscan.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import java.util.Locale;

public class Globals {
    private static Globals instance;
    public Activity mActivity;
    public Context mContext;
    public String mPackageName, mStoreName;
    public int  mScreenHeight, mScreenWidth;
    public Locale mLocale;
    public String imei;

    @SuppressLint({"NewApi", "MissingPermission"})
    private Globals(Activity context) {
        setContext(context);
        mLocale = Locale.ENGLISH;
        mPackageName = this.mContext.getPackageName();


        // API 13 and later fill a Point with getSize; older releases fall back to Display.getWidth
        // and getHeight.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            mActivity.getWindowManager().getDefaultDisplay().getSize(size);
            mScreenWidth = size.x;
            mScreenHeight = size.y;
        }
        else{
            Display d = mActivity.getWindowManager().getDefaultDisplay();
            mScreenWidth = d.getWidth();
            mScreenHeight = d.getHeight();
        }
        TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        // getDeviceId throws SecurityException without the phone-state permission; in that case,
        // or when no telephony service exists, imei stays null.
        try {
            imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
        } catch (SecurityException e) {
            imei = null;
        }

        Log.v("dimens",mScreenWidth+" "+mScreenHeight);

    }

    public static Globals getInstance(Activity context) {
        if (instance==null) {
            instance = new Globals(context);
        }
        // Runs on every call, so the held activity is the one passed in most recently, not the one
        // that created the instance.
        instance.setContext(context);
        return instance;
    }

    public static Globals getInstance() {
        return instance;
    }

    public static Globals getUsage() {
        return instance;
    }

    private void setContext(Activity a){
        mActivity = a;
        mContext = a;
    }

}
