/*
 * Sugar ORM record describing one input field of a form. It holds English and Urdu labels and
 * hints, a group label, view type, parameter name, field values, an optional flag, two visibility
 * levels and dependency data, tied to a form number, grid form, module and type. It holds no
 * logic, and its fields are spread in groups between the accessors, which changes nothing about
 * how the class behaves.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

import com.orm.SugarRecord;

public class FieldsRule extends SugarRecord {
    private String urduLabel;
    private String groupViewLabel;
    private String urduHint;
    /**
     * A plain int column, separate from the Long id that SugarRecord assigns when the record is
     * saved.
     */
    private int rowId;
    /**
     * Like gridForm, formModule and formType, nothing here defaults it, so an unset int reads 0
     * and an unset String reads null.
     */
    private int formNumber;
    private String gridForm;
    private String formModule;
    private String formType;

    public String getUrduLabel() {
        return urduLabel;
    }

    public void setUrduLabel(String urduLabel) {
        this.urduLabel = urduLabel;
    }

    public String getUrduHint() {
        return urduHint;
    }

    public void setUrduHint(String urduHint) {
        this.urduHint = urduHint;
    }

    public String getGroupViewLabel() {
        return groupViewLabel;
    }

    public void setGroupViewLabel(String groupViewLabel) {
        this.groupViewLabel = groupViewLabel;
    }

    /**
     * Held as an int, not a boolean. This class gives no particular value a meaning, and unset it
     * reads 0.
     */
    private int isInterFragmentDependency;
    private int isNeeded;


    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(int formNumber) {
        this.formNumber = formNumber;
    }

    public String getGridForm() {
        return gridForm;
    }

    public void setGridForm(String gridForm) {
        this.gridForm = gridForm;
    }

    public String getFormModule() {
        return formModule;
    }

    public void setFormModule(String formModule) {
        this.formModule = formModule;
    }


    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }


    /**
     * Both visibility levels are ints that read 0 when unset, and the class puts no range on them.
     */
    private int visibilityLevel;
    private int visibilityLevelOfLoop;
    /**
     * The dependency value and the ids for filter and visibility are Strings, stored exactly as
     * given and null when unset.
     */
    private String dependencyValue;
    private String dependencyIdOfFilter;
    private String dependencyIdOfVisibility;
    private String label;
    private String hint;
    private String parameterName;
    private String viewType;
    private String dependencyType;
    /**
     * Because this boolean field is named isOptional, its accessors follow the JavaBeans pattern
     * isOptional() and setOptional(boolean).
     */
    private boolean isOptional;
    /**
     * A single String, which this class never splits or parses.
     */
    private String fieldValues;

    public int getVisibilityLevel() {
        return visibilityLevel;
    }

    public void setVisibilityLevel(int visibilityLevel) {
        this.visibilityLevel = visibilityLevel;
    }

    public int getVisibilityLevelOfLoop() {
        return visibilityLevelOfLoop;
    }

    public void setVisibilityLevelOfLoop(int visibilityLevelOfLoop) {
        this.visibilityLevelOfLoop = visibilityLevelOfLoop;
    }

    public String getDependencyValue() {
        return dependencyValue;
    }

    public void setDependencyValue(String dependencyValue) {
        this.dependencyValue = dependencyValue;
    }

    public String getDependencyIdOfFilter() {
        return dependencyIdOfFilter;
    }

    public void setDependencyIdOfFilter(String dependencyIdOfFilter) {
        this.dependencyIdOfFilter = dependencyIdOfFilter;
    }

    public String getDependencyIdOfVisibility() {
        return dependencyIdOfVisibility;
    }

    public void setDependencyIdOfVisibility(String dependencyIdOfVisibility) {
        this.dependencyIdOfVisibility = dependencyIdOfVisibility;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getDependencyType() {
        return dependencyType;
    }

    public void setDependencyType(String dependencyType) {
        this.dependencyType = dependencyType;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public String getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(String fieldValues) {
        this.fieldValues = fieldValues;
    }

    /**
     * This getter and its setter keep the get/set prefix because the field is an int, unlike the
     * boolean isOptional pair.
     */
    public int getIsInterFragmentDependency() {
        return isInterFragmentDependency;
    }

    public void setIsInterFragmentDependency(int isInterFragmentDependency) {
        this.isInterFragmentDependency = isInterFragmentDependency;
    }

    public int getIsNeeded() {
        return isNeeded;
    }

    public void setIsNeeded(int isNeeded) {
        this.isNeeded = isNeeded;
    }
}
