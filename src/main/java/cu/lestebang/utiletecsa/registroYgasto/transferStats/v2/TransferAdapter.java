/*
 * Paged list of transfer entries with a trailing loading row. The constructor attaches a scroll
 * listener that fires OnLoadMoreListener once the last visible position is within five of the end,
 * then sets isLoading; no further request fires until the caller calls setLoaded. A null element
 * in the contacts list is the loading placeholder: getItemViewType maps it to the progress layout
 * and every other element to a transfer card. The list is held by reference, so the caller adds
 * items and placeholders to it and then notifies the adapter.
 */
package cu.lestebang.utiletecsa.registroYgasto.transferStats.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.transferStats.ContactLogTransfer;

import j$.util.Objects;

import java.util.List;

public class TransferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list object, not a copy; null elements mark loading rows.
     */
    private final List<ContactLogTransfer> contacts;

    private final Activity activity;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Becomes true when the threshold is reached, even if no listener is registered, and only
     * setLoaded clears it. While it is true, scrolling requests nothing.
     */
    private boolean isLoading;
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * Example: with 20 items, a load fires once the last visible position reaches 15, since 20 <=
     * 15 + 5.
     */
    private final int visibleThreshold = 5;

    public TransferAdapter(RecyclerView recyclerView, List<ContactLogTransfer> contacts, Activity activity) {
        this.contacts = contacts;
        this.activity = activity;

        // The layout manager is read once here, so a LinearLayoutManager must already be set on
        // the RecyclerView. Another manager type makes this cast throw; no manager at all throws
        // at requireNonNull on the first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The count comes from the layout manager, so it includes any placeholder row.
                totalItemCount = Objects.requireNonNull(linearLayoutManager).getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // isLoading is set after the callback runs. A listener that calls setLoaded
                    // synchronously inside onLoadMore is therefore overridden, and loading stays
                    // blocked.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the loading row; any other element selects the transfer card.
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // This stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {

            View view = LayoutInflater.from(activity).inflate(R.layout.row_layout_log_transfers, viewGroup, false);
            viewHolder = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, viewGroup, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof UserViewHolder) {
            // Get the data model based on position
            ContactLogTransfer contact = contacts.get(position);
            // Set item views based on your views and data model
            UserViewHolder holder = (UserViewHolder) viewHolder;

            String fecha = contact.getDate();

            // Same rule as RecordTransferAdapter: lowercase "transferido" in the body means sent
            // (green), anything else received (blue). Here the labels are spelled out in full.
            if (contact.getBody().contains("transferido")) {
                holder.cardViewLT.setBackgroundResource(R.drawable.rounded_rectangle_green);
                holder.tvDST.setText("Saldo transferido: ");
            } else {
                holder.cardViewLT.setBackgroundResource(R.drawable.rounded_rectangle_blue);
                holder.tvDST.setText("Saldo recibido: ");
            }

            holder.tvSaldoTranf.setText(contact.getCosto() + " CUP");
            // For both directions the text is the number, then " de ", then the contact name.
            holder.tvNumTranf.setText(contact.getNumero() + " de " + contact.getContacto());

            if (contact.getAmpm() == 0)
                holder.tvFechaTranf.setText(fecha + " am");
            else
                holder.tvFechaTranf.setText(fecha + " pm");
        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            // The placeholder has no data to bind; only the spinner mode is set.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Call this once the requested page has been handled, so the next scroll past the threshold
     * can fire onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Caches the card and its four text views for one transfer row.
     */
    private static class UserViewHolder extends RecyclerView.ViewHolder {
        final CardView cardViewLT;
        final TextView tvDST;
        final TextView tvNumTranf;
        final TextView tvSaldoTranf;
        final TextView tvFechaTranf;

        UserViewHolder(View view) {
            super(view);
            cardViewLT = view.findViewById(R.id.cardViewLT);
            tvDST = view.findViewById(R.id.tvDST);
            tvSaldoTranf = view.findViewById(R.id.tvSaldoTranf);
            tvNumTranf = view.findViewById(R.id.tvNumTranf);
            tvFechaTranf = view.findViewById(R.id.tvFechaTranf);

        }
    }

    /**
     * Holds the spinner of the loading row inflated from item_loading.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);

        }
    }
}
