/*
 * Holds the title, description and phone views of one inflated row, so binding does not repeat the
 * findViewById lookups. Recycler_View_AdapterA reads these package-private fields directly when it
 * binds a row.
 */
package cu.lestebang.utiletecsa.amarillas.listener;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

public class View_HolderA extends RecyclerView.ViewHolder{
    final TextView titleA;
    final TextView descriptionA;
    final TextView phone;

    View_HolderA(View itemView) {
        super(itemView);

        CardView cardViewA=itemView.findViewById(R.id.cardViewA);
        titleA= itemView.findViewById(R.id.titleA);
        descriptionA = itemView.findViewById(R.id.textViewDesA);
        phone = itemView.findViewById(R.id.textViewPhoneA);


    }
}
