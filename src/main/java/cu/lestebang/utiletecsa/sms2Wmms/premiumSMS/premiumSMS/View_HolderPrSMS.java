package cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.premiumSMS;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;

/**
 * Holds the title and icon of one premium SMS tile from row_layout_8888.
 */
public class View_HolderPrSMS extends RecyclerView.ViewHolder {
    final TextView title;
    final ImageView imageView;

    /**
     * Package-private, so only this package creates it; both ids must exist in row_layout_8888 or
     * the fields are null.
     */
    View_HolderPrSMS(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title8888);
        imageView = itemView.findViewById(R.id.imageView);
    }
}
