/*
 * Holds one user's profile as Gson reads it from emp_-prefixed JSON keys, and keeps it as a Sugar
 * ORM record through SugarRecord. Where the JSON has both, a display string such as empDistrict
 * sits beside a numeric id such as empDistrictId. The class does no checking or conversion: each
 * getter returns its field as stored and each setter overwrites it.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class UserInfo extends SugarRecord implements Serializable {
    /**
     * Only Gson or the setters fill these fields; an int field whose key is missing or null in the
     * JSON keeps 0, and a String field stays null.
     */
    @Expose
    @SerializedName("emp_bps")
    private String empBps;
    @Expose
    @SerializedName("emp_bps_id")
    private int empBpsId;
    /**
     * emp_cnic is kept as text in whatever form the JSON sends, separators included.
     */
    @Expose
    @SerializedName("emp_cnic")
    private String empCnic;
    @Expose
    @SerializedName("emp_designation")
    private String empDesignation;
    @Expose
    @SerializedName("emp_designation_id")
    private int empDesignationId;
    @Expose
    @SerializedName("emp_district")
    private String empDistrict;
    @Expose
    @SerializedName("emp_district_id")
    private int empDistrictId;
    @Expose
    @SerializedName("emp_division")
    private String empDivision;
    @Expose
    @SerializedName("emp_division_id")
    private int empDivisionId;
    /**
     * emp_dob and emp_doj are kept as the raw JSON strings with no parsing or format check, so
     * callers must parse them themselves.
     */
    @Expose
    @SerializedName("emp_dob")
    private String empDob;
    @Expose
    @SerializedName("emp_doj")
    private String empDoj;
    @Expose
    @SerializedName("emp_edu")
    private String empEdu;
    @Expose
    @SerializedName("emp_edu_id")
    private int empEduId;
    /**
     * Kept as an int code rather than text; nothing in this class maps the number to a label.
     */
    @Expose
    @SerializedName("emp_gender")
    private int empGender;
    /**
     * emp_id is a String, so leading zeros or non-digit characters in the JSON survive unchanged.
     */
    @Expose
    @SerializedName("emp_id")
    private String empId;
    @Expose
    @SerializedName("emp_imei")
    private String empImei;
    @Expose
    @SerializedName("emp_job_type")
    private String empJobType;
    /**
     * Unlike the other id fields, this one is a String, so Gson reads the JSON value as text and
     * any comparison with an int id needs a conversion.
     */
    @Expose
    @SerializedName("emp_job_type_id")
    private String empJobTypeId;
    @Expose
    @SerializedName("emp_name")
    private String empName;
    @Expose
    @SerializedName("emp_phone")
    private String empPhone;
    /**
     * emp_picture is a plain string; empPictureDefault below it is a separate int read from its
     * own key, and nothing here ties the two together.
     */
    @Expose
    @SerializedName("emp_picture")
    private String empPicture;
    @Expose
    @SerializedName("emp_picture_default")
    private int empPictureDefault;
    @Expose
    @SerializedName("emp_tehsil")
    private String empTehsil;
    /**
     * Gson reads emp_tehsil_id into an int, so a JSON value with a fraction or outside int range
     * makes parsing throw instead of truncating.
     */
    @Expose
    @SerializedName("emp_tehsil_id")
    private int empTehsilId;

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

    public String getEmpJobType() {
        return empJobType;
    }

    public void setEmpJobType(String empJobType) {
        this.empJobType = empJobType;
    }

    public String getEmpJobTypeId() {
        return empJobTypeId;
    }

    public void setEmpJobTypeId(String empJobTypeId) {
        this.empJobTypeId = empJobTypeId;
    }

    public String getEmpDesignation() {
        return empDesignation;
    }

    public void setEmpDesignation(String empDesignation) {
        this.empDesignation = empDesignation;
    }

    public String getEmpDob() {
        return empDob;
    }

    public void setEmpDob(String empDob) {
        this.empDob = empDob;
    }

    public String getEmpDoj() {
        return empDoj;
    }

    public void setEmpDoj(String empDoj) {
        this.empDoj = empDoj;
    }

    public String getEmpBps() {
        return empBps;
    }

    public void setEmpBps(String empBps) {
        this.empBps = empBps;
    }

    public int getEmpBpsId() {
        return empBpsId;
    }

    public void setEmpBpsId(int empBpsId) {
        this.empBpsId = empBpsId;
    }

    public String getEmpEdu() {
        return empEdu;
    }

    public void setEmpEdu(String empEdu) {
        this.empEdu = empEdu;
    }

    public String getEmpPhone() {
        return empPhone;
    }

    public void setEmpPhone(String empPhone) {
        this.empPhone = empPhone;
    }

    public String getEmpPicture() {
        return empPicture;
    }

    public void setEmpPicture(String empPicture) {
        this.empPicture = empPicture;
    }

    public String getEmpDivision() {
        return empDivision;
    }

    public void setEmpDivision(String empDivision) {
        this.empDivision = empDivision;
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

    public int getEmpDivisionId() {
        return empDivisionId;
    }

    public void setEmpDivisionId(int empDivisionId) {
        this.empDivisionId = empDivisionId;
    }

    public int getEmpDistrictId() {
        return empDistrictId;
    }

    public void setEmpDistrictId(int empDistrictId) {
        this.empDistrictId = empDistrictId;
    }

    public int getEmpTehsilId() {
        return empTehsilId;
    }

    public void setEmpTehsilId(int empTehsilId) {
        this.empTehsilId = empTehsilId;
    }

    public int getEmpEduId() {
        return empEduId;
    }

    public void setEmpEduId(int empEduId) {
        this.empEduId = empEduId;
    }

    public int getEmpDesignationId() {
        return empDesignationId;
    }

    public void setEmpDesignationId(int empDesignationId) {
        this.empDesignationId = empDesignationId;
    }

    public int getEmpGender() {
        return empGender;
    }

    public void setEmpGender(int empGender) {
        this.empGender = empGender;
    }

    public int getEmpPictureDefault() {
        return empPictureDefault;
    }

    public void setEmpPictureDefault(int empPictureDefault) {
        this.empPictureDefault = empPictureDefault;
    }
}
