package cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.premiumSMS;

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
//"View_HolderPrSMS" is a custom class for create new View (RecyclerView' Item).
public class Recycler_View_AdapterPrSMS extends RecyclerView.Adapter<View_HolderPrSMS> {
    private final Context context;
    // Adapter class members.
    private final CustomItemClickListener listener;
    private final CustomItemLongClickListener listenerLong;
    private final List<DataPrSMS> list;

    //Constructor method on "Recycler_View_AdapterPrSMS" class
    //constructor: "list", "con", "listener" and "listenerLong" are the parameters of the
    //Recycler_View_AdapterPrSMS method. 
    public Recycler_View_AdapterPrSMS(List<DataPrSMS> list, Context con, CustomItemClickListener listener, CustomItemLongClickListener listenerLong) {
        // The list is shared by reference; outside edits need a matching notify call or the view
        // goes out of step.
        this.list = list;
        this.context = con;
        this.listener = listener;
        this.listenerLong = listenerLong;
    }

    //onCreateViewHolder method on "Recycler_View_AdapterPrSMS" class is called when Android
    //create a new View for an Item in RecyclerView.
    @Override
    public View_HolderPrSMS onCreateViewHolder(ViewGroup parent, int viewType) {
        // Call class "LayoutInflater" to create a view for an Item in RecyclerView and return this View.
        // "parent.getContext()" return the Context parameter for this onCreateViewHolder() method.
        // "R.layout.row_layout_8888" is a xml file. 
        // false value in LayoutInflater.inflate() method is "attachToRoot" parameter for LayoutInflater class.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_8888, parent, false);
        //"View_HolderPrSMS" is a subclass (custom class) of "RecyclerView.ViewHolder" class.
        //<View View_HolderPrSMS class. RecyclerViewHolder members from row_layout_8888.xml>
        View_HolderPrSMS holder = new View_HolderPrSMS(view);

        //Set a ClickListener to the View Item from RecyclerView.
        //<"v">  is a reference to the View Item from RecyclerView
        view.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));

        //Set a LongClickListener to the View Item from RecyclerView.
        //<"v">  is a reference to the View Item from RecyclerView
        view.setOnLongClickListener(v -> {
            // Position is looked up at event time so it reflects later inserts and removes; -1
            // means the row no longer maps to an item.
            listenerLong.onLongItemClick(v, holder.getAdapterPosition());
            // true consumes the long press so no click event follows it.
            return true;
        });
        return holder;
    }

    //"onBindViewHolder" method Set each RecyclerView item values of each list item.
    @Override
    //<int position> is an int value.
    //When this method is called, position of each item is passed as an argument.
    public void onBindViewHolder(View_HolderPrSMS holder, int position) {
        // Set the text of  holder.title in the current position from list to RecyclerView.
        holder.title.setText(list.get(position).title);
        // CreateAsset is called statically here, once per bind, to set the title font.
        Util.CreateAsset(holder.title, "fonts/rcb.ttf");
        // Set the image of holder.imageView in the current position from list to RecyclerView.
        holder.imageView.setImageResource(list.get(position).imageId);
    }

    //getItemCount method is called to get number of items in  the RecyclerView.
    @Override

    public int getItemCount() {
        return list.size(); // Return  the size of the list
    }

    //Insert item method for insert item to position in RecyclerView list
    public void insert(int position, DataPrSMS data) {
        // Valid positions are 0..size; outside that List.add throws and nothing is notified.
        list.add(position, data);
        notifyItemInserted(position);
    }

    //Remove item method for remove item from position in RecyclerView list
    public void remove(DataPrSMS data) {
        // indexOf uses equals(); an item not in the list gives -1 and list.remove(-1) throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    //Method to set the Animation to RecyclerView Item
    private void animate(RecyclerView.ViewHolder holder) {
        // Uses the adapter's stored context to load the scale-in animation.
        Animation animAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in);
        holder.itemView.setAnimation(animAnimation);
    }
}
