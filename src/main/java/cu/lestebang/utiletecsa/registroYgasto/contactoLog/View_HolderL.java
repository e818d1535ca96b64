/*
 * Holds one log row's views, found by id once when the adapter creates the holder, so each bind
 * only sets their contents. nameL, dateL and durationCall show the name or number, the time and
 * the duration with cost, ivTypeCallSMS the type icon, and ivLogsCallSMS the avatar.
 */
package cu.lestebang.utiletecsa.registroYgasto.contactoLog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

public class View_HolderL extends RecyclerView.ViewHolder {

    public final TextView nameL;
    public final TextView durationCall;
    public final TextView dateL;
    public final ImageView ivTypeCallSMS;
    public final ImageView ivLogsCallSMS;

    View_HolderL(View itemView) {
        super(itemView);
        CardView cardView = itemView.findViewById(R.id.cardViewLCS);
        nameL = itemView.findViewById(R.id.tvNameL);
        dateL = itemView.findViewById(R.id.tvFechaL);
        durationCall = itemView.findViewById(R.id.tvDuracionL);
        ivTypeCallSMS = itemView.findViewById(R.id.ivTypeCallSMS);
        ivLogsCallSMS = itemView.findViewById(R.id.ivLogsCallSMS);
    }
}
