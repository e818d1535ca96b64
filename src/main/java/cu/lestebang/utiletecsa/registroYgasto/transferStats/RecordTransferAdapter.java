/*
 * Shows ContactLogTransfer entries as RecyclerView cards. setDatas replaces the held list.
 * onCreateViewHolder inflates row_layout_log_transfers into a VH that caches its views.
 * onBindViewHolder colours and labels each card by whether the message body contains
 * "transferido". setDatas sends no change notification, so the caller has to request a redraw
 * after it.
 */
package cu.lestebang.utiletecsa.registroYgasto.transferStats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

import java.util.ArrayList;
import java.util.List;

public class RecordTransferAdapter extends RecyclerView.Adapter<RecordTransferAdapter.VH> {
    /**
     * The adapter owns this list: setDatas copies elements into it, so later changes to the
     * caller's list do not show here until setDatas runs again.
     */
    private final List<ContactLogTransfer> mItems = new ArrayList<>();
    private final LayoutInflater mInflater;

    /**
     * Looks up the five row views once per inflated row, so binding a recycled row needs no
     * further view lookups.
     */
    public static class VH extends RecyclerView.ViewHolder {
        final CardView cardViewLT;
        final TextView tvDST;
        final TextView tvNumTranf;
        final TextView tvSaldoTranf;
        final TextView tvFechaTranf;

        VH(View itemView) {
            super(itemView);
            cardViewLT = itemView.findViewById(R.id.cardViewLT);
            tvDST = itemView.findViewById(R.id.tvDST);
            tvSaldoTranf = itemView.findViewById(R.id.tvSaldoTranf);
            tvNumTranf = itemView.findViewById(R.id.tvNumTranf);
            tvFechaTranf = itemView.findViewById(R.id.tvFechaTranf);
        }
    }

    public RecordTransferAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override

    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = mInflater.inflate(R.layout.row_layout_log_transfers, parent, false);
        return new VH(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Get the data model based on position
        ContactLogTransfer contact = mItems.get(position);
        // Set item views based on your views and data model
        String fecha = contact.getDate();

        // The match is case-sensitive. A body containing lowercase "transferido" is shown as sent
        // (green card, "Al" before the number); anything else is shown as received (blue card,
        // "De").
        if (contact.getBody().contains("transferido")) {
            holder.cardViewLT.setBackgroundResource(R.drawable.rounded_rectangle_green);
            holder.tvDST.setText("S. Transferido: ");
            holder.tvNumTranf.setText("Al " + contact.getNumero() + " | " + contact.getContacto());
        } else {
            holder.cardViewLT.setBackgroundResource(R.drawable.rounded_rectangle_blue);
            holder.tvDST.setText("S. Recibido: ");
            holder.tvNumTranf.setText("De " + contact.getNumero() + " | " + contact.getContacto());
        }

        // Costo is printed as stored with " CUP" appended; no number formatting is applied.
        holder.tvSaldoTranf.setText(contact.getCosto() + " CUP");
        // Only 0 prints "am"; every other value, not just 1, prints "pm".
        if (contact.getAmpm() == 0)
            holder.tvFechaTranf.setText(fecha + " am");
        else
            holder.tvFechaTranf.setText(fecha + " pm");
    }

    /**
     * Updates the data set
     */
    public void setDatas(List<ContactLogTransfer> datas) {
        // Clearing first means an empty argument leaves the adapter empty; a null argument makes
        // addAll throw a NullPointerException.
        mItems.clear();
        mItems.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Positions outside 0 to getItemCount() - 1 throw IndexOutOfBoundsException.
     */
    public ContactLogTransfer getItem(int position) {
        return mItems.get(position);
    }
}
