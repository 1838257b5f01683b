/*
 * Represents a district that Gson fills from JSON, that Sugar ORM can save to and load from a
 * local SQLite table, and that a spinner shows through SpinnerInterface. The server id dID doubles
 * as the spinner object id, and dName supplies both labels.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class District extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * Uses the same dvs_id key that Division holds as an int, but stores it here as text.
     */
    @SerializedName("dvs_id")
    @Expose
    private String dvsId;
    @SerializedName("d_id")
    @Expose
    private int dID;
    @SerializedName("d_name")
    @Expose
    private String dName;

    public String getDvsId() {
        return dvsId;
    }

    public void setDvsId(String dvsId) {
        this.dvsId = dvsId;
    }

    public District() {
    }

    public District(int dID, String dName) {
        this.dID = dID;
        this.dName = dName;
    }

    public int getdID() {
        return dID;
    }

    public void setdID(int dID) {
        this.dID = dID;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    @Override
    public int getObjId() {
        return dID;
    }

    @Override
    public String getViewLabel() {
        return getdName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getdName();
    }

    /**
     * Always reports unchecked.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Ignores its argument, so the labels change only through setdName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
