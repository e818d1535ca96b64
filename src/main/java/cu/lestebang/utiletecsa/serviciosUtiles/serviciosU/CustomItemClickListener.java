package cu.lestebang.utiletecsa.serviciosUtiles.serviciosU;

import android.view.View;

/**
 * Called from the row's click listener with the holder's adapter position, which can be
 * RecyclerView.NO_POSITION (-1) if the row was removed before the click was handled.
 */
public interface CustomItemClickListener {
        //Declare an interface named CustomItemClickListener.
        //Declare an abstract method onItemClick in the interface.
        /*
          onItemClick(). 1.- Do not have to provide the body of the onItemClick() method.
          2.- The onItemClick() will be called every time a RecyclerView item is clicked
          and RecyclerView item's position will be pass into this method.
         */
        void onItemClick(View v, int position);
    }
