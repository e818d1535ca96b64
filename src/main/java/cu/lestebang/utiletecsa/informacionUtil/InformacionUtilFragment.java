/*
 * Inflates the useful-information screen and fills its RecyclerView with a fixed list of title and
 * description pairs read from string resources. The list is shown through Recycler_View_AdapterIU
 * in a vertical linear layout.
 */
package cu.lestebang.utiletecsa.informacionUtil;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.informacionUtil.informacionU.DataIU;
import cu.lestebang.utiletecsa.informacionUtil.informacionU.Recycler_View_AdapterIU;
import cu.lestebang.utiletecsa.util.Util;

import java.util.ArrayList;
import java.util.List;

public class InformacionUtilFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_informacion_util, container, false);
        Util u = new Util(getContext());
        List<DataIU> dataU = fill_with_data();
        RecyclerView recyclersCV = view.findViewById(R.id.rvIU);
        RecyclerView.Adapter adapter;
        // The adapter shows the entries in the order fill_with_data builds them.
        adapter = new Recycler_View_AdapterIU(dataU);
        recyclersCV.setAdapter(adapter);
        // A RecyclerView shows nothing until a layout manager is set, and the linear one lays the
        // cards out in a single vertical column.
        recyclersCV.setLayoutManager(new LinearLayoutManager(requireActivity().getApplicationContext()));
        return view;
    }


    /**
     * Builds seven entries in display order. Each getString call needs the fragment attached to a
     * context, which holds during onCreateView.
     */
    private List<DataIU> fill_with_data() {
        List<DataIU> datau = new ArrayList<DataIU>();
        datau.add(new DataIU(getString(R.string.ciuCapnN), getString(R.string.ciuCapn)));
        datau.add(new DataIU(getString(R.string.ciuImport), getString(R.string.ciuImportd)));
        datau.add(new DataIU(getString(R.string.ciuConectToETECSAWifiTitle), getString(R.string.ciuConectToETECSAWifiDescrp)));
        datau.add(new DataIU(getString(R.string.ciuRvW), getString(R.string.ciuRvWd)));
        datau.add(new DataIU(getString(R.string.ciuFm), getString(R.string.ciuFmd)));
        datau.add(new DataIU(getString(R.string.ciuPG), getString(R.string.ciuPgD)));
        datau.add(new DataIU(getString(R.string.capnccc), getString(R.string.capncccd)));
        return datau;
    }

    /**
     * Asks for external storage read and write access with request code 1. The user's answer is
     * delivered to the hosting activity's permission result callback, not handled here.
     */
    private void SolicitarPermisoUEStorageExtStorageInt() {
        // Solicitar permiso
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

}
