/*
 * Holds one trial with its id, number, identifier, date and farmer CNIC, plus three nested lists
 * of beneficial details, pest details and treatment replication details. It is parsed by Gson and
 * storable through Sugar ORM. As a SpinnerInterface item, it reports the trial id as the object id
 * and builds its label from the trial number, adding the CNIC after a separator when the CNIC is
 * not empty.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class TrailNo extends SugarRecord implements Serializable, SpinnerInterface {
    @Expose
    @SerializedName("trial_id")
    private int trialId;
    @Expose
    @SerializedName("trial_no")
    private String trialNo;

    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;

    @Expose
    @SerializedName("trial_date")
    private String trialDate;
    /**
     * Defaults to the empty string rather than null because both label methods call equals on it.
     * An object built with the one-argument or two-argument constructor therefore still yields a
     * label.
     */
    @Expose
    @SerializedName("trial_farmer_cnic")
    private String trialFarmerCnic="";

    /**
     * The three nested lists start null, unlike the empty lists in PestType, so callers must check
     * for null before iterating any of them.
     */
    @Expose
    @SerializedName("benefical_details")
    private List<BeneficialDetailTrail> beneficalDetails = null;

    @Expose
    @SerializedName("pest_details")
    private List<PestDetailTrail> pestDetails = null;


    @Expose
    @SerializedName("treatment_replications")
    private List<TreatmentReplicationDetail> treatmentReplicationDetails = null;


    public TrailNo() {
    }

    /**
     * Leaves the CNIC at its empty default, so the labels show only the trial number.
     */
    public TrailNo(int trialId, String trialNo) {
        this.trialId = trialId;
        this.trialNo = trialNo;
    }

    public TrailNo(int trialId, String trialNo,String trialFarmerCnic) {
        this.trialId = trialId;
        this.trialNo = trialNo;
        this.trialFarmerCnic=trialFarmerCnic;
    }


    @Override
    public int getObjId() {
        return trialId;
    }

    public int getTrialId() {
        return trialId;
    }

    public void setTrialId(int trialId) {
        this.trialId = trialId;
    }

    public String getTrialNo() {
        return trialNo;
    }

    public void setTrialNo(String trialNo) {
        this.trialNo = trialNo;
    }

    public String getTrialDate() {
        return trialDate;
    }

    public void setTrialDate(String trialDate) {
        this.trialDate = trialDate;
    }

    public List<BeneficialDetailTrail> getBeneficalDetails() {
        return beneficalDetails;
    }

    public void setBeneficalDetails(List<BeneficialDetailTrail> beneficalDetails) {
        this.beneficalDetails = beneficalDetails;
    }

    public List<PestDetailTrail> getPestDetails() {
        return pestDetails;
    }

    public void setPestDetails(List<PestDetailTrail> pestDetails) {
        this.pestDetails = pestDetails;
    }

    @Override
    public String getViewLabel() {
        // Example: trial number "T-12" with CNIC "" gives "T-12", and with CNIC "12345" gives
        // "T-12 | 12345".
        return trialFarmerCnic.equals("")?getTrialNo():getTrialNo()+" | "+ getTrialFarmerCnic();
    }

    @Override
    public String getDropDownViewLabel() {
        // Builds exactly the same text as getViewLabel, so both label forms always match.
        return trialFarmerCnic.equals("")?getTrialNo():getTrialNo()+" | "+ getTrialFarmerCnic();
    }

    /**
     * Ignored; the label is built only from trialNo and trialFarmerCnic, so it changes only
     * through their setters.
     */
    @Override
    public void setNewLabel(String newLabel) {

    }

    public List<TreatmentReplicationDetail> getTreatmentReplicationDetails() {
        return treatmentReplicationDetails;
    }

    public void setTreatmentReplicationDetails(List<TreatmentReplicationDetail> treatmentReplicationDetails) {
        this.treatmentReplicationDetails = treatmentReplicationDetails;
    }

    public String getTrialFarmerCnic() {
        return trialFarmerCnic;
    }

    public void setTrialFarmerCnic(String trialFarmerCnic) {
        this.trialFarmerCnic = trialFarmerCnic;
    }

    /**
     * No checked state is stored; the result is false.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    public String getTrialIdentifier() {
        return trialIdentifier;
    }

    public void setTrialIdentifier(String trialIdentifier) {
        this.trialIdentifier = trialIdentifier;
    }
}
