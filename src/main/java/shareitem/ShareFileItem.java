package shareitem;

import com.prinovik.pycoding.R;

/** Share panel entry: share the code as a file. */
public final class ShareFileItem extends ShareItem {
    public ShareFileItem() {
        super(R.string.share_item_file);
    }
}
