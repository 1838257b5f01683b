/*
 * Inflates the pesticide monitoring system layout once per fragment instance and keeps it for
 * later view creation. The fragment callback methods give fixed answers: validation always passes,
 * a change reports an empty string, and JSON parsing does nothing.
 */
package pitb.gov.pk.pestiscan.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.interfaces.InterfaceFragmentCallBack;

public class PesticidesMonitoringSystemFragment extends Fragment implements InterfaceFragmentCallBack {

    /**
     * Holds the view from the first successful inflation. It stays null if inflation throws, and
     * then onCreateView returns null.
     */
    private View parentView = null;
    private StringBuilder errorMessage = new StringBuilder();


    /**
     * The extras become the fragment's arguments before it is attached.
     */
    public static PesticidesMonitoringSystemFragment newInstance(Bundle extras) {
        PesticidesMonitoringSystemFragment fragment = new PesticidesMonitoringSystemFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflating only when no view is held means later onCreateView calls on the same
            // instance return the first view.
            if (parentView == null)
                parentView = inflater.inflate(R.layout.fragment_pesticide_monitoring_system, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    public boolean isValid(boolean scroll) {
        return true;
    }

    @Override
    public String onFragmentChanged(boolean updatedOffline) {
        return "";
    }

    @Override
    public void parseJson() throws JSONException {

    }
}
