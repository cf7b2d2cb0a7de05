/*
 * Overlay for loading, error and empty states, implementing LoadingViewComponent. The constructor
 * creates all child views, but createContentView is where they are assembled under contentLayout.
 * showLoadingTip shows the loading panel and hides the error panel, showLoadFailed does the
 * reverse, and dismissAfterDelay hides both. retryClickListener is set by showLoadingTip, cleared
 * on failure or dismiss, and read by RetryClickListener from the action button. reloadListener is
 * read by ReloadClickListener when the error panel is tapped.
 */
package app.codeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.loading2.LoadFailedType;
import app.loading2.LoadingTip;
import app.loading2.LoadingViewComponent;
import app.loading2.ReloadListener;
import c9.m_2;
import app.ui2.DisplayUtils;
import app.view.BallLoadingView;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicRippleTextView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.VerticalLinearLayout;

import dialog.LazyAttachLayout;

import java.util.Arrays;

public final class StatusView extends LazyAttachLayout implements LoadingViewComponent {

    /**
     * This is the root returned by createContentView. It holds the loading panel, the action
     * button and the error panel, in that order.
     */
    public final VerticalLinearLayout contentLayout;
    public final VerticalLinearLayout loadingLayout;
    public final BallLoadingView loadingView;
    public final BasicTextView tipsView;
    public final BasicTextView progressView;
    public final BasicRippleTextView actionButton;
    public final VerticalLinearLayout errorLayout;
    public final BasicImageView errorIcon;
    public final BasicTextView errorText;
    /**
     * Set through setOnReloadListener and invoked when the error panel is clicked.
     */
    public ReloadListener reloadListener;
    /**
     * Non-null only while a loading tip with non-empty extra text is shown.
     */
    public View.OnClickListener retryClickListener;

    public StatusView(Context context) {
        super(context);

        this.contentLayout = new VerticalLinearLayout(this.getContext());
        this.loadingLayout = new VerticalLinearLayout(this.getContext());
        this.loadingView = new BallLoadingView(this.getContext());
        this.tipsView = new BasicTextView(this.getContext());
        this.progressView = new BasicTextView(this.getContext());
        this.actionButton = new BasicRippleTextView(this.getContext());
        this.errorLayout = new VerticalLinearLayout(this.getContext());
        this.errorIcon = new BasicImageView(this.getContext());
        this.errorText = new BasicTextView(this.getContext());
        // 17 is Gravity.CENTER.
        this.contentLayout.setGravity(17);
    }

    public final float getBallRadius() {
        return this.loadingView.getBallRadius();
    }

    @Override
    public void showLoadFailed(LoadFailedType loadFailedType) {
        Drawable drawable;
        String text;
        // Stops the ball animation, drops any retry callback, and swaps the loading panel (8 =
        // GONE) for the error panel (0 = VISIBLE). The action button is hidden as well.
        this.loadingView.stop();
        this.retryClickListener = null;
        this.loadingLayout.setVisibility(8);
        this.errorLayout.setVisibility(0);
        this.actionButton.setVisibility(8);
        // The switch runs on the enum's ordinal, so reordering LoadFailedType changes the mapping.
        // Ordinal 0 gets the network icon, 3 gets the empty-data icon, and every other ordinal
        // gets the generic failure icon.
        switch (loadFailedType.ordinal()) {
            case 0:
                drawable = m_2.getDrawable(R.drawable.ic_network_disconnect);
                break;
            case 1:
            case 2:
            default:
                drawable = m_2.getDrawable(R.drawable.ic_load_failed);
                break;
            case 3:
                drawable = m_2.getBoundedDrawable(R.drawable.ic_data_empty);
                break;

        }
        this.errorIcon.setImageDrawable(drawable);
        TextView errorTextView = this.errorText;
        // This uses the same ordinal mapping as the icon switch above, and the two must stay in
        // step.
        switch (loadFailedType.ordinal()) {
            case 0:
                text = m_2.getString(R.string.load_failed_network_not_available_tips);
                break;
            case 1:
            case 2:
            default:
                text = m_2.getString(R.string.load_failed_data_error_tips);
                break;
            case 3:
                text = m_2.getString(R.string.load_failed_data_empty_tips);
                break;

        }
        errorTextView.setText(text);
    }

    @Override
    public void showLoadingText(CharSequence loadTips) {
        // Only the text changes here. If showLoadingTip hid the tips view because its tip was
        // empty, text set here stays invisible.
        this.tipsView.setText(loadTips);
    }

    @Override
    public void updateProgress(int progress) {
        TextView progressTextView = this.progressView;
        String format = m_2.getString(R.string.progress_percent_tip_text_format);
        Object[] formatArgs = new Object[]{progress};
        // The progress value is the single format argument. The view is made visible on every
        // update, and showLoadingTip hides it again.
        String text = String.format(format, Arrays.copyOf(formatArgs, 1));
        progressTextView.setText(text);
        this.progressView.setVisibility(0);
    }

    @Override
    public void dismissAfterDelay(long delay) {
        this.loadingView.stop();
        this.retryClickListener = null;
        this.loadingLayout.setVisibility(8);
        this.errorLayout.setVisibility(8);
        this.actionButton.setVisibility(8);
    }

    @Override
    public View createContentView() {
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(-2, -2);
        loadingParams.gravity = 17;
        // In this order the action button sits below the loading panel, and the error panel comes
        // last.
        this.contentLayout.addView(this.loadingLayout, loadingParams);
        // The default radius is 7 dp; setBallRadius can later replace it with any positive value.
        this.loadingView.setBallRadius(DisplayUtils.dpToPx(7.0F));
        this.loadingView
                .setFirstBallColor(m_2.getColor(R.color.loading_first_ball_color));
        this.loadingView
                .setSecondBallColor(m_2.getColor(R.color.loading_second_ball_color));
        this.loadingView
                .setThirdBallColor(m_2.getColor(R.color.loading_third_ball_color));
        this.loadingView
                .setFourthBallColor(m_2.getColor(R.color.loading_fourth_ball_color));
        this.loadingLayout.addView(this.loadingView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(-1, -2);
        tipsParams.topMargin = DisplayUtils.dpSize15;
        this.tipsView.setBackground(null);
        this.tipsView.setGravity(17);
        this.loadingLayout.addView(this.tipsView, tipsParams);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, -2);
        progressParams.topMargin = DisplayUtils.dpSize15;
        this.progressView.setBackground(null);
        this.progressView.setGravity(17);
        this.loadingLayout.addView(this.progressView, progressParams);
        int buttonPadding = DisplayUtils.dpSize10;
        this.actionButton
                .setPadding(0, buttonPadding, 0, buttonPadding);
        this.actionButton.setGravity(17);
        this.actionButton
                .setTextColor(m_2.getColor(R.color.positive_btn_text_color));
        BasicRippleTextView button = this.actionButton;
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the current pixel size is scaled: 40 px becomes
        // 48 px.
        button
                .setTextSize(0, button.getTextSize() * 1.2F);
        // The listener reads retryClickListener at click time, so the callback can change after
        // wiring.
        this.actionButton
                .setOnClickListener(new RetryClickListener(this));
        this.contentLayout.addView(this.actionButton);
        // The error icon is a 120 dp square.
        int iconSize = DisplayUtils.dpToPx(120.0F);
        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(iconSize, iconSize);
        this.errorLayout.addView(this.errorIcon, iconParams);
        LinearLayout.LayoutParams errorTextParams = new LinearLayout.LayoutParams(-1, -2);
        errorTextParams.topMargin = DisplayUtils.dpSize10;
        this.errorText.setGravity(17);
        this.errorLayout.addView(this.errorText, errorTextParams);
        // The error panel starts hidden, and only showLoadFailed reveals it.
        this.errorLayout.setVisibility(8);
        this.errorLayout.setGravity(17);
        // The whole error panel, icon and text, is the tap target for reloading.
        this.errorLayout
                .setOnClickListener(new ReloadClickListener(this));
        FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(-1, -1);
        errorParams.gravity = 17;
        this.contentLayout.addView(this.errorLayout, errorParams);
        return this.contentLayout;
    }

    @Override
    public void dismiss() {
        // Dismissing is the same as dismissAfterDelay with a zero delay.
        this.dismissAfterDelay(0L);
    }

    @Override
    public void showLoadingTip(LoadingTip loadingTip) {
        // The reverse of showLoadFailed: the loading panel shows, the error panel hides, and the
        // balls start moving.
        this.loadingLayout.setVisibility(0);
        this.errorLayout.setVisibility(8);
        this.loadingView.start();
        CharSequence tipText = loadingTip.tipText;
        // A null or empty tip hides the tips view. A null tip is written as "" so no stale text
        // remains.
        boolean empty = tipText == null || tipText.length() == 0;
        if (empty) {
            this.tipsView.setVisibility(8);
        } else {
            this.tipsView.setVisibility(0);
        }

        this.tipsView.setText(tipText == null ? "" : tipText);
        this.progressView.setVisibility(8);
        // extraText is not null-checked. Non-empty text shows the button with that label and makes
        // the tip's clickListener the retry callback.
        if (loadingTip.extraText.length() > 0) {
            this.actionButton.setVisibility(0);
            this.retryClickListener = loadingTip.clickListener;
            this.actionButton.setText(loadingTip.extraText);
        } else {
            this.retryClickListener = null;
            this.actionButton.setVisibility(8);
        }

        // The 15 dp padding is reapplied to both panels on every call.
        int padding = DisplayUtils.dpSize15;
        this.loadingLayout.setPadding(padding, padding, padding, padding);
        this.errorLayout.setPadding(padding, padding, padding, padding);
    }

    @Override
    public View getViewComponent() {
        return this;
    }

    public final void setBallRadius(float ballRadius) {
        // A zero or negative radius is ignored, so the previous radius stays.
        if (ballRadius <= 0.0F) {
            return;
        }
        this.loadingView.setBallRadius(ballRadius);
    }

    @Override
    public void setOnReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }


}
