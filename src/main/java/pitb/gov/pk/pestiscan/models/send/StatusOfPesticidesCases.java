/*
 * Holds the status record of one pesticide case as a Sugar ORM row that Gson reads from and writes
 * to JSON. Every field is exposed, so each value travels in both directions under its snake_case
 * key. Coded choices such as case status, who filed, court decision, confiscated material and
 * consignment reason each come as an int id with a separate display name. Dates and the fine are
 * kept as plain strings. activityDurations carries a list of ActivityDuration entries. The class
 * is also Serializable, so a whole record can go through Java serialization.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusOfPesticidesCases extends SugarRecord implements Serializable {
    /**
     * The id and caseStatusName are set independently. Code that changes one must also set the
     * other, or the two will disagree. The same applies to every id/name pair below.
     */
    @Expose
    @SerializedName("case_status_id")
    private int caseStatusId;
    @Expose
    @SerializedName("case_status_name")
    private String caseStatusName;

    /**
     * The Java name differs from the key "form_no". The annotation string, not the field name,
     * decides what Gson reads and writes, so it must match the JSON exactly. This holds for every
     * key here.
     */
    @Expose
    @SerializedName("form_no")
    private String serialNo;
    /**
     * Stored as unparsed text, so no date format is checked. The same holds for judgmentDate and
     * appealDate.
     */
    @Expose
    @SerializedName("pending_since")
    private String pendingSince;
    @Expose
    @SerializedName("reason_for_pending")
    private String reasonForPending;
    @Expose
    @SerializedName("efforts_made")
    private String effortsMade;
    @Expose
    @SerializedName("judgment_date")
    private String judgmentDate;
    @Expose
    @SerializedName("appeal_date")
    private String appealDate;
    /**
     * An int, so it reads as 0 when the key is missing from the JSON. That 0 cannot be told apart
     * from a real id of 0, and the same applies to the other int ids.
     */
    @Expose
    @SerializedName("accussed_filed_by_id")
    private int accussedFiledById;
    @Expose
    @SerializedName("accussed_filed_by_name")
    private String accussedFiledByName;
    @Expose
    @SerializedName("decision_by_court_id")
    private int decisionByCourtId;
    @Expose
    @SerializedName("decision_by_court_name")
    private String decisionByCourtName;
    @Expose
    @SerializedName("imprisoment_decision")
    private String imprisomentDecision;
    /**
     * Held as text, so a caller must parse it before doing any arithmetic.
     */
    @Expose
    @SerializedName("fine")
    private String fine;
    @Expose
    @SerializedName("decision_about_confiscated_material_id")
    private int decisionAboutConfiscatedMaterialId;
    @Expose
    @SerializedName("decision_about_confiscated_material_name")
    private String decisionAboutConfiscatedMaterialName;
    @Expose
    @SerializedName("reason_of_case_consigned_id")
    private int reasonOfCaseConsignedId;
    @Expose
    @SerializedName("reason_of_case_consigned_name")
    private String reasonOfCaseConsignedName;


    /**
     * Starts as an empty list, so a record built in code serializes the key as [] under Gson's
     * default settings. Java serialization succeeds only if every ActivityDuration in the list is
     * itself Serializable.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();


    public int getCaseStatusId() {
        return caseStatusId;
    }

    public void setCaseStatusId(int caseStatusId) {
        this.caseStatusId = caseStatusId;
    }

    public String getCaseStatusName() {
        return caseStatusName;
    }

    public void setCaseStatusName(String caseStatusName) {
        this.caseStatusName = caseStatusName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getPendingSince() {
        return pendingSince;
    }

    public void setPendingSince(String pendingSince) {
        this.pendingSince = pendingSince;
    }

    public String getReasonForPending() {
        return reasonForPending;
    }

    public void setReasonForPending(String reasonForPending) {
        this.reasonForPending = reasonForPending;
    }

    public String getEffortsMade() {
        return effortsMade;
    }

    public void setEffortsMade(String effortsMade) {
        this.effortsMade = effortsMade;
    }

    public String getJudgmentDate() {
        return judgmentDate;
    }

    public void setJudgmentDate(String judgmentDate) {
        this.judgmentDate = judgmentDate;
    }

    public String getAppealDate() {
        return appealDate;
    }

    public void setAppealDate(String appealDate) {
        this.appealDate = appealDate;
    }

    public int getAccussedFiledById() {
        return accussedFiledById;
    }

    public void setAccussedFiledById(int accussedFiledById) {
        this.accussedFiledById = accussedFiledById;
    }

    public String getAccussedFiledByName() {
        return accussedFiledByName;
    }

    public void setAccussedFiledByName(String accussedFiledByName) {
        this.accussedFiledByName = accussedFiledByName;
    }

    public int getDecisionByCourtId() {
        return decisionByCourtId;
    }

    public void setDecisionByCourtId(int decisionByCourtId) {
        this.decisionByCourtId = decisionByCourtId;
    }

    public String getDecisionByCourtName() {
        return decisionByCourtName;
    }

    public void setDecisionByCourtName(String decisionByCourtName) {
        this.decisionByCourtName = decisionByCourtName;
    }


    public String getImprisomentDecision() {
        return imprisomentDecision;
    }

    public void setImprisomentDecision(String imprisomentDecision) {
        this.imprisomentDecision = imprisomentDecision;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public int getDecisionAboutConfiscatedMaterialId() {
        return decisionAboutConfiscatedMaterialId;
    }

    public void setDecisionAboutConfiscatedMaterialId(int decisionAboutConfiscatedMaterialId) {
        this.decisionAboutConfiscatedMaterialId = decisionAboutConfiscatedMaterialId;
    }

    public String getDecisionAboutConfiscatedMaterialName() {
        return decisionAboutConfiscatedMaterialName;
    }

    public void setDecisionAboutConfiscatedMaterialName(String decisionAboutConfiscatedMaterialName) {
        this.decisionAboutConfiscatedMaterialName = decisionAboutConfiscatedMaterialName;
    }

    public int getReasonOfCaseConsignedId() {
        return reasonOfCaseConsignedId;
    }

    public void setReasonOfCaseConsignedId(int reasonOfCaseConsignedId) {
        this.reasonOfCaseConsignedId = reasonOfCaseConsignedId;
    }

    public String getReasonOfCaseConsignedName() {
        return reasonOfCaseConsignedName;
    }

    public void setReasonOfCaseConsignedName(String reasonOfCaseConsignedName) {
        this.reasonOfCaseConsignedName = reasonOfCaseConsignedName;
    }



    /**
     * Returns the stored list itself, so a caller that adds to it changes this record directly.
     */
    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    /**
     * Stores the given list as is, including null. Under Gson's default settings a null list is
     * then omitted from the output.
     */
    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }
}
