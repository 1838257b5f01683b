/*
 * Holds one district as parsed by Gson from keys such as d_id and d_name, storable through
 * SugarRecord and offered to dropdowns through SpinnerInterface. The nested tehsils array becomes
 * a list of AllTehsil, and AllDivision holds districts in turn, forming a division, district,
 * tehsil tree. Every field carries @Expose, so it is kept even when Gson is set to skip
 * unannotated fields.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class AllDistrict extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("d_id")
    @Expose
    private int dId;
    @SerializedName("d_name")
    @Expose
    private String dName;
    /**
     * Parent division key, held as a String here while AllDivision stores dvs_id as an int, so
     * matching the two needs a conversion, e.g. "4" against 4.
     */
    @SerializedName("dvs_id")
    @Expose
    private String dvsId;
    /**
     * Stays null when the JSON has no tehsils key, so callers must check before iterating.
     */
    @SerializedName("tehsils")
    @Expose
    private List<AllTehsil> tehsils = null;

    public AllDistrict() {
    }

    public AllDistrict(int dId, String dName) {
        this.dId = dId;
        this.dName = dName;
    }

    public int getDId() {
        return dId;
    }

    public void setDId(int dId) {
        this.dId = dId;
    }

    public String getDName() {
        return dName;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }

    public String getDvsId() {
        return dvsId;
    }

    public void setDvsId(String dvsId) {
        this.dvsId = dvsId;
    }

    public List<AllTehsil> getTehsils() {
        return tehsils;
    }

    public void setTehsils(List<AllTehsil> tehsils) {
        this.tehsils = tehsils;
    }

    @Override
    public String getViewLabel() {
        return getDName();
    }

    /**
     * Does nothing, so the label always stays the district name.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getDName();
    }

    /**
     * Returns the server's d_id, not the row id SugarRecord assigns when the record is saved.
     */
    @Override
    public int getObjId() {
        return dId;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
