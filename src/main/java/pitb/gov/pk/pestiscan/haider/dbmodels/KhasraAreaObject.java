/*
 * Plain holder of an added khasra area, an area type string and a current total area, with both
 * areas as doubles. It does not extend SugarRecord, so it is not mapped to an ORM table on its
 * own.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

public class KhasraAreaObject {
    private double addedKhasraArea;
    private String areaType;
    private double currentTotalArea;

    public double getAddedKhasraArea() {
        return addedKhasraArea;
    }

    public void setAddedKhasraArea(double addedKhasraArea) {
        this.addedKhasraArea = addedKhasraArea;
    }

    public double getCurrentTotalArea() {
        return currentTotalArea;
    }

    public void setCurrentTotalArea(double currentTotalArea) {
        this.currentTotalArea = currentTotalArea;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }
}
