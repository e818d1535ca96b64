package cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

/*
 * Este adaptador captura el nombre y las coordenadas de las Salas/Telepuntos
 * Obtiene distintos eventos sobre la variable sNombre y el objeto mSalaNavegacion
 */
public class SalaNavegacionsAdapter extends
        RecyclerView.Adapter<SalaNavegacionsAdapter.ViewHolder> {

    /**
     * Static list shared by every instance; creating a new adapter replaces the data seen by
     * holders created by earlier ones.
     */
    private static List<SalaNavegacion> mSalaNavegacion;
    private static OnItemClickListener listener;

    // constructor principal (pasamos el listado con los datos)
    public SalaNavegacionsAdapter(List<SalaNavegacion> salaNavegacion) {
        mSalaNavegacion = salaNavegacion;
    }

    /**
     * Package-private, so only classes in this package can implement it and register a listener.
     */
    interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Obtenemos el almacenador en contexto e iniciamos
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Cargamos y retornamos el almacenador desde el XML (item_sala.xml)
        View salaNavegacionView = inflater.inflate(R.layout.item_sala, parent, false);

        ViewHolder viewHolder = new ViewHolder(salaNavegacionView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Rows are marked non-recyclable because the expanded or collapsed detail state is kept
        // only in the views. Reusing a view would carry one hall's expanded details into another
        // row.
        viewHolder.setIsRecyclable(false);

        // obtenemos el objeto SalaNavegacion de esta posición
        SalaNavegacion salaNavegacion = mSalaNavegacion.get(position);

        viewHolder.tvSala.setText(salaNavegacion.getNombre());

        new Util();
        // The font is set only on the name; the detail texts keep the layout font.
        Util.CreateAsset(viewHolder.tvSala,"fonts/rcb.ttf");
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return mSalaNavegacion.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        SalaNavegacionsAdapter.listener = listener;
    }

    // Provide a direct reference to each of the views with data items
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        final TextView tvSala;
        final TextView tvSalaMunicipio;
        final TextView tvSalaPosicion;
        final TextView tvSalaDireccion;
        final ImageButton btnLocateDS;


        // Constructor para el componente Holder
        ViewHolder(View itemView) {
            super(itemView);
            tvSala = itemView.findViewById(R.id.tvSala);
            tvSalaMunicipio = itemView.findViewById(R.id.tvSalaMunicipio);
            tvSalaPosicion = itemView.findViewById(R.id.tvSalaPosicion);
            tvSalaDireccion = itemView.findViewById(R.id.tvSalaDireccion);
            btnLocateDS = itemView.findViewById(R.id.btnLocateDS);

            // listener para los items de la lista de salas
            itemView.setOnClickListener(v -> {
                // eventos click para la lista de salas
                if(listener!=null) {
                    // The external listener runs before the row toggles its details.
                    listener.onItemClick(v, getLayoutPosition());
                }

                // The hall is looked up at click time from the static list, not captured at bind
                // time.
                SalaNavegacion salaNavegacion = mSalaNavegacion.get(getLayoutPosition());

                // manejar el evento click sobre los nombres de las salas
                if(tvSalaMunicipio.getVisibility()==View.GONE) {
                    tvSalaMunicipio.setVisibility(View.VISIBLE);
                    tvSalaMunicipio.setText(v.getContext().getString(R.string.municipioDetalleInternet, salaNavegacion.getMunicipio()));
                    tvSalaPosicion.setVisibility(View.VISIBLE);
                    tvSalaPosicion.setText(v.getContext().getString(R.string.posicionesDetalleInternet, salaNavegacion.getPosicion()));
                    tvSalaDireccion.setVisibility(View.VISIBLE);
                    tvSalaDireccion.setText(v.getContext().getString(R.string.direccionDetalleInternet, salaNavegacion.getDireccion()));
                    btnLocateDS.setVisibility(View.VISIBLE);
                } else {
                    tvSalaMunicipio.setVisibility(View.GONE);
                    tvSalaPosicion.setVisibility(View.GONE);
                    tvSalaDireccion.setVisibility(View.GONE);
                    btnLocateDS.setVisibility(View.GONE);
                }

                // mostrar las direcciones para lograr llegar a las Salas/Telepuntos
                btnLocateDS.setOnClickListener(x -> {

                    try {
                        // String.valueOf on a null Double gives "null", which would end up inside
                        // the geo URI.
                        final String latitude = String.valueOf(salaNavegacion.getInstalacionGeoPointX());
                        final String longitude = String.valueOf(salaNavegacion.getInstalacionGeoPointY());
                        final String salaName = salaNavegacion.getNombre();

                        // Builds a geo URI with a labelled pin at the same point. For example,
                        // latitude 22.41765 and longitude -83.69342 give
                        // geo:22.41765,-83.69342?q=22.41765,-83.69342(Telepunto Pinar del Río).
                        // The name is not encoded.
                        Uri latLngUri = Uri.parse("geo:" + latitude + ","
                                + longitude + "?q=" + latitude + "," + longitude + "(" + salaName + ")");

                        final Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                        mapIntent.setData(latLngUri);

                        // When no installed app handles the geo URI, nothing happens and the user
                        // gets no message.
                        if (mapIntent.resolveActivity(v.getContext().getPackageManager()) == null) {
                            return;
                        }
                        v.getContext().startActivity(mapIntent);
                    } catch (Exception e) {
                        // Any failure while building or launching the intent is only logged, so
                        // the tap has no visible effect.
                        e.printStackTrace();
                    }
                });

            });
        }
    }
}
