/*
 * Callback for a long press on a list row, with that row's adapter position.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos.tuBD;

import android.view.View;

public interface CustomItemLongClickListener {
    void onLongItemClick(View v, int position);
}
