/*
 * Lets a host collect a fragment's JSON data, validate it, and handle page changes.
 */
package pitb.gov.pk.pestiscan.interfaces;

import org.json.JSONException;

public interface InterfaceFragmentCallBack {
    //perform gathering of data
    void parseJson() throws JSONException;
    String  onFragmentChanged(boolean submitClick);
    boolean isValid(boolean isSubmit);
}
