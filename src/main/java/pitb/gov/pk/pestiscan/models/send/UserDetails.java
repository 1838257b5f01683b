/*
 * Holds an employee profile as a Sugar ORM row that Gson reads from and writes to JSON, with every
 * field exposed in both directions. Division, district, tehsil, designation, job type and
 * qualification each come as a display name plus an Integer id. Status and pay scale use String
 * ids, and the default-picture flag is an int. isOnlyImageChanged travels with the rest of the
 * profile. activityDurations carries a list of ActivityDuration entries. Several Java field names
 * differ from their JSON keys, so the annotation strings, not the names, define the wire format.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDetails extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("emp_id")
    private String empId;
    @Expose
    @SerializedName("emp_cnic")
    private String empCnic;
    @Expose
    @SerializedName("emp_imei")
    private String empImei;

    @Expose
    @SerializedName("emp_name")
    private String empName;

    @Expose
    @SerializedName("emp_gender")
    private String empGender;

    @Expose
    @SerializedName("emp_phone")
    private String empPhone;

    /**
     * The name is read from "emp_division" while its id uses "emp_division_id". District and
     * tehsil follow the same name/id split.
     */
    @Expose
    @SerializedName(value = "emp_division")
    private String empDivisionName;

    /**
     * A boxed Integer, so it stays null when the key is missing. Assigning getEmpDivisionID() to
     * an int then throws NullPointerException. The same applies to every Integer id in this class.
     */
    @Expose
    @SerializedName(value = "emp_division_id")
    private Integer empDivisionID;

    @Expose
    @SerializedName(value = "emp_district")
    private String empDistrict;

    @Expose
    @SerializedName(value = "emp_district_id")
    private Integer empDistrictID;

    @Expose
    @SerializedName(value = "emp_tehsil")
    private String empTehsil;

    @Expose
    @SerializedName(value = "emp_tehsil_id")
    private Integer empTehsilId;

    /**
     * Unlike the Integer ids, the status id is a String. It must be compared with equals and
     * parsed before any numeric use; empBpsId is the same.
     */
    @Expose
    @SerializedName("emp_status_id")
    private String empStatusId;

    @Expose
    @SerializedName("emp_status")
    private String empStatus;

    /**
     * Pay scale arrives under three separate keys: emp_bps_name, emp_bps and emp_bps_id. None is
     * derived from another, so an update must set each one it means to change.
     */
    @Expose
    @SerializedName("emp_bps_name")
    private String empBpsName;

    @Expose
    @SerializedName("emp_bps")
    private String empBps;

    @Expose
    @SerializedName("emp_bps_id")
    private String empBpsId;

    /**
     * Read from "emp_designation" even though the field name ends in Name.
     */
    @Expose
    @SerializedName("emp_designation")
    private String empDesignationName;

    @Expose
    @SerializedName("emp_designation_id")
    private Integer empDesignationId;

    /**
     * Job type also has three independent keys: emp_job_type, emp_job_type_name and
     * emp_job_type_id.
     */
    @Expose
    @SerializedName("emp_job_type")
    private String empJobType;

    @Expose
    @SerializedName("emp_job_type_name")
    private String empJobTypeName;

    @Expose
    @SerializedName("emp_job_type_id")
    private Integer empJobTypeId;

    /**
     * Kept as unparsed text, as is the joining date, so no date format is checked here.
     */
    @Expose
    @SerializedName("emp_dob")
    private String empDob;
    /**
     * "emp_edu" fills the qualification name and "emp_edu_id" its Integer id.
     */
    @Expose
    @SerializedName("emp_edu")
    private String empQualificationName;

    @Expose
    @SerializedName("emp_edu_id")
    private Integer empQualificationId;

    @Expose
    @SerializedName("emp_doj")
    private String empDateofJoining;
    @Expose
    @SerializedName("emp_leaves")
    private String empLeaves;

    @Expose
    @SerializedName("emp_picture")
    private String empPicture;

    /**
     * An int, so it reads as 0 when the key is missing from the JSON.
     */
    @Expose
    @SerializedName("emp_picture_default")
    private int empPictureDefault;

    /**
     * Starts as an empty list, so a profile built in code serializes the key as [] under Gson's
     * default settings. Java serialization succeeds only if every ActivityDuration is itself
     * Serializable.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    /**
     * Unlike the other fields, a primitive boolean, so it is false unless set. It is serialized
     * with every profile, whether or not the picture changed.
     */
    @Expose
    @SerializedName("is_only_image_changed")
    private boolean isOnlyImageChanged;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpCnic() {
        return empCnic;
    }

    public void setEmpCnic(String empCnic) {
        this.empCnic = empCnic;
    }

    public String getEmpImei() {
        return empImei;
    }

    public void setEmpImei(String empImei) {
        this.empImei = empImei;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public Integer getEmpDivisionID() {
        return empDivisionID;
    }

    public void setEmpDivisionID(Integer empDivisionID) {
        this.empDivisionID = empDivisionID;
    }

    public String getEmpDivisionName() {
        return empDivisionName;
    }

    public void setEmpDivisionName(String empDivisionName) {
        this.empDivisionName = empDivisionName;
    }

    public String getEmpDistrict() {
        return empDistrict;
    }

    public void setEmpDistrict(String empDistrict) {
        this.empDistrict = empDistrict;
    }

    public Integer getEmpDistrictID() {
        return empDistrictID;
    }

    public void setEmpDistrictID(Integer empDistrictID) {
        this.empDistrictID = empDistrictID;
    }

    public String getEmpTehsil() {
        return empTehsil;
    }

    public void setEmpTehsil(String empTehsil) {
        this.empTehsil = empTehsil;
    }

    public Integer getEmpTehsilId() {
        return empTehsilId;
    }

    public void setEmpTehsilId(Integer empTehsilId) {
        this.empTehsilId = empTehsilId;
    }

    public String getEmpStatusId() {
        return empStatusId;
    }

    public void setEmpStatusId(String empStatusId) {
        this.empStatusId = empStatusId;
    }

    public String getEmpStatus() {
        return empStatus;
    }

    public void setEmpStatus(String empStatus) {
        this.empStatus = empStatus;
    }

    public String getEmpBpsName() {
        return empBpsName;
    }

    public void setEmpBpsName(String empBpName) {
        this.empBpsName = empBpName;
    }

    public String getEmpBps() {
        return empBps;
    }

    public void setEmpBps(String empBp) {
        this.empBps = empBp;
    }

    public String getEmpBpsId() {
        return empBpsId;
    }

    public void setEmpBpsId(String empBpsId) {
        this.empBpsId = empBpsId;
    }

    public String getEmpGender() {
        return empGender;
    }

    public void setEmpGender(String emprGender) {
        this.empGender = emprGender;
    }

    public String getEmpJobType() {
        return empJobType;
    }

    public void setEmpJobType(String empJobtype) {
        this.empJobType = empJobtype;
    }

    public Integer getEmpDesignationId() {
        return empDesignationId;
    }

    public void setEmpDesignationId(Integer empDesignationId) {
        this.empDesignationId = empDesignationId;
    }

    public String getEmpDesignationName() {
        return empDesignationName;
    }

    public void setEmpDesignationName(String empDesignationName) {
        this.empDesignationName = empDesignationName;
    }

    public String getEmpJobTypeName() {
        return empJobTypeName;
    }

    public void setEmpJobTypeName(String empJobTypeName) {
        this.empJobTypeName = empJobTypeName;
    }

    public Integer getEmpJobTypeId() {
        return empJobTypeId;
    }

    public void setEmpJobTypeId(Integer empJobTypeId) {
        this.empJobTypeId = empJobTypeId;
    }

    public Integer getEmpQualificationId() {
        return empQualificationId;
    }

    public void setEmpQualificationId(Integer empQualificationId) {
        this.empQualificationId = empQualificationId;
    }

    public String getEmpQualificationName() {
        return empQualificationName;
    }

    public void setEmpQualificationName(String empQualificationName) {
        this.empQualificationName = empQualificationName;
    }

    public String getEmpDob() {
        return empDob;
    }

    public void setEmpDob(String empDob) {
        this.empDob = empDob;
    }

    public String getEmpPhone() {
        return empPhone;
    }

    public void setEmpPhone(String empPhone) {
        this.empPhone = empPhone;
    }

    public String getEmpDateofJoining() {
        return empDateofJoining;
    }

    public void setEmpDateofJoining(String empDateofJoining) {
        this.empDateofJoining = empDateofJoining;
    }

    public String getEmpLeaves() {
        return empLeaves;
    }

    public void setEmpLeaves(String empLeaves) {
        this.empLeaves = empLeaves;
    }

    public String getEmpPicture() {
        return empPicture;
    }

    public void setEmpPicture(String empPicture) {
        this.empPicture = empPicture;
    }

    public int getEmpPictureDefault() {
        return empPictureDefault;
    }

    public void setEmpPictureDefault(int empPictureDefault) {
        this.empPictureDefault = empPictureDefault;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this record directly.
     */
    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    /**
     * Stores the given list as is, including null. Under Gson's default settings a null list is
     * omitted from the output.
     */
    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }

    /**
     * The getter uses the getIs prefix rather than is, and the setter mirrors it as
     * setIsOnlyImageChanged.
     */
    public boolean getIsOnlyImageChanged() {
        return isOnlyImageChanged;
    }

    public void setIsOnlyImageChanged(boolean onlyImageChanged) {
        isOnlyImageChanged = onlyImageChanged;
    }
}
