/*
 * Describes one pesticide sample drawn during monitoring, covering pesticide and product identity,
 * brand, firm, formulater, importer, batch and registration numbers, dates, quantity and a list of
 * active ingredients. PesticideMonitoringSystem collects these through setSampleDrawn and sends
 * them nested under "sample_drawn". Each sample can also be saved on its own as a SugarRecord. Ids
 * appear in mixed forms, with the pesticide, firm and brand ids as int and the product id as
 * String.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;

public class SampleDrawn extends SugarRecord implements Serializable {

    /**
     * An int defaulting to 0, while the matching product id below is a String. The two ids are not
     * interchangeable in type.
     */
    @Expose
    @SerializedName("new_pesticide_id")
    private int newPesticideId;

    @Expose
    @SerializedName("new_pesticide_name")
    private String newPesticideName;

    @Expose
    @SerializedName("new_product_id")
    private String newProductId;

    @Expose
    @SerializedName("new_product_name")
    private String newProductName;

    @Expose
    @SerializedName("brand_name")
    private String brandName;
    @Expose
    @SerializedName("batch_no")
    private String batchNo;
    @Expose
    @SerializedName("registration_no")
    private String registrationNo;
    @Expose
    @SerializedName("firm_name")
    private String firmName;
    @Expose
    @SerializedName("name_of_formulater")
    private String nameOfFormulater;
    @Expose
    @SerializedName("name_of_importer")
    private String nameOfImporter;
    /**
     * Firm and brand ids default to 0 when unset. They travel next to firmName and brandName, and
     * nothing here keeps each id and name consistent.
     */
    @Expose
    @SerializedName("firm_id")
    private int firmId;
    @Expose
    @SerializedName("brand_id")
    private int brandId;
    /**
     * Typed as the concrete ArrayList, and null until setActiveIngredients is called, since the
     * constructor creates nothing. Callers must assign a list before adding ingredients.
     */
    @Expose
    @SerializedName("active_ingredients")
    private ArrayList<AddActiveIngredient> activeIngredients;
    /**
     * The manufacturing, test and expiry dates are plain Strings. No format or ordering is
     * checked, so a test date before manufacture would be stored as given.
     */
    @Expose
    @SerializedName("date_of_manufacturing")
    private String dateOfManufacturing;
    @Expose
    @SerializedName("date_of_test")
    private String dateOfTest;
    @Expose
    @SerializedName("date_of_expiry")
    private String dateOfExpiry;
    /**
     * Stored as free text, so any unit or numeric form the caller supplies is kept as it stands.
     */
    @Expose
    @SerializedName("sample_quantity")
    private String sampleQuantity;

    public SampleDrawn() {
    }

    public int getNewPesticideId() {
        return newPesticideId;
    }

    public void setNewPesticideId(int newPesticideId) {
        this.newPesticideId = newPesticideId;
    }

    public String getNewPesticideName() {
        return newPesticideName;
    }

    public void setNewPesticideName(String newPesticideName) {
        this.newPesticideName = newPesticideName;
    }

    public String getNewProductId() {
        return newProductId;
    }

    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    public String getNewProductName() {
        return newProductName;
    }

    public void setNewProductName(String newProductName) {
        this.newProductName = newProductName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getNameOfFormulater() {
        return nameOfFormulater;
    }

    public void setNameOfFormulater(String nameOfFormulater) {
        this.nameOfFormulater = nameOfFormulater;
    }

    public String getDateOfManufacturing() {
        return dateOfManufacturing;
    }

    public void setDateOfManufacturing(String dateOfManufacturing) {
        this.dateOfManufacturing = dateOfManufacturing;
    }

    public String getDateOfTest() {
        return dateOfTest;
    }

    public void setDateOfTest(String dateOfTest) {
        this.dateOfTest = dateOfTest;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }

    public void setDateOfExpiry(String dateOfExpiry) {
        this.dateOfExpiry = dateOfExpiry;
    }

    public String getSampleQuantity() {
        return sampleQuantity;
    }

    public void setSampleQuantity(String sampleQuantity) {
        this.sampleQuantity = sampleQuantity;
    }

    public String getNameOfImporter() {
        return nameOfImporter;
    }

    public void setNameOfImporter(String nameOfImporter) {
        this.nameOfImporter = nameOfImporter;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getFirmId() {
        return firmId;
    }

    public void setFirmId(int firmId) {
        this.firmId = firmId;
    }

    public ArrayList<AddActiveIngredient> getActiveIngredients() {
        return activeIngredients;
    }

    public void setActiveIngredients(ArrayList<AddActiveIngredient> activeIngredients) {
        this.activeIngredients = activeIngredients;
    }
}
