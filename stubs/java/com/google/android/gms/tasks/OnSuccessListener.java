/*
 * Stand-in for Play services' task listener, which the Firebase stand-in calls.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
