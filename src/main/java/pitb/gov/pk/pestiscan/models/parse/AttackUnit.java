/*
 * One attack unit record read by Gson from pat_id, pat_unit_name and p_id. It is storable through
 * SugarRecord and offered to dropdowns through SpinnerInterface, with patUnitName as the label and
 * patId as the id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class AttackUnit extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("pat_id")
    @Expose
    private int patId;
    @SerializedName("pat_unit_name")
    @Expose
    private String patUnitName;
    /**
     * p_id is an int, so when the key is absent Gson leaves it at 0.
     */
    @SerializedName("p_id")
    @Expose
    private int pId;

    public AttackUnit() {
    }

    public AttackUnit(int patId, String patUnitName) {
        this.patId = patId;
        this.patUnitName = patUnitName;
    }

    public int getPatId() {
        return patId;
    }

    public void setPatId(int patId) {
        this.patId = patId;
    }

    public String getPatUnitName() {
        return patUnitName;
    }

    public void setPatUnitName(String patUnitName) {
        this.patUnitName = patUnitName;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    /**
     * Returns patId, not pId or the SugarRecord row id, so selections are keyed by the unit
     * itself.
     */
    @Override
    public int getObjId() {
        return patId;
    }

    @Override
    public String getViewLabel() {
        return getPatUnitName();
    }

    /**
     * No-op; the label stays patUnitName.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getPatUnitName();
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
