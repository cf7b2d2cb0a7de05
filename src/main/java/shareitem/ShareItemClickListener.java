package shareitem;

/**
 * Receives the entry picked in the share panel.
 */
public interface ShareItemClickListener {
    void onShareItemClick(ShareItem shareItem);
}
