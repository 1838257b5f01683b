/*
 * A plain mutable holder that ties one form view, identified by fragment id, view id and view
 * type, to a column name, a parameter name and a value. It also has an optional spinner values
 * type and a foreign-key id. Unlike its neighbours, it does not extend SugarRecord, so instances
 * are never persisted by themselves. The only behaviour is field access.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

public class ClassColumnValue {

    private int fragmentId;
    private int fkId;
    private int viewId;
    private String viewType;
    private String spinnerValuesType;
    private boolean viewOptional;
    private String colName;
    private String colParameterName;
    private String colValue;

    /**
     * The no-argument constructor leaves ints at 0, viewOptional false and every String null.
     */
    public ClassColumnValue() {

    }

    /**
     * This constructor leaves fkId at 0 and spinnerValuesType null, so callers that need them must
     * use the setters.
     */
    public ClassColumnValue(int fragmentId, int viewId , String viewType, boolean viewOptional, String colName, String colParameterName, String colValue) {
        this.fragmentId=fragmentId;
        this.viewId= viewId;
        this.viewType= viewType;
        this.viewOptional= viewOptional;
        this.colName= colName;
        this.colParameterName= colParameterName;
        this.colValue= colValue;
    }


    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }
    public int getFkId() {
        return fkId;
    }

    public void setFkId(int fkId) {
        this.fkId = fkId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getSpinnerValuesType() {
        return spinnerValuesType;
    }

    public void setSpinnerValuesType(String spinnerValuesType) {
        this.spinnerValuesType = spinnerValuesType;
    }

    public boolean isViewOptional() {
        return viewOptional;
    }

    public void setViewOptional(boolean viewOptional) {
        this.viewOptional = viewOptional;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getColParameterName() {
        return colParameterName;
    }

    public void setColParameterName(String colParameterName) {
        this.colParameterName = colParameterName;
    }

    public String getColValue() {
        return colValue;
    }

    public void setColValue(String colValue) {
        this.colValue = colValue;
    }

}
