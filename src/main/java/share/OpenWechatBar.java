/*
 * Builds a centered vertical block: a text line, and below it a horizontal bar holding an icon and
 * a prompt on its own background drawable. The text comes from setTextContent and the bar's click
 * action from setOpenWechatAction. Both can be set at any time after construction.
 */
package share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui2.DisplayUtils;
import app.view.BasicClickListener;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.HorizontalLinearLayout;
import com.eldatia.basic.view.VerticalLinearLayout;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 分享图片扩展页面：显示一段文本内容，以及一个打开微信的操作栏。
 */
public final class OpenWechatBar extends VerticalLinearLayout {
    public final HorizontalLinearLayout openWechatBar;
    public final BasicTextView textView;

    public OpenWechatBar(@NonNull Context context) {
        super(context);
        // Bottom padding is 20dp, against 15dp on the other sides.
        setPadding(DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize15, DisplayUtils.dpSize20);
        setGravity(Gravity.CENTER);

        textView = new BasicTextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(m_2.getColor(R.color.black));
        // The size is read and set in pixels, so it grows by 10 percent without being rescaled for
        // density; for example, 40px becomes 44px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1.1f);
        addView(textView);

        Context $context = getContext();
        openWechatBar = new HorizontalLinearLayout($context);
        openWechatBar.setGravity(Gravity.CENTER);
        Context iconContext = getContext();
        Intrinsics.checkNotNullExpressionValue(iconContext, "context");
        BasicImageView openWechatBarIcon = new BasicImageView(iconContext);
        openWechatBarIcon.setImageDrawable(m_2.getBoundedDrawable(R.drawable.ic_open_wechat));
        openWechatBar.addView(openWechatBarIcon, new LayoutParams(DisplayUtils.dpSize24, DisplayUtils.dpSize24));
        TextView openWechatBarTipsText = new BasicTextView(getContext());
        openWechatBarTipsText.setText(m_2.getText(R.string.open_wechat_send_to_friend_tips));
        openWechatBarTipsText.setTextColor(m_2.getColor(R.color.white));
        MarginLayoutParams layoutParams2 = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        // A 5dp start margin separates the prompt from the 24dp icon.
        layoutParams2.setMarginStart(DisplayUtils.dpSize5);
        openWechatBar.addView(openWechatBarTipsText, layoutParams2);
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        // The bar spans the full width and sits 36dp below the text. Its 10dp vertical padding
        // sets its height around the icon.
        layoutParams.topMargin = DisplayUtils.dpSize36;
        openWechatBar.setPadding(0, DisplayUtils.dpSize10, 0, DisplayUtils.dpSize10);
        openWechatBar.setBackground(m_2.getBoundedDrawable(R.drawable.shape_open_wechat_bar_background));
        addView(openWechatBar, layoutParams);
    }

    public void setOpenWechatAction(@NonNull BasicClickListener openWechatAction) {
        // Only the bar, not the text above it, responds to clicks.
        openWechatBar.setOnClickListener(openWechatAction);
    }

    public final void setTextContent(@NonNull String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        textView.setText(content);
    }
}
