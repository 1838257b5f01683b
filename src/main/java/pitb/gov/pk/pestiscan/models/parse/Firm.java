/*
 * Represents a firm parsed by Gson, storable with Sugar ORM and offered in spinners through
 * SpinnerInterface. firmId serves as the spinner id, and firmName serves as both the closed and
 * the dropdown label.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Firm extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("firm_id")
    @Expose
    private int firmId;
    @SerializedName("firm_name")
    @Expose
    private String firmName;

    public int getFirmId() {
        return firmId;
    }

    public void setFirmId(int firmId) {
        this.firmId = firmId;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public Firm() {
    }

    public Firm(int firmId, String firmName) {
        this.firmId = firmId;
        this.firmName = firmName;
    }

    /**
     * A primitive int, so a firm parsed without firm_id reports 0 here.
     */
    @Override
    public int getObjId() {
        return firmId;
    }

    @Override
    public String getViewLabel() {
        return getFirmName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getFirmName();
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Ignores its argument; the label changes only through setFirmName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
