package cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.premiumSMS;

import android.view.View;

/**
 * The adapter's listener always returns true after this call, so a long press never also triggers
 * onItemClick.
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
