package shareitem;

/**
 * One entry of the share panel. Its kind (the subclass) picks the share flow; the title is shown in the panel.
 */
public abstract class ShareItem {
    public final int titleResId;

    public ShareItem(int titleResId) {
        this.titleResId = titleResId;
    }
}
