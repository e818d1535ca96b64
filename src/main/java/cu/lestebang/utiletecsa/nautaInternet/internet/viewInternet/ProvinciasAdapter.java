/*
 * Feeds a RecyclerView with Provincia rows, each showing the province name beside a rounded square
 * badge holding its first letter. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. Taps are reported by position through a listener kept in a static field, so
 * the listener last set on any instance is the one every holder calls.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet.viewInternet;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

/*
 * Adaptador para las lista de provincias cubanas
 */
public class ProvinciasAdapter extends
        RecyclerView.Adapter<ProvinciasAdapter.ViewHolder> {

    private final List<Provincia> mProvincias;
    /**
     * Static, so it is shared by every adapter instance and every ViewHolder; setting it on one
     * adapter replaces it for all.
     */
    private static OnItemClickListener listener;
    /**
     * Badge letter size, 60 by default; onCreateViewHolder can lower it to 40, and it is never
     * raised back for this adapter.
     */
    private int sizeFont = 60;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ProvinciasAdapter(List<Provincia> provincias) {
        mProvincias = provincias;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Either screen side being exactly 320 pixels selects the smaller size: 320x480 gives 40,
        // while 480x800 keeps 60.
        if(height == 320 || width == 320) sizeFont = 40;

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View provinciasView = inflater.inflate(R.layout.item_internet, parent, false);

        ViewHolder viewHolder = new ViewHolder(provinciasView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // carga el listado de provincias cubanas
        Provincia provincia = mProvincias.get(position);

        viewHolder.tvProvincia.setText(provincia.getName());
        // charAt(0) throws StringIndexOutOfBoundsException if a province name is empty.
        char letra = provincia.getName().charAt(0);

        // configuramos los colores para las letras iniciales de cada item de la lista
        TextDrawable efecto = TextDrawable.builder().beginConfig()
                .textColor(Color.rgb(255, 255, 255))
                .fontSize(sizeFont)
                .endConfig()
                .buildRoundRect(Character.toString(letra),Color.rgb(0, 113, 166), 7);

        // The badge is a white letter on a blue rounded rectangle with corner radius 7, rebuilt on
        // every bind.
        viewHolder.image_viewP.setImageDrawable(efecto);

        new Util();
        // The font asset is applied again on each bind, so recycled rows keep the same typeface.
        Util.CreateAsset(viewHolder.tvProvincia,"fonts/rcb.ttf");
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return mProvincias.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        ProvinciasAdapter.listener = listener;
    }

    // Provide a direct reference to each of the views with data items
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        final TextView tvProvincia;
        final ImageView image_viewP;

        // Constructor para el componente Holder
        ViewHolder(View itemView) {
            super(itemView);
            tvProvincia = itemView.findViewById(R.id.tvProvincia);
            image_viewP = itemView.findViewById(R.id.image_viewP);

            // eventos click para la lista de provincias
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position passed out is an index into mProvincias, and the listener is
                    // looked up at tap time, so a listener set after the rows were built still
                    // receives taps.
                    listener.onItemClick(getLayoutPosition());
                }
            });
        }
    }
}
