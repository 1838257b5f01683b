/*
 * Wraps a single form number, read from the "form_5_no" JSON key, so it can be saved through
 * SugarRecord and shown as a spinner entry through SpinnerInterface. Both label methods return
 * that form number.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Serial5FormNo extends SugarRecord implements SpinnerInterface {

    @Expose
    @SerializedName("form_5_no")
    private String formNo;

    public Serial5FormNo() {
    }

    public Serial5FormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    @Override
    public String getViewLabel() {
        return getFormNo();
    }

    @Override
    public String getDropDownViewLabel() {
        return getFormNo();
    }

    /**
     * Returns 0 for every instance, so entries can be told apart only by their form number, not by
     * this id.
     */
    @Override
    public int getObjId() {
        return 0;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setNewLabel(String label) {

    }
}
