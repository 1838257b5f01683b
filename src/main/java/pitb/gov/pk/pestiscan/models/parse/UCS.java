/*
 * Holds one entry that Gson reads from the JSON keys uc_id, uc_name, d_id, m_id, t_id and
 * villages, and that SugarRecord stores as a Sugar ORM record. Through SpinnerInterface it offers
 * ucID as the object id and ucName as both display labels, so a rename through setNewLabel changes
 * what both labels return.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class UCS extends SugarRecord implements Serializable, SpinnerInterface {
    @Expose
    @SerializedName("d_id")
    private int dID;
    @Expose
    @SerializedName("m_id")
    private int mID;
    @Expose
    @SerializedName("t_id")
    private int tID;
    @Expose
    @SerializedName("villages")
    private List<Village> villages = null;
    @Expose
    @SerializedName("uc_id")
    private int ucID;
    @Expose
    @SerializedName("uc_name")
    private String ucName;

    public UCS() {
    }

    public UCS(int ucID, String ucName) {
        this.ucID = ucID;
        this.ucName = ucName;
    }

    /**
     * Returns the uc_id value from the JSON, not the SugarRecord row id, so two saved rows with
     * the same uc_id give the same getObjId.
     */
    @Override
    public int getObjId() {
        return ucID;
    }

    @Override
    public void setNewLabel(String label) {
        setUcName(label);
    }

    public int getUcID() {
        return ucID;
    }

    public void setUcID(int ucID) {
        this.ucID = ucID;
    }

    public String getUcName() {
        return ucName;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public int gettID() {
        return tID;
    }

    public void settID(int tID) {
        this.tID = tID;
    }

    public int getdID() {
        return dID;
    }

    public void setdID(int dID) {
        this.dID = dID;
    }

    public List<Village> getVillages() {
        return villages;
    }

    public void setVillages(List<Village> villages) {
        this.villages = villages;
    }


    @Override
    public String getViewLabel() {
        return this.ucName;
    }

    @Override
    public String getDropDownViewLabel() {
        return this.ucName;
    }

    /**
     * Always false; this class has no selection field behind the flag.
     */
    @Override
    public boolean isChecked() {
        return false;
    }
}
