/*
 * Stand-in for Sugar 1.6's ContextUtil (the registry serves Sugar 1.5, which has none): the
 * application's context, which Sugar 1.5 keeps to itself, taken from the running process.
 */
package com.orm.util;

import android.content.Context;

public final class ContextUtil {

    public static Context getContext() {
        try {
            // Asks the platform for the running application instead of keeping a context set by
            // init.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application is running", e);
        }
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }
}
