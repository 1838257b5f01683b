/*
 * Holds the body of a server response once Gson maps its JSON keys onto these fields. It carries
 * one list per lookup table, the user record and an unread-notification count. Each
 * @SerializedName gives the exact JSON key, so a Java field name may differ from its key, as with
 * firmList read from "firms". Every list starts as null and stays null when the response lacks its
 * key, so callers must check before iterating. The getters and setters only read and write the
 * fields, with no copying or checking.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pitb.gov.pk.pestiscan.models.send.Serial5FormNo;

public class Data {

    /**
     * Read from the "user_info" object. Unlike the lists it has no initializer, but it is likewise
     * null when the key is absent.
     */
    @SerializedName("user_info")
    @Expose
    private UserInfo userInfo;

    /**
     * The key is the singular "district" though it holds an array; renaming the Java field does
     * not change which key is read.
     */
    @SerializedName("district")
    @Expose
    private List<District> district = null;

    @SerializedName("division")
    @Expose
    private List<Division> division = null;

    @SerializedName("tehsils")
    @Expose
    private List<Tehsil> tehsils = null;

    @SerializedName("fir_offenses")
    @Expose
    private List<FirOffense> firOffenses = null;

    @SerializedName("beneficial_insects")
    @Expose
    private List<BeneficialInsect> beneficialInsects = null;

    @SerializedName("pesticide_types")
    @Expose
    private List<PesticideType> pesticideTypes = null;

    @SerializedName("used_pesticides")
    @Expose
    private List<UsedPesticides> usedPesticides = null;

    /**
     * Filled from the plural "pest_types" key, while the field and its accessors use the singular
     * name pestType.
     */
    @SerializedName("pest_types")
    @Expose
    private List<PestType> pestType = null;


    @SerializedName("crop_types")
    @Expose
    private List<CropType> cropType = null;

    @SerializedName("firms")
    @Expose
    private List<Firm> firmList = null;

    /**
     * The element type is imported from the models.send package, not this one, so changes to that
     * class affect parsing here too.
     */
    @SerializedName("form_5_nos")
    @Expose
    private List<Serial5FormNo> formNos = null;

    /**
     * Holds TrailNo elements read from "trial_nos".
     */
    @SerializedName("trial_nos")
    @Expose
    private List<TrailNo> trialNos = null;

    @SerializedName("job_types")
    @Expose
    private List<JobTypes> jobTypesList = null;

    @SerializedName("qualifications")
    @Expose
    private List<Qualification> qualificationList = null;


    /**
     * Efficated and failed trial numbers arrive as two separate arrays; each element class builds
     * its own label from the trial number and farmer CNIC.
     */
    @SerializedName("efficated_trial_nos")
    @Expose
    private List<EfficatedTrialNo> efficatedTrialNos = null;

    @SerializedName("failed_trial_nos")
    @Expose
    private List<FailedTrialNo> failedTrialNos = null;

    /**
     * Read from "all_divisions_data", a different key and element type from the "division" list
     * above.
     */
    @SerializedName("all_divisions_data")
    @Expose
    private List<AllDivision> allDivisions = null;

    @SerializedName("new_formulation_types")
    @Expose
    private List<NewFormulationType> newFormulationTypes = null;

    @SerializedName("new_pesticide_names")
    @Expose
    private List<NewPesticideName> newPesticideNames = null;
    @SerializedName("new_products")
    @Expose
    private List<NewProduct> newProducts = null;

    /**
     * Read from an upper-case key, unlike the snake_case keys above. It is kept as a String, so a
     * caller wanting a number must parse it and handle null.
     */
    @SerializedName("COUNT_UNREAD_NOTIFICATIONS")
    @Expose
    private String countUnreadNotifications = null;


    /**
     * Each getter returns the stored reference itself, so changes a caller makes to a returned
     * list are seen by every later caller.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<District> getDistrict() {
        return district;
    }

    public void setDistrict(List<District> district) {
        this.district = district;
    }

    public List<Tehsil> getTehsils() {
        return tehsils;
    }

    public void setTehsils(List<Tehsil> tehsils) {
        this.tehsils = tehsils;
    }

    public List<FirOffense> getFirOffenses() {
        return firOffenses;
    }

    public void setFirOffenses(List<FirOffense> firOffenses) {
        this.firOffenses = firOffenses;
    }

    public List<BeneficialInsect> getBeneficialInsects() {
        return beneficialInsects;
    }

    public void setBeneficialInsects(List<BeneficialInsect> beneficialInsects) {
        this.beneficialInsects = beneficialInsects;
    }

    public List<PesticideType> getPesticideTypes() {
        return pesticideTypes;
    }

    public void setPesticideTypes(List<PesticideType> pesticideTypes) {
        this.pesticideTypes = pesticideTypes;
    }

    public List<UsedPesticides> getUsedPesticides() {
        return usedPesticides;
    }

    public void setUsedPesticides(List<UsedPesticides> usedPesticides) {
        this.usedPesticides = usedPesticides;
    }

    public List<PestType> getPestType() {
        return pestType;
    }

    public void setPestType(List<PestType> pestType) {
        this.pestType = pestType;
    }

    public List<CropType> getCropType() {
        return cropType;
    }

    public void setCropType(List<CropType> cropType) {
        this.cropType = cropType;
    }

    public List<Firm> getFirmList() {
        return firmList;
    }

    public void setFirmList(List<Firm> firmList) {
        this.firmList = firmList;
    }

    public List<Serial5FormNo> getFormNos() {
        return formNos;
    }

    public void setFormNos(List<Serial5FormNo> formNos) {
        this.formNos = formNos;
    }

    public List<TrailNo> getTrialNos() {
        return trialNos;
    }

    public void setTrialNos(List<TrailNo> trialNos) {
        this.trialNos = trialNos;
    }

    public List<EfficatedTrialNo> getEfficatedTrialNos() {
        return efficatedTrialNos;
    }

    public void setEfficatedTrialNos(List<EfficatedTrialNo> efficatedTrialNos) {
        this.efficatedTrialNos = efficatedTrialNos;
    }

    public List<FailedTrialNo> getFailedTrialNos() {
        return failedTrialNos;
    }

    public void setFailedTrialNos(List<FailedTrialNo> failedTrialNos) {
        this.failedTrialNos = failedTrialNos;
    }

    /**
     * Returns the list from the "division" key; the "all_divisions_data" list comes from
     * getAllDivisions instead.
     */
    public List<Division> getDivision() {
        return division;
    }

    public void setDivision(List<Division> division) {
        this.division = division;
    }

    public List<JobTypes> getJobTypesList() {
        return jobTypesList;
    }

    public void setJobTypesList(List<JobTypes> jobTypesList) {
        this.jobTypesList = jobTypesList;
    }


    public List<Qualification> getQualificationList() {
        return qualificationList;
    }

    public void setQualificationList(List<Qualification> qualificationList) {
        this.qualificationList = qualificationList;
    }

    public List<AllDivision> getAllDivisions() {
        return allDivisions;
    }

    public void setAllDivisions(List<AllDivision> allDivisions) {
        this.allDivisions = allDivisions;
    }

    /**
     * Returns the raw text as received, or null when the response had no count.
     */
    public String getCountUnreadNotifications() {
        return countUnreadNotifications;
    }

    public void setCountUnreadNotifications(String countUnreadNotifications) {
        this.countUnreadNotifications = countUnreadNotifications;
    }

    public List<NewFormulationType> getNewFormulationTypes() {
        return newFormulationTypes;
    }

    public void setNewFormulationTypes(List<NewFormulationType> newFormulationTypes) {
        this.newFormulationTypes = newFormulationTypes;
    }

    public List<NewPesticideName> getNewPesticideNames() {
        return newPesticideNames;
    }

    public void setNewPesticideNames(List<NewPesticideName> newPesticideNames) {
        this.newPesticideNames = newPesticideNames;
    }

    public List<NewProduct> getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(List<NewProduct> newProducts) {
        this.newProducts = newProducts;
    }
}
