/*
 * TransferAdapter calls onLoadMore when scrolling nears the list end.
 */
package cu.lestebang.utiletecsa.registroYgasto.transferStats.v2;

public interface OnLoadMoreListener {
    void onLoadMore();
}
