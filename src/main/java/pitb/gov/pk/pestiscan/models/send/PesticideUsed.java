/*
 * Records one pesticide-usage entry: the date, spray count, interval and farmer remarks as
 * strings, the usage type as a name and int id, and a list of AddedUsedPesticide items. As a
 * SugarRecord it can be stored locally, and its Gson annotations map fields to snake_case JSON
 * keys.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class PesticideUsed extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("used_date")
    private String usedDate;
    @Expose
    @SerializedName("no_of_sprays")
    private String noOfSprays;
    @Expose
    @SerializedName("interval_between")
    private String intervalBetween;
    @Expose
    @SerializedName("farmer_remarks")
    private String farmerRemarks;
    @Expose
    @SerializedName("usage_type")
    private String usageType;
    @Expose
    @SerializedName("usage_type_id")
    private int usageTypeId;
    /**
     * Stays null until setAddedUsedPesticideList is called, because the empty constructor does not
     * create a list. Callers must check before iterating.
     */
    @Expose
    @SerializedName("used_pesticides")
    private List<AddedUsedPesticide> addedUsedPesticideList;
    /**
     * Declared as Integer so a missing "farmer_remarks_id" can stay null instead of being forced
     * to a number.
     */
    @Expose
    @SerializedName("farmer_remarks_id")
    private Integer farmerRemarksId;

    public PesticideUsed() {

    }

    public String getUsageType() {
        return usageType;
    }

    public void setUsageType(String usageType) {
        this.usageType = usageType;
    }

    public List<AddedUsedPesticide> getAddedUsedPesticideList() {
        return addedUsedPesticideList;
    }

    public void setAddedUsedPesticideList(List<AddedUsedPesticide> addedUsedPesticideList) {
        this.addedUsedPesticideList = addedUsedPesticideList;
    }

    public String getUsedDate() {
        return usedDate;
    }

    public void setUsedDate(String usedDate) {
        this.usedDate = usedDate;
    }

    public String getNoOfSprays() {
        return noOfSprays;
    }

    public void setNoOfSprays(String noOfSprays) {
        this.noOfSprays = noOfSprays;
    }

    public String getIntervalBetween() {
        return intervalBetween;
    }

    public void setIntervalBetween(String intervalBetween) {
        this.intervalBetween = intervalBetween;
    }

    public String getFarmerRemarks() {
        return farmerRemarks;
    }

    public void setFarmerRemarks(String farmerRemarks) {
        this.farmerRemarks = farmerRemarks;
    }

    public int getUsageTypeId() {
        return usageTypeId;
    }

    public void setUsageTypeId(int usageTypeId) {
        this.usageTypeId = usageTypeId;
    }

    /**
     * Turns a null id into 0, so a missing remark and a remark with id 0 look the same to callers.
     * The setter always stores a non-null boxed value.
     */
    public int getFarmerRemarksId() {
        return farmerRemarksId == null ? 0 : farmerRemarksId;
    }

    public void setFarmerRemarksId(int remarksId) {
        this.farmerRemarksId = remarksId;
    }
}
