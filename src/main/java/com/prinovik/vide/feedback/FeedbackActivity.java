/*
 * Feedback form: the user picks a feedback type, writes content against a counter limited to 500,
 * attaches images tracked by a counter limited to 4, enters an email and submits. init3 looks up
 * every view in titleTotalLayout, attaches the type menu, text watchers, image picker and submit
 * listeners, and starts with submit disabled. isInputInvalid reports a missing type or content,
 * and setSubmitEnabled switches the button together with its colour. Images are items of
 * ImageAdapter, whose remove buttons are handled by ImageRemoveListener.
 */
package com.prinovik.vide.feedback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicLimitCountView;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicTextView;

import app.adapter.BaseRecyclerAdapterV2;
import app.feedback.ui.AddImageView;
import app.feedback.ui.ContentChangeWatcher;
import app.feedback.ui.ContentLimitWatcher;
import app.feedback.ui.FeedbackClickListener;
import app.feedback.ui.FeedbackDialogListener;
import app.feedback.ui.FeedbackImageView;
import app.feedback.ui.FeedbackTypeMenuListener;
import app.feedback.ui.ImagePickCallback;
import app.feedback.ui.MultiImagePickContract;
import app.loading2.LoadingComponent;
import app.loading2.LoadingUiType;
import app.titlebar.SimpleTitleActivity;
import app.titlebar.TitleBarController;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class FeedbackActivity extends SimpleTitleActivity {

    public static final int DEFAULT_INDEX = 0;

    public BasicTextView feedbackTypeView;
    public View feedbackTypeSelectView;
    public BasicEditText feedbackContentEdit;
    public BasicLimitCountView feedbackContentWordCounterView;
    public BasicLimitCountView feedbackImageCountView;
    public final ImageAdapter imageAdapter = new ImageAdapter();
    public ActivityResultLauncher<Integer> imagePickerLauncher;//申请结果接收Launcher
    public BasicEditText emailEdit;
    public BasicTextView submitButton;

    @Override
    public final LoadingComponent createLoader(LoadingUiType type) {
        // Only dialog-type loaders are made non-cancelable, so a back press cannot dismiss the
        // loading dialog. Other types, or a loader that is not a Dialog, are returned unchanged.
        LoadingComponent dialog = super.createLoader(type);
        if (type == LoadingUiType.DIALOG_TYPE) {
            Dialog dialog2 = dialog instanceof Dialog ? (Dialog) dialog : null;
            if (dialog2 != null) {
                dialog2.setCancelable(false);
            }
        }
        return dialog;
    }

    @Override
    public final void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);

        View view = this.titleTotalLayout.findViewById(R.id.ll_feedback_type_wrapper);
        Intrinsics.checkNotNullExpressionValue(view, "contentLayout.findViewBy\u2026ll_feedback_type_wrapper)");
        feedbackTypeSelectView = view;
        view = this.titleTotalLayout.findViewById(R.id.tv_feedback_type);
        Intrinsics.checkNotNullExpressionValue(view, "contentLayout.findViewById(R.id.tv_feedback_type)");
        feedbackTypeView = (BasicTextView) view;
        // Clicks go to the wrapper row rather than to the text view, and the type text itself
        // carries a change watcher.
        feedbackTypeSelectView.setOnClickListener(new FeedbackTypeMenuListener(this));
        feedbackTypeView.addTextChangedListener(new ContentChangeWatcher(this));

        view = this.titleTotalLayout.findViewById(R.id.ev_feedback_content);
        Intrinsics.checkNotNullExpressionValue(view, "contentLayout.findViewBy\u2026R.id.ev_feedback_content)");
        feedbackContentEdit = (BasicEditText) view;

        view = this.titleTotalLayout.findViewById(R.id.feedback_word_count_view);
        Intrinsics.checkNotNullExpressionValue(view, "contentLayout.findViewBy\u2026feedback_word_count_view)");
        feedbackContentWordCounterView = (BasicLimitCountView) view;
        // The counter starts at 0 of 500. totalCount is set as a field, so updateText is called
        // afterwards to refresh the shown text.
        feedbackContentWordCounterView.setCurrentCount(0);
        feedbackContentWordCounterView.totalCount = 500;
        feedbackContentWordCounterView.updateText();
        feedbackContentEdit.addTextChangedListener(new ContentLimitWatcher(this));

        view = this.titleTotalLayout.findViewById(R.id.feedback_image_count_view);
        Intrinsics.checkNotNullExpressionValue(view, "contentLayout.findViewBy\u2026eedback_image_count_view)");
        feedbackImageCountView = (BasicLimitCountView) view;
        // Only the limit of 4 is set here; the current image count keeps the view's default.
        feedbackImageCountView.totalCount = 4;
        feedbackImageCountView.updateText();

        ((BasicRecyclerView) this.titleTotalLayout.findViewById(R.id.rv_feedback_image_wrapper)).setAdapter(imageAdapter);
        imageAdapter.itemClickListener = new FeedbackDialogListener(this);

        //申请多图片回调
        ActivityResultLauncher<Integer> imagePickLauncher = getActivityResultRegistry().register("feedback_image_pick", new MultiImagePickContract(), new ImagePickCallback(this));
        // init3 runs after the consent click when the page is already resumed, too late to
        // register through the lifecycle: the activity's registry takes it by key.
        Intrinsics.checkNotNullExpressionValue(imagePickLauncher, "private fun initFeedback\u2026       }\n        })\n    }");
        imagePickerLauncher = imagePickLauncher;

        view = this.titleTotalLayout.findViewById(R.id.ev_feedback_email_address);
        Intrinsics.checkNotNullExpressionValue(view, "contentLayout.findViewBy\u2026v_feedback_email_address)");
        emailEdit = (BasicEditText) view;

        view = this.titleTotalLayout.findViewById(R.id.feedback_submit_btn);
        Intrinsics.checkNotNullExpressionValue(view, "contentLayout.findViewBy\u2026R.id.feedback_submit_btn)");
        submitButton = (BasicTextView) view;
        submitButton.setOnClickListener(new FeedbackClickListener(0, this));
        //对按钮状态初始化
        setSubmitEnabled(false);
    }


    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    public final void setupTitleBar(TitleBarController titleBar) {
        titleBar.showQuitView();
        titleBar.setTitle(m_2.getString(R.string.feedback_activity_title));
    }

    /**
     * 反馈类别或内容为空（或内容只有空白）时返回 true
     */
    public final boolean isInputInvalid() {
        String text = feedbackTypeView.getTextString();
        boolean isEmpty = text.length() == 0;
        text = this.feedbackContentEdit.getTextString();
        Intrinsics.checkNotNullExpressionValue(text, "feedbackContentEdit.textString");
        isEmpty = isEmpty || text.length() == 0;
        // Example: type "Bug" with content "   " is non-empty, but trimming leaves length 0, so
        // the input counts as invalid.
        isEmpty = isEmpty || StringsKt.trim((CharSequence) text).toString().length() == 0;
        return isEmpty;
    }


    public final void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        // Accent colour when enabled, the color_ffd6d7d7 resource when disabled.
        submitButton.setBackground(new ColorDrawable(m_2.getColor(enabled ? R.color.colorAccent : R.color.color_ffd6d7d7)));
    }

    //for 图片
    public static final class ImageAdapter extends BaseRecyclerAdapterV2<ImageViewHolder, Object> {
        @Override
        public final int getItemViewType(final int position) {
            // String items get view type 0, which becomes an image tile, and every other item gets
            // type 1, which becomes the add tile.
            return this.getItem(position) instanceof String ? 0 : 1;
        }

        @Override
        public final List<Object> createItems() {
            // A fresh list holds only the AddImageItem, so the add tile is the only item shown
            // before any image is added.
            final ArrayList list = new ArrayList();
            list.add(new AddImageItem());
            return list;
        }

        @Override
        public final ItemViewHolder createViewHolder(final int viewType, final RecyclerView parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            final ImageViewHolder holder;
            if (viewType == 0) {
                final Context context = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                FeedbackImageView feedbackImageView = new FeedbackImageView(context);
                holder = new ImageViewHolder(feedbackImageView);
                // The remove listener keeps the holder rather than a position, so it reads the
                // current position at click time, even after other items have moved.
                feedbackImageView.setRemoveImageViewClickListener(new ImageRemoveListener(this, holder));
            } else {
                final Context context2 = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "parent.context");
                AddImageView addImageView = new AddImageView(context2);
                holder = new ImageViewHolder(addImageView);
            }

            return holder;
        }
    }

    /**
     * Marker item for the add-image tile; it carries no data and is told apart only by not being a
     * String.
     */
    public static final class AddImageItem {
    }

    /**
     * Wraps either a FeedbackImageView or an AddImageView, both passed in as ItemBinder views.
     */
    public static final class ImageViewHolder extends BaseRecyclerAdapterV2.ItemViewHolder<Object, BaseRecyclerAdapterV2.ItemBinder<Object>> {
        public ImageViewHolder(final BaseRecyclerAdapterV2.ItemBinder<Object> itemView) {
            super(itemView);
        }
    }
}
