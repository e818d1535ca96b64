/*
 * Callback for a tap on a list row, with that row's adapter position.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos.tuBD;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
