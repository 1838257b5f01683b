/*
 * Carries the two values needed to refer to an existing trial: the farmer's CNIC and a trial
 * number. They are serialized under the keys "cnic" and "trail_no" exactly as annotated, whatever
 * the Java field names.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class RenewTrial extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("cnic")
    private String farmerCnic;
    @Expose
    @SerializedName("trail_no")
    private String trialNo;

    public RenewTrial() {

    }

    public String getTrialNo() {
        return trialNo;
    }

    public void setTrialNo(String trialNo) {
        this.trialNo = trialNo;
    }

    public String getFarmerCnic() {
        return farmerCnic;
    }

    public void setFarmerCnic(String farmerCnic) {
        this.farmerCnic = farmerCnic;
    }
}
