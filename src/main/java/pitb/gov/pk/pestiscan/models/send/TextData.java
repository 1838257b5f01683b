/*
 * Carries a name, cnic and designation for Gson to write under those keys; with no accessors, the
 * private fields are only read and set by reflection, as Gson does.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user change request that ChangeUserRequest sends under "text": the keys that
 * AppConstants.getChangeUserRequestComplaintJson puts in the same object.
 */
public class TextData implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("cnic")
    private String cnic;

    @Expose
    @SerializedName("designation")
    private String designation;
}
