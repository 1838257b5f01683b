/*
 * Bundles a dealer's name, shop address, contact number and location for sending.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dealer's shop and where it stands, sent with Gson as the data of form_type
 * dealer_demarcation. The keys are the ones PesticideMonitoringSystem gives the same fields.
 */
public class DealerDemarcation implements Serializable {

    /**
     * All four values are strings, including the contact number, so leading zeros survive.
     */
    @Expose
    @SerializedName("dealer_name")
    private String dealerName;
    @Expose
    @SerializedName("dealer_shop_address")
    private String dealerShopAddress;
    @Expose
    @SerializedName("dealer_contact_no")
    private String dealerContactNo;
    @Expose
    @SerializedName("location")
    private String location;

    /**
     * The only way to fill the fields, as there are no setters or getters; a null argument drops
     * its key under Gson's default null handling.
     */
    public DealerDemarcation(String dealerName, String dealerShopAddress, String dealerContactNo, String location) {
        this.dealerName = dealerName;
        this.dealerShopAddress = dealerShopAddress;
        this.dealerContactNo = dealerContactNo;
        this.location = location;
    }
}
