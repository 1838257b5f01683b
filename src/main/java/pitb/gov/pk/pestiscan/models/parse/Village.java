/*
 * Holds one entry that Gson reads from v_id, v_name and the parent ids uc_id, d_id, m_id and t_id,
 * and that SugarRecord stores as a Sugar ORM record. Through SpinnerInterface it exposes vID as
 * the object id and vName as both labels. Its ucID lets a caller match it to the UCS entry with
 * the same ucID.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Village extends SugarRecord implements Serializable, SpinnerInterface {
    @Expose
    @SerializedName("d_id")
    private int dID;
    @Expose
    @SerializedName("m_id")
    private int mID;
    @Expose
    @SerializedName("t_id")
    private int tID;
    /**
     * Set from uc_id in this entry's own JSON, apart from any UCS list that holds it; nothing here
     * checks that the two agree.
     */
    @Expose
    @SerializedName("uc_id")
    private int ucID;
    @Expose
    @SerializedName("v_id")
    private int vID;
    @Expose
    @SerializedName("v_name")
    private String vName;

    public Village() {
    }

    /**
     * Returns v_id from the JSON rather than the SugarRecord row id.
     */
    @Override
    public int getObjId() {
        return vID;
    }

    public Village(int vID, String vName) {
        this.vID = vID;
        this.vName = vName;
    }

    public int getvID() {
        return vID;
    }

    public void setvID(int vID) {
        this.vID = vID;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public int getUcID() {
        return ucID;
    }

    public void setUcID(int ucID) {
        this.ucID = ucID;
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


    @Override
    public String getViewLabel() {
        return vName;
    }

    @Override
    public String getDropDownViewLabel() {
        return vName;
    }

    /**
     * Always false, so no Village reports itself as selected.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setNewLabel(String newLabel) {

    }
}
