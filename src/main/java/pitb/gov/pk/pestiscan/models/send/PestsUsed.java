/*
 * Describes one pest entry in a usage report: pest name and id, spray count, interval in days,
 * pesticide date and farmer remarks. Every field, ids included, is a String, so numeric checks or
 * arithmetic need explicit parsing. SugarRecord supplies local storage, and Gson annotations give
 * the JSON key names.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class PestsUsed extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("pest_name")
    private String pestName;
    @Expose
    @SerializedName("interval_days")
    private String intervalDays;
    @Expose
    @SerializedName("farmer_remarks")
    private String farmerRemarks;
    @Expose
    @SerializedName("no_of_spray")
    private String noOfSpray;
    @Expose
    @SerializedName("pesticide_date")
    private String pesticideDate;
    /**
     * Held as a String here, whereas PesticideUsed keeps the same JSON key as a nullable Integer.
     * Code moving values between the two must convert them.
     */
    @Expose
    @SerializedName("farmer_remarks_id")
    private String farmerRemarksId;
    /**
     * Sent and read under the JSON key "pstc_id", which differs from the Java field name, so the
     * key must stay as annotated.
     */
    @Expose
    @SerializedName("pstc_id")
    private String pestId;

    public String getPestId() {
        return pestId;
    }

    public void setPestId(String pestId) {
        this.pestId = pestId;
    }

    public String getFarmerRemarksId() {
        return farmerRemarksId;
    }

    public void setFarmerRemarksId(String farmerRemarksId) {
        this.farmerRemarksId = farmerRemarksId;
    }

    public PestsUsed() {

    }

    public String getPestName() {
        return pestName;
    }

    public void setPestName(String pestName) {
        this.pestName = pestName;
    }

    public String getPesticideDate() {
        return pesticideDate;
    }

    public void setPesticideDate(String pesticideDate) {
        this.pesticideDate = pesticideDate;
    }

    public String getNoOfSpray() {
        return noOfSpray;
    }

    public void setNoOfSpray(String noOfSpray) {
        this.noOfSpray = noOfSpray;
    }

    public String getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(String intervalDays) {
        this.intervalDays = intervalDays;
    }

    public String getFarmerRemarks() {
        return farmerRemarks;
    }

    public void setFarmerRemarks(String farmerRemarks) {
        this.farmerRemarks = farmerRemarks;
    }
}
