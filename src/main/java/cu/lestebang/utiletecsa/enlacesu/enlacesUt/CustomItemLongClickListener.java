package cu.lestebang.utiletecsa.enlacesu.enlacesUt;

import android.view.View;

/*
 * --CustomItemLongClickListener
 *<p>
 * This interface has an abstract void method that is used with RecyclerView,
 * it allows the implementation on the methods and checks it clicked item,
 *
 */

public interface CustomItemLongClickListener {

    /**
     * Method onLongItemClick
     * simply capture the item Long Clicked
     *
     * @ v is the captured view,
     */
    void onLongItemClick(View v, int position);
}
