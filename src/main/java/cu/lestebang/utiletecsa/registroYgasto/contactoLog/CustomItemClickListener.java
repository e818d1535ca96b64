/*
 * Callback for a tap on a list row, given the row view and its adapter position.
 */
package cu.lestebang.utiletecsa.registroYgasto.contactoLog;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
