/*
 * Sugar ORM record, also Serializable, holding one saved form draft: grid form and module names,
 * the form's data as a JSON string, start and image locations, a creation stamp, a long time
 * value, and a '|'-joined list of timestamps built by insertNewTimeStamp. Two constructors fill it
 * in one step, while the no-argument one leaves every field at its default for the ORM or the
 * setters to fill. The other members are plain getters and setters.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

import com.orm.SugarRecord;

import java.io.Serializable;

public class DraftObject extends SugarRecord implements Serializable {
    /**
     * Holds '|'-separated entries and stays null until the first insertNewTimeStamp call.
     */
    private String timeStamps;
    /**
     * Defaults to an empty string, not null, whenever no constructor overwrites it.
     */
    private String moduleNameUrdu = "";
    private long time;
    private String startLocation;
    private String imageLocation;
    private String jsonData;
    private String createdTimeStamp;

    public DraftObject() {
    }

    /**
     * gridFormName fills both gridFormName and moduleNameUrdu here; startLocation and imageLocation
     * stay null.
     */
    public DraftObject(String gridFormName, String gridFormType, String moduleName,
                       String createdTimeStamp, String jsonData, long time) {
        this.time = time;
        this.jsonData = jsonData;
        this.moduleName = moduleName;
        this.gridFormType = gridFormType;
        this.gridFormName = gridFormName;
        this.moduleNameUrdu = gridFormName;
        this.createdTimeStamp = createdTimeStamp;
    }

    /**
     * Sets every field except timeStamps, which stays null until insertNewTimeStamp runs.
     */
    public DraftObject(String gridFormName, String gridFormType, String moduleName, String moduleNameUrdu,
                       String createdTimeStamp, String startLocation, String jsonData, String imageLocation,
                       long time) {
        this.time = time;
        this.jsonData = jsonData;
        this.moduleName = moduleName;
        this.gridFormType = gridFormType;
        this.gridFormName = gridFormName;
        this.startLocation = startLocation;
        this.imageLocation = imageLocation;
        this.moduleNameUrdu = moduleNameUrdu;
        this.createdTimeStamp = createdTimeStamp;
    }

    /**
     * These fields are declared after the constructors, yet their initializers still run before
     * any constructor body, so the values the constructors assign replace the empty defaults.
     */
    private String gridFormName = "";
    private String gridFormType = "";
    private String moduleName = "";

    /**
     * Appends str after a '|'. When the list is null, the substring step drops that leading
     * separator. For example, null then 'a' gives '|a', which is cut to 'a', and then 'b' gives
     * 'a|b'. A null str is added as the text 'null'.
     */
    public void insertNewTimeStamp(String str) {
        if (this.timeStamps == null) {
            this.timeStamps = "";
            this.timeStamps = this.timeStamps + "|" + str;
            this.timeStamps = this.timeStamps.substring(1);
        } else {
            // An empty but non-null value, such as one set through setTimeStamps, comes here, so
            // adding 'b' yields '|b' with the separator kept.
            this.timeStamps = this.timeStamps + "|" + str;
        }
    }

    public String getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    public void setCreatedTimeStamp(String createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
    }


    public String getGridFormName() {
        return gridFormName;
    }

    public void setGridFormName(String gridFormName) {
        this.gridFormName = gridFormName;
    }

    public String getGridFormType() {
        return gridFormType;
    }

    public void setGridFormType(String gridFormType) {
        this.gridFormType = gridFormType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }


    public String getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(String timeStamps) {
        this.timeStamps = timeStamps;
    }


    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }


    public String getModuleNameUrdu() {
        return moduleNameUrdu;
    }

    public void setModuleNameUrdu(String moduleNameUrdu) {
        this.moduleNameUrdu = moduleNameUrdu;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
