/*
 * Base for pages with a title bar, all sharing one fixed layout. initContentView finds the total
 * and title containers and builds a TitleBarController on the total layout. It then lets the
 * subclass configure the bar via setupTitleBar and inflates the subclass's content layout into the
 * same total layout. The title view and both side buttons are new, empty views.
 */
package app.titlebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prinovik.pycoding.R;

import kotlin.jvm.internal.Intrinsics;

public abstract
class TitleActivity
extends BasicActivity {

    /**
     * The field is set in initContentView; getTitleBarHandler throws before then.
     */
    public TitleBarController titleBarHandler;

    public final TitleBarController getTitleBarHandler() {
        final var titleBarHandler = this.titleBarHandler;
        if (titleBarHandler == null) {
            // The exception names activityFragmentTitleBarHandler, not this field's name.
            Intrinsics.throwUninitializedPropertyAccessException("activityFragmentTitleBarHandler");
            throw null;
        } else {
            return titleBarHandler;
        }
    }

    public ViewGroup titleTotalLayout;

    public ViewGroup titleLayout;

    @Override
    public final TextView createTitleView()       { return new TextView(this); }
    @Override
    public final View createCustomLeftBarButton() { return new View(this); }
    public abstract void setupTitleBar(final TitleBarController titleBarHandler);

    @Override
    public final View createCustomRightBarButton() { return new View(this); }

    @Override
    public final int getMenuId() {
        return ResourcesCompat.ID_NULL;
    }

    public abstract int getContentLayoutRes();

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_fragment_bastic_title;
    }

    @Override
    public final void initContentView(final View contentView) {
        Intrinsics.checkNotNullParameter(contentView, "contentView");
        final var contentTotalId = R.id.basic_title_activity_fragment_total_layout;
        final View contentTotBody = contentView.findViewById(contentTotalId);
        Intrinsics.checkNotNullExpressionValue(contentTotBody, "contentView.findViewById\u2026ty_fragment_total_layout)");
        titleTotalLayout = (ViewGroup) contentTotBody;

        final var titleLayoutId = R.id.basic_title_activity_fragment_title_layout;
        final View contBody = contentView.findViewById(titleLayoutId);
        Intrinsics.checkNotNullExpressionValue(contBody, "contentView.findViewById\u2026ty_fragment_title_layout)");
        this.titleLayout = (ViewGroup) contBody;

        titleBarHandler = new TitleBarController(this, titleTotalLayout);
        // setupTitleBar runs before the content layout is inflated, so subclasses configure the
        // bar while their own content views do not exist yet.
        setupTitleBar(getTitleBarHandler());

        final int contentLayoutRes = getContentLayoutRes();
        // A value of 0 or below, such as ResourcesCompat.ID_NULL, skips inflation; inflating with
        // a root attaches the content to titleTotalLayout.
        if (contentLayoutRes > 0) {
            getLayoutInflater().inflate(contentLayoutRes, titleTotalLayout);
        }
    }

}
