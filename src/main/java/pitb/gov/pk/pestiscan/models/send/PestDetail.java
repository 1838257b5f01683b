/*
 * Describes one pest or weed observation with its affected area and a nested list of added pests.
 * It is stored as a Sugar ORM record and written by Gson under the snake_case keys shown. Its
 * trial_identifier field uses the same JSON key as NewTrial's.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class PestDetail extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("weed_id")
    private int weedId;
    @Expose
    @SerializedName("weed_name")
    private String weedName;
    /**
     * The area is a String, so Gson sends whatever text the caller set, with no numeric conversion
     * or check here.
     */
    @Expose
    @SerializedName("total_area_affected")
    private String totalAreaAffected;
    @Expose
    @SerializedName("pest_type_id")
    private int pestTypeId;
    @Expose
    @SerializedName("pest_type_name")
    private String pestTypeName;
    /**
     * Not initialized, so it is null until setAddedPests is called; getAddedPests then returns the
     * same list that was passed in.
     */
    @Expose
    @SerializedName("added_pest")
    private List<AddedPest> addedPests;
    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;

    public int getWeedId() {
        return weedId;
    }

    public void setWeedId(int weedId) {
        this.weedId = weedId;
    }

    public String getWeedName() {
        return weedName;
    }

    public void setWeedName(String weedName) {
        this.weedName = weedName;
    }

    public String getTotalAreaAffected() {
        return totalAreaAffected;
    }

    public void setTotalAreaAffected(String totalAreaAffected) {
        this.totalAreaAffected = totalAreaAffected;
    }

    public int getPestTypeId() {
        return pestTypeId;
    }

    public void setPestTypeId(int pestTypeId) {
        this.pestTypeId = pestTypeId;
    }

    public String getPestTypeName() {
        return pestTypeName;
    }

    public void setPestTypeName(String pestTypeName) {
        this.pestTypeName = pestTypeName;
    }

    public List<AddedPest> getAddedPests() {
        return addedPests;
    }

    public void setAddedPests(List<AddedPest> addedPests) {
        this.addedPests = addedPests;
    }

    public String getTrialIdentifier() {
        return trialIdentifier;
    }

    public void setTrialIdentifier(String trialIdentifier) {
        this.trialIdentifier = trialIdentifier;
    }
}
