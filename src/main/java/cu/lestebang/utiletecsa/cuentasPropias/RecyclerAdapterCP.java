/*
 * Shows saved account entries in a RecyclerView, where each entry is a string of the form "<id>
 * <type> <name>" and the type token "N" marks a nauta row while any other token marks a propia
 * row. Binding colours the name by type. A tap on the name opens the matching edit screen with the
 * row id as an extra. The delete button removes the entry from the shared list and then deletes
 * the matching row through BDCuentasPropias.
 */
package cu.lestebang.utiletecsa.cuentasPropias;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.cuentasPropias.database.BDCuentasPropias;

import java.util.List;

public class RecyclerAdapterCP extends RecyclerView.Adapter<RecyclerAdapterCP.ViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so deletions made here are also seen by
     * whoever passed it in.
     */
    private final List<String> mItems;

    RecyclerAdapterCP(List<String> items){
        this.mItems = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.list_row_cuentas_propias, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final String item = mItems.get(position);
        //Item of position that includes the name of registry.
        final int pos = position;
        // Drops the id and type tokens by starting from the first space at index 3 or later; for
        // "12 N Casa" that space is at index 4, giving " Casa" with its leading space.
        holder.mTextView.setText(item.substring(item.indexOf(" ",3)));
        if (item.split(" ")[1].equals("N")) holder.mTextView.setTextColor(Color.rgb(0, 127, 107));
        else holder.mTextView.setTextColor(Color.rgb(33, 150, 243));

        //get Context of position in the RecyclerView
        final Context context = holder.mTextView.getContext();
        // The target differs by type: nauta rows open CPNuevoNautaActivity with "idNauta" and
        // other rows open CPNuevoPropiaActivity with "idPropia", each carrying the leading id
        // token parsed as an int.
        holder.mTextView.setOnClickListener(v -> {
            //get Context of position in the RecyclerView
            Context context1 = v.getContext();
            if (item.split(" ")[1].equals("N")){
                Intent intent = new Intent(context1, CPNuevoNautaActivity.class);
                Bundle extras = new Bundle();
                //idNauta of position that is clicked in RecyclerView.
                extras.putInt("idNauta",Integer.parseInt(item.split(" ")[0]));
                intent.putExtras(extras);
                context1.startActivity(intent);
            }else{
                Intent intent = new Intent(context1, CPNuevoPropiaActivity.class);
                Bundle extras = new Bundle();
                //idPropia of position that is clicked in RecyclerView.
                extras.putInt("idPropia",Integer.parseInt(item.split(" ")[0]));
                intent.putExtras(extras);
                context1.startActivity(intent);
            }
        });
        holder.ibDeleteCP.setOnClickListener(view -> {
            final BDCuentasPropias db = new BDCuentasPropias(context);
            //Checks if the position in RecyclerView is NAUTA or PROPIA
            if (item.split(" ")[1].equals("N")){
                mItems.remove(pos);
                notifyItemRemoved(pos);
                // Rebinds every row from the removed position to the end so that their listeners
                // capture their shifted positions.
                notifyItemRangeChanged(pos, mItems.size());
                //Delete the position in SQLite database
                db.eliminarNauta(Integer.parseInt(item.split(" ")[0]));
            }else{
                mItems.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, mItems.size());
                //Delete the position in SQLite database
                db.eliminarPropia(Integer.parseInt(item.split(" ")[0]));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView mTextView;
        private final ImageButton ibDeleteCP;

        ViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in list_row_cuentas_propias, the layout inflated in
            // onCreateViewHolder.
            mTextView = itemView.findViewById(R.id.list_item);
            LinearLayout llB = itemView.findViewById(R.id.dividerLLCP);
            ibDeleteCP = itemView.findViewById(R.id.ibDeleteCP);
        }
    }
}
