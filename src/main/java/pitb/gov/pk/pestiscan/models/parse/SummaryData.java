/*
 * Holds one row of summary counts that Gson fills from the keys named in each annotation. The
 * class does not extend SugarRecord, so Sugar ORM does not persist it; it implements Serializable
 * only, so the whole object can be passed through Java serialization. Only totalCount and
 * totalActivitiesSubmit are Integer, every other count is a String, and all fields start null
 * because there is no constructor that sets them.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SummaryData implements Serializable {
    @Expose
    @SerializedName("form_name")
    private String formName;
    /**
     * Boxed Integer rather than int, so a missing key leaves it null, and unboxing it into an int
     * without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("total_count")
    private Integer totalCount;
    /**
     * The per-kind counts are strings and can be shown as given. Summing them requires parsing
     * each one, and Integer.parseInt throws NumberFormatException for an empty or non-numeric
     * value.
     */
    @Expose
    @SerializedName("random_count")
    private String randomCount;
    @Expose
    @SerializedName("fixed_count")
    private String fixedCount;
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
    /**
     * The new, exist, efficate and fail trial counts are four separate strings. Nothing in this
     * class checks that they add up to totalCount or to any other field.
     */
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
    /**
     * Departmental and non-departmental task counts are held apart, and this class computes no
     * combined figure from them.
     */
    @Expose
    @SerializedName("departmental_tasks_count")
    private String departmentalTasksCount;
    @Expose
    @SerializedName("non_departmental_tasks_count")
    private String nonDepartmentalTasksCount;
    /**
     * The reporting, training and yield_estimation keys have no _count suffix, but they are typed
     * as strings like the count fields around them.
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
     * The second Integer field; like totalCount, it stays null when its key is absent from the
     * JSON.
     */
    @Expose
    @SerializedName("total_activities_submit")
    private Integer totalActivitiesSubmit;

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * Returns the boxed value unchanged, so callers must allow for null before doing arithmetic.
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

    /**
     * May return null in the same way as getTotalCount, so callers should check before unboxing.
     */
    public Integer getTotalActivitiesSubmit() {
        return totalActivitiesSubmit;
    }

    public void setTotalActivitiesSubmit(Integer totalActivitiesSubmit) {
        this.totalActivitiesSubmit = totalActivitiesSubmit;
    }
}
