package sharechannel;

import android.content.Context;
import android.view.Gravity;

import com.eldatia.basic.view.BasicTextView;

import app.adapter.ViewBinder;
import app.ui2.DisplayUtils;
import shareitem.ShareItem;

/**
 * A share panel cell: the entry's title.
 */
public final class ShareChannelViewHolder extends BasicTextView implements ViewBinder<ShareItem> {
    public ShareChannelViewHolder(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15);
    }

    @Override
    public void bind(ShareItem data) {
        setText(data.titleResId);
    }
}
