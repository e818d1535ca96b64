/*
 * Binds each directory result to a row and wires three actions per row. A tap and a long press go
 * to the two listeners given to the constructor, and the row's save button opens the contacts
 * editor. The listeners are attached once per holder in onCreateViewHolder and read the position
 * when the event happens. onBindViewHolder only fills the texts and shows or hides the birth line.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos.tuBD;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

import java.util.List;

/**
 * Lists directory results (row_layout_tu_output_bd, which holds the card cardview_output_bd):
 * name and address, number, and the birth date read from the identity number; the row's button
 * opens the contacts app to save the entry.
 */
public class Recycler_View_AdapterTBD extends RecyclerView.Adapter<Recycler_View_AdapterTBD.View_HolderTBD> {
    /**
     * The list is held by reference, not copied, and positions index straight into it, so it must
     * match what the RecyclerView was last notified of.
     */
    private final List<DataTBD> list;
    private final Context context;
    private final CustomItemClickListener listener;
    private final CustomItemLongClickListener listenerLong;

    public Recycler_View_AdapterTBD(List<DataTBD> list, Context context, CustomItemClickListener listener, CustomItemLongClickListener listenerLong) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        this.listenerLong = listenerLong;
    }

    @NonNull
    @Override
    public View_HolderTBD onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_tu_output_bd, parent, false);
        final View_HolderTBD holder = new View_HolderTBD(layout);
        // The position is read when the tap happens, so a holder that was recycled or moved
        // reports its current row.
        layout.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        layout.setOnLongClickListener(v -> {
            listenerLong.onLongItemClick(v, holder.getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        holder.save.setOnClickListener(v -> saveContact(list.get(holder.getAdapterPosition())));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull View_HolderTBD holder, int position) {
        DataTBD data = list.get(position);
        // A null or empty province adds nothing; otherwise it follows the address after a comma,
        // e.g. "Calle 5" becomes "Calle 5, Centro".
        String place = data.localidad == null || data.localidad.isEmpty() ? "" : ", " + data.localidad;
        holder.nombre.setText(data.nombre + "\n" + data.direccion + place);
        holder.telefono.setText(String.valueOf(data.telefono));
        // Both branches set the visibility because holders are reused. Without the GONE branch, a
        // row with no identity number would keep the birth line of an earlier row.
        if (data.identificacion != 0) {
            // Identity numbers are YYMMDD followed by five digits
            String ci = String.format("%011d", data.identificacion);
            holder.nacimiento.setText(holder.nacimiento.getContext().getString(R.string.tbd_birth, ci.substring(4, 6), ci.substring(2, 4), ci.substring(0, 2)));
            holder.nacimiento.setVisibility(View.VISIBLE);
        } else {
            holder.nacimiento.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void saveContact(DataTBD data) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, data.nombre);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, String.valueOf(data.telefono));
        // The stored context may not be an activity, and starting an activity from such a context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static class View_HolderTBD extends RecyclerView.ViewHolder {
        final TextView nombre;
        final TextView telefono;
        final TextView nacimiento;
        final ImageButton save;

        View_HolderTBD(View itemView) {
            super(itemView);
            nombre = itemView.findViewById(R.id.tvNombreTBD);
            telefono = itemView.findViewById(R.id.tvTelefonoTBD);
            nacimiento = itemView.findViewById(R.id.tvNacimientoTBD);
            save = itemView.findViewById(R.id.ibSaveContactBD);
        }
    }
}
