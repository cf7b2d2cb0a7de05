package shareitem;

import com.prinovik.pycoding.R;

/** Share panel entry: share the image to an app. */
public final class ShareChannelItem extends ShareItem {
    public ShareChannelItem() {
        super(R.string.share_item_channel);
    }
}
