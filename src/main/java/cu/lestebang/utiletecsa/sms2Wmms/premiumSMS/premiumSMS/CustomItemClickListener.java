package cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.premiumSMS;

import android.view.View;

/**
 * Receives the adapter position at click time, which can be RecyclerView.NO_POSITION (-1) for a
 * row being removed.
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
