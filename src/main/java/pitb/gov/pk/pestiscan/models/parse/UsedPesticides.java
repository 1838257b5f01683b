/*
 * Holds one entry that Gson reads from pstc_id, pstc_name and measuring_unit, kept as a Sugar ORM
 * record through SugarRecord, plus a selection flag that callers toggle through setChecked.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class UsedPesticides extends SugarRecord implements Serializable{

    @Expose
    @SerializedName("measuring_unit")
    private String measuringUnit;
    private boolean isChecked=false;
    @Expose
    @SerializedName("pstc_id")
    private int pstcId;
    @Expose
    @SerializedName("pstc_name")
    private String pstcName;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public UsedPesticides() {
    }

    public UsedPesticides(int pstcId, String pstcName) {
        this.pstcId = pstcId;
        this.pstcName = pstcName;
    }

    public int getPstcId() {
        return pstcId;
    }

    public void setPstcId(int pstcId) {
        this.pstcId = pstcId;
    }

    public String getPstcName() {
        return pstcName;
    }

    public void setPstcName(String pstcName) {
        this.pstcName = pstcName;
    }

    public String getMeasuringUnit() {
        return measuringUnit;
    }

    public void setMeasuringUnit(String measuringUnit) {
        this.measuringUnit = measuringUnit;
    }
}
