/*
 * Lists a fixed set of service numbers and places a phone call when one is tapped. fill_with_data
 * builds eleven DataSU entries with ids 0 to 10. The adapter's click callback passes the tapped
 * entry's id to clickSU, which picks the number. call checks the call permission before dialing
 * through MainSIM. A long press acts only on the voicemail entry, id 9, and dials a different
 * number than a normal tap on it.
 */
package cu.lestebang.utiletecsa.serviciosUtiles;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.serviciosUtiles.serviciosU.DataSU;
import cu.lestebang.utiletecsa.serviciosUtiles.serviciosU.Recycler_View_AdapterSU;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import java.util.ArrayList;
import java.util.List;

public class ServiciosUtilesFragment extends Fragment {

    private final Util util = new Util();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_servicios_utiles, container, false);

        List<DataSU> data = fill_with_data();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        // Both callbacks read the id of the element at the clicked position, so the id, not the
        // list order, chooses the number in clickSU.
        Recycler_View_AdapterSU adapter = new Recycler_View_AdapterSU(data, requireActivity().getApplicationContext(), (view1, position)
                -> clickSU(data.get(position).getID()), (view1, position) -> {
            // Long presses on any entry other than id 9 do nothing.
            long id = data.get(position).getID();
            // Long press on the voicemail entry
            if (id == 9)
                call("52642266");
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        return view;
    }

    /**
     * Método principal donde se detectan cuales elementos del Recycler fueron hechos click
     * @param id id clickado
     */
    private void clickSU(long id) {
        // Each id from 0 to 10 maps to exactly one number. For example, a tap on id 9 dials
        // "*123", while its long press dials "52642266". Any other id matches no case and places
        // no call.
        switch ((int) id) {
            case 0:
                call("103");
                break;
            case 1:
                call("104");
                break;
            case 2:
                call("105");
                break;
            case 3:
                call("106");
                break;
            case 4:
                call("107");
                break;
            case 5:
                call("112");
                break;
            case 6:
                call("113");
                break;
            case 7:
                call("118");
                break;
            case 8:
                call("*2266");
                break;
            case 9:
                call("*123");
                break;
            case 10:
                call("80043434");
                break;
        }
    }

    /**
     * Agregar los delemntos al Recycler
     * @return the data to use in Recycler View
     */
    private List<DataSU> fill_with_data() {
        // Each id here must match a case in clickSU; the order of the adds is the on-screen order.
        List<DataSU> data = new ArrayList<>();

        data.add(new DataSU(0, getString(R.string.csuantidroga), R.mipmap.ic_antidroga));
        data.add(new DataSU(1, getString(R.string.csuAmbulancia), R.mipmap.ic_ambulancia));
        data.add(new DataSU(2, getString(R.string.csuBomberos), R.mipmap.ic_bomberos));
        data.add(new DataSU(3, getString(R.string.csuPolicía), R.mipmap.ic_policia));
        data.add(new DataSU(4, getString(R.string.csuSalvamentoMaritimo), R.mipmap.ic_marina));
        data.add(new DataSU(5, getString(R.string.csuGestion), R.mipmap.ic_atencion_cliente));
        data.add(new DataSU(6, getString(R.string.csuabonados), R.mipmap.ic_atencion_cliente));
        data.add(new DataSU(7, getString(R.string.csuconsumidor), R.mipmap.ic_atencion_cliente));
        data.add(new DataSU(8, getString(R.string.csuAtencion), R.mipmap.ic_atencion_cliente));
        data.add(new DataSU(9, getString(R.string.csuBuzon), R.mipmap.ic_buzon_voz));
        data.add(new DataSU(10, getString(R.string.csuNautaHogar), R.mipmap.ic_atencion_cliente));

        return data;
    }

    /**
     * Without the permission this only asks for it and does not place the call, so the number is
     * dialed only on a later tap once the permission is granted.
     */
    private void call(String num) {
        if (this.util.PermissionUECall(getContext())) {
            // The number becomes a tel: URI, which MainSIM.makeCall uses to start the call.
            Uri url = Uri.parse("tel:" + num);
            MainSIM.makeCall(url, getContext());
        } else {
            SolicitarPermisoUECall();
        }

    }

    private void SolicitarPermisoUECall() {
        // Request code 1 identifies this request in the activity's permission-result callback.
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{android.Manifest.permission.CALL_PHONE}, 1);
    }
}
