/*
 * Represents a markaz with its own id and name, the d_id and t_id of its parents, and a nested UCS
 * list. Gson fills it from JSON, Sugar ORM can store it, and SpinnerInterface exposes mID as the
 * object id and mName as both labels.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Markaz extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * Uses the same d_id key that District uses for its own id, so it can be matched against
     * District.getdID.
     */
    @SerializedName("d_id")
    @Expose
    private int dID;
    @SerializedName("t_id")
    @Expose
    private int tID;
    /**
     * The field has the same name as its element type; in this class UCS in a type position means
     * the class, and elsewhere it means the field.
     */
    @SerializedName("ucs")
    @Expose
    private List<UCS> UCS = null;
    @SerializedName("m_id")
    @Expose
    private int mID;
    @SerializedName("m_name")
    @Expose
    private String mName;

    public Markaz() {
    }

    /**
     * Sets only the id and name; the parent ids stay 0 and the UCS list stays null.
     */
    public Markaz(int mID, String mName) {
        this.mID = mID;
        this.mName = mName;
    }

    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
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

    public List<UCS> getUCS() {
        return UCS;
    }

    public void setUCS(List<UCS> UCS) {
        this.UCS = UCS;
    }

    @Override
    public int getObjId() {
        return mID;
    }

    /**
     * Both labels return the raw mName, which is null if m_name was absent.
     */
    @Override
    public String getViewLabel() {
        return mName;
    }

    @Override
    public String getDropDownViewLabel() {
        return mName;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Ignores its argument, so the labels change only through setmName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
