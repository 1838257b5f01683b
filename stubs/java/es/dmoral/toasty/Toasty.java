/*
 * Stand-in for es.dmoral:toasty, which no reachable registry serves: each call the app makes shows
 * a plain Toast with the message (the library's coloured icons are left out).
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return normal(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return normal(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return normal(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }
}
