/*
 * Represents a trial record that Gson reads from JSON, that Sugar ORM can store and that a spinner
 * shows through SpinnerInterface. Both labels join trialNo with the farmer CNIC when one is
 * present, while getObjId yields trialId.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class EfficatedTrialNo extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * A boxed Integer, so it is null when the JSON lacks trial_id; getObjId unboxes it, so it must
     * be set before that call.
     */
    @SerializedName("trial_id")
    @Expose
    private Integer trialId;

    /**
     * Read and stored, but no label or id method here uses it.
     */
    @SerializedName("trial_identifier")
    @Expose
    private String trialIdentifier;


    @SerializedName("trial_no")
    @Expose
    private String trialNo;
    @SerializedName("trial_farmer_cnic")
    @Expose
    private String trialFarmerCnic;

    public EfficatedTrialNo() {
    }

    /**
     * Leaves trialId null, so setTrialId must run before getObjId is called.
     */
    public EfficatedTrialNo(String trialNo, String trialFarmerCnic) {
        this.trialNo = trialNo;
        this.trialFarmerCnic = trialFarmerCnic;
    }

    public Integer getTrialId() {
        return trialId;
    }

    public void setTrialId(Integer trialId) {
        this.trialId = trialId;
    }

    public String getTrialNo() {
        return trialNo;
    }

    public void setTrialNo(String trialNo) {
        this.trialNo = trialNo;
    }

    public String getTrialFarmerCnic() {
        return trialFarmerCnic;
    }

    public void setTrialFarmerCnic(String trialFarmerCnic) {
        this.trialFarmerCnic = trialFarmerCnic;
    }

    /**
     * Shows only trialNo when the CNIC is empty after trimming, so "T-12" with "  " gives "T-12",
     * and "T-12" with "12345" gives "T-12 | 12345". The CNIC must be non-null, since trim is
     * called on it.
     */
    @Override
    public String getViewLabel() {
        if (trialFarmerCnic.trim().length() == 0) {
            return trialNo;
        } else
            return trialNo + " | " + trialFarmerCnic;
    }

    /**
     * Applies the same rule as getViewLabel as separate code, so a change to one label format must
     * be made in both.
     */
    @Override
    public String getDropDownViewLabel() {
        if (trialFarmerCnic.trim().length() == 0) {
            return trialNo;
        } else
            return trialNo + " | " + trialFarmerCnic;
    }

    @Override
    public int getObjId() {
        return trialId;
    }

    public String getTrialIdentifier() {
        return trialIdentifier;
    }

    public void setTrialIdentifier(String trialIdentifier) {
        this.trialIdentifier = trialIdentifier;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setNewLabel(String s) {

    }
}
