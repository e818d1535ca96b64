/*
 * Callback for a long press on a list row, given the row view and its adapter position.
 */
package cu.lestebang.utiletecsa.registroYgasto.contactoLog;

import android.view.View;

public interface CustomItemLongClickListener {
    void onLongItemClick(View v, int position);
}
