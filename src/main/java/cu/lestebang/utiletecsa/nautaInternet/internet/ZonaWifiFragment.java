/*
 * Shows the Wi-Fi zones of one province as a vertical list. It uses the province id passed in the
 * fragment arguments under ARG_OBJECT to query the database and build the adapter's items.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.MainDatabaseHelper;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.Wifi;
import cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet.ZonaWifi;
import cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet.ZonaWifisAdapter;

import j$.util.Objects;

import java.util.List;

public class ZonaWifiFragment extends Fragment {
    public static final String ARG_OBJECT = "object";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_zona_wifi, container, false);

        // requireNonNull throws when no arguments were set, and a missing key yields 0 from
        // getInt.
        int posP = Objects.requireNonNull(getArguments()).getInt(ARG_OBJECT);
        List<Wifi> wifis = MainDatabaseHelper.getInstance(getContext()).getAllWifisByProvince(posP);

        RecyclerView rvZW = rootView.findViewById(R.id.rvZW);
        ZonaWifisAdapter adapter = new ZonaWifisAdapter(ZonaWifi.createZonaWifiList(posP, wifis));
        rvZW.setAdapter(adapter);
        // The long zwfNoBD toast appears only when the built list holds exactly one item; an empty
        // list shows no toast. The count is read from the adapter, so it reflects what
        // createZonaWifiList produced rather than the raw row count.
        if (adapter.getItemCount() == 1)
            Toast.makeText(getContext(), R.string.zwfNoBD, Toast.LENGTH_LONG).show();
        rvZW.setLayoutManager(new LinearLayoutManager(getContext()));
        rvZW.setHasFixedSize(true);

        return rootView;
    }
}
