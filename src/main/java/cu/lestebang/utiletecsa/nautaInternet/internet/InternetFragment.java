/*
 * Lists the provinces stored in the database as a two-column grid and opens ProvinciaActivity for
 * the tapped one. Before opening it, the click listener checks storage and location permissions.
 * When they are missing, it requests them and that tap opens nothing.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.MainDatabaseHelper;
import cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet.Provincia;
import cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet.ProvinciasAdapter;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

public class InternetFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_internet, container, false);

        RecyclerView rvProvincias = rootView.findViewById(R.id.rvProvincias);
        List<Provincia> provincias = Provincia.createProvinciasList(MainDatabaseHelper.getInstance(getContext()).getAllProvincias());
        ProvinciasAdapter adapter = new ProvinciasAdapter(provincias);
        rvProvincias.setAdapter(adapter);
        rvProvincias.setLayoutManager(new LinearLayoutManager(getContext()));
        rvProvincias.setHasFixedSize(true);
        // This grid manager replaces the linear one set above, so the list is laid out in two
        // columns.
        rvProvincias.setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter.setOnItemClickListener(position -> {
            Util util = new Util();
            // Because && binds tighter than ||, the three permission checks are skipped entirely
            // on Android 13 (TIRAMISU) and later. Below that, all three must pass.
            if (util.PermissionUEStorageExtInit(getContext()) && util.PermissionUEStorageInt(getContext())
                    && util.PermissionUELocationGPS(getContext()) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The "posP" extra carries the province id from the database row, not the adapter
                // position. "nameProvince" carries its display name, and both travel in one bundle
                // on the intent.
                int posP = provincias.get(position).getIdProvince();
                String nameP = provincias.get(position).getName();
                Intent intent = new Intent(getActivity(), ProvinciaActivity.class);
                Bundle pActivity = new Bundle();
                pActivity.putString("nameProvince", nameP);
                pActivity.putInt("posP", posP);
                intent.putExtras(pActivity);
                startActivity(intent);
            } else {
                SolicitarPermisoUEStorageExtStorageIntGPS();
            }
        });

        return rootView;
    }

    private void SolicitarPermisoUEStorageExtStorageIntGPS() {
        // All four permissions are requested together with request code 1. After granting them,
        // the user has to tap a province again to open it.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
}
