/*
 * Holds one product record that Gson parses from the new_product_id, new_pesticide_names_id and
 * new_product_name keys and that Sugar ORM can persist. As a SpinnerInterface item, both labels
 * return the product name and the object id returns the product id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class NewProduct extends SugarRecord implements Serializable, SpinnerInterface {
    @Expose
    @SerializedName("new_product_id")
    private int newProductId;
    /**
     * Stored as text, not a number. The two-argument constructor leaves it null, so a caller that
     * reads it for an object built that way gets null.
     */
    @Expose
    @SerializedName("new_pesticide_names_id")
    private String newPesticideNamesId;
    @Expose
    @SerializedName("new_product_name")
    private String newProductName;


    public NewProduct() {
    }

    public NewProduct(int newProductId, String newProductName) {
        this.newProductId = newProductId;
        this.newProductName = newProductName;
    }

    public int getNewProductId() {
        return newProductId;
    }

    public void setNewProductId(int newProductId) {
        this.newProductId = newProductId;
    }

    public String getNewPesticideNamesId() {
        return newPesticideNamesId;
    }

    public void setNewPesticideNamesId(String newPesticideNamesId) {
        this.newPesticideNamesId = newPesticideNamesId;
    }


    public String getNewProductName() {
        return newProductName;
    }

    public void setNewProductName(String newProductName) {
        this.newProductName = newProductName;
    }

    @Override
    public String getViewLabel() {
        return getNewProductName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getNewProductName();
    }

    @Override
    public int getObjId() {
        return getNewProductId();
    }

    /**
     * Replaces the product name, so both labels return the new text from then on; the product id
     * is not touched.
     */
    @Override
    public void setNewLabel(String newProductName) {
        this.newProductName = newProductName;
    }

    /**
     * Returns the constant false; this class stores no checked flag.
     */
    @Override
    public boolean isChecked() {
        return false;
    }
}
