/*
 * Binds each DataIU to a card row, setting the title with a custom font and the description as
 * plain text or parsed HTML.
 */
package cu.lestebang.utiletecsa.informacionUtil.informacionU;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

public class Recycler_View_AdapterIU extends RecyclerView.Adapter<View_HolderIU> {

    private final List<DataIU> list;

    public Recycler_View_AdapterIU(List<DataIU> datau) {
        this.list = datau;
    }

    @NonNull
    @Override
    public View_HolderIU onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_info_util, parent, false);
        View_HolderIU holder = new View_HolderIU(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull View_HolderIU holder, int position) {
        holder.titleIU.setText(list.get(position).title);

        // Each bind creates a Util and passes the title view with the fonts/rcb.ttf asset path to
        // CreateAsset.
        Util u = new Util();
        u.CreateAsset(holder.titleIU, "fonts/rcb.ttf");
        // Only the entry titled exactly Importante gets its description parsed with Html.fromHtml,
        // so any other description shows tags literally.
        if (list.get(position).title.equals("Importante")) {
            holder.descriptionIU.setText(Html.fromHtml(list.get(position).description));
        } else holder.descriptionIU.setText(list.get(position).description);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
