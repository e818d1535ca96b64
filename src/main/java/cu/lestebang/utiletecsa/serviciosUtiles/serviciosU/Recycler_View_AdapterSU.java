package cu.lestebang.utiletecsa.serviciosUtiles.serviciosU;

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

//"RecyclerView.Adapter" is a  default  class that we can use  to RecyclerView.
//"View_HolderSU" is a custom class for create new View (RecyclerView' Item).
public class Recycler_View_AdapterSU extends RecyclerView.Adapter<View_HolderSU> {
    private final Context context;
    // Adapter class members.
    private final CustomItemClickListener listener;
    private final CustomItemLongClickListener listenerLong;
    private final List<DataSU> list;

    //Constructor method on "Recycler_View_AdapterSU" class
    //constructor: "list", "con", "listener" and "listenerLong" are the parameters of the
    //Recycler_View_AdapterSU method. 
    public Recycler_View_AdapterSU(List<DataSU> list, Context con, CustomItemClickListener listener, CustomItemLongClickListener listenerLong) {
        // The list is kept by reference, not copied; changes made elsewhere must be followed by a
        // notify call or counts and rows fall out of step.
        this.list = list;
        this.context = con;
        this.listener = listener;
        this.listenerLong = listenerLong;
    }

    //onCreateViewHolder method on "Recycler_View_AdapterSU" class is called when Android
    //create a new View for an Item in RecyclerView.
    @Override
    public View_HolderSU onCreateViewHolder(ViewGroup parent, int viewType) {
        // Call class "LayoutInflater" to create a view for an Item in RecyclerView and return this View.
        // "parent.getContext()" return the Context parameter for this onCreateViewHolder() method.
        // "R.layout.row_layout_serv_util" is a xml file. 
        // false value in LayoutInflater.inflate() method is "attachToRoot" parameter for LayoutInflater class.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_serv_util, parent, false);
        //"View_HolderSU" is a subclass (custom class) of "RecyclerView.ViewHolder" class.
        //<View View_HolderSU class. RecyclerViewHolder members from row_layout_serv_util.xml>
        View_HolderSU holder = new View_HolderSU(view);

        //Set a ClickListener to the View Item from RecyclerView.
        //<"v">  is a reference to the View Item from RecyclerView
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));

        //Set a LongClickListener to the View Item from RecyclerView.
        //<"v">  is a reference to the View Item from RecyclerView
        view.setOnLongClickListener(v -> {
            // The position is read at click time, not bind time, so it follows inserts and
            // removes; it may be -1 for a row that is leaving.
            listenerLong.onLongItemClick(v, holder.getAdapterPosition());
            // Returning true consumes the long press so the click listener does not also fire.
            return true;
        });
        return holder;
    }

    //"onBindViewHolder" method Set each RecyclerView item values of each list item.
    @Override
    //<int position> is an int value.
    //When this method is called, position of each item is passed as an argument.
    public void onBindViewHolder(View_HolderSU holder, int position) {
        // Set the text of  holder.titleSU in the current position from list to RecyclerView.
        holder.setIsRecyclable(false);
        // Rows are marked not recyclable, so each scrolled-out row is dropped and a new one
        // inflated and bound instead of reused.
        holder.titleSU.setText(list.get(position).title);
        // A new Util is built on every bind only to apply the asset font to the title.
        Util util = new Util();
        util.CreateAsset(holder.titleSU, "fonts/rcb.ttf");
        // Set the image of holder.imageViewSU in the current position from list to RecyclerView.
        holder.imageViewSU.setImageResource(list.get(position).imageId);
    }

    //getItemCount method is called to get number of items in  the RecyclerView.
    @Override

    public int getItemCount() {
        return list.size(); // Return  the size of the list
    }

    //Insert item method for insert item to position in RecyclerView list
    public void insert(int position, DataSU data) {
        // Position must lie in 0..size, or List.add throws before the adapter is notified.
        list.add(position, data);
        notifyItemInserted(position);
    }

    //Remove item method for remove item from position in RecyclerView list
    public void remove(DataSU data) {
        // Matching uses equals(); if data is absent indexOf gives -1 and list.remove(-1) throws,
        // so callers must pass an item that is in the list.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    //Method to set the Animation to RecyclerView Item
    private void animate(RecyclerView.ViewHolder holder) {
        // Loads the scale-in animation with the adapter's context rather than the parent's.
        Animation animAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in);
        holder.itemView.setAnimation(animAnimation);
    }
}
