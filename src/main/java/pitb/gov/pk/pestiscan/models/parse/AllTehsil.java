/*
 * Lowest level of the region tree: one tehsil parsed by Gson, storable through SugarRecord, and
 * shown in dropdowns by tName with t_id as its id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class AllTehsil extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("t_id")
    @Expose
    private int tId;
    @SerializedName("t_name")
    @Expose
    private String tName;
    /**
     * The parent keys d_id and dvs_id are kept as strings, while AllDistrict and AllDivision hold
     * their own ids as ints. Matching a tehsil to its parent therefore needs a conversion, e.g.
     * "12" against 12.
     */
    @SerializedName("d_id")
    @Expose
    private String dId;
    @SerializedName("dvs_id")
    @Expose
    private String dvsId;

    public AllTehsil() {
    }

    public AllTehsil(int tId, String tName) {
        this.tId = tId;
        this.tName = tName;
    }

    public int getTId() {
        return tId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public String getTName() {
        return tName;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

    public String getDId() {
        return dId;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }

    public String getDvsId() {
        return dvsId;
    }

    public void setDvsId(String dvsId) {
        this.dvsId = dvsId;
    }

    @Override
    public String getViewLabel() {
        return getTName();
    }

    /**
     * Ignores the label; getViewLabel and getDropDownViewLabel both keep returning tName.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getTName();
    }

    /**
     * The server's t_id, independent of the row id SugarRecord assigns.
     */
    @Override
    public int getObjId() {
        return tId;
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
