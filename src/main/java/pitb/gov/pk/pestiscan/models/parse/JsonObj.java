/*
 * Wraps a payload of any type T with AppData and a form type string under the JSON keys
 * "app_data", "form_type" and "data". When Gson reads it, T must be supplied through a TypeToken;
 * otherwise the payload arrives in Gson's generic map form rather than as T.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonObj<T> {

    @SerializedName("app_data")
    @Expose
    private AppData appData;
    @SerializedName("form_type")
    @Expose
    private String formType;
    @SerializedName("data")
    @Expose
    private T data;


    public JsonObj() {
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }


    public AppData getAppData() {
        return appData;
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The argument order (appData, payload, formType) differs from the field order, so calls must
     * follow the parameters, not the declarations.
     */
    public JsonObj(AppData appData, T dataObj, String formType) {
        setAppData(appData);
        this.formType = formType;
        this.data = dataObj;
    }
}
