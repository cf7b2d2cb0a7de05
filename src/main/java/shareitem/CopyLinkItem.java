package shareitem;

import com.prinovik.pycoding.R;

/** Share panel entry: copy the link. */
public final class CopyLinkItem extends ShareItem {
    public CopyLinkItem() {
        super(R.string.share_item_copy_link);
    }
}
