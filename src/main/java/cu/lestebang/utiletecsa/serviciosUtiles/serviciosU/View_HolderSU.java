package cu.lestebang.utiletecsa.serviciosUtiles.serviciosU;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

// Create a "View_HolderSU" class as a  subclass of "RecyclerView.ViewHolder" class.
// This is a holder class of RecyclerView.
public class View_HolderSU extends RecyclerView.ViewHolder {

    //Create RecyclerViewHolder' members from row_layout_serv_util.xml
    final TextView titleSU;
    final ImageView imageViewSU;

    /**
     * All three lookups expect the ids in row_layout_serv_util; a missing id leaves that field
     * null and binding fails.
     */
    View_HolderSU(View itemView) {
        super(itemView);
        CardView cardViewSU = itemView.findViewById(R.id.cardViewSU);
        this.titleSU = itemView.findViewById(R.id.titleSU);
        this.imageViewSU = itemView.findViewById(R.id.imageViewSU);
    }
}
