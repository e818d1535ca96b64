/*
 * Shows a list of DataA entries as cards with title, description and phone, and passes taps and
 * long presses on a card to the two listener interfaces. onCreateViewHolder inflates the row and
 * attaches both handlers once per holder, and onBindViewHolder fills the row's text views. remove
 * and insert change the list and then notify the RecyclerView, so only the affected rows are
 * animated. The list is held by reference, so the caller and the adapter see the same changes.
 */
package cu.lestebang.utiletecsa.amarillas.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

public class Recycler_View_AdapterA extends RecyclerView.Adapter<View_HolderA> {
    /**
     * getItemCount reports 0 for a null list, but bind, remove and insert call methods on it
     * directly, so they need a non-null list.
     */
    private final List<DataA> list;
    private final Context context;
    private final CustomItemClickListener listener;
    private final CustomItemLongClickListener listenerLong;
    String url;

    public Recycler_View_AdapterA(List<DataA> list, Context context, CustomItemClickListener listener, CustomItemLongClickListener listenerLong) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        this.listenerLong = listenerLong;
    }

    @Override
    public View_HolderA onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_amarillas, parent, false);
        final View_HolderA holder = new View_HolderA(layout);
        // The handlers ask for the holder's position when the click happens rather than keeping
        // the bound position, so they stay correct after inserts or removals shift rows. The
        // position can be RecyclerView.NO_POSITION (-1) while a layout is pending.
        layout.setOnClickListener(view -> listener.onItemClick(view, holder.getAdapterPosition()));
        layout.setOnLongClickListener(view -> {
            listenerLong.onLongItemClick(view, holder.getAdapterPosition());
            // Returning true consumes the long press, so the click listener does not also fire
            // when the finger lifts.
            return true;
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(final View_HolderA holder, int position) {
        // A holder marked non-recyclable is discarded when it scrolls away instead of being
        // reused, so every row that comes into view is freshly inflated.
        holder.setIsRecyclable(false);
        holder.titleA.setText(list.get(position).title);
        url=list.get(position).title;
        Util.CreateAsset(holder.titleA,"fonts/rcb.ttf");
        holder.descriptionA.setText(list.get(position).description);
        holder.phone.setText(list.get(position).phone);
    }

    @Override
    public int getItemCount() {return (null != list ? list.size() : 0);}

    /**
     * indexOf matches with equals, so only the first equal element is removed. If the item is
     * absent, position is -1 and list.remove throws IndexOutOfBoundsException.
     */
    public void remove(DataA item) {
        int position = list.indexOf(item);
        list.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * position must be from 0 to size inclusive, or list.add throws. For example, insert(0, d) on
     * a 3-item list moves the old rows to positions 1 to 3.
     */
    public void insert(int position,DataA data) {
        list.add(position, data);
        notifyItemInserted(position);
    }
    private void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

}
