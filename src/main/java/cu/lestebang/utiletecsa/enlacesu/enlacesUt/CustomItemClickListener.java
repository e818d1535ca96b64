package cu.lestebang.utiletecsa.enlacesu.enlacesUt;

import android.view.View;

/*
 * --CustomItemClickListener
 *<p>
 * This interface has an abstract void method that is used with RecyclerView,
 * it allows the implementation on the methods and checks it clicked item,
 *
 */

public interface CustomItemClickListener {

    /**
     * Method onItemClick
     * simply capture the item clicked, in this case it takes the url
     * associated with the clicked item
     *
     * @ v is the captured view,
     */
    void onItemClick(View v, int position);


}
