/*
 * Holds one promotion entry for an employee, both as a Gson-mapped JSON object and as a Sugar ORM
 * record, since it extends SugarRecord. Gson reads and writes the @Expose fields under their
 * @SerializedName keys, so the Java field names can differ from the wire names. Being
 * Serializable, an instance can also be passed whole between Android components. Aside from the
 * list initialiser, the accessors only read and assign fields, with no validation.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPromotion extends SugarRecord implements Serializable {
    /**
     * Kept as raw text under the plain key "date", separate from "effective_date"; no format is
     * checked or parsed here, so whatever string arrives is stored and sent back unchanged.
     */
    @Expose
    @SerializedName("date")
    private String empDate;

    @Expose
    @SerializedName("effective_date")
    private String effectiveDate;

    @Expose
    @SerializedName("emp_comments")
    private String empComments;

    /**
     * The id fields are primitives, so an id that was never set or was missing from the JSON reads
     * as 0, not null; callers cannot tell "unset" from a real id of 0.
     */
    @Expose
    @SerializedName("emp_division_id")
    private int empDivisionId;

    @Expose
    @SerializedName("emp_division_name")
    private String empDivisionName;


    @Expose
    @SerializedName("emp_bps_id")
    private int empBpsId;


    @Expose
    @SerializedName("emp_bps_name")
    private String empBpsName;


    @Expose
    @SerializedName("emp_designation_id")
    private int empDesignationId;

    @Expose
    @SerializedName("emp_designation_name")
    private String empDesignationName;

    @Expose
    @SerializedName("emp_image")
    private String empImage;

    @Expose
    @SerializedName("emp_district_id")
    private int empDistrictID;

    @Expose
    @SerializedName("emp_tehsil_id")
    private int empTehsilId;

    @Expose
    @SerializedName("emp_district_name")
    private String empDistrict;



    @Expose
    @SerializedName("emp_tehsil_name")
    private String empTehsil;


    /**
     * Starts as an empty list, so a record built with the constructor can be added to through the
     * getter at once, without a null check.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    /**
     * The public no-argument constructor lets Sugar ORM and Gson create instances and then fill
     * the fields, and it keeps the list initialiser in effect.
     */
    public UserPromotion() {
    }

    public int getEmpDistrictID() {
        return empDistrictID;
    }

    public void setEmpDistrictID(int empDistrictID) {
        this.empDistrictID = empDistrictID;
    }

    public int getEmpTehsilId() {
        return empTehsilId;
    }

    public void setEmpTehsilId(int empTehsilId) {
        this.empTehsilId = empTehsilId;
    }

    public String getEmpImage() {
        return empImage;
    }

    public void setEmpImage(String empImage) {
        this.empImage = empImage;
    }

    public int getEmpDesignationId() {
        return empDesignationId;
    }

    public void setEmpDesignationId(int empDesignationId) {
        this.empDesignationId = empDesignationId;
    }

    public String getEmpDesignationName() {
        return empDesignationName;
    }

    public void setEmpDesignationName(String empDesignationName) {
        this.empDesignationName = empDesignationName;
    }

    public String getEmpDate() {
        return empDate;
    }

    public void setEmpDate(String empDate) {
        this.empDate = empDate;
    }

    public String getEmpComments() {
        return empComments;
    }

    public void setEmpComments(String empComments) {
        this.empComments = empComments;
    }

    public String getEmpDistrict() {
        return empDistrict;
    }

    public void setEmpDistrict(String empDistrict) {
        this.empDistrict = empDistrict;
    }

    public String getEmpTehsil() {
        return empTehsil;
    }

    public void setEmpTehsil(String empTehsil) {
        this.empTehsil = empTehsil;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public int getEmpDivisionId() {
        return empDivisionId;
    }

    public void setEmpDivisionId(int empDivisionId) {
        this.empDivisionId = empDivisionId;
    }

    public String getEmpDivisionName() {
        return empDivisionName;
    }

    public void setEmpDivisionName(String empDivisionName) {
        this.empDivisionName = empDivisionName;
    }

    public int getEmpBpsId() {
        return empBpsId;
    }

    public void setEmpBpsId(int empBpsId) {
        this.empBpsId = empBpsId;
    }

    public String getEmpBpsName() {
        return empBpsName;
    }

    public void setEmpBpsName(String empBpsName) {
        this.empBpsName = empBpsName;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this record.
     */
    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    /**
     * Replaces the whole list, and a null argument is stored as is, which undoes the empty-list
     * default.
     */
    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }
}
