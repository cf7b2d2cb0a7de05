package loadmore;

/**
 * Asked by a load-more list when its end comes into view: canLoadMore decides, onLoadMore loads
 * the next page.
 */
public interface LoadMoreEventListener {

    boolean canLoadMore();

    void onLoadMore();
}
