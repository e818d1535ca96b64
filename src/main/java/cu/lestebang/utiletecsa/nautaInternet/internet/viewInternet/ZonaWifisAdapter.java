/*
 * Shows ZonaWifi entries in a RecyclerView; each row shows a name and municipality and expands on
 * tap to show formatted details and a map button. The list and the click listener are static, so
 * every adapter instance and every ViewHolder reads the list passed to the most recently built
 * adapter. onBindViewHolder fills only the collapsed text. The tap handler inside ViewHolder does
 * the rest, looking the row's ZonaWifi up again by layout position.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

public class ZonaWifisAdapter extends RecyclerView.Adapter<ZonaWifisAdapter.ViewHolder> {
    /**
     * Static: assigning it in the constructor also swaps the data seen by holders of any earlier
     * adapter.
     */
    private static List<ZonaWifi> mZonaWifi;
    private static OnItemClickListener listener;

    public ZonaWifisAdapter(List<ZonaWifi> zonaWifi) {
        mZonaWifi = zonaWifi;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.item_wifi, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Expansion state lives only in the views' visibility, so holders are kept out of
        // recycling. A reused holder would otherwise carry one row's expanded lines onto another
        // row.
        viewHolder.setIsRecyclable(false);
        ZonaWifi zonaWifi = mZonaWifi.get(position);
        TextView textView = viewHolder.tvWifi;
        textView.setText(zonaWifi.getNombre());
        viewHolder.tvWifiMunicipio.setText(zonaWifi.getMunicipio());
        Util util = new Util();
        util.CreateAsset(textView, "fonts/rcb.ttf");
    }

    @Override
    public int getItemCount() {
        return mZonaWifi.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Also static, so setting it on one adapter sets it for all of them.
        ZonaWifisAdapter.listener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvWifi;
        final TextView tvWifiMunicipio;
        final TextView tvWifiDescripcion;
        final TextView tvWifiDireccion;
        final ImageButton btnLocateDW;
        private Context context;

        ViewHolder(View itemView) {
            super(itemView);

            tvWifi = itemView.findViewById(R.id.tvWifi);
            tvWifiMunicipio = itemView.findViewById(R.id.tvWifiMunicipio);
            tvWifiDescripcion = itemView.findViewById(R.id.tvWifiDescripcion);
            tvWifiDireccion = itemView.findViewById(R.id.tvWifiDireccion);
            btnLocateDW = itemView.findViewById(R.id.btnLocateDW);

            // A tap first notifies the listener, if one is set, and then toggles the extra lines.
            // The municipality view's visibility serves as the open flag: GONE means collapsed.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(itemView, getLayoutPosition());
                }

                ZonaWifi wifi = mZonaWifi.get(getLayoutPosition());

                if (tvWifiMunicipio.getVisibility() == View.GONE) {
                    tvWifiMunicipio.setVisibility(View.VISIBLE);

                    // An empty municipality keeps the plain text set during binding. Otherwise it
                    // is replaced by the formatted string, which stays after collapse and is
                    // rebuilt on the next expand.
                    if (!wifi.getMunicipio().equals(""))
                        tvWifiMunicipio.setText(view.getContext()
                                .getString(R.string.municipioDetalleInternet, wifi.getMunicipio()));

                    if (wifi.getDescripcion() != null && !wifi.getDescripcion().equals("")) {
                        tvWifiDescripcion.setVisibility(View.VISIBLE);
                        tvWifiDescripcion.setText(view.getContext()
                                .getString(R.string.descripcionDetalleInternet, wifi.getDescripcion()));
                    }

                    if (wifi.getDireccion() != null && !wifi.getDireccion().equals("")) {
                        tvWifiDireccion.setVisibility(View.VISIBLE);
                        tvWifiDireccion.setText(view.getContext()
                                .getString(R.string.direccionDetalleInternet, wifi.getDireccion()));
                    }

                    btnLocateDW.setVisibility(View.VISIBLE);
                } else {
                    tvWifiDescripcion.setVisibility(View.GONE);
                    tvWifiMunicipio.setVisibility(View.GONE);
                    tvWifiDireccion.setVisibility(View.GONE);
                    btnLocateDW.setVisibility(View.GONE);
                }

                // The button's listener is replaced on every tap and captures the ZonaWifi found
                // for that tap.
                btnLocateDW.setOnClickListener(view1 -> {
                    try {
                        // For option 2's built-in zone this gives
                        // geo:23.14274,-82.37932?q=23.14274,-82.37932(name), where the name in
                        // parentheses serves as the pin label.
                        Uri gmmIntentUri = Uri.parse("geo:" + wifi.getInstalacionGeoPointX() + "," +
                                wifi.getInstalacionGeoPointY() + "?q=" + wifi.getInstalacionGeoPointX() + "," +
                                wifi.getInstalacionGeoPointY() + "(" + wifi.getNombre() + ")");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setData(gmmIntentUri);
                        // If no installed app handles the link, resolveActivity returns null and
                        // the tap does nothing.
                        if (mapIntent.resolveActivity(view.getContext().getPackageManager()) != null) {
                            view.getContext().startActivity(mapIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            });
        }
    }
}
