/*
 * Shows the browsing rooms of one province as a vertical list. The province id arrives in the
 * fragment arguments under ARG_OBJECT. It is used both to query the database and, together with
 * the returned rows, to build the adapter's items through SalaNavegacion.createSalaNavegacionList.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.MainDatabaseHelper;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.Sala;
import cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet.SalaNavegacion;
import cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet.SalaNavegacionsAdapter;

import j$.util.Objects;

import java.util.List;

public class SalaNavegacionFragment extends Fragment {
    public static final String ARG_OBJECT = "object";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sala_navegacion, container, false);
        // Throws if the fragment was created without arguments. If the key is absent, getInt
        // returns 0 and the query runs for province id 0.
        int posP = Objects.requireNonNull(getArguments()).getInt(ARG_OBJECT);
        // The query runs on the main thread each time the view is created.
        List<Sala> salas = MainDatabaseHelper.getInstance(getContext()).getAllSalasByProvince(posP);
        RecyclerView rvSalasNavegacion = rootView.findViewById(R.id.rvSN);
        SalaNavegacionsAdapter adapter = new SalaNavegacionsAdapter(SalaNavegacion.createSalaNavegacionList(posP, salas));
        rvSalasNavegacion.setAdapter(adapter);
        rvSalasNavegacion.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSalasNavegacion.setHasFixedSize(true);

        return rootView;
    }
}
