package shareitem;

import com.prinovik.pycoding.R;

/** Share panel entry: save the code image. */
public final class SaveImageItem extends ShareItem {
    public SaveImageItem() {
        super(R.string.share_item_save_image);
    }
}
