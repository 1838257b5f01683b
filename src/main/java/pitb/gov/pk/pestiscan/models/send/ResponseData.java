/*
 * Receives per-form counters from the server through Gson. It holds a form name, a total and many
 * category counts, among them samples, trials, tasks, reporting, training and yield estimation.
 * Only totalCount and totalActivitiesSubmit are numeric types. Every other counter is kept as text
 * and needs parsing before any arithmetic. Fields without a matching key in the JSON keep their
 * default of null.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unlike the neighbouring models, this class does not extend SugarRecord, so it is never stored in
 * the local database. It lives only as a parsed or Java-serialized object.
 */
public class ResponseData implements Serializable {

    @Expose
    @SerializedName("form_name")
    private String formName;
    /**
     * A boxed Integer, so it is null when "total_count" is absent. Unboxing it straight into an
     * int would throw NullPointerException.
     */
    @Expose
    @SerializedName("total_count")
    private Integer totalCount;
    /**
     * Gson's String handling accepts a JSON string or a JSON number for this field. A value of 5
     * arrives as the text "5", so comparisons with numbers need Integer.parseInt and a guard for
     * null or non-numeric text.
     */
    @Expose
    @SerializedName("fixed_count")
    private String fixedCount;
    @Expose
    @SerializedName("random_count")
    private String randomCount;
    @Expose
    @SerializedName("monitoring_count")
    private String monitoringCount;
    @Expose
    @SerializedName("confiscate_count")
    private String confiscateCount;
    @Expose
    @SerializedName("fir_count")
    private String firCount;
    @Expose
    @SerializedName("cases_count")
    private String casesCount;
    @Expose
    @SerializedName("site_count")
    private String siteCount;
    @Expose
    @SerializedName("new_trial_count")
    private String newTrialCount;
    @Expose
    @SerializedName("exist_trial_count")
    private String existTrialCount;
    @Expose
    @SerializedName("efficate_trial_count")
    private String efficateTrialCount;
    @Expose
    @SerializedName("fail_trial_count")
    private String failTrialCount;
    @Expose
    @SerializedName("departmental_tasks_count")
    private String departmentalTasksCount;
    @Expose
    @SerializedName("non_departmental_tasks_count")
    private String nonDepartmentalTasksCount;
    /**
     * These three counters lack the "_count" suffix in their keys but are handled the same way as
     * the other String counters.
     */
    @Expose
    @SerializedName("reporting")
    private String reporting;
    @Expose
    @SerializedName("training")
    private String training;
    @Expose
    @SerializedName("yield_estimation")
    private String yieldEstimation;
    /**
     * Like totalCount, this may be null and must be null-checked before use as an int.
     */
    @Expose
    @SerializedName("total_activities_submit")
    private Integer totalActivitiesSubmit;

    public ResponseData() {

    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * Passes through whatever Gson stored, including null, with no default applied.
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public String getRandomCount() {
        return randomCount;
    }

    public void setRandomCount(String randomCount) {
        this.randomCount = randomCount;
    }

    public String getFixedCount() {
        return fixedCount;
    }

    public void setFixedCount(String fixedCount) {
        this.fixedCount = fixedCount;
    }

    public String getMonitoringCount() {
        return monitoringCount;
    }

    public void setMonitoringCount(String monitoringCount) {
        this.monitoringCount = monitoringCount;
    }

    public String getConfiscateCount() {
        return confiscateCount;
    }

    public void setConfiscateCount(String confiscateCount) {
        this.confiscateCount = confiscateCount;
    }

    public String getFirCount() {
        return firCount;
    }

    public void setFirCount(String firCount) {
        this.firCount = firCount;
    }

    public String getCasesCount() {
        return casesCount;
    }

    public void setCasesCount(String casesCount) {
        this.casesCount = casesCount;
    }

    public String getSiteCount() {
        return siteCount;
    }

    public void setSiteCount(String siteCount) {
        this.siteCount = siteCount;
    }

    public String getNewTrialCount() {
        return newTrialCount;
    }

    public void setNewTrialCount(String newTrialCount) {
        this.newTrialCount = newTrialCount;
    }

    public String getExistTrialCount() {
        return existTrialCount;
    }

    public void setExistTrialCount(String existTrialCount) {
        this.existTrialCount = existTrialCount;
    }

    public String getEfficateTrialCount() {
        return efficateTrialCount;
    }

    public void setEfficateTrialCount(String efficateTrialCount) {
        this.efficateTrialCount = efficateTrialCount;
    }

    public String getFailTrialCount() {
        return failTrialCount;
    }

    public void setFailTrialCount(String failTrialCount) {
        this.failTrialCount = failTrialCount;
    }

    public String getDepartmentalTasksCount() {
        return departmentalTasksCount;
    }

    public void setDepartmentalTasksCount(String departmentalTasksCount) {
        this.departmentalTasksCount = departmentalTasksCount;
    }

    public String getNonDepartmentalTasksCount() {
        return nonDepartmentalTasksCount;
    }

    public void setNonDepartmentalTasksCount(String nonDepartmentalTasksCount) {
        this.nonDepartmentalTasksCount = nonDepartmentalTasksCount;
    }

    public String getReporting() {
        return reporting;
    }

    public void setReporting(String reporting) {
        this.reporting = reporting;
    }

    public String getTraining() {
        return training;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    public String getYieldEstimation() {
        return yieldEstimation;
    }

    public void setYieldEstimation(String yieldEstimation) {
        this.yieldEstimation = yieldEstimation;
    }

    public Integer getTotalActivitiesSubmit() {
        return totalActivitiesSubmit;
    }

    public void setTotalActivitiesSubmit(Integer totalActivitiesSubmit) {
        this.totalActivitiesSubmit = totalActivitiesSubmit;
    }
}
