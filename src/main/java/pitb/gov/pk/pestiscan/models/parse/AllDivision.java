/*
 * Top level of the region tree: one division read by Gson from dvs_id and dvs_name, with its
 * districts nested as AllDistrict objects. Extending SugarRecord lets it be saved locally.
 * SpinnerInterface lets a dropdown show dvsName and use dvsId as the selection id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class AllDivision extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("dvs_id")
    @Expose
    private int dvsId;
    @SerializedName("dvs_name")
    @Expose
    private String dvsName;
    /**
     * Null until set or parsed; a response without a districts key leaves it null rather than
     * empty.
     */
    @SerializedName("districts")
    @Expose
    private List<AllDistrict> districts = null;

    public AllDivision() {
    }

    public AllDivision(int dvsId, String dvsName) {
        this.dvsId = dvsId;
        this.dvsName = dvsName;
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

    public List<AllDistrict> getDistricts() {
        return districts;
    }

    public void setDistricts(List<AllDistrict> districts) {
        this.districts = districts;
    }

    @Override
    public String getViewLabel() {
        return getDvsName();
    }

    /**
     * Empty body, so the shown label cannot be changed from outside.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getDvsName();
    }

    @Override
    public int getObjId() {
        return getDvsId();
    }

    /**
     * Constant false; no field tracks a checked state.
     */
    @Override
    public boolean isChecked() {
        return false;
    }
}
