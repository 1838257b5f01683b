/*
 * Stores one submission as a Sugar ORM row: the submit URL, the JSON body, a method type, a title
 * and a timestamp. Only those five annotated fields take part in Gson output when @Expose is
 * honoured. The edit and delete flags, isSent, image and the grid-form fields stay out of JSON.
 * Each constructor fills a different subset, and anything it skips stays null, false or 0.
 * allowDelete starts as true.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class Unsent extends SugarRecord {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("date_time")
    private String dateTime;
    @Expose
    @SerializedName("json_data")
    private String jsonData;
    @Expose
    @SerializedName("submit_url")
    private String submitUrl;
    @Expose
    @SerializedName("method_type")
    private String methodType;



    // indicates whether this entry is an edit
    boolean isEdit = false;
    // indicates whether this entry may be deleted
    boolean allowDelete = true;
    private int isSent;

    private String image;

    private String gridFormName;
    private String gridFormType;



    public Unsent() {
    }

    /**
     * Fills the image and grid-form fields but leaves title and methodType null.
     */
    public Unsent(String submitUrl, String jsonData, String image, String gridFormName, String gridFormType, String dateTime) {
        this.submitUrl = submitUrl;
        this.jsonData = jsonData;
        this.image = image;
        this.gridFormName = gridFormName;
        this.gridFormType = gridFormType;
        this.dateTime = dateTime;
    }

    /**
     * methodType comes before title and both are Strings. Swapped arguments still compile and end
     * up in each other's fields; the longer constructors have the same order.
     */
    public Unsent(String submitUrl, String jsonData, String methodType, String title, String dateTime) {
        this.title = title;
        this.submitUrl = submitUrl;
        this.jsonData = jsonData;
        this.dateTime = dateTime;
        this.methodType = methodType;
    }

    /**
     * Same as the five-argument form plus allowDelete. isEdit stays false.
     */
    public Unsent(String submitUrl, String jsonData, String methodType, String title, String dateTime, boolean allowDelete) {
        this.title = title;
        this.submitUrl = submitUrl;
        this.jsonData = jsonData;
        this.dateTime = dateTime;
        this.methodType = methodType;
        this.allowDelete = allowDelete;
    }

    /**
     * The only constructor that sets isEdit, so an edit entry must be built here or flagged later
     * with setEdit.
     */
    public Unsent(String submitUrl, String jsonData, String methodType, String title, String dateTime, boolean isEdit, boolean allowDelete) {
        this.title = title;
        this.isEdit = isEdit;
        this.jsonData = jsonData;
        this.submitUrl = submitUrl;
        this.dateTime = dateTime;
        this.methodType = methodType;
        this.allowDelete = allowDelete;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }
}
