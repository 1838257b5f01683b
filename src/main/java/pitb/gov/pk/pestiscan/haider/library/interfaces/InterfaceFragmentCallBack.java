/*
 * Contract for a form fragment. It receives spinner filter data keyed by FieldsRule when shown,
 * parses JSON and may throw JSONException, and validates with or without showing errors. It also
 * answers a move forward or back with a String and returns its values as SaveList rows.
 */
package pitb.gov.pk.pestiscan.haider.library.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import pitb.gov.pk.pestiscan.haider.dbmodels.FieldsRule;
import pitb.gov.pk.pestiscan.haider.dbmodels.SaveList;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;

public interface InterfaceFragmentCallBack {

    void onFragmentShown(HashMap<FieldsRule, SpinnerClassItem> spinnerFilterData);

    void parseJson() throws JSONException;

    boolean isValid(boolean showError);

    String onFragmentChanged(boolean isMovingForward);

    ArrayList<SaveList> saveForm();
}
