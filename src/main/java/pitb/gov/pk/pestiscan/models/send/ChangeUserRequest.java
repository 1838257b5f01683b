/*
 * Wraps a single TextData value under the JSON key text, stored as a Sugar ORM record and sent
 * through Gson.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class ChangeUserRequest extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("text")
    private TextData text;

    public TextData getText() {
        return text;
    }

    public void setText(TextData text) {
        this.text = text;
    }
}
