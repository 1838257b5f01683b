/*
 * Holds one pest observation, with numeric ids beside text fields for the unit name, affected
 * area, population and intensity. It is a Sugar ORM record that Gson maps to JSON by the
 * @SerializedName keys. Every field is exposed, and the accessors copy values in and out
 * unchanged.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AddedPest extends SugarRecord implements Serializable {

    /**
     * Ids are ints, so a missing key leaves 0 and a non-numeric value makes Gson throw
     * JsonSyntaxException.
     */
    @Expose
    @SerializedName("p_id")
    private int pId;
    @Expose
    @SerializedName("p_name")
    private String pName;
    @Expose
    @SerializedName("pat_id")
    private int patId;
    @Expose
    @SerializedName("pat_unit_name")
    private String patUnitName;
    /**
     * Area, population and intensity are kept as text, so no number format is checked when they
     * are read or written.
     */
    @Expose
    @SerializedName("affected_area_pest")
    private String affectedAreaPest;
    @Expose
    @SerializedName("pest_population")
    private String pestPopulation;
    @Expose
    @SerializedName("pest_intensity")
    private String pestIntensity;

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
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

    public String getAffectedAreaPest() {
        return affectedAreaPest;
    }

    public void setAffectedAreaPest(String affectedAreaPest) {
        this.affectedAreaPest = affectedAreaPest;
    }

    public String getPestPopulation() {
        return pestPopulation;
    }

    public void setPestPopulation(String pestPopulation) {
        this.pestPopulation = pestPopulation;
    }

    public String getPestIntensity() {
        return pestIntensity;
    }

    public void setPestIntensity(String pestIntensity) {
        this.pestIntensity = pestIntensity;
    }
}
