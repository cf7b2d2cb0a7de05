package shareitem;

import com.prinovik.pycoding.R;

/** Share panel entry: copy the code. */
public final class CopyCodeItem extends ShareItem {
    public CopyCodeItem() {
        super(R.string.share_item_copy_code);
    }
}
