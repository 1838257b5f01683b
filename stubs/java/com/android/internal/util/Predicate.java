/*
 * Stand-in for the platform's old com.android.internal.util.Predicate, which ACRA 4.9.2 calls and
 * which Android 8 and later (and so the SDK 35 that Robolectric runs) no longer holds.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
