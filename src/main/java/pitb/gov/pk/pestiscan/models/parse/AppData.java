/*
 * Plain Gson-mapped bundle of device, app-version, location and employee fields, each tied to a
 * snake_case JSON key by @SerializedName. Unlike the region and crop models, it neither extends
 * SugarRecord nor implements Serializable. It only carries values between JSON and the app, with
 * no logic of its own. The employee's division, district and tehsil appear twice, as names and as
 * numeric ids.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppData {

    @SerializedName("imei_number")
    @Expose
    private String imeiNumber;
    /**
     * appVersion is an int while appVersionNumber is free text, so the two are filled
     * independently and nothing here keeps them consistent.
     */
    @SerializedName("app_version")
    @Expose
    private int appVersion;
    @SerializedName("app_version_number")
    @Expose
    private String appVersionNumber;

    /**
     * The location fields and date_time are plain strings, and this class never parses or checks
     * their format, so whatever the sender uses passes through unchanged.
     */
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("date_time")
    @Expose
    private String dateTime;
    @SerializedName("start_location")
    @Expose
    private String startLocation;
    @SerializedName("end_location")
    @Expose
    private String endLocation;
    /**
     * device_token, emp_id and the emp_* names are strings, and a key missing from parsed JSON
     * leaves the field null.
     */
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    @SerializedName("emp_id")
    @Expose
    private String empId;
    @SerializedName("emp_division")
    @Expose
    private String empDivision;
    @SerializedName("emp_district")
    @Expose
    private String empDistrict;
    @SerializedName("emp_tehsil")
    @Expose
    private String empTehsil;
    /**
     * The id fields are primitive ints, so a key missing from the JSON leaves them at 0 rather
     * than null, and 0 cannot be told apart from a real id of 0.
     */
    @SerializedName("emp_division_id")
    @Expose
    private int empDivisionId;
    @SerializedName("emp_district_id")
    @Expose
    private int empDistrictId;
    @SerializedName("emp_tehsil_id")
    @Expose
    private int empTehsilId;
    @SerializedName("image_location")
    @Expose
    private String imageLocation;

    public String getImeiNumber() {
        return imeiNumber;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionNumber() {
        return appVersionNumber;
    }

    public void setAppVersionNumber(String appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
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

    /**
     * Pairs with getEmpDivision. Name and id are separate fields with separate setters, so
     * updating one never changes the other; the same holds for district and tehsil.
     */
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

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }
}
