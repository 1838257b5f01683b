/*
 * Represents a division read from JSON by Gson, storable with Sugar ORM and shown in spinners
 * through SpinnerInterface. getTId/setTId and getTName/setTName are second names for dvsId and
 * dvsName, so both pairs of accessors read and write the same two fields.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Division extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("dvs_id")
    @Expose
    private int dvsId;
    @SerializedName("dvs_name")
    @Expose
    private String dvsName;

    public Division() {
    }

    public Division(int dvsId, String dvsName) {
        this.dvsId = dvsId;
        this.dvsName = dvsName;
    }

    @Override
    public int getObjId() {
        return dvsId;
    }

    /**
     * Returns the same value as getDvsId and getObjId; a change through either setter shows in all
     * three getters.
     */
    public int getTId() {
        return dvsId;
    }

    public void setTId(int tId) {
        this.dvsId = tId;
    }

    public String getTName() {
        return dvsName;
    }

    public void setTName(String tName) {
        this.dvsName = tName;
    }

    public int getDvsId() {
        return dvsId;
    }

    public void setDvsId(int dvsId) {
        this.dvsId = dvsId;
    }

    public String getDvsName() {
        return dvsName;
    }

    public void setDvsName(String dvsName) {
        this.dvsName = dvsName;
    }

    /**
     * Both labels come from dvsName by way of getTName, so they are null if dvs_name was absent.
     */
    @Override
    public String getViewLabel() {
        return getTName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getTName();
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Does nothing, so the label always stays dvsName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
