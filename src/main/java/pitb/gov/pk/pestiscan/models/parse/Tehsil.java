/*
 * Carries one tehsil from the server's JSON, with its markazes under "markazes", and saves it as a
 * Sugar ORM row. dId points to the district, and tId is the server id that pickers get back
 * through SpinnerInterface.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

/**
 * Tehsil of the user's district with its nested markazes, stored through Sugar ORM. getObjId
 * returns tId, not the Sugar row id.
 */
public class Tehsil extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * The district id, read and written only through getdId and setdId.
     */
    @SerializedName("d_id")
    @Expose
    private int dId;
    @SerializedName("t_id")
    @Expose
    private int tId;
    @SerializedName("t_name")
    @Expose
    private String tName;
    /**
     * Null when "markazes" is absent.
     */
    @SerializedName("markazes")
    @Expose
    private List<Markaz> mMarkazes = null;

    public Tehsil() {
    }

    /**
     * Leaves dId at 0 and the markaz list null, so set them before saving or reading the markazes.
     */
    public Tehsil(int tId, String tName) {
        this.tId = tId;
        this.tName = tName;
    }

    public int getdId() {
        return dId;
    }

    public void setdId(int dId) {
        this.dId = dId;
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

    /**
     * Same value as getTName.
     */
    public String gettName() {
        return tName;
    }

    /**
     * Null when the reply had no markazes and for tehsils built by hand, so check before use.
     */
    public List<Markaz> getmMarkazes() {
        return mMarkazes;
    }

    public void setmMarkazes(List<Markaz> mMarkazes) {
        this.mMarkazes = mMarkazes;
    }

    @Override
    public int getObjId() {
        return tId;
    }

    @Override
    public String getViewLabel() {
        return tName;
    }

    @Override
    public String getDropDownViewLabel() {
        return tName;
    }

    /**
     * Always false, so no tehsil starts out checked in a picker.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Does nothing; both labels always come from tName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
