/*
 * Holds the card, title and description views of one info row, looked up once by id when the row
 * is created so that binding can reuse them. The fields are package-private so the adapter can
 * read them.
 */
package cu.lestebang.utiletecsa.informacionUtil.informacionU;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

public class View_HolderIU extends RecyclerView.ViewHolder {
    final CardView cardViewIU;
    final TextView titleIU;
    final TextView descriptionIU;

    View_HolderIU(@NonNull View itemView) {
        super(itemView);
        cardViewIU = itemView.findViewById(R.id.cardViewIU);
        titleIU =  itemView.findViewById(R.id.titleIU);
        descriptionIU =  itemView.findViewById(R.id.descripcionIU);
    }
}
