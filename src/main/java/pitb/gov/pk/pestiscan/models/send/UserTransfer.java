/*
 * Holds one transfer entry for an employee, both as a Gson-mapped JSON object and as a Sugar ORM
 * record. It shares keys and field names with the promotion record but carries no emp_bps fields.
 * It offers no setter for the activity list, so that list is changed only through the reference
 * the getter returns.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so a whole transfer entry can be put into an Intent or Bundle.
 */
public class UserTransfer extends SugarRecord implements Serializable {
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
     * A primitive int, so a missing "emp_division_id" leaves 0 rather than null.
     */
    @Expose
    @SerializedName("emp_division_id")
    private int empDivisionId;

    @Expose
    @SerializedName("emp_division_name")
    private String empDivisionName;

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

    /**
     * Filled from "emp_district_name"; the numeric district id travels separately under
     * "emp_district_id".
     */
    @Expose
    @SerializedName("emp_district_name")
    private String empDistrict;

    @Expose
    @SerializedName("emp_tehsil_name")
    private String empTehsil;


    /**
     * Starts as an empty list. With no setter, callers add entries to the list the getter returns
     * instead of swapping in a new one.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    /**
     * The no-argument constructor lets Sugar ORM and Gson create the object before filling its
     * fields.
     */
    public UserTransfer() {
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

    /**
     * Returns the stored list itself, so any change to it changes this record.
     */
    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }
}
