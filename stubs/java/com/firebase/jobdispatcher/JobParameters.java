/*
 * Stand-in for firebase-jobdispatcher's job description: its tag.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
    /**
     * Only the tag; the library's interface also gives the service, extras and trigger.
     */
    String getTag();
}
