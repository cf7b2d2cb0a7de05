/*
 * Settings entry row laid out horizontally as an icon, a title that takes the spare width, a
 * subtitle and a trailing go-ahead arrow. bind fills it from an EntranceItem: the icon comes from
 * an Integer resource id under iconKey, the title from the value under titleKey as text, and the
 * subtitle from the item's iconCallable. A null item leaves the row unchanged. Checked exceptions
 * from the callable leave bind through rethrow without being declared.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.ViewBinder;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;

import java.util.concurrent.Callable;

import settings.item.EntranceItem;

public final class IconTextItemView extends HorizontalLinearLayout implements ViewBinder<EntranceItem> {

    public final BasicImageView iconView;
    public final BasicTextView titleView;
    public final BasicTextView subtitleView;

    public IconTextItemView(final Context context) {
        super(context);
        this.iconView = new BasicImageView(this.getContext());
        this.titleView = new BasicTextView(this.getContext());
        this.subtitleView = new BasicTextView(this.getContext());
        final var intPixelSize = (int) m_2.getDimension(
            R.dimen.dp15
        );
        final var titleViewParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT
            ,LayoutParams.WRAP_CONTENT
        );
        // Weight 1 gives the title all width left after the icon, subtitle and arrow, which pushes
        // those three to the right end.
        titleViewParams.weight = 1.0f;
        // Both title and subtitle keep a 15-dp gap to their right, taken from the dp15 dimension
        // and truncated to whole pixels.
        titleViewParams.rightMargin = intPixelSize;
        final var subtitleViewParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT
            ,LayoutParams.WRAP_CONTENT
        );
        subtitleViewParams.rightMargin = intPixelSize;
        // Unit 0 is pixels
        this.titleView.setTextSize(
            0
            ,this.titleView.getTextSize() * 1.2f
        );
        this.titleView.setTextColor(getContext().getColor(R.color.title_text_color));
        final var endIconView = new BasicImageView(this.getContext());
        endIconView.setImageDrawable(
            m_2.getDrawable(R.drawable.icon_go_ahead_black)
        );
        this.addView(this.iconView);
        this.addView(
            /* child=      */this.titleView
            ,/* layoutParams= */titleViewParams
        );
        this.addView(
            /* child=      */this.subtitleView
            ,/* layoutParams= */subtitleViewParams
        );
        this.addView(endIconView);
        // Full width with a height that wraps the tallest child, so the row can sit directly in a
        // list.
        this.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
    }

    @Override
    public final void bind(final EntranceItem item) {
        try {
            if(item != null) {
                // Only an Integer value counts as an icon id; any other type, or null, becomes -1.
                final var iconValue = item.getValue(item.iconKey);
                Integer resId = null;
                if(iconValue instanceof Integer) {
                   resId = ((Integer)iconValue);
                }
                int iconResId = -1;
                if (resId != null) {
                   iconResId = resId;
                }
                // An id of 0 or below sets no drawable, so whatever icon was shown before stays,
                // e.g. a null icon value gives -1 and the icon is left as it was.
                if (iconResId > 0) {
                   this.iconView.setImageDrawable(m_2.getDrawable(iconResId));
                }
                // The title's toString() is shown; a missing title gives empty text, which does
                // clear an earlier title.
                final var title = item.getValue(item.titleKey);
                String text = null;
                if (title != null) {
                   text = title.toString();
                }
                if (text == null) {
                   text = "";
                }
                this.titleView.setText(text);
                String subtitle = null;
                // The subtitle is computed by calling the item's iconCallable on every bind; a
                // null callable means no subtitle.
                final Callable<String> subtitleCall = item.iconCallable;
                if (subtitleCall != null) {
                   subtitle = subtitleCall.call();
                }
                // A null or empty result leaves the subtitle view's previous text in place rather
                // than clearing it.
                if (subtitle != null && subtitle.length() != 0) {
                   this.subtitleView.setText(subtitle);
                }
            }
        } catch(Throwable e) { throw rethrow(e); }
    }

    @Override
    public View getItemView() {
        return this;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
