package shareitem;

import com.prinovik.pycoding.R;

/** Share panel entry: share as an image. */
public final class ShareImageItem extends ShareItem {
    public ShareImageItem() {
        super(R.string.share_item_image);
    }
}
