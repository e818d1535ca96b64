/*
 * Callback for a tapped RecyclerView row, giving its adapter position, clicked view and holder.
 */
package cu.lestebang.utiletecsa.registroYgasto.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(int position, View v, RecyclerView.ViewHolder vh);
}
