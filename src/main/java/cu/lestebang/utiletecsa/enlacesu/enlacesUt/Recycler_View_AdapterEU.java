package cu.lestebang.utiletecsa.enlacesu.enlacesUt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.util.Util;

import java.util.List;

/**
 * Rows are built from DataEU items; the adapter holds the caller's list itself, so insert and
 * remove change the same list the fragment's click handler reads.
 */
public class Recycler_View_AdapterEU extends RecyclerView.Adapter<View_HolderEU> {

    private final List<DataEU> list;
    private final Context context;
    private final CustomItemClickListener listener;
    private final CustomItemLongClickListener listenerLong;
    String url;

    /**
     * Method Recycler_View_AdapterEU constructor
     * This method helps to call the listener into other classes
     *
     * @ list
     * @ listener
     * @ listenerLong
     */
    public Recycler_View_AdapterEU(List<DataEU> list, Context context,
                                   CustomItemClickListener listener, CustomItemLongClickListener listenerLong) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        this.listenerLong = listenerLong;
    }


    /**
     * Method onCreateViewHolder
     * Inflate sources from row_layout_enlaces_util
     * This method helps to call the listener into other classes
     *
     * @ parent
     * @ viewType
     */
    @NonNull
    @Override
    public View_HolderEU onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row clicks are wired once per created holder rather than per bind; the position is read
        // at click time so it reflects the holder's current place.
        View layout_su_util = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_enlaces_util, parent, false);
        final View_HolderEU holder = new View_HolderEU(layout_su_util);

        layout_su_util.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
        layout_su_util.setOnLongClickListener(v -> {
            listenerLong.onLongItemClick(v, holder.getAdapterPosition());
            return true;
        });

        return holder;
    }


    /**
     * Method onBindViewHolder
     * simply binds all the necessary views in order to be used
     * This method helps to call the listener into other classes
     *
     * @ holder
     * @ position
     */
    @Override
    public void onBindViewHolder(View_HolderEU holder, int position) {

        // Holders are never recycled, so each visible row gets its own newly created holder; this
        // costs memory on long lists.
        holder.setIsRecyclable(false);

        holder.titleEU.setText(list.get(position).title);
        // The field is overwritten on every bind and so only ever holds the title of the most
        // recently bound row.
        url = list.get(position).title;
        Util util = new Util();
        // The font is applied on each bind because every holder is new.
        util.CreateAsset(holder.titleEU, "fonts/rcb.ttf");
        holder.descriptionEU.setText(list.get(position).description);
    }


    /**
     * Method getItemCount
     * gets the list and returns his size
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Method insert
     * simple add a new item into list
     * Notifies that a new item number "position" has been added
     */
    public void insert(int position, DataEU data) {
        // Position must be between 0 and the list size, or the list throws
        // IndexOutOfBoundsException.
        list.add(position, data);
        notifyItemInserted(position);
    }


    /**
     * Method remove
     * simple remove an item from list
     * takes the position of item that must be removed
     * Notifies that the item has been removed
     * and updates the list
     */
    public void remove(DataEU data) {
        // indexOf returns -1 when the item is absent, and remove(-1) then throws; with duplicates,
        // only the first equal item is removed.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Method animate
     * animates the given item
     * loads an animates scales from xml file and
     * animates the View by scaling up or down
     */
    private void animate(RecyclerView.ViewHolder holder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in);
        holder.itemView.setAnimation(animAnticipateOvershoot);
    }

}
