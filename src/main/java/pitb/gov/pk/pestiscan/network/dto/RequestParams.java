/*
 * Wraps the list that NetworkUtils.encode writes out in list order, duplicate names included. The
 * getter hands back the live list, so a caller may add to it directly.
 */
package pitb.gov.pk.pestiscan.network.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one request, kept in the order they were added.
 */
public class RequestParams {

    private List<APIParameter> mParameters = new ArrayList<>();

    public List<APIParameter> getmParameters() {
        return mParameters;
    }

    /**
     * A null list is kept as an empty one.
     */
    public void setmParameters(List<APIParameter> mParameters) {
        this.mParameters = mParameters != null ? mParameters : new ArrayList<APIParameter>();
    }
}
