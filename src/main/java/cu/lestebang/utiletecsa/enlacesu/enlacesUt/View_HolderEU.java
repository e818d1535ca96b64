package cu.lestebang.utiletecsa.enlacesu.enlacesUt;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

public class View_HolderEU extends RecyclerView.ViewHolder {

    final TextView titleEU;
    final TextView descriptionEU;


    /**
     * Method ViewHolder
     * This method is basically used for looking (finding) views by id
     *
     * @ view
     */
    View_HolderEU(View view) {
        super(view);


        // The card is looked up but kept in no field, so it takes no part in binding.
        CardView card_viewEU = view.findViewById(R.id.cardViewEU);

        // Both views are found once here so binding does no further lookups.
        titleEU = view.findViewById(R.id.titleEU);
        descriptionEU = view.findViewById(R.id.textViewDesEU);
    }
}
