package cu.lestebang.utiletecsa.serviciosUtiles.serviciosU;

import android.view.View;

/**
 * Called from the row's long-click listener, which always reports the event consumed, so no plain
 * click follows a long press on the same row.
 */
public interface CustomItemLongClickListener {
        //Declare an interface named CustomItemLongClickListener.
        //Declare an abstract method onLongItemClick in the interface.
        /*
          onLongItemClick(). 1.- Do not have to provide the body of the onLongItemClick() method.
          2.- The onLongItemClick() will be called every time a RecyclerView item is long clicked
          and RecyclerView item's position will be pass into this method.
         */
        void onLongItemClick(View v, int position);
    }
